/*
 * Replaces DailySignActivity's rows with each received list. A failed load changes nothing: the
 * old rows stay, and no flag or spinner is touched.
 */
package com.drabevia.sdk.mduisdk;

import com.drabevia.sdk.mduisdk.model.TaskData;

import java.util.List;

/** Puts DailySignActivity's tasks into its list. */
public class LoadAdCallback implements AdManager.TaskCallback {
    private final DailySignActivity activity;

    public LoadAdCallback(DailySignActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onTasks(List<TaskData> tasks) {
        activity.adapter.setTasks(tasks, false);
    }

    @Override
    public void onFailure() {
    }
}
