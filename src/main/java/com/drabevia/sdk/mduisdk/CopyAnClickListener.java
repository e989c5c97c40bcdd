/*
 * Reuses CopyClickListener's activity field and changes only the copied field and its label: text
 * instead of wechat.
 */
package com.drabevia.sdk.mduisdk;

import android.view.View;

/** Copies the task's copy text and opens WeChat. */
public class CopyAnClickListener extends CopyClickListener {
    public CopyAnClickListener(WeChatTaskDetailActivity activity) {
        super(activity);
    }

    @Override
    public void onClick(View v) {
        WeChatTaskDetailActivity.copyAndOpenWechat(activity, "text", activity.task.getCopyText());
    }
}
