/*
 * Talks to the ad server over OkHttp. Each public call builds a URL from the server address kept
 * in the SDK's preferences and enqueues a GET. The body is parsed on OkHttp's thread, and the
 * result or the failure is posted to the main thread through one Handler. Task lists become
 * TaskData objects through parse, the reward call yields an integer status, and reports go through
 * get with no handler. One process-wide instance also holds three maps keyed by DownloadManager
 * id; addDownloadTask fills all three and removeDownloadTask clears them together, so they always
 * share the same keys.
 */
package com.drabevia.sdk.mduisdk;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.drabevia.sdk.mduisdk.b.Logger;
import com.drabevia.sdk.mduisdk.model.TaskData;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * The SDK's link to the ad server: the tasks, their reward state and the reports, and the
 * bookkeeping of the task downloads under way. Answers come on the main thread.
 */
public class AdManager {
    public static String defaultFrom = "";
    public static String defaultPackageName = "";
    static final String DEFAULT_SERVER = "http://127.0.0.1:8765";
    /** The type of the wechat tasks; 1 and 2 are the common and the sign tasks. */
    static final int WECHAT_TYPE = 3;

    /**
     * Called on the main thread: onTasks with the parsed list, or onFailure after a network error,
     * a non-2xx status or malformed JSON.
     */
    public interface TaskCallback {
        void onTasks(List<TaskData> tasks);

        void onFailure();
    }

    /**
     * Called on the main thread with the server's integer status. A failed request calls nothing,
     * because getRewardState passes no failure action.
     */
    public interface RewardCallback {
        void onRewardState(int status);
    }

    /**
     * Runs on OkHttp's callback thread, not the main thread; a JSONException it throws is caught
     * by get and treated as a failure.
     */
    interface BodyHandler {
        void handle(String body) throws JSONException;
    }

    /**
     * Read and written only inside the synchronized getInstance.
     */
    private static AdManager instance;
    private final Context context;
    private final OkHttpClient client = new OkHttpClient();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final Map<Long, String> downloadFileNames = new HashMap<>();
    private final Map<Long, Integer> downloadTaskIds = new HashMap<>();
    private final Map<Long, Map<String, String>> downloadTaskInfos = new HashMap<>();

    private AdManager(Context context) {
        this.context = context;
    }

    /** One for the application (a new application context gets a new one). */
    public static synchronized AdManager getInstance(Context context) {
        // Keeping the application context rather than an activity lets the instance outlive any
        // screen. A different application context replaces the instance, and the new one starts
        // with empty download maps.
        Context app = context.getApplicationContext();
        if (instance == null || instance.context != app) {
            instance = new AdManager(app);
        }
        return instance;
    }

    /**
     * activity is not read. The query carries type, page and page size; e.g. type 1, page 2, size
     * 30 gives tasks?type=1&page=2&page_size=30 under the configured server.
     */
    public void loadTasks(Activity activity, TaskCallback callback, int type, int page, int pageSize) {
        loadTasks(url("tasks").addQueryParameter("type", String.valueOf(type))
                .addQueryParameter("page", String.valueOf(page))
                .addQueryParameter("page_size", String.valueOf(pageSize)), callback);
    }

    /**
     * Asks for every wechat task in one request with no page parameters; activity is not read.
     */
    public void loadWechatTasks(Activity activity, TaskCallback callback) {
        loadTasks(url("tasks").addQueryParameter("type", String.valueOf(WECHAT_TYPE)), callback);
    }

    /**
     * A failure is only logged, and the callback is never called. A body without an integer status
     * field throws JSONException and goes the same way.
     */
    public void getRewardState(TaskData task, RewardCallback callback) {
        get(url("reward").addQueryParameter("id", task.getId()), body -> {
            int status = new JSONObject(body).getInt("status");
            mainHandler.post(() -> callback.onRewardState(status));
        }, null);
    }

    private void loadTasks(HttpUrl.Builder url, TaskCallback callback) {
        get(url, body -> {
            // The body must be a JSON array of task objects; one element that is not an object
            // turns the whole load into onFailure.
            JSONArray array = new JSONArray(body);
            List<TaskData> tasks = new ArrayList<>();
            for (int i = 0; i < array.length(); i++) {
                tasks.add(parse(array.getJSONObject(i)));
            }
            // The list is posted only after every element parsed, so the callback never sees a
            // partial list.
            mainHandler.post(() -> callback.onTasks(tasks));
        }, callback::onFailure);
    }

