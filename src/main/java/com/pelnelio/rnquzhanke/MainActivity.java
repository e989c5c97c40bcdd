/*
 * An activity whose only native work is to remember itself: each onCreate stores the new instance
 * in the static mMainActivity, replacing any earlier one. m_strXWUrl is a shared static string
 * that starts empty.
 */
package com.pelnelio.rnquzhanke;

import android.app.Activity;
import android.os.Bundle;

/**
 * The app's activity. Its screen is drawn by JavaScript; the native modules reach the activity
 * through mMainActivity.
 */
public class MainActivity extends Activity {
    public static MainActivity mMainActivity = null;
    // 享玩积分墙地址，由 EasyUseApi.xiangwanapi 设置，XiangWanSDK 显示
    public static String m_strXWUrl = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mMainActivity = this;
    }
}
