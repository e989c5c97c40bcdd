/*
 * Passes each report straight to ReportSender.send, which queues the request and returns without
 * waiting.
 */
package com.drabevia.sdk.mduisdk;

import android.app.Activity;

/**
 * Sends the result of a finished task to the ad server. The screens pass null for the three
 * other arguments, and nothing here reads them.
 */
public class TaskLoader {
    public TaskLoader(Activity activity, Object listener, Object handler, Object extra) {
    }

    public void submit(ReportTask result) {
        ReportSender.send(result);
    }
}