    /**
     * Missing string fields become null rather than empty, since null is the fallback. Missing
     * duration and sign_duration become 0, which later gives a timed state that is finished at
     * once.
     */
    static TaskData parse(JSONObject o) {
        TaskData task = new TaskData();
        task.setId(o.optString("id", null));
        task.setType(o.optString("type", null));
        task.setName(o.optString("name", null));
        task.setDescription(o.optString("description", null));
        task.setSignDescription(o.optString("sign_description", null));
        task.setLogo(o.optString("logo", null));
        task.setDownloadLink(o.optString("download_link", null));
        task.setPrice(o.optString("price", null));
        task.setSize(o.optString("size", null));
        task.setDuration(o.optInt("duration"));
        task.setSignDuration(o.optInt("sign_duration"));
        task.setPackageName(o.optString("package_name", null));
        task.setFrom(o.optString("from", null));
        task.setDate(o.optString("date", null));
        task.setWechatAccount(o.optString("wechat", null));
        task.setCopyText(o.optString("copy_text", null));
        task.setExchangeText(o.optString("exchange_text", null));
        return task;
    }

    HttpUrl.Builder url(String path) {
        String server = context.getSharedPreferences(Constants.PREFS_NAME, Context.MODE_PRIVATE).getString(PrefKeys.SERVER_URL, DEFAULT_SERVER);
        return HttpUrl.get(server).newBuilder().addPathSegment(path);
    }

    /** GETs the url; the body goes to handler, a failure to onFailure on the main thread. */
    void get(final HttpUrl.Builder url, final BodyHandler handler, final Runnable onFailure) {
        // enqueue runs the request on OkHttp's threads, so get returns at once and both callbacks
        // below run off the main thread.
        client.newCall(new Request.Builder().url(url.build()).build()).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                fail(e);
            }

            @Override
            public void onResponse(Call call, Response response) {
                // try-with-resources closes the response on every path, including an error status
                // or a throwing handler.
                try (Response r = response) {
                    if (!r.isSuccessful()) {
                        // A non-2xx status becomes an IOException so it takes the same failure
                        // path as a network error.
                        throw new IOException("HTTP " + r.code());
                    }
                    String body = r.body().string();
                    // A null handler, as ReportSender passes, reads the body and discards it.
                    if (handler != null) {
                        handler.handle(body);
                    }
                } catch (IOException | JSONException e) {
                    fail(e);
                }
            }

            // Only logs when onFailure is null, as for reward and report calls.
            private void fail(Exception e) {
                Logger.log(url + ": " + e);
                if (onFailure != null) {
                    mainHandler.post(onFailure);
                }
            }
        });
    }

    /** Remembers a download that a task enqueued, for CompleteReceiver. */
    void addDownloadTask(long downloadId, int taskId, String fileName, String from, String packageName) {
        downloadFileNames.put(downloadId, fileName);
        downloadTaskIds.put(downloadId, taskId);
        Map<String, String> info = new HashMap<>();
        info.put("from", from);
        info.put("packageName", packageName);
        downloadTaskInfos.put(downloadId, info);
    }

    /** The maps below are copies: they keep what they hold when a task is removed. */
    public Map<Long, String> getDownloadFileNames() {
        return new HashMap<>(downloadFileNames);
    }

    public Map<Long, Integer> getDownloadTaskIds() {
        return new HashMap<>(downloadTaskIds);
    }

    public Map<Long, Map<String, String>> getDownloadTaskInfos() {
        return new HashMap<>(downloadTaskInfos);
    }

    public void removeDownloadTask(int taskId) {
        // Removes every download of the task, not only the first. removeIf walks the id map and
        // drops each matching key from the other two maps as it goes; e.g. downloads 11 and 12 for
        // task 7 both go.
        downloadTaskIds.entrySet().removeIf(e -> {
            // The Integer value is unboxed, so the comparison is by value.
            if (e.getValue() != taskId) {
                return false;
            }
            downloadFileNames.remove(e.getKey());
            downloadTaskInfos.remove(e.getKey());
            return true;
        });
    }
}
