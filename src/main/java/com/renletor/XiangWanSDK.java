/*
 * A screen that is nothing but a full-size WebView with JavaScript on. It loads whatever
 * MainActivity.m_strXWUrl holds at the moment it is created, so that field must be set before the
 * screen starts.
 */
package com.renletor;

import android.app.Activity;
import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.pelnelio.rnquzhanke.MainActivity;

/**
 * 享玩积分墙：在 WebView 中打开 MainActivity.m_strXWUrl
 */
public class XiangWanSDK extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        WebView webView = new WebView(this);
        webView.getSettings().setJavaScriptEnabled(true);
        // With a WebViewClient set, followed links load inside this WebView instead of leaving the
        // app.
        webView.setWebViewClient(new WebViewClient());
        setContentView(webView);
        webView.loadUrl(MainActivity.m_strXWUrl);
    }
}
