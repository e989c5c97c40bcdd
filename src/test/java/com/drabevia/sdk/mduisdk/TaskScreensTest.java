/*
 * Robolectric tests that run the task SDK screens through Start, against an AdServer started fresh
 * for each test on a free port from stubs/adserver/tasks.json. Each test taps and steps as a user
 * would. It then checks the lines Start printed, the requests AdServer recorded in reports, and
 * the intents that went to other apps.
 */
package com.drabevia.sdk.mduisdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;

import com.drabevia.sdk.mduisdk.model.TaskData;
import com.pelnelio.rnquzhanke.Start;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.InputStream;
import java.nio.file.Files;

import adserver.AdServer;

/** The task lists, the detail, the downloads and the timed task, driven as a user drives them. */
@RunWith(RobolectricTestRunner.class)
public class TaskScreensTest {
    @Rule
    public final TemporaryFolder folder = new TemporaryFolder();
    private final Start start = new Start();
    private AdServer server;

    @Before
    public void serve() throws Exception {
        // TaskStateHolder is set to null before the server starts, so every test begins from the
        // same held state.
        TaskStateHolder.set(null);
        server = start.serve(0, new File("stubs/adserver/tasks.json"));
    }

    @After
    public void stop() {
        server.stop();
    }

    @Test
    public void wallListLoadsPageByPageAndRefreshesToTheFirst() throws Exception {
        // This test needs 35 tasks, so the default server is stopped and a new one serves a
        // generated file from the temporary folder.
        server.stop();
        JSONArray tasks = new JSONArray();
        for (int i = 1; i <= 35; i++) {
            tasks.put(new JSONObject().put("id", "" + i).put("type", "1").put("name", "任务" + i).put("price", "1"));
        }
        File data = folder.newFile("tasks.json");
        Files.write(data.toPath(), tasks.toString().getBytes());
        server = start.serve(0, data);
        WallListActivity list = start.launch(WallListActivity.class, new Intent());
        // The list shows 30 rows at first. Scrolling to the end fetches the remaining 5, and
        // pulling to refresh goes back to the 30 of the first page.
        assertEquals(30, list.adapter.getItemCount());
        start.tap("关闭");
        assertEquals(View.GONE, list.bannerView.getVisibility());
        // Start.tap tries an exact match first, so this reaches the row 任务3 and not 任务30 to 任务35,
        // which also contain the text.
        start.tap("任务3");
        assertEquals("3", ((TaskData) start.top().getIntent().getSerializableExtra("adData")).getId());
        start.step("--back");
        start.step("--end");
        assertEquals(35, list.adapter.getItemCount());
        start.step("--pull");
        assertEquals(30, list.adapter.getItemCount());
        assertFalse(list.refreshLayout.isRefreshing());
    }

    @Test
    public void listsEndTheirRequestWhenTheServerFails() throws Exception {
        // With the server stopped before launch, every request fails. The pull must still clear
        // both the loading flag and the spinner, and neither list gets a row.
        server.stop();
        WallListActivity list = start.launch(WallListActivity.class, new Intent());
        start.step("--pull");
        assertFalse(list.loading || list.refreshLayout.isRefreshing());
        WeChatTaskActivity wechat = start.launch(WeChatTaskActivity.class, new Intent());
        start.step("--pull");
        assertFalse(wechat.loading || wechat.refreshLayout.isRefreshing());
        assertEquals(0, list.adapter.getItemCount() + wechat.adapter.getItemCount());
    }

    @Test
    public void dailySignListsTheSignTasksAndOpensThemAsSign() {
        start.launch(DailySignActivity.class, new Intent());
        assertTrue(start.said("签到任务 | 记账小助手 | 今日签到：打开记账小助手 20 秒 | +0.2 | 天气早知道"));
        start.tap("天气早知道");
        assertTrue(start.top().getIntent().getBooleanExtra("sign", false));
    }

    @Test
    public void detailOffersTheTaskAsItsSignDateAndItsAppAllow() throws Exception {
        start.launch(DailySignActivity.class, new Intent());
        start.tap("天气早知道");
        assertTrue(start.said("天气早知道 | 首次安装需要8M | +0.2 | 按时打开即可签到 | 任务时间还没到喔"));
        start.tap("任务时间还没到喔");
        // Start prints a line starting with "download" for every completed download, so the
        // absence of any such line shows this button started none.
        assertFalse(start.said("download"));
        start.step("--back");
        // The button text depends on whether com.example.ledger is installed: 立即下载 before
        // Start.install, 继续体验 after it.
        start.tap("记账小助手");
        assertTrue(start.said("每天打开一次即可签到 | 立即下载"));
        start.step("--back");
        start.install("com.example.ledger");
        start.tap("记账小助手");
        assertTrue(start.said("每天打开一次即可签到 | 继续体验"));
    }

    @Test
    public void downloadIsReportedAndItsApkReachesTheInstallerThroughTheProvider() throws Exception {
        start.launch(WallListActivity.class, new Intent());
        start.tap("记账小助手");
        start.tap("立即下载");
        // The first report carries task_id=101 and code=2. The failed download below adds no
        // report, as the size check at the end shows.
        assertTrue(server.reports.get(0).matches("task_id=101&code=2&from=mdui&package_name=com.example.ledger"));
        assertTrue(start.said("toast: 下载成功，开始安装"));
        // The install intent resolves only because Start's constructor installs a package
        // installer for content URIs of the APK type. Its data URI is read back here through the
        // content resolver.
        Intent install = start.startedElsewhere.get(0);
        assertEquals("application/vnd.android.package-archive", install.getType());
        try (InputStream apk = start.top().getContentResolver().openInputStream(install.getData())) {
            assertEquals("Placeholder APK served by the stand-in ad server.\n", new String(apk.readAllBytes()));
        }
        start.step("--back");
        start.step("--back");
        start.tap("天气早知道");
        start.tap("立即下载");
        // weather.apk fails to download, so there is no second report, no second started intent,
        // and no task id left in AdManager's download list.
        assertTrue(start.said("weather.apk: failed"));
        assertEquals(1, server.reports.size());
        assertEquals(1, start.startedElsewhere.size());
        assertTrue(AdManager.getInstance(start.top()).getDownloadTaskIds().isEmpty());
    }

    @Test
    public void experienceCompletesOnlyAfterItsTime() throws Exception {
        start.install("com.example.ledger");
        start.launch(WallListActivity.class, new Intent());
        start.tap("记账小助手");
        start.tap("继续体验");
        assertEquals("com.example.ledger", start.startedElsewhere.get(0).getComponent().getPackageName());
        // --later moves the main looper's clock, not real time. 20 s is short of the 30 s shown in
        // the row, so after coming back the row is not yet done; 10 s more reaches 30.
        start.step("--later=20");
        start.step("--back");
        start.step("--back");
        assertFalse(start.said("已完成"));
        start.step("--later=10");
        // Opening another detail and going back makes the list resume once more, and only then
        // does its row read 已完成. The one report is code=3.
        start.tap("天气早知道");
        start.step("--back");
        assertTrue(start.said("记账小助手 | 下载安装并打开记账小助手，体验 30 秒 | 已完成"));
        assertEquals("task_id=101&code=3&from=mdui&package_name=com.example.ledger", server.reports.get(0));
    }
}
