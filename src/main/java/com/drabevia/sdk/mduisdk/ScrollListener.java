/*
 * The constructor drops its activity argument, and no scroll method is overridden.
 */
package com.drabevia.sdk.mduisdk;

import android.support.v7.widget.RecyclerView;

/**
 * WeChatTaskActivity's scroll listener. The wechat list loads on resume and on pull to refresh
 * only, so a scroll asks for nothing.
 */
public class ScrollListener extends RecyclerView.OnScrollListener {
    public ScrollListener(WeChatTaskActivity activity) {
    }
}
