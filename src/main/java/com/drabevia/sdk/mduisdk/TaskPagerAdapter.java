/*
 * Fixes the page count once, at construction: two pages when the activity is a TaskActivity whose
 * showWechatTask is false, otherwise three, so any other FragmentActivity gets three. Each page is
 * a new TaskListFragment whose type is its position plus one.
 */
package com.drabevia.sdk.mduisdk;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

/** The pages of the tabbed task screens: the common, the sign and the wechat task lists. */
public class TaskPagerAdapter extends FragmentPagerAdapter {
    private final int count;

    public TaskPagerAdapter(FragmentActivity activity, FragmentManager fragmentManager) {
        super(fragmentManager);
        boolean wechat = !(activity instanceof TaskActivity) || ((TaskActivity) activity).showWechatTask;
        count = wechat ? 3 : 2;
    }

    @Override
    public Fragment getItem(int position) {
        // page 0, 1, 2: task types 1, 2 and AdManager.WECHAT_TYPE
        return TaskListFragment.newInstance(position + 1);
    }

    @Override
    public int getCount() {
        return count;
    }
}
