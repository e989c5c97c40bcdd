/*
 * Immutable bundle of what ReportSender puts in the query. Only the application context is kept,
 * so a report can outlive the screen that made it, as the timed state needs.
 */
package com.drabevia.sdk.mduisdk;

import android.content.Context;

/** A report for the ad server: what happened (code) to a task. */
public class ReportTask {
    final Context context;
    final String taskId;
    final int code;
    final String from;
    final String packageName;

    public ReportTask(Context context, String taskId, int code, String from, String packageName) {
        this.context = context.getApplicationContext();
        this.taskId = taskId;
        this.code = code;
        this.from = from;
        this.packageName = packageName;
    }
}
