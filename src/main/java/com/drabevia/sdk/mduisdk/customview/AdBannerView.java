/*
 * Builds a 50 dp bar for the bottom of a FrameLayout parent, with a centred label filling it and a
 * close label at the end edge. The bar starts hidden, and only show makes it visible. A tap on
 * close calls the listener, if one is set, with this view; otherwise it does nothing, so hiding is
 * left to the listener.
 */
package com.drabevia.sdk.mduisdk.customview;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.drabevia.sdk.mduisdk.b.SdkUtils;

/**
 * The ad slot along the bottom of a list screen. The ad network behind it is not rebuilt: it
 * shows a placeholder banner, and a close control that its listener hears.
 */
public class AdBannerView extends FrameLayout {
    public interface Listener {
        void onClose(AdBannerView banner);
    }

    private Listener listener;

    public AdBannerView(Context context) {
        super(context);
        // BOTTOM gravity takes effect inside a FrameLayout parent; the height is converted from
        // dp, e.g. 50 dp at density 2 gives 100 px.
        setLayoutParams(new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, SdkUtils.dp2px(context, 50), Gravity.BOTTOM));
        setBackgroundColor(Color.parseColor("#ffc107"));
        TextView ad = new TextView(context);
        ad.setText("广告");
        ad.setTextColor(Color.parseColor("#333333"));
        ad.setGravity(Gravity.CENTER);
        addView(ad, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        TextView close = new TextView(context);
        close.setText("关闭");
        close.setTextColor(Color.parseColor("#333333"));
        close.setGravity(Gravity.CENTER);
        // Horizontal padding only, so the close label stays full height and its tap area widens by
        // 12 dp on each side.
        int padding = SdkUtils.dp2px(context, 12);
        close.setPadding(padding, 0, padding, 0);
        close.setOnClickListener(v -> {
            if (listener != null) {
                listener.onClose(this);
            }
        });
        addView(close, new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT, Gravity.END));
        // Hidden until show is called, so a screen that never calls it never shows the bar.
        setVisibility(GONE);
    }

    public void show() {
        setVisibility(VISIBLE);
    }

    /**
     * Replaces any earlier listener; null makes close taps do nothing.
     */
    public void setListener(Listener listener) {
        this.listener = listener;
    }
}
