/*
 * Adds nothing to BannerListener; the subclass only ties its constructor to WallListActivity.
 */
package com.drabevia.sdk.mduisdk;

/** WallListActivity's banner listener. */
public class BannerClickListener extends BannerListener {
    public BannerClickListener(WallListActivity activity) {
        super(activity);
    }
}
