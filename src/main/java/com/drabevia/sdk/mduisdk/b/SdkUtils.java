/*
 * Static helpers that find resource ids by name, convert dp to pixels, check for an installed app
 * and start an APK install, plus an immutable timed task state. A state holds the report to send,
 * the task id and an end time fixed on the elapsed-realtime clock at construction. isFinished
 * compares the clock with that end time. The empty state has no report, so it never counts as
 * finished.
 */
package com.drabevia.sdk.mduisdk.b;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.SystemClock;
import android.support.v4.content.FileProvider;

import com.drabevia.sdk.mduisdk.ReportTask;
import com.pelnelio.check.ThreeInstallCheck;

import java.io.File;

/**
 * The SDK's helpers; as an object, the state of the timed task: the app of a task is used for its
 * duration, then the task's result is submitted.
 */
public class SdkUtils {
    private final ReportTask result;
    private final String taskId;
    /**
     * elapsedRealtime keeps counting through deep sleep and ignores changes to the wall clock.
     */
    private final long endTime;

    /** No task under way. */
    public SdkUtils() {
        this(null, null, 0);
    }

    /** The task taskId, finished durationMillis from now; result is what is then submitted. */
    public SdkUtils(ReportTask result, String taskId, long durationMillis) {
        this.result = result;
        this.taskId = taskId;
        this.endTime = SystemClock.elapsedRealtime() + durationMillis;
    }

    public boolean isFinished() {
        // e.g. a state made at clock 100000 with 30000 ms becomes finished once the clock reaches
        // 130000.
        return result != null && SystemClock.elapsedRealtime() >= endTime;
    }

    public ReportTask getResult() {
        return result;
    }

    public String getTaskId() {
        return taskId;
    }

    public static int getResourceId(Context context, String type, String name) {
        // Looks the name up in the host app's package at run time; an unknown name gives 0 rather
        // than throwing.
        return context.getResources().getIdentifier(name, type, context.getPackageName());
    }

    public static int dp2px(Context context, float dp) {
        // Adding 0.5 before truncating rounds to nearest; e.g. 50 dp at density 2.75 gives 137.5 +
        // 0.5, truncated to 138 px.
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    public static boolean isAppInstalled(Context context, String packageName) {
        return ThreeInstallCheck.isAppAvilible(context, packageName);
    }

    /** Hands the APK to the installer through the app's FileProvider (XiangWanProvider). */
    public static void installApk(Context context, String path) {
        // The authority is the host package name plus .fileprovider. The host manifest must
        // declare a FileProvider with that authority covering the file's folder, or getUriForFile
        // throws IllegalArgumentException.
        Uri uri = FileProvider.getUriForFile(context, context.getPackageName() + ".fileprovider", new File(path));
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(uri, "application/vnd.android.package-archive");
        // The read grant lets the installer open the content URI, and NEW_TASK allows starting
        // from a context that is not an activity.
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }
}
