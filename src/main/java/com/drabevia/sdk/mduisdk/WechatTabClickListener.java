/*
 * Fixes the page index to 2, the third page, which exists only when the pager shows wechat tasks.
 */
package com.drabevia.sdk.mduisdk;

import android.app.Activity;

/** A tap on the wechat tab shows the wechat tasks. */
public class WechatTabClickListener extends CommonTabClickListener {
    public WechatTabClickListener(Activity activity) {
        super(activity, 2);
    }
}
