/*
 * Hands the task's wechat account to WeChatTaskDetailActivity.copyAndOpenWechat under the label
 * wechat; subclasses swap the copied field. The task is read at tap time, so it must be set by
 * then.
 */
package com.drabevia.sdk.mduisdk;

import android.view.View;

/** Copies the task's wechat account and opens WeChat. */
public class CopyClickListener implements View.OnClickListener {
    final WeChatTaskDetailActivity activity;

    public CopyClickListener(WeChatTaskDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        WeChatTaskDetailActivity.copyAndOpenWechat(activity, "wechat", activity.task.getWechatAccount());
    }
}
