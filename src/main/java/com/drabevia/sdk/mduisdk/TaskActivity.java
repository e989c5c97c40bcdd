/*
 * Hosts the aggregated task screen: a layout looked up by name, a title bar, up to three tab
 * labels and a ViewPager fed by TaskPagerAdapter. Each tab label and the pager get listeners that
 * hold this activity. Through them, tab clicks and page swipes can drive each other using the
 * package-visible fields below.
 */
package com.drabevia.sdk.mduisdk;

import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.drabevia.sdk.mduisdk.customview.TitleBar;
import com.drabevia.sdk.mduisdk.b.SdkUtils;

public class TaskActivity extends FragmentActivity {
    ViewPager viewPager;
    TextView commonTextView;
    TextView signTextView;
    TextView wechatTextView;
    /**
     * Theme color string read from shared preferences, falling back to a fixed hex value when it
     * is empty.
     */
    String color;
    boolean showWechatTask;

    private TitleBar titleBar;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come before setContentView, because window features cannot be requested once
        // content has been set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Resource ids here are resolved at runtime from a type and a name string instead of
        // compiled R constants.
        setContentView(SdkUtils.getResourceId(this,"layout","mdtec_task_ll"));
        SharedPreferences shared = getApplicationContext().getSharedPreferences(Constants.PREFS_NAME, MODE_PRIVATE);
        color = shared.getString(PrefKeys.THEME_COLOR,"");
        // TextUtils.isEmpty covers both a missing key, which returns the "" default, and a stored
        // empty string.
        if(TextUtils.isEmpty(color)){
            color = "#2f3f9e";
        }

        showWechatTask = getIntent().getBooleanExtra("showWechatTask", false);
        titleBar = findViewById(SdkUtils.getResourceId(getApplication(),"id","titlebar"));
        titleBar.setTitle("聚合任务");
        commonTextView = findViewById(SdkUtils.getResourceId(getApplication(),"id","tv_common"));
        // Only the common tab is tinted at start, marking it as the initially selected tab.
        commonTextView.setTextColor(Color.parseColor(color));
        signTextView = findViewById(SdkUtils.getResourceId(getApplication(),"id","tv_sign"));
        wechatTextView = findViewById(SdkUtils.getResourceId(getApplication(),"id","tv_wechat"));

        viewPager = findViewById(SdkUtils.getResourceId(getApplication(),"id","viewpager"));
        // The wechat tab is shown only when the launching intent sets showWechatTask to true; a
        // missing extra hides it.
        if(!showWechatTask){
            wechatTextView.setVisibility(View.GONE);
        }
        TaskPagerAdapter adapter = new TaskPagerAdapter(this,getSupportFragmentManager());
        viewPager.setAdapter(adapter);
        commonTextView.setOnClickListener(new CommonTabClickListener(this));
        signTextView.setOnClickListener(new SignTabClickListener(this));
        wechatTextView.setOnClickListener(new WechatTabClickListener(this));
        viewPager.addOnPageChangeListener(new TabPageChangeListener(this));
    }
}
