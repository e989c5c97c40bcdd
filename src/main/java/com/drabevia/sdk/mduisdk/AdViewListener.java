/*
 * Adds nothing to BannerListener; the subclass only ties its constructor to WeChatTaskActivity.
 */
package com.drabevia.sdk.mduisdk;

/** WeChatTaskActivity's footer banner listener. */
public class AdViewListener extends BannerListener {
    public AdViewListener(WeChatTaskActivity activity) {
        super(activity);
    }
}
