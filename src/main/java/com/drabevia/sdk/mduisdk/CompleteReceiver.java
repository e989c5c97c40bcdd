/*
 * Reacts to the system's download-complete broadcast for downloads this SDK started. It reads the
 * download id from the intent and ignores ids that AdManager has no file name for. It then asks
 * DownloadManager for the final status. On success it sends a success report, drops the task
 * record and hands the saved APK to SdkUtils.installApk; on any other status it only drops the
 * task record. AdManager's maps, all keyed by download id, are the shared state linking this
 * receiver to the code that queued the download.
 */
package com.drabevia.sdk.mduisdk;

import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.os.Environment;
import android.widget.Toast;

import com.drabevia.sdk.mduisdk.b.Logger;
import com.drabevia.sdk.mduisdk.b.SdkUtils;

import java.io.File;
import java.util.Map;

/**
 * 下载完成的广播接收者
 */

public class CompleteReceiver extends BroadcastReceiver {
    /**
     * Fetched lazily on the first matching broadcast and reused for later broadcasts received by
     * the same instance.
     */
    private DownloadManager downloadManager;

    /**
     * 根据返回值来判断下载状态
     */
    private int queryStatus(long downloadId) {
        // Restricts the query to the single download id, so at most one row is expected.
        DownloadManager.Query query = new DownloadManager.Query().setFilterById(downloadId);
        Cursor cursor = null;
        try {
            cursor = downloadManager.query(query);
            // moveToFirst fails when DownloadManager has no row for the id. The method then
            // reports -1, which matches no DownloadManager status constant.
            if (cursor != null && cursor.moveToFirst()) {
                return cursor.getInt(cursor.getColumnIndex(DownloadManager.COLUMN_STATUS));
            } else {
                //没有该任务
                return -1;
            }
        } finally {
            // Runs on both return paths, so the cursor is released even when the status is
            // returned from inside the try.
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // Falls back to -1 when the extra is missing. -1 is never a key in the file-name map, so
        // such broadcasts do nothing.
        long completeDownloadId = intent.getLongExtra(
                DownloadManager.EXTRA_DOWNLOAD_ID, -1);
        {
            Map<Long, String> map = AdManager.getInstance(
                    context).getDownloadFileNames();
            // Downloads not recorded by AdManager, including ones queued by other apps, are
            // ignored here.
            if (map.get(completeDownloadId) != null) {
                if (downloadManager == null) {
                    downloadManager = (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);
                }
                Map<Long, Integer> taskMap = AdManager.getInstance(
                        context).getDownloadTaskIds();
                int taskid = taskMap.get(completeDownloadId);
                // Any status other than successful, including -1 from queryStatus, takes the else
                // branch.
                if(queryStatus(completeDownloadId)== DownloadManager.STATUS_SUCCESSFUL){
                	final Map<Long, Map<String, String>> taskInfoMap = AdManager.getInstance(context).getDownloadTaskInfos();
                	String from = "";
                	String packageName = "";
                	// Missing task info leaves both strings empty rather than null, so the
                	// defaults below apply only when the stored map holds null for a key.
                	if(taskInfoMap.get(completeDownloadId) != null) {
                		Map<String, String> task = taskInfoMap.get(completeDownloadId);
                		from = task.get("from");
                        packageName = task.get("packageName");
                	}
                	from = from == null ? AdManager.defaultFrom : from;
                	packageName = packageName == null ? AdManager.defaultPackageName : packageName;
                	ReportTask reportTask = new ReportTask(context, taskid + "", Constants.DOWNLOAD_SUCCESS_CODE, from, packageName);
                	ReportSender.send(reportTask);
                	Logger.log("submit code 下载成功" + Constants.DOWNLOAD_SUCCESS_CODE);
                	// Only positive task ids are removed; the report above is sent whatever the id
                	// is.
                	if(taskid > 0) {
                		AdManager.getInstance(context).removeDownloadTask(taskid);
                	}
                    String fileName = map.get(completeDownloadId);
                    if(fileName != null) {
                    	// The install path is rebuilt as the public Downloads directory, then
                    	// external_files, then the stored file name, so it must match the location
                    	// the download was queued to.
                    	StringBuilder builderInner = new StringBuilder(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS).getAbsolutePath());
                           builderInner.append(File.separator).append("external_files");
                        String path = builderInner.append(File.separator).append(fileName).toString();
                        Toast.makeText(context, "下载成功，开始安装", Toast.LENGTH_SHORT).show();
                        SdkUtils.installApk(context, path);
                    }
                }else{
                	// A failed or unfinished download still clears the task record, but sends no
                	// report and installs nothing.
                	if(taskid > 0) {
                		AdManager.getInstance(context).removeDownloadTask(taskid);
                	}
                }
            }
        }
    }

}
