/*
 * Robolectric tests for the wechat task list and detail and for the tabbed task screens, each run
 * through Start against a fresh AdServer on a free port. The assertions read Start's printed
 * screen lines, the clipboard, the started intents, and the text colours of the tab views.
 */
package com.drabevia.sdk.mduisdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.view.View;

import com.drabevia.sdk.mduisdk.model.TaskData;
import com.pelnelio.rnquzhanke.Start;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;

import adserver.AdServer;

/** The wechat tasks and the tabbed task screens, driven as a user drives them. */
@RunWith(RobolectricTestRunner.class)
public class WechatAndTabsTest {
    /**
     * The colour a tab text has when its tab is not selected.
     */
    private static final int LAYOUT_COLOR = Color.parseColor("#666666");
    private final Start start = new Start();
    private AdServer server;

    @Before
    public void serve() throws Exception {
        server = start.serve(0, new File("stubs/adserver/tasks.json"));
    }

    @After
    public void stop() {
        server.stop();
    }

    @Test
    public void wechatTasksLoadOnResumeAndOpenTheirDetail() throws Exception {
        WeChatTaskActivity list = start.launch(WeChatTaskActivity.class, new Intent());
        assertTrue(start.said("云帆微信任务 | 生活小妙招 | 关注公众号并发送文字 | +0.5 | 每日新闻"));
        // Calling loadAds twice without settling leaves loading true. Only the pull, which
        // settles, lets loading and the spinner end.
        list.loadAds();
        list.loadAds();
        assertTrue(list.loading);
        start.step("--pull");
        assertFalse(list.loading || list.refreshLayout.isRefreshing());
        start.tap("关闭");
        assertEquals(View.GONE, list.footerView.getVisibility());
        start.tap("每日新闻");
        // Wechat rows pass their task under the extra key data, where the wall list uses adData.
        assertEquals("302", ((TaskData) start.top().getIntent().getSerializableExtra("data")).getId());
    }

    @Test
    public void wechatDetailShowsTheTaskItsRewardStateAndCopies() throws Exception {
        start.launch(WeChatTaskActivity.class, new Intent());
        start.tap("生活小妙招");
        assertTrue(start.said("生活小妙招 | 关注公众号并发送文字 | 0.5 | 点击下方按钮，按照下图所示搜索添加公众号\"shenghuomiaozhao\""));
        assertTrue(start.said("复制文字\"小妙招\"跳转到该微信公众号，并粘贴发送，返回即可获得奖励 | 复制文字并打开微信 | 领取奖励"));
        ClipboardManager clipboard = (ClipboardManager) start.top().getSystemService(Context.CLIPBOARD_SERVICE);
        // Before com.tencent.mm is installed, the copy still fills the clipboard and shows its
        // toast, followed by a second toast about the missing app.
        start.tap("复制公众号并打开微信");
        assertEquals("shenghuomiaozhao", clipboard.getPrimaryClip().getItemAt(0).getText());
        assertTrue(start.said("toast: 复制成功") && start.said("toast: 未安装微信"));
        // Installed with the activity .ui.LauncherUI, so the second button's intent resolves and
        // lands in startedElsewhere.
        start.install("com.tencent.mm/.ui.LauncherUI");
        start.tap("复制文字并打开微信");
        assertEquals("小妙招", clipboard.getPrimaryClip().getItemAt(0).getText());
        assertEquals("com.tencent.mm/.ui.LauncherUI", start.startedElsewhere.get(0).getComponent().flattenToShortString());
        // The first --back returns from the other app; the second closes the detail.
        start.step("--back");
        start.step("--back");
        start.tap("每日新闻");
        assertTrue(start.said("复制文字并打开微信 | 已获得奖励"));
    }

    @Test
    public void taskDataToStringPrintsTheWechatAccount() {
        TaskData task = new TaskData();
        task.setWechatAccount("acc");
        assertTrue(task.toString().contains(", name='null', wechat='acc', description="));
    }

    @Test
    public void taskActivityTabsFollowTapsAndSwipesInTheThemeColour() throws Exception {
        // The theme colour is committed before launch so the screen reads it when it is created;
        // #ff0000 equals Color.RED.
        RuntimeEnvironment.getApplication().getSharedPreferences(Constants.PREFS_NAME, 0).edit()
                .putString(PrefKeys.THEME_COLOR, "#ff0000").commit();
        TaskActivity screen = start.launch(TaskActivity.class, new Intent().putExtra("showWechatTask", true));
        // showWechatTask adds the third tab. The tab texts come first in the screen line, followed
        // by the rows of the visible page only, because Start skips views that are off screen.
        assertTrue(start.said("聚合任务 | 日常任务 | 签到任务 | 微信任务 | 记账小助手 | 下载安装并打开记账小助手，体验 30 秒"));
        start.tap("签到任务");
        assertEquals(1, screen.viewPager.getCurrentItem());
        assertTrue(start.said("微信任务 | 记账小助手 | 今日签到：打开记账小助手 20 秒"));
        assertEquals(Color.RED, screen.signTextView.getCurrentTextColor());
        assertEquals(LAYOUT_COLOR, screen.commonTextView.getCurrentTextColor());
        // After the swipe, the selected colour moves to the wechat tab and the sign tab falls back
        // to LAYOUT_COLOR.
        start.step("--swipe=2");
        assertTrue(start.said("微信任务 | 生活小妙招"));
        assertEquals(Color.RED, screen.wechatTextView.getCurrentTextColor());
        assertEquals(LAYOUT_COLOR, screen.signTextView.getCurrentTextColor());
    }

    @Test
    public void taskActivityShowsTheWechatTabOnlyWhenAsked() {
        TaskActivity screen = start.launch(TaskActivity.class, new Intent());
        assertEquals(View.GONE, screen.wechatTextView.getVisibility());
        assertEquals(2, screen.viewPager.getAdapter().getCount());
        // Without a theme preference, the selected tab is #2f3f9e, the same value TitleBar uses
        // for its background.
        assertEquals(Color.parseColor("#2f3f9e"), screen.commonTextView.getCurrentTextColor());
    }

    @Test
    public void wechatTaskSetActivityIsTheTabbedScreenWithItsWords() throws Exception {
        WechatTaskSetActivity screen = start.launch(WechatTaskSetActivity.class, new Intent());
        assertTrue(start.said("微信聚合任务 | 普通任务 | 签到任务 | 分享任务 | 记账小助手"));
        start.tap("分享任务");
        // Tapping the third tab text selects pager page 2.
        assertEquals(2, screen.pager.getCurrentItem());
        assertTrue(start.said("分享任务 | 生活小妙招"));
        assertEquals(LAYOUT_COLOR, screen.commonTab.getCurrentTextColor());
    }
}
