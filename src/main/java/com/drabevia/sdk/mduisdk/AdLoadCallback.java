/*
 * Receives WeChatTaskActivity's task list. On success the rows are replaced, never appended. On
 * either outcome the activity's loading flag is cleared and its refresh spinner stopped, so
 * another load can start.
 */
package com.drabevia.sdk.mduisdk;

import com.drabevia.sdk.mduisdk.model.TaskData;

import java.util.List;

/** Puts WeChatTaskActivity's tasks into its list and ends its request. */
public class AdLoadCallback implements AdManager.TaskCallback {
    private final WeChatTaskActivity activity;

    public AdLoadCallback(WeChatTaskActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onTasks(List<TaskData> tasks) {
        activity.adapter.setTasks(tasks, false);
        end();
    }

    @Override
    public void onFailure() {
        end();
    }

    private void end() {
        activity.loading = false;
        activity.refreshLayout.setRefreshing(false);
    }
}
