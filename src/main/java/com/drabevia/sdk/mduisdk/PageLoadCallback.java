/*
 * Handles one page request for WallListActivity: a refresh replaces the rows, a next page is
 * appended, and either way the activity's loading flag and spinner are reset.
 */
package com.drabevia.sdk.mduisdk;

import com.drabevia.sdk.mduisdk.model.TaskData;

import java.util.List;

/** Puts a page of WallListActivity's tasks into its list. */
public class PageLoadCallback implements AdManager.TaskCallback {
    private final WallListActivity activity;
    private final boolean loadMore;

    public PageLoadCallback(WallListActivity activity, boolean loadMore) {
        this.activity = activity;
        this.loadMore = loadMore;
    }

    @Override
    public void onTasks(List<TaskData> tasks) {
        activity.adapter.setTasks(tasks, loadMore);
        end(!tasks.isEmpty());
    }

    @Override
    public void onFailure() {
        end(false);
    }

    /**
     * The page counter is raised before the request, so an empty or failed next page lowers it
     * again; e.g. asking for page 3 and getting nothing leaves page at 2.
     */
    private void end(boolean gotPage) {
        if (loadMore && !gotPage) {
            // the next time the list's end shows, this page is asked for again
            activity.page--;
        }
        activity.loading = false;
        activity.refreshLayout.setRefreshing(false);
    }
}
