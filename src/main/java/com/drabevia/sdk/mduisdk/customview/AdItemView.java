/*
 * Builds one list row in code: a square icon on the left, a column with a title over a description
 * in the middle, and a red reward text at the right end. All child views are made once in the
 * constructor and kept in final fields. The setters only change text, and the icon is handed out
 * through getIconView for callers to fill.
 */
package com.drabevia.sdk.mduisdk.customview;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.drabevia.sdk.mduisdk.b.SdkUtils;

/** A task: its icon, title and description, and its reward on the right. */
public class AdItemView extends LinearLayout {
    private final ImageView iconView;
    private final TextView titleView;
    private final TextView descriptionView;
    private final TextView rewardView;

    public AdItemView(Context context) {
        super(context);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        // Vertical padding is half the horizontal padding, by integer division, so a value of 29
        // gives 29 left and right and 14 top and bottom.
        int padding = SdkUtils.dp2px(context, 14);
        setPadding(padding, padding / 2, padding, padding / 2);
        iconView = new ImageView(context);
        int iconSize = SdkUtils.dp2px(context, 48);
        addView(iconView, new LayoutParams(iconSize, iconSize));
        LinearLayout texts = new LinearLayout(context);
        texts.setOrientation(VERTICAL);
        titleView = addText(texts, 16, "#333333");
        descriptionView = addText(texts, 13, "#999999");
        // A width of 0 with weight 1 makes the text column take all the width left over. That
        // pushes rewardView, added after it, to the right edge.
        LayoutParams textsParams = new LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1);
        textsParams.leftMargin = SdkUtils.dp2px(context, 10);
        addView(texts, textsParams);
        rewardView = addText(this, 15, "#ff0000");
    }

    private TextView addText(LinearLayout parent, int sizeSp, String color) {
        TextView text = new TextView(getContext());
        text.setTextSize(sizeSp);
        text.setTextColor(Color.parseColor(color));
        parent.addView(text);
        return text;
    }

    public void setTitle(String title) {
        titleView.setText(title);
    }

    public void setDescription(String description) {
        descriptionView.setText(description);
    }

    public void setReward(String reward) {
        rewardView.setText(reward);
    }

    public ImageView getIconView() {
        return iconView;
    }
}
