package com.renletor;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.alipay.sdk.app.H5PayCallback;
import com.alipay.sdk.app.PayTask;
import com.alipay.sdk.util.H5PayResultModel;
import com.pelnelio.check.ThreeInstallCheck;
import com.pelnelio.component.BailinToast;
import com.pelnelio.rnquzhanke.R;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

public class PayManager extends ReactContextBaseJavaModule {

    /**
     * The what code used when the H5 pay callback posts its result to mHandler.
     */
    private static final int SDK_PAY_FLAG = 1;
    /**
     * Order URL returned by the first request and read by RequestHttpWithReferer for the second.
     */
    private static String m_strWeixinOrderURL = "";
    /**
     * Referer value passed in from JS and sent as a header with the second request.
     */
    private static String m_strWeixinPayURLRef = "";
    /**
     * Activity captured at the start of each pay call. Later callbacks off the UI thread use it
     * for toasts and dialogs.
     */
    private static Activity mAppActivity = null;
    /**
     * Created once on the UI thread and shared by every later payMaYunH5 call.
     */
    private static Handler mHandler = null;
    /**
     * Holds the most recent H5 pay result and is overwritten on each callback.
     */
    private static H5PayResultModel h5Zfbresult = null;
    /**
     * The most recently constructed instance. OkHttp callbacks go through it to reach the private
     * request and dialog methods.
     */
    private static PayManager mCurManager = null;
    //context上下文
    private ReactApplicationContext mContext;
    public PayManager(ReactApplicationContext reactContext) {
        super(reactContext);
        this.mContext=reactContext;

        mCurManager = this;
    }
    /**
     * 提供js调用的模块名
     */
    @Override
    public String getName() {
        return "PayManager";
    }

    /**
     * Both helpers post to the UI thread in this order, so the handler exists before the dialog's
     * WebView can report a result. getCurrentActivity returns null when no activity is attached.
     */
    @ReactMethod
    public void payMaYunH5(String url)
    {
        mAppActivity = mContext.getCurrentActivity();
        System.out.println(url);
        createMaYunHandler(mAppActivity);
        showMaYunWebView(mAppActivity,url);
    }

