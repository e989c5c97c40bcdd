/*
 * A single static slot for the whole process: set replaces any earlier state, and get returns null
 * before the first set.
 */
package com.drabevia.sdk.mduisdk;

import com.drabevia.sdk.mduisdk.b.SdkUtils;

/** The timed task under way, which the list screens look at when they resume. */
public class TaskStateHolder {
    private static SdkUtils state;

    public static SdkUtils get() {
        return state;
    }

    public static void set(SdkUtils taskState) {
        state = taskState;
    }
}
