/*
 * Builds a WeChat task list screen entirely in code: a vertical root holds a title bar above a
 * frame that stacks a swipe-to-refresh list and an ad banner. Every onResume calls loadAds, which
 * asks the AdManager singleton for WeChat tasks and passes the result to an AdLoadCallback built
 * around this activity. The scroll, refresh and banner listeners and the adapter are also built
 * with this activity, so they can reach its package-private fields such as adapter, refreshLayout
 * and loading.
 */
package com.drabevia.sdk.mduisdk;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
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

/**
 * Wechat Task Activity
 */
public class WeChatTaskActivity extends Activity {
    private RecyclerView recyclerView;
    SwipeRefreshLayout refreshLayout;
    TaskAdapter adapter;
    AdBannerView footerView;
    boolean loading;

    /**
     * Returns at once while loading is true, so repeated resumes or refreshes don't stack
     * requests; within this class loading is only ever set to true, never cleared.
     */
    final void loadAds() {
        if (loading) {
            return;
        }
        loading = true;
        // 加载任务
        AdManager.getInstance(this).loadWechatTasks(this, new AdLoadCallback(this));
    }

    /**
     * Built during field initialization, before onCreate runs, and attached to refreshLayout only
     * later in onCreate.
     */
    private SwipeRefreshLayout.OnRefreshListener refreshListener = new WechatRefreshListener(this);

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // page layout
        LinearLayout rootLayout = new LinearLayout(this);
        FrameLayout contentLayout = new FrameLayout(this);
        setContentView(rootLayout);
        footerView = new AdBannerView(this);
        footerView.show();

        rootLayout.setOrientation(LinearLayout.VERTICAL);
        // title bar
        TitleBar titleBar = new TitleBar(this);
        titleBar.setTitle("云帆微信任务");
        rootLayout.addView(titleBar);

        // content
        rootLayout.addView(contentLayout);

        // recycler view
        refreshLayout = new SwipeRefreshLayout(this);
        recyclerView = new RecyclerView(this);
        // layout manager
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
        refreshLayout.addView(recyclerView);
        contentLayout.addView(refreshLayout);
        // add footer view
        contentLayout.addView(footerView);

        // request storage permission
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // Asked only on API 23 and above and only when not yet granted; this class defines no
            // permission result handler, so the outcome is not acted on here.
            if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 49);
            }
        }
        // scroll listener
        recyclerView.addOnScrollListener(new ScrollListener(this));
        // 刷新
        refreshLayout.setOnRefreshListener(refreshListener);
        // 列表项目
        adapter = new TaskAdapter(this, null);
        // adview listener
        footerView.setListener(new AdViewListener(this));
        recyclerView.setAdapter(adapter);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // load task
        loadAds();
    }
}
