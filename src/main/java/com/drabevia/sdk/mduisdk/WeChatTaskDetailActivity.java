/*
 * Shows the one task passed in the launching intent's extras under the key "data", filling views
 * whose ids are looked up by name through SdkUtils.getResourceId. The two copy buttons get
 * listeners built around this activity, and copyAndOpenWechat puts text on the clipboard and then
 * starts WeChat's launcher screen. Each onResume asks AdManager for the task's reward state, so
 * coming back from WeChat triggers a fresh check.
 */
package com.drabevia.sdk.mduisdk;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.drabevia.sdk.mduisdk.customview.TitleBar;
import com.drabevia.sdk.mduisdk.model.TaskData;
import com.drabevia.sdk.mduisdk.b.SdkUtils;
import com.drabevia.sdk.mduisdk.util.ToastUtils;

/**
 * Wechat Task Detail Activity
 */
public class WeChatTaskDetailActivity extends Activity {

    private TextView titleView;
    private TextView descriptionView;
    private TextView tipView;
    private TextView copyTextView;
    private TextView coinsView;
    private TextView copyNoView;
    private TextView copyAnView;
    private TextView exchangeView;
    private ImageView logoView;
    private TitleBar titleBar;

    TaskData task;
    TaskLoader taskLoader;

    // 复制文字后打开微信
    static void copyAndOpenWechat(WeChatTaskDetailActivity activity, String label, String text) {
        ToastUtils.showToast(activity, "复制成功");
        ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        clipboard.setPrimaryClip(ClipData.newPlainText(label, text));
        if (!SdkUtils.isAppInstalled(activity, "com.tencent.mm")) {
            ToastUtils.showToast(activity, "未安装微信");
            return;
        }
        try {
            Intent launchIntent = new Intent(Intent.ACTION_MAIN);
            // Targets WeChat's launcher activity by explicit component, so no app chooser appears.
            ComponentName component = new ComponentName("com.tencent.mm", "com.tencent.mm.ui.LauncherUI");
            launchIntent.addCategory(Intent.CATEGORY_LAUNCHER);
            // Starts WeChat in its own task rather than on top of this activity's task.
            launchIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            launchIntent.setComponent(component);
            activity.startActivity(launchIntent);
        } catch (ActivityNotFoundException ignored) {
            // 微信启动页不可用时不做处理
        }
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // detail content
        setContentView(SdkUtils.getResourceId(getApplication(), "layout", "mdtec_wechat_detail_ll"));
        titleView=findViewById(SdkUtils.getResourceId(getApplication(), "id", "title"));
        descriptionView = findViewById(SdkUtils.getResourceId(getApplication(), "id", "description"));
        tipView=findViewById(SdkUtils.getResourceId(getApplication(), "id", "tv_click_tip_pn_ym"));
        copyTextView=findViewById(SdkUtils.getResourceId(getApplication(), "id", "tv_text_pn_ym"));
        coinsView=findViewById(SdkUtils.getResourceId(getApplication(), "id", "tv_coins"));
        copyNoView=findViewById(SdkUtils.getResourceId(getApplication(), "id", "copy_no_pn_ym"));
        copyAnView=findViewById(SdkUtils.getResourceId(getApplication(), "id", "copy_an_pn_ym"));
        exchangeView=findViewById(SdkUtils.getResourceId(getApplication(), "id", "exchange"));
        logoView=findViewById(SdkUtils.getResourceId(getApplication(), "id", "img"));
        findViewById(SdkUtils.getResourceId(getApplication(), "id", "iv_gif_tip"));
        // 标题栏
        titleBar=findViewById(SdkUtils.getResourceId(getApplication(), "id", "titlebar"));
        titleBar.setTitle("微信任务");
        // 任务数据
        Bundle bundle = getIntent().getExtras();
        // task stays null when the intent has no extras or no "data" entry; a value of another
        // type under that key fails the cast with ClassCastException.
        if(bundle != null) task = (TaskData)bundle.getSerializable("data");
        // task loader
        taskLoader = new TaskLoader(this, null, null, null);
        // 列表数据
        if(task != null) {
            titleView.setText(task.getName());
            // desc
            descriptionView.setText(task.getDescription());
            // 图标
            Glide.with(getApplicationContext())
                    .load(task.getLogo())
                    .into(logoView);
            // 金币
            coinsView.setText(task.getPrice());
            // 提示
            tipView.setText("点击下方按钮，按照下图所示搜索添加公众号\"" + task.getWechatAccount() + "\"");
            // 复制提示
            copyTextView.setText("点击下面按钮，复制文字\"" + task.getCopyText() + "\"跳转到该微信公众号，并粘贴发送，返回即可获得奖励");
            copyNoView.setOnClickListener(new CopyClickListener(this));
            copyAnView.setOnClickListener(new CopyAnClickListener(this));
            // button
            exchangeView.setText(task.getExchangeText());
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // 奖励
        if(task != null) {
            // Skipped without a task, since the query is made for that task.
            AdManager.getInstance(this).getRewardState(task, new RewardStateCallback(this));
        }
    }
}
