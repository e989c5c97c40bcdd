/*
 * Robolectric tests for the three modules AppPackage makes, each called directly the way
 * JavaScript would call it. Start.modules launches MainActivity, builds the context with it as
 * host, and returns the modules by name. Every promise value and callback argument list lands in
 * results in call order, and emitted events become lines that Start prints.
 */
package com.pelnelio.rnquzhanke;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.webkit.WebView;

import com.facebook.react.bridge.Callback;
import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReadableArray;
import com.facebook.react.bridge.ReadableNativeMap;
import com.klg.blplanet.jni.DemoModule;
import com.renletor.EasyUseApi;
import com.renletor.PayManager;
import com.tools.MD5;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.InputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;

/** The native modules, made by AppPackage with MainActivity current, called as JavaScript calls them. */
@RunWith(RobolectricTestRunner.class)
public class ReactModulesTest {
    private final Start start = new Start();
    /**
     * Callbacks add their arguments as a List, so printing results shows them as [a, b].
     */
    private final List<Object> results = new ArrayList<>();
    /**
     * Promise and Callback are built from lambdas, so each resolve or callback call appends
     * straight to results.
     */
    private final Promise promise = results::add;
    private final Callback callback = args -> results.add(Arrays.asList(args));
    private EasyUseApi api;
    private PayManager pay;
    private DemoModule demo;

    @Before
    public void setUp() {
        Map<String, NativeModule> modules = start.modules();
        api = (EasyUseApi) modules.get("EasyUseApi");
        pay = (PayManager) modules.get("PayManager");
        demo = (DemoModule) modules.get("DemoModule");
    }

    private static ReadableNativeMap map(String key, Object value) {
        ReadableNativeMap map = new ReadableNativeMap();
        map.put(key, value);
        return map;
    }

    private static WebView dialogWebView(Dialog dialog) {
        return Start.find(dialog.getWindow().getDecorView(), WebView.class, null);
    }

