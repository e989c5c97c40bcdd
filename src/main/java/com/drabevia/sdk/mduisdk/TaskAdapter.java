/*
 * Reuses TaskListAdapter's row binding with sign off and no handler, changing only the tap target.
 * The task goes into the intent under the key data instead of adData, with no sign extra.
 */
package com.drabevia.sdk.mduisdk;

import android.content.Context;
import android.content.Intent;

import com.drabevia.sdk.mduisdk.model.TaskData;

import java.util.List;

/** The rows of the wechat tasks; a tap opens WeChatTaskDetailActivity. */
public class TaskAdapter extends TaskListAdapter {
    public TaskAdapter(Context context, List<TaskData> tasks) {
        super(context, tasks, false, null);
    }

    @Override
    Intent detailIntent(TaskData task) {
        return new Intent(context, WeChatTaskDetailActivity.class).putExtra("data", task);
    }
}
