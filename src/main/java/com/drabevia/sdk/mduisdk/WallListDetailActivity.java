/*
 * Shows one task's details from a TaskData passed as the adData extra: icon, name, size, reward,
 * description and an action button handled by DetailButtonClickListener. The button label depends
 * on whether the task's package is already installed. When the activity is launched with the sign
 * extra, the task can be acted on only on the day it is dated. This is checked by comparing the
 * task's date string with today's formatted date, and installable records the outcome.
 */
package com.drabevia.sdk.mduisdk;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.drabevia.sdk.mduisdk.customview.AdItemView;
import com.drabevia.sdk.mduisdk.customview.TitleBar;
import com.drabevia.sdk.mduisdk.model.TaskData;
import com.drabevia.sdk.mduisdk.b.SdkUtils;

import java.text.SimpleDateFormat;
import java.util.Date;

public class WallListDetailActivity extends Activity {
    Button actionButton;
    /**
     * Set only in onCreate; it stays false until then, and also stays false for sign tasks dated
     * on another day.
     */
    boolean installable = false;
    boolean fromSign = false;

    public WallListDetailActivity() {
        // Runs during construction, before onCreate; the helper receives this activity, and the
        // created instance is not kept here.
        new DetailInitHelper(this);
    }

    /**
     * Formats epoch milliseconds with the given pattern in the device's default locale and time
     * zone. It returns an empty string if a NumberFormatException is thrown.
     */
    private static String formatDate(Long dataLong, String formatStr) {
        SimpleDateFormat sdf;
        String resStr = "";
        try {
            sdf = new SimpleDateFormat(formatStr);
            Date date = new Date(dataLong);
            resStr = sdf.format(date);
        } catch (NumberFormatException nfe) {

        }
        return resStr;
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        Bundle extras = intent.getExtras();
        // Without extras, fromSign stays false and the task is treated as always installable.
        if (extras != null) {
            fromSign = extras.getBoolean("sign");
        }

        LinearLayout theContainer = new LinearLayout(this);
        theContainer.setOrientation(LinearLayout.VERTICAL);
        setContentView(theContainer);

        TitleBar titleBar = new TitleBar(this);

        theContainer.addView(titleBar);
        AdItemView itemView = new AdItemView(this);

        TaskData task = (TaskData) intent.getSerializableExtra("adData");
        // A missing adData extra leaves only the title bar on screen, with installable false.
        if (task != null) {
            itemView.setTitle(task.getName());
            // The size is shown as a megabyte figure, and the price is prefixed with a plus sign.
            itemView.setDescription("首次安装需要" + task.getSize() + "M");
            itemView.setReward("+"+task.getPrice());
            Glide.with(this).load(task.getLogo()).into(itemView.getIconView());
            theContainer.addView(itemView);
            TextView desTextView = new TextView(this);
            desTextView.setText(task.getDescription());
            LinearLayout.LayoutParams desPars = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            // Margins are converted from dp for the screen density, so 14dp keeps the same
            // physical size across devices.
            desPars.leftMargin = SdkUtils.dp2px(this, 14);
            desPars.rightMargin = SdkUtils.dp2px(this, 14);
            desTextView.setLayoutParams(desPars);
            theContainer.addView(desTextView);

            actionButton = new Button(this);
            if (SdkUtils.isAppInstalled(this, task.getPackageName())) {
                actionButton.setText("继续体验");
            } else actionButton.setText("立即下载");

            LinearLayout.LayoutParams butPars = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    SdkUtils.dp2px(this, 45));
            butPars.leftMargin = SdkUtils.dp2px(this, 14);
            butPars.rightMargin = SdkUtils.dp2px(this, 14);
            butPars.topMargin = SdkUtils.dp2px(this, 30);
            actionButton.setTextColor(Color.parseColor("#ffffff"));
            actionButton.setBackgroundColor(Color.RED);
            actionButton.setLayoutParams(butPars);

            // The listener receives the task itself; the sign-date check below may later disable
            // this button.
            actionButton.setOnClickListener(new DetailButtonClickListener(this, task));
            theContainer.addView(actionButton);

            if (fromSign) {
                String signDate = task.getDate();
                long nowTime = System.currentTimeMillis();
                String todayStr = formatDate(nowTime, "yyyy-MM-dd");
                // This needs an exact string match, so the task date must use the same yyyy-MM-dd
                // form. A date for today written in any other form still counts as another day.
                if (signDate.equals(todayStr)) {
                    installable = true;
                } else {
                    installable = false;
                    actionButton.setText("任务时间还没到喔");
                    // setOnClickListener above made the button clickable, so this call must come
                    // after it to take effect.
                    actionButton.setClickable(false);
                    int color = Color.parseColor("#333333");
                    actionButton.setBackgroundColor(color);
                }
            } else {
                installable = true;
            }
        }
    }


}
