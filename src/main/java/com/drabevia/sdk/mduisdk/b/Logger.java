/*
 * Writes each message to the Android debug log under the tag mduisdk.
 */
package com.drabevia.sdk.mduisdk.b;

import android.util.Log;

public class Logger {
    public static void log(String message) {
        Log.d("mduisdk", message);
    }
}
