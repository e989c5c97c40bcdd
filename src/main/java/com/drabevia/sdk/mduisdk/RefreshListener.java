/*
 * Does not stop the spinner itself; it only passes false to WallListActivity.loadData.
 */
package com.drabevia.sdk.mduisdk;

import android.support.v4.widget.SwipeRefreshLayout;

/** Pull to refresh: WallListActivity loads its first page again. */
public class RefreshListener implements SwipeRefreshLayout.OnRefreshListener {
    private final WallListActivity activity;

    public RefreshListener(WallListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onRefresh() {
        activity.loadData(false);
    }
}
