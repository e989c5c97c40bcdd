/*
 * Does not stop the spinner itself; it only calls WeChatTaskActivity.loadAds.
 */
package com.drabevia.sdk.mduisdk;

import android.support.v4.widget.SwipeRefreshLayout;

/** Pull to refresh: WeChatTaskActivity loads its tasks again. */
public class WechatRefreshListener implements SwipeRefreshLayout.OnRefreshListener {
    private final WeChatTaskActivity activity;

    public WechatRefreshListener(WeChatTaskActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onRefresh() {
        activity.loadAds();
    }
}
