/*
 * Fixes the page index to 1, the second page of the pager.
 */
package com.drabevia.sdk.mduisdk;

import android.app.Activity;

/** A tap on the sign tab shows the sign tasks. */
public class SignTabClickListener extends CommonTabClickListener {
    public SignTabClickListener(Activity activity) {
        super(activity, 1);
    }
}
