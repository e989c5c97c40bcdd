/*
 * Shows the sign-in task list: a FrameLayout holding an ad banner beneath a vertical column with a
 * title bar and a RecyclerView. onCreate builds the views, asks for write-storage permission on
 * Android M and later, and starts loadAd, whose LoadAdCallback receives the result. When the
 * activity returns to the foreground after a task has finished, onResume refreshes the list,
 * reloads it, resets the shared TaskStateHolder and submits the finished task's result through
 * taskLoader.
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
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.drabevia.sdk.mduisdk.customview.AdBannerView;
import com.drabevia.sdk.mduisdk.customview.TitleBar;
import com.drabevia.sdk.mduisdk.b.SdkUtils;

public class DailySignActivity extends Activity {

    private RecyclerView recyclerView;
    private TaskLoader taskLoader;
    /**
     * Passed to the adapter so that its posted work can be cancelled in onDestroy.
     */
    private Handler handler = new Handler();
    TaskListAdapter adapter;
    AdBannerView bannerView;

    final void loadAd(){
        // Each call starts a new load with a fresh callback. It is called from onCreate and again
        // from onResume after a finished task.
        AdManager.getInstance(this).loadTasks(this, new LoadAdCallback(this), 2,
                1, 30);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        FrameLayout realFrame = new FrameLayout(this);
        bannerView = new AdBannerView(this);
        // Added before rvContainer, so in this FrameLayout the banner is drawn beneath the list
        // column.
        realFrame.addView(bannerView);
        setContentView(realFrame);
        LinearLayout rvContainer = new LinearLayout(this);
        realFrame.addView(rvContainer);
        rvContainer.setOrientation(LinearLayout.VERTICAL);

        TitleBar titleBar = new TitleBar(this);
        titleBar.setTitle("签到任务");
        rvContainer.addView(titleBar);

        recyclerView = new RecyclerView(this);
        rvContainer.addView(recyclerView);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);

        // Starts with null data; nothing in this class passes rows to the adapter directly.
        adapter = new TaskListAdapter(this, null, true, handler);
        recyclerView.setAdapter(adapter);

        bannerView.show();

        // Runtime permission requests exist only from API 23; earlier versions grant the
        // permission at install time. 50 is the request code a permission result callback would
        // receive.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            int hasWriteStoragePermission = ContextCompat.checkSelfPermission(this,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE);
            if (hasWriteStoragePermission != PackageManager.PERMISSION_GRANTED) {
                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                        50);
            }
        }

        taskLoader = new TaskLoader(this, null, null, null);
        bannerView.setListener(new BannerListener(this));
        loadAd();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if(handler != null) {
            // Removing the queued callbacks and messages keeps them from running against a
            // destroyed activity.
            handler.removeCallbacksAndMessages(null);
            handler = null;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        SdkUtils ts = TaskStateHolder.get();
        // TaskStateHolder is shared with the other task screens, and only a finished state
        // triggers work here.
        if(ts!=null && ts.isFinished()){
            if(adapter!= null) adapter.refresh();
            loadAd();
            // Replacing the holder with a fresh SdkUtils before submitting keeps a later onResume
            // from processing the same finished task twice.
            TaskStateHolder.set(new SdkUtils());
            taskLoader.submit(ts.getResult());
        }
    }
}
