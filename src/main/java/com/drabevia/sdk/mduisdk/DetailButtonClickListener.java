/*
 * Handles a tap in the detail screen in one of two ways, chosen by whether SdkUtils reports the
 * task's package installed. If it is, the app is launched and a timed state is stored in
 * TaskStateHolder, carrying a finish report to send once the duration passes. If it is not, a
 * DownloadManager request saves the APK, and AdManager records the download id with the task id,
 * file name, from and package name.
 */
package com.drabevia.sdk.mduisdk;

import android.app.DownloadManager;
import android.content.Context;
import android.net.Uri;
import android.os.Environment;
import android.view.View;

import com.drabevia.sdk.mduisdk.b.SdkUtils;
import com.drabevia.sdk.mduisdk.model.TaskData;

import java.io.File;

/**
 * The detail's button: opens the task's app and starts its timer when the app is there, else
 * downloads the app into Downloads/external_files, where CompleteReceiver finds it.
 */
public class DetailButtonClickListener implements View.OnClickListener {
    private final WallListDetailActivity activity;
    private final TaskData task;

    public DetailButtonClickListener(WallListDetailActivity activity, TaskData task) {
        this.activity = activity;
        this.task = task;
    }

    @Override
    public void onClick(View v) {
        // Taps do nothing while the activity's installable flag is false.
        if (!activity.installable) {
            return;
        }
        String packageName = task.getPackageName();
        if (SdkUtils.isAppInstalled(activity, packageName)) {
            activity.startActivity(activity.getPackageManager().getLaunchIntentForPackage(packageName));
            // The sign screen uses the sign duration. Seconds become milliseconds, e.g. 60 gives
            // 60000 ms before SdkUtils.isFinished turns true.
            int seconds = activity.fromSign ? task.getSignDuration() : task.getDuration();
            ReportTask result = new ReportTask(activity, task.getId(), Constants.TASK_FINISH_CODE, task.getFrom(), packageName);
            // Replaces any earlier timed state; only one is held at a time.
            TaskStateHolder.set(new SdkUtils(result, task.getId(), seconds * 1000L));
            return;
        }
        // e.g. package com.example.game gives com.example.game.apk.
        String fileName = packageName + ".apk";
        DownloadManager.Request request = new DownloadManager.Request(Uri.parse(task.getDownloadLink()));
        request.setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, "external_files" + File.separator + fileName);
        long downloadId = ((DownloadManager) activity.getSystemService(Context.DOWNLOAD_SERVICE)).enqueue(request);
        // The id map needs an int, so a task id that is not numeric makes Integer.parseInt throw
        // NumberFormatException here, after the download is already queued.
        AdManager.getInstance(activity).addDownloadTask(downloadId, Integer.parseInt(task.getId()), fileName, task.getFrom(), packageName);
    }
}
