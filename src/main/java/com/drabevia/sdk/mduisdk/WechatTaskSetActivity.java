/*
 * Sets up a tabbed task screen: three text tabs above a ViewPager filled by TaskPagerAdapter. Tab
 * clicks and page changes go to listener objects built around this activity, which share its
 * package-private pager, tab views and themeColor. The theme color comes from shared preferences,
 * with a fixed fallback when none is stored.
 */
package com.drabevia.sdk.mduisdk;

import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.Window;
import android.widget.TextView;

import com.drabevia.sdk.mduisdk.customview.TitleBar;
import com.drabevia.sdk.mduisdk.b.SdkUtils;

    /**
     * 任务Activity
     */
    public class WechatTaskSetActivity extends FragmentActivity {
        ViewPager pager;
        TextView commonTab;
        TextView signTab;
        TextView wechatTab;
        String themeColor;
        private TitleBar titleBar;

        @Override
        protected void onCreate(@Nullable Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            // 去除标题栏
            requestWindowFeature(Window.FEATURE_NO_TITLE);
            setContentView(SdkUtils.getResourceId(this, "layout", "mdtec_task_ll"));
            // 主题颜色
            SharedPreferences prefs = getApplicationContext().getSharedPreferences(Constants.PREFS_NAME, MODE_PRIVATE);
            themeColor = prefs.getString(PrefKeys.THEME_COLOR, "");
            // A missing or empty preference falls back to the default; a stored value that
            // Color.parseColor cannot read throws IllegalArgumentException a few lines below.
            if (TextUtils.isEmpty(themeColor)) themeColor = "#2f3f9e";
            // 标题栏
            titleBar=findViewById(SdkUtils.getResourceId(this, "id", "titlebar"));
            titleBar.setTitle("微信聚合任务");
            // tabs
            commonTab = findViewById(SdkUtils.getResourceId(this, "id", "tv_common"));
            // Only the first tab is colored here, matching the pager's starting page 0.
            commonTab.setTextColor(Color.parseColor(themeColor));
            signTab = findViewById(SdkUtils.getResourceId(this, "id", "tv_sign"));
            wechatTab = findViewById(SdkUtils.getResourceId(this, "id", "tv_wechat"));
            // pager
            pager = findViewById(SdkUtils.getResourceId(this, "id", "viewpager"));
            // init tab
            commonTab.setText("普通任务");
            signTab.setText("签到任务");
            wechatTab.setText("分享任务");
            // init pager adapter
            TaskPagerAdapter pagerAdapter = new TaskPagerAdapter(this, getSupportFragmentManager());
            pager.setAdapter(pagerAdapter);
            // tab click listener
            commonTab.setOnClickListener(new CommonTabClickListener(this));
            signTab.setOnClickListener(new SignTabClickListener(this));
            wechatTab.setOnClickListener(new WechatTabClickListener(this));
            // 切换
            pager.addOnPageChangeListener(new TabPageChangeListener(this));
        }
    }
