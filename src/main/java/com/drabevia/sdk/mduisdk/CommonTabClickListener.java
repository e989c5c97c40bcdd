/*
 * Switches the screen's ViewPager, found by the resource name viewpager, to a fixed page index.
 * This class uses 0, and the sign and wechat subclasses pass 1 and 2.
 */
package com.drabevia.sdk.mduisdk;

import android.app.Activity;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.drabevia.sdk.mduisdk.b.SdkUtils;

/** A tap on a tab of the tabbed task screens shows its page; this one the common tasks. */
public class CommonTabClickListener implements View.OnClickListener {
    private final Activity activity;
    private final int page;

    public CommonTabClickListener(Activity activity) {
        this(activity, 0);
    }

    CommonTabClickListener(Activity activity, int page) {
        this.activity = activity;
        this.page = page;
    }

    @Override
    public void onClick(View v) {
        // The id is looked up by name at each tap. If the layout has no view named viewpager, the
        // lookup gives null and setCurrentItem throws.
        ViewPager pager = activity.findViewById(SdkUtils.getResourceId(activity, "id", "viewpager"));
        pager.setCurrentItem(page);
    }
}
