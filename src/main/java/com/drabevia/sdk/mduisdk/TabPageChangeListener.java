/*
 * Recolours the labels named tv_common, tv_sign and tv_wechat when the pager selects a page. Both
 * colours are sampled once from the labels at construction, so the listener must be built while
 * the first tab still shows the theme colour.
 */
package com.drabevia.sdk.mduisdk;

import android.app.Activity;
import android.support.v4.view.ViewPager;
import android.widget.TextView;

import com.drabevia.sdk.mduisdk.b.SdkUtils;

/** The tab of the selected page takes the theme colour, the others the layout's colour. */
public class TabPageChangeListener extends ViewPager.SimpleOnPageChangeListener {
    private final TextView[] tabs;
    private final int themeColor;
    private final int color;

    public TabPageChangeListener(Activity activity) {
        String[] ids = {"tv_common", "tv_sign", "tv_wechat"};
        tabs = new TextView[ids.length];
        for (int i = 0; i < ids.length; i++) {
            tabs[i] = activity.findViewById(SdkUtils.getResourceId(activity, "id", ids[i]));
        }
        // at the start, the common tab has the theme colour and the sign tab the layout's
        themeColor = tabs[0].getCurrentTextColor();
        color = tabs[1].getCurrentTextColor();
    }

    @Override
    public void onPageSelected(int position) {
        for (int i = 0; i < tabs.length; i++) {
            // Position i maps to the i-th label; e.g. page 2 gives tv_wechat the theme colour and
            // the other two the plain one.
            tabs[i].setTextColor(i == position ? themeColor : color);
        }
    }
}