    @Test
    public void rnCallNativeToastsTheMessage() {
        api.rnCallNative("你好");
        assertEquals("你好", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void getDeviceInfoResolvesTheSameUdidAndTheManifestValues() {
        api.getDeviceInfo(promise);
        api.getDeviceInfo(promise);
        HashMap<String, Object> info = ((ReadableNativeMap) results.get(0)).toHashMap();
        // The udid is 32 lowercase hex digits, the same shape MD5.md5 returns, and both calls
        // resolve the same value.
        assertTrue(info.get("udid").toString().matches("[0-9a-f]{32}"));
        assertEquals(info.get("udid"), ((ReadableNativeMap) results.get(1)).toHashMap().get("udid"));
        assertEquals("1.0", info.get("gamever"));
        assertEquals("official", info.get("blchannel"));
        assertEquals("com.pelnelio.rnquzhanke", info.get("packageName"));
    }

    @Test
    public void getApplicationMetaDataReadsTheManifest() {
        api.getApplicationMetaData("BL_CHANNEL", promise);
        assertEquals(List.of("official"), results);
    }

    @Test
    public void openQQGroupStartsOnlyWhereAnAppTakesTheLink() {
        // The first call comes before any app takes the link and resolves ret -1. Once
        // Start.install registers a package for the mqqopensdkapi scheme, the same call resolves
        // ret 0.
        api.openQQGroup(map("key", "k1"), promise);
        start.install("com.tencent.mobileqq:mqqopensdkapi");
        api.openQQGroup(map("key", "k1"), promise);
        // settle moves the started intent into startedElsewhere. Its link ends with the key k1,
        // after "&k=" percent-encoded as %26k%3D.
        start.settle();
        assertEquals("[{\"ret\":\"-1\"}, {\"ret\":\"0\"}]", results.toString());
        assertTrue(start.startedElsewhere.get(0).getDataString().endsWith("%26k%3Dk1"));
    }

    @Test
    public void xiangwanapiOpensTheOfferWallItBuilt() {
        // The URL is read from the WebView on the screen the call opens. The expected keycode is
        // recomputed with MD5.md5 over the fixed pieces joined with the device id and the user id.
        api.xiangwanapi("u7", "imei1");
        start.settle();
        String url = shadowOf(Start.find(start.top().getWindow().getDecorView(), WebView.class, null)).getLastLoadedUrl();
        assertTrue(url.contains("?userid=u7&deviceid=imei1&"));
        assertTrue(url.contains("&keycode=" + MD5.md5("YOUR_XW_PIDimei12u7YOUR_XW_APP_KEY") + "&"));
    }

    @Test
    public void payMaYunH5ShowsThePageAndAlipaysUnpaidAnswer() throws Exception {
        pay.payMaYunH5("https://shop.example/h5");
        start.settle();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("https://shop.example/h5", shadowOf(dialogWebView(dialog)).getLastLoadedUrl());
        // --link makes the dialog's WebViewClient see this URL as a followed link. The module then
        // shows the 支付失败 toast and dismisses the dialog.
        start.step("--link=https://shop.example/alipay");
        assertEquals("支付失败", ShadowToast.getTextOfLatestToast());
        assertFalse(dialog.isShowing());
    }

    @Test
    public void payMaHuaTengH5NeedsWechatThenShowsTheOrderPage() throws Exception {
        // Before com.tencent.mm is installed, the call only toasts 请先安装微信. Start.toastText reads
        // the toast whether it has a custom view or plain text.
        pay.payMaHuaTengH5("http://127.0.0.1:9/none", "http://shop.example/");
        start.settle();
        assertEquals("请先安装微信", Start.toastText(ShadowToast.getLatestToast()));
        start.install("com.tencent.mm:weixin");
        try (MockWebServer server = new MockWebServer()) {
            // Two queued answers: /pay returns the /order URL with a trailing newline as its body,
            // and /order returns a page holding a weixin: link.
            server.enqueue(new MockResponse().setBody(server.url("/order") + "\n"));
            server.enqueue(new MockResponse().setBody("<a href=\"weixin://wap/pay?id=9\">pay</a>"));
            pay.payMaHuaTengH5(server.url("/pay").toString(), "http://shop.example/");
            // takeRequest waits for each request in turn. The first is /pay; the second, the fetch
            // of the URL /pay returned, must carry the referer given as the call's second
            // argument.
            assertEquals("/pay", server.takeRequest().getPath());
            assertEquals("http://shop.example/", server.takeRequest().getHeader("referer"));
            start.settle();
        }
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(shadowOf(dialogWebView(dialog)).getLastLoadDataWithBaseURL().data.contains("weixin://wap/pay?id=9"));
        // The weixin link goes to the com.tencent.mm package installed with that scheme and is
        // recorded in startedElsewhere; then the dialog closes.
        start.step("--link=weixin://wap/pay?id=9");
        assertEquals("weixin://wap/pay?id=9", start.startedElsewhere.get(0).getDataString());
        assertFalse(dialog.isShowing());
    }

    @Test
    public void demoModuleConstants() {
        assertEquals("DEMO_MODULE_EVENT", demo.getConstants().get("EVENT_NAME"));
        assertEquals(13, demo.getConstants().get("INT_CONSTANT"));
    }

    @Test
    public void demoModuleTestCallsGoThroughCpp() {
        ReadableArray array = new ReadableArray();
        array.addAll(List.of(1, "x"));
        demo.testPromise(promise);
        demo.testCallback(callback);
        demo.testString("s", promise);
        demo.testBool(true, promise);
        demo.testMap(map("a", 1), promise);
        demo.testArray(array, callback);
        demo.testPrimitives(7, 1.5, callback);
        demo.testEventWithArray(array);
        demo.testEventWithMap(map("b", 2));
        // Each test method answers through its promise or callback in call order. testArray's
        // whole array arrives as one argument, so its callback prints [[1,"x"]].
        assertEquals("[testPromise, [testCallback], s, true, {\"a\":1}, [[1,\"x\"]], [7, 1.5]]", results.toString());
        assertTrue(start.said("event DEMO_MODULE_EVENT: [1,\"x\"]"));
        assertTrue(start.said("event DEMO_MODULE_EVENT: {\"b\":2}"));
    }

    @Test
    public void demoModuleSocketsTalkToATcpServerWithTheirKey() throws Exception {
        int closedPort;
        // Binding a socket on port 0 and closing it again gives a port number that this test has
        // left closed, for the failing connect below.
        try (ServerSocket unused = new ServerSocket(0)) {
            closedPort = unused.getLocalPort();
        }
        try (ServerSocket server = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
            demo.connectServer(4, "127.0.0.1", server.getLocalPort(), callback);
            Socket peer = server.accept();
            InputStream in = peer.getInputStream();
            // The last argument is a byte count: of "plain", only the first 2 bytes, "pl", reach
            // the peer.
            demo.sendData(4, "plain", 2);
            assertEquals("pl", new String(in.readNBytes(2)));
            // After setKey on socket 4, the bytes sent no longer equal the text: "ab" arrives as
            // "@C".
            demo.setKey(4, 0x121);
            demo.sendData(4, "ab", 2);
            assertEquals("@C", new String(in.readNBytes(2)));
            // ReadSocketNodeData reads the bytes the peer wrote, and they come back as a
            // DEMO_MODULE_EVENT with data pong and id 4.
            peer.getOutputStream().write("QNOF".getBytes());
            demo.ReadSocketNodeData(4);
            demo.closeSocket(4);
            demo.sendData(4, "x", 1);
            assertEquals(-1, in.read());
        }
        demo.connectServer(5, "127.0.0.1", closedPort, callback);
        // connectServer answers through its callback as [id, connected]: true for the listening
        // server, false for the closed port.
        assertEquals("[[4, true], [5, false]]", results.toString());
        assertTrue(start.said("event DEMO_MODULE_EVENT: {\"data\":\"pong\",\"id\":4}"));
    }
}
