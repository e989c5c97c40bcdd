/*
 * Shared names and codes: the preferences file the SDK reads, and the codes a ReportTask carries
 * to the server.
 */
package com.drabevia.sdk.mduisdk;

public final class Constants {
    /** The SDK's own preferences. */
    public static final String PREFS_NAME = "mduisdk";
    /** Report codes sent to the ad server. */
    public static final int DOWNLOAD_SUCCESS_CODE = 2;
    public static final int TASK_FINISH_CODE = 3;
}
