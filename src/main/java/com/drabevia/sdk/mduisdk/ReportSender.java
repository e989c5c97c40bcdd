/*
 * Sends a report as a GET to the server's report path, with task id, code, from and package name
 * as query parameters. It neither waits for nor reads the answer, and a failed send is only
 * logged.
 */
package com.drabevia.sdk.mduisdk;

import com.drabevia.sdk.mduisdk.b.Logger;

public class ReportSender {
    public static void send(ReportTask task) {
        AdManager manager = AdManager.getInstance(task.context);
        manager.get(manager.url("report").addQueryParameter("task_id", task.taskId)
                .addQueryParameter("code", String.valueOf(task.code))
                .addQueryParameter("from", task.from)
                .addQueryParameter("package_name", task.packageName), null, null);
        // Logged when the request is queued, not when the server answers.
        Logger.log("report " + task.taskId + " code " + task.code);
    }
}
