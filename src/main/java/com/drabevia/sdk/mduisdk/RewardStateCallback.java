/*
 * Sets the detail screen's view named exchange to a fixed text when the status equals REWARDED,
 * and to the task's exchange text for any other status, e.g. 0. Runs on the main thread, where
 * AdManager posts it.
 */
package com.drabevia.sdk.mduisdk;

import android.widget.TextView;

import com.drabevia.sdk.mduisdk.b.SdkUtils;

/** Shows the reward state of WeChatTaskDetailActivity's task on its exchange button. */
public class RewardStateCallback implements AdManager.RewardCallback {
    /** The server's state of a task whose reward was given. */
    static final int REWARDED = 1;
    private final WeChatTaskDetailActivity activity;

    public RewardStateCallback(WeChatTaskDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onRewardState(int status) {
        TextView exchange = activity.findViewById(SdkUtils.getResourceId(activity, "id", "exchange"));
        exchange.setText(status == REWARDED ? "已获得奖励" : activity.task.getExchangeText());
    }
}
