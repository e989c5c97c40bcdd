package com.drabevia.sdk.mduisdk;

/** Keys in the SDK's preferences (Constants.PREFS_NAME). */
public final class PrefKeys {
    /** The colour of the selected tab, in a form Color.parseColor reads. */
    public static final String THEME_COLOR = "theme_color";
    /** The ad server's address; AdManager.DEFAULT_SERVER when absent. */
    public static final String SERVER_URL = "server_url";
}
