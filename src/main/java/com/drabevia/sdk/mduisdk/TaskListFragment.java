/*
 * Built in code as a SwipeRefreshLayout around a RecyclerView. The type argument picks the
 * adapter, whether reaching the end loads more (type 1 only) and whether pull to refresh is
 * enabled (off for type 2). Every resume reloads from page 1. load keeps one request in flight
 * through the loading flag. Its callback fills the adapter, and end clears the flag, stops the
 * spinner and takes back a page that did not come.
 */
package com.drabevia.sdk.mduisdk;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.drabevia.sdk.mduisdk.model.TaskData;

import java.util.List;

/**
 * A page of the tabbed task screens, shown and loaded as its own screen does it: the common tasks
 * (type 1) as WallListActivity, the sign tasks (2) as DailySignActivity, the wechat tasks
 * (AdManager.WECHAT_TYPE) as WeChatTaskActivity.
 */
public class TaskListFragment extends Fragment {
    /**
     * Rows asked for per request, for every type but wechat.
     */
    private static final int PAGE_SIZE = 30;
    private int type;
    private int page;
    private boolean loading;
    private TaskListAdapter adapter;
    private SwipeRefreshLayout refreshLayout;

    /**
     * The type travels in the arguments rather than a field, so it survives the system recreating
     * the fragment.
     */
    static TaskListFragment newInstance(int type) {
        Bundle arguments = new Bundle();
        arguments.putInt("type", type);
        TaskListFragment fragment = new TaskListFragment();
        fragment.setArguments(arguments);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Activity activity = getActivity();
        type = getArguments().getInt("type");
        // Cleared with each new view, so a request begun under an earlier view does not block
        // loads for this one.
        loading = false;
        RecyclerView recyclerView = new RecyclerView(activity);
        recyclerView.setLayoutManager(new LinearLayoutManager(activity));
        if (type == AdManager.WECHAT_TYPE) {
            adapter = new TaskAdapter(activity, null);
        } else {
            // type 2 sets the adapter's sign flag, which picks the sign descriptions and is passed
            // to the detail screen.
            adapter = new TaskListAdapter(activity, null, type == 2, new Handler());
        }
        if (type == 1) {
            // Only common tasks page on scrolling; the sign list loads page 1 alone, and the
            // wechat list gets everything at once.
            adapter.onLastRowShown = () -> load(true);
        }
        recyclerView.setAdapter(adapter);
        refreshLayout = new SwipeRefreshLayout(activity);
        refreshLayout.addView(recyclerView);
        refreshLayout.setOnRefreshListener(() -> load(false));
        // The sign page cannot be pulled to refresh, but it still reloads on every resume.
        refreshLayout.setEnabled(type != 2);
        return refreshLayout;
    }

    @Override
    public void onResume() {
        super.onResume();
        load(false);
    }

    private void load(final boolean loadMore) {
        // A call while a request is in flight is dropped, e.g. onLastRowShown firing during a
        // refresh.
        if (loading) {
            return;
        }
        loading = true;
        // The page moves before the request; e.g. at page 2 a next-page load asks for page 3, and
        // a refresh resets it to 1.
        page = loadMore ? page + 1 : 1;
        AdManager.TaskCallback callback = new AdManager.TaskCallback() {
            @Override
            public void onTasks(List<TaskData> tasks) {
                adapter.setTasks(tasks, loadMore);
                // An empty next page counts as missing, so the counter goes back; an empty refresh
                // keeps page 1.
                end(loadMore && tasks.isEmpty());
            }

            @Override
            public void onFailure() {
                // A failed next page is taken back; a failed refresh keeps page 1 and the old
                // rows.
                end(loadMore);
            }
        };
        if (type == AdManager.WECHAT_TYPE) {
            // The wechat type sends neither page nor PAGE_SIZE and gets every task in one answer.
            AdManager.getInstance(getActivity()).loadWechatTasks(getActivity(), callback);
        } else {
            AdManager.getInstance(getActivity()).loadTasks(getActivity(), callback, type, page, PAGE_SIZE);
        }
    }

    private void end(boolean pageMissing) {
        if (pageMissing) {
            // e.g. a failed page 4 leaves page 3, so the next end of list asks for page 4 again.
            page--;
        }
        loading = false;
        // Runs on the main thread, where AdManager posts its callbacks.
        refreshLayout.setRefreshing(false);
    }
}
