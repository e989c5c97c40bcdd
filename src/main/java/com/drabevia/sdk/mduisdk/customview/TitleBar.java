/*
 * Draws a horizontal bar in a fixed dark blue, with a white back text on the left and a white
 * title beside it; setTitle only changes the title text. Tapping the back text finishes the
 * hosting screen when the bar was built with an Activity context, and does nothing otherwise.
 */
package com.drabevia.sdk.mduisdk.customview;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.drabevia.sdk.mduisdk.b.SdkUtils;

/** The SDK screens' title bar: a back control that closes the screen, and the title. */
public class TitleBar extends LinearLayout {
    private final TextView titleView;

    public TitleBar(Context context) {
        this(context, null);
    }

    public TitleBar(final Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        setBackgroundColor(Color.parseColor("#2f3f9e"));
        int padding = SdkUtils.dp2px(context, 12);
        TextView back = new TextView(context);
        back.setText("返回");
        back.setTextColor(Color.WHITE);
        back.setPadding(padding, padding, padding, padding);
        // The listener uses the constructor's context, so a bar built with an application or other
        // non-Activity context ignores taps.
        back.setOnClickListener(v -> {
            if (context instanceof Activity) {
                ((Activity) context).finish();
            }
        });
        addView(back);
        titleView = new TextView(context);
        titleView.setTextColor(Color.WHITE);
        titleView.setTextSize(18);
        addView(titleView);
    }

    public void setTitle(String title) {
        titleView.setText(title);
    }
}
