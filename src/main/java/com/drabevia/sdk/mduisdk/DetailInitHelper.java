/*
 * Holds no state and has no behaviour; constructing it only takes the activity and drops it.
 */
package com.drabevia.sdk.mduisdk;

/**
 * Made with each WallListDetailActivity, before it has a context: the detail needs nothing
 * prepared then, so it does nothing.
 */
public class DetailInitHelper {
    public DetailInitHelper(WallListDetailActivity activity) {
    }
}