    /**
     * The no-argument Handler constructor binds to the current thread's Looper. Creating it inside
     * runOnUiThread ties it to the main looper, and the null check keeps a single instance across
     * calls.
     */
    private  void createMaYunHandler(Activity activity)
    {
        final Activity mactivity = activity;
        mactivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (mHandler == null)
                {
                    mHandler = new Handler() {
                        @Override
                        public void handleMessage(Message msg) {
                            switch (msg.what) {
                                case SDK_PAY_FLAG:
                                    H5PayResultModel result = (H5PayResultModel) msg.obj;

                                    String url = result.getReturnUrl();
                                    /**
                                     * 对于支付结果，请商户依赖服务端的异步通知结果。同步通知结果，仅作为支付结束的通知。
                                     */
                                    if (TextUtils.equals(result.getResultCode(), "9000")) {
                                        Toast.makeText(mAppActivity, "支付成功", Toast.LENGTH_SHORT).show();
                                    } else {
                                        Toast.makeText(mAppActivity, "支付失败", Toast.LENGTH_SHORT).show();
                                    }
                                    break;
                            }
                        }
                    };
                }
            }
        });
    }

    private void showMaYunWebView(Activity activity,String url)
    {
        final Activity mactivity = activity;
        final String strUrl = url;
        mactivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {

                AlertDialog.Builder builder = new AlertDialog.Builder(mactivity);

                LayoutInflater inflater  = mactivity.getLayoutInflater();
                // The same layout serves both flows: button1 closes the dialog and bl_wx_h5_pay
                // hosts the page.
                View layout = inflater.inflate(R.layout.bl_load_wxh5_page, null);
                builder.setView(layout);
                final AlertDialog dlg = builder.create();
                Button button = layout.findViewById(R.id.button1);
                ProgressBar mProgressBar = layout.findViewById(R.id.progressBar1);
                mProgressBar.requestLayout();


                final WebView m_webView = layout.findViewById(R.id.bl_wx_h5_pay);

                button.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View arg0) {
                        dlg.cancel();
                    }
                });

                dlg.show();

                if (m_webView != null)
                {
                    m_webView.setHorizontalScrollBarEnabled(false);
                    m_webView.setBackgroundColor(Color.TRANSPARENT);
                    m_webView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
                    m_webView.getSettings().setAppCacheEnabled(false);
                    m_webView.getSettings().setJavaScriptEnabled(true);
                    m_webView.loadUrl(strUrl);
                    m_webView.setWebViewClient(new WebViewClient() {
                        @Override
                        public void onPageFinished(WebView view, String url) {
                            super.onPageFinished(view, url);
                        }

                        @Override
                        public void onPageStarted(WebView view, String url,
                                                  Bitmap favicon) {
                            super.onPageStarted(view, url, favicon);
                        }

                        @Override
                        public boolean shouldOverrideUrlLoading(WebView view, String url) {
                            // Every http(s) navigation is offered to
                            // PayTask.payInterceptorWithUrl. Because the method always returns
                            // true, the WebView never follows a link by itself. Non-http schemes
                            // are therefore dropped.
                            if (url.startsWith("http") || url.startsWith("https")) {
                                PayTask task = new PayTask(mactivity);
                                boolean isIntercepted = task.payInterceptorWithUrl(url, true, new H5PayCallback() {
                                    @Override
                                    public void onPayResult(final H5PayResultModel result) {
                                        // 支付结果返回
                                        h5Zfbresult = result;
                                        final String url = result.getReturnUrl();
                                        if(TextUtils.equals(result.getResultCode(), "9000"))
                                        {
                                            JSONObject obj=new JSONObject();
                                            try {
                                                obj.put("message","支付成功");
                                                obj.put("ret","0");
                                            } catch (JSONException e) {
                                                e.printStackTrace();
                                            }
                                        }else
                                        {
                                            JSONObject obj=new JSONObject();
                                            try {
                                                obj.put("message","支付失败或取消支付");
                                                obj.put("ret","-1");
                                            } catch (JSONException e) {
                                                e.printStackTrace();
                                            }
                                        }
                                        // A new Message is built for every result, and the handler
                                        // reads the model back out of msg.obj.
                                        Message msg = new Message();
                                        msg.what = SDK_PAY_FLAG;
                                        msg.obj = result;
                                        mHandler.sendMessage(msg);
                                        // 有返回地址时在当前窗口中加载
                                        if (!TextUtils.isEmpty(url))
                                        {
                                            activity.runOnUiThread(new Runnable() {
                                                @Override
                                                public void run() {
                                                    m_webView.loadUrl(url);
                                                }
                                            });
                                        }
                                    }
                                });
                                // 未被支付宝拦截则继续加载，然后关闭对话框
                                if (!isIntercepted) {
                                    view.loadUrl(url);
                                }
                                // The dialog closes as soon as the first http(s) navigation is
                                // handed off, whether or not it was intercepted.
                                dlg.cancel();
                            }
                            return true;
                        }
                    });
                }

            }
        });

    }

    /**
     * When ThreeInstallCheck reports false, only a BailinToast is shown (the 3 is passed as it is)
     * and no request starts. Otherwise the referer is stored and the two-step request chain
     * begins. Neither branch returns a result to JS.
     */
    @ReactMethod
    public void payMaHuaTengH5(String url,String refer)
    {
        mAppActivity = mContext.getCurrentActivity();
        Activity activity = mAppActivity;
        if(!ThreeInstallCheck.isWeixinAvilible(activity))
        {
            final Activity mactivity = activity;
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    BailinToast.showBailinToast(mactivity,"请先安装微信",3);
                }
            });
        }
        else
        {
            System.out.println(url);
            mAppActivity = activity;
            m_strWeixinPayURLRef = refer;
            sendHttpRequest(url);
        }

    }

    private void sendHttpRequest(String url) {
        OkHttpClient okHttpClient = new OkHttpClient();

        final Request request = new Request.Builder()
                .url(url)
                .get()
                .build();
        final Call call = okHttpClient.newCall(request);
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
            }
            @Override
            public void onResponse(Call call, Response response) throws IOException {
                //加载成功后做处理
                m_strWeixinOrderURL = response.body().string().trim();
                // This runs on an OkHttp worker thread. The static instance is used to start the
                // second request from there.
                mCurManager.RequestHttpWithReferer();
            }
        });
    }


    /**
     * The second GET carries the stored referer header. It must run after sendHttpRequest has set
     * m_strWeixinOrderURL, which the chaining in onResponse guarantees for a single flow.
     */
    private void RequestHttpWithReferer()
    {
        OkHttpClient okHttpClient = new OkHttpClient();
        System.out.println("-----------------");
        System.out.println(m_strWeixinPayURLRef);
        System.out.println(m_strWeixinOrderURL);
        System.out.println("-----------------");
        final Request request = new Request.Builder()
                .header("referer",m_strWeixinPayURLRef)
                .url(m_strWeixinOrderURL)
                .get()
                .build();
        final Call call = okHttpClient.newCall(request);
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
            }
            @Override
            public void onResponse(Call call, Response response) throws IOException {
                if(response != null)
                {
                    // The whole response body is read as text. That HTML, not a URL, is passed on
                    // as the page to display.
                    String htmlshow = response.body().string().trim();
                    mCurManager.showMaHuaTengWebView(mAppActivity,htmlshow);
                }
            }
        });
    }


    /**
     * Despite its name, the url parameter carries HTML content. It is rendered with
     * loadDataWithBaseURL rather than fetched.
     */
    private void showMaHuaTengWebView(Activity activity,String url)
    {
        final Activity mactivity = activity;
        final String strUrl = url;
        mactivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {

                AlertDialog.Builder builder = new AlertDialog.Builder(mactivity);

                LayoutInflater inflater  = mactivity.getLayoutInflater();
                View layout = inflater.inflate(R.layout.bl_load_wxh5_page, null);
                builder.setView(layout);
                final AlertDialog dlg = builder.create();
                Button button = layout.findViewById(R.id.button1);
                ProgressBar mProgressBar = layout.findViewById(R.id.progressBar1);
                mProgressBar.requestLayout();

                final WebView m_webView = layout.findViewById(R.id.bl_wx_h5_pay);

                button.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View arg0) {
                        dlg.cancel();
                    }
                });

                dlg.show();

                if (m_webView != null)
                {
                    m_webView.setHorizontalScrollBarEnabled(false);
                    m_webView.setBackgroundColor(Color.TRANSPARENT);
                    m_webView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
                    m_webView.getSettings().setAppCacheEnabled(false);
                    m_webView.getSettings().setJavaScriptEnabled(true);
                    // With a null base URL, the WebView uses about:blank as the page's base when
                    // rendering the HTML.
                    m_webView.loadDataWithBaseURL(null,strUrl, "text/html", "utf-8", null);
                    m_webView.setWebViewClient(new WebViewClient() {
                        @Override
                        public void onPageFinished(WebView view, String url) {
                            super.onPageFinished(view, url);
                        }

                        @Override
                        public void onPageStarted(WebView view, String url,
                                                  Bitmap favicon) {
                            super.onPageStarted(view, url, favicon);
                        }

                        @Override
                        public boolean shouldOverrideUrlLoading(WebView view, String url) {
                            boolean ret = false;
                            if (url.startsWith("weixin://wap/pay?")) {
                                Intent intent = new Intent();
                                intent.setAction(Intent.ACTION_VIEW);
                                intent.setData(Uri.parse(url));
                                mactivity.startActivity(intent);
                                dlg.cancel();
                                ret = true;
                            }
                            else
                            {
                                ret = super.shouldOverrideUrlLoading(view,url);
                            }

                            return ret;
                        }
                    });
                }

            }
        });

    }

}
