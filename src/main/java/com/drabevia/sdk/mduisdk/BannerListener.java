/*
 * Closing sets the banner to GONE, which also frees its layout space. The activity passed in is
 * not kept.
 */
package com.drabevia.sdk.mduisdk;

import android.app.Activity;
import android.view.View;

import com.drabevia.sdk.mduisdk.customview.AdBannerView;

/** Hears the close of a list screen's banner: the screen hides it. */
public class BannerListener implements AdBannerView.Listener {
    public BannerListener(Activity activity) {
    }

    @Override
    public void onClose(AdBannerView banner) {
        banner.setVisibility(View.GONE);
    }
}
