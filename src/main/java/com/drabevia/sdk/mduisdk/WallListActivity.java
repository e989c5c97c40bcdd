/*
 * Shows the daily task wall as a paged list with pull-to-refresh. loadData asks AdManager for one
 * page: the first page on refresh, or the next one when the adapter reports its last row shown.
 * PageLoadCallback receives the result. The loading flag and page counter are the state shared by
 * these entry points. onResume applies a finished task from TaskStateHolder by marking it
 * completed in the adapter and submitting its result through taskLoader.
 */
package com.drabevia.sdk.mduisdk;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.drabevia.sdk.mduisdk.customview.AdBannerView;
import com.drabevia.sdk.mduisdk.customview.TitleBar;
import com.drabevia.sdk.mduisdk.b.SdkUtils;

public class WallListActivity extends Activity {
    private RecyclerView recyclerView;
    private TaskLoader taskLoader;
    /**
     * Page number of the most recent request, starting at 1.
     */
    int page = 1;
    int pageSize = 30;
    TaskListAdapter adapter;
    SwipeRefreshLayout refreshLayout;
    AdBannerView bannerView;

    /**
     * Guards against overlapping requests; within this class it is only ever set, never cleared.
     */
    boolean loading;

    private SwipeRefreshLayout.OnRefreshListener refreshListener = new RefreshListener(this);

    /**
     * Example: after the first load, page is 1. A loadMore call makes it 2 and requests page 2
     * with pageSize 30, while a refresh call resets it to 1.
     */
    final void loadData(boolean loadMore){
        // While a request is outstanding every call is dropped, including a refresh, and the page
        // counter is left untouched.
        if(loading) return;
        loading = true;
        if(loadMore) {
            page++;
        }
        else page = 1;
        AdManager.getInstance(this).loadTasks(this, new PageLoadCallback(this, loadMore), 1,
                page, pageSize);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        FrameLayout realFrame = new FrameLayout(this);
        setContentView(realFrame);
        bannerView = new AdBannerView(this);
        bannerView.show();
        LinearLayout rvContainer = new LinearLayout(this);
        realFrame.addView(rvContainer);
        // Added after rvContainer, so in this FrameLayout the banner is drawn on top of the list
        // column.
        realFrame.addView(bannerView);
        rvContainer.setOrientation(LinearLayout.VERTICAL);


        TitleBar titleBar = new TitleBar(this);
        titleBar.setTitle("日常任务");
        rvContainer.addView(titleBar);

        refreshLayout = new SwipeRefreshLayout(this);

        recyclerView = new RecyclerView(this);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);


        // SwipeRefreshLayout expects a single scrollable child, which here is the RecyclerView.
        refreshLayout.addView(recyclerView);
        rvContainer.addView(refreshLayout);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            int hasWriteStoragePermission = ContextCompat.checkSelfPermission(this,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE);
            if (hasWriteStoragePermission != PackageManager.PERMISSION_GRANTED) {
                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                        49);
            }
        }

        taskLoader = new TaskLoader(this, null, null, null);
        refreshLayout.setOnRefreshListener(refreshListener);
        adapter = new TaskListAdapter(this, null, new Handler());
        // Reaching the last row asks for the next page; the loading guard stops repeated triggers
        // from skipping pages.
        adapter.onLastRowShown = () -> loadData(true);
        bannerView.setListener(new BannerClickListener(this));
        recyclerView.setAdapter(adapter);
        // Initial load of page 1.
        loadData(false);
    }

    @Override
    protected void onResume() {
        super.onResume();
            SdkUtils ts = TaskStateHolder.get();
            // Unlike DailySignActivity, this requires the adapter to exist, and the completed task
            // id is passed to it before refreshing.
            if(ts!=null && ts.isFinished() && adapter!=null){
                adapter.setCompletedTask(ts.getTaskId());
                adapter.refresh();
                // Resetting the holder before submitting stops the next onResume from handling the
                // same task again.
                TaskStateHolder.set(new SdkUtils());
                taskLoader.submit(ts.getResult());
            }
    }
}
