/*
 * Drives the app inside Robolectric the way a device and its user would. A stack of activity
 * controllers holds the screens. settle runs the main thread and plays the device's part for
 * started intents, downloads and finished screens, and print reports each change as a line in out.
 * tap, step and call are the user's and JavaScript's actions, and each ends by settling, so
 * callers read results from out, startedElsewhere and the screens right after. The start test
 * reads its arguments from target/start-args; the other tests make their own Start and call these
 * methods.
 */
package com.pelnelio.rnquzhanke;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.app.DownloadManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Environment;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;
import android.widget.Toast;

import com.drabevia.sdk.mduisdk.Constants;
import com.drabevia.sdk.mduisdk.PrefKeys;
import com.facebook.react.bridge.Callback;
import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.ReadableArray;
import com.facebook.react.bridge.ReadableNativeMap;

import org.json.JSONArray;
import org.json.JSONObject;
import org.json.JSONTokener;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowDownloadManager;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowPackageManager;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Deque;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import adserver.AdServer;

/**
 * The README's start command (./start), not a test: the plain test run leaves it out. Under
 * Robolectric it launches a screen by class name, or plays React Native's part for a module call,
 * with the stand-in ad server running; then it takes the steps given and prints what shows. The
 * tests drive the app through it as well.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Start {
    /**
     * Packages tried, in this order, for a screen named without a package; the first that has the
     * class wins.
     */
    private static final String[] PACKAGES = {"com.pelnelio.rnquzhanke.", "com.renletor.", "com.drabevia.sdk.mduisdk."};
    final Application app = RuntimeEnvironment.getApplication();
    /** The screens, the top one first. */
    final Deque<ActivityController<? extends Activity>> screens = new ArrayDeque<>();
    /** Every line printed. */
    public final List<String> out = new ArrayList<>();
    /** The intents that started another app. */
    public final List<Intent> startedElsewhere = new ArrayList<>();
    /** The downloads enqueued so far (their ids count up from 0) that have been completed. */
    private int downloadsDone;
    /**
     * Made on the first call and then reused, so all calls in one run talk to the same module
     * instances.
     */
    Map<String, NativeModule> modules;
    /**
     * The last screen line printed, so that an unchanged screen is not printed again.
     */
    private String lastScreen = "";
    /**
     * How many of the app's shown toasts have already been printed.
     */
    private int toastsSeen;
    /** Whether another app is in front of the app's screens. */
    private boolean away;
    /**
     * The dialog last printed as shown, so that "dialog closed" is printed once it stops showing.
     */
    private Dialog lastDialog;

    @Test
    public void start() throws Exception {
        // One argument per line: a screen or Module.method first, then extras or call values, then
        // steps. For example: WallListActivity, --end, --pull.
        List<String> args = Files.readAllLines(Paths.get("target/start-args"));
        // Port 8765 is fixed here, unlike in the tests, which serve on port 0.
        AdServer server = serve(8765, new File("stubs/adserver/tasks.json"));
        try {
            // Every --install argument is applied before anything launches, wherever it appears,
            // and the main loop below skips them.
            for (String arg : args) {
                if (arg.startsWith("--install=")) {
                    install(arg.substring(10));
                }
            }
            int next = 0;
            // A first argument that is not a call names a screen. The arguments after it, up to
            // the first one starting with --, are intent extras as key=value. A JSON true or false
            // becomes a boolean extra, and anything else is put as its raw text, so count=5 puts
            // the string 5.
            if (!isCall(args.get(0))) {
                Intent intent = new Intent();
                for (next = 1; next < args.size() && !args.get(next).startsWith("--"); next++) {
                    String[] kv = args.get(next).split("=", 2);
                    Object value = new JSONTokener(kv[1]).nextValue();
                    if (value instanceof Boolean) {
                        intent.putExtra(kv[0], (Boolean) value);
                    } else {
                        intent.putExtra(kv[0], kv[1]);
                    }
                }
                launch(activityClass(args.get(0)), intent);
            }
            // A call collects the values after it up to the next -- or the next call, so
            // "EasyUseApi.rnCallNative x DemoModule.getConstants" makes two calls.
            while (next < args.size()) {
                String arg = args.get(next++);
                if (isCall(arg)) {
                    List<String> values = new ArrayList<>();
                    while (next < args.size() && !args.get(next).startsWith("--") && !isCall(args.get(next))) {
                        values.add(args.get(next++));
                    }
                    call(arg, values);
                } else if (!arg.startsWith("--install=")) {
                    step(arg);
                }
            }
            // The run ends by drawing the top screen into target/screen.png.
            screenshot(new File("target/screen.png"));
        } finally {
            server.stop();
        }
    }

    /** Runs the stand-in ad server on port (0: any) with the data file, the SDK pointed at it. */
    public AdServer serve(int port, File data) throws Exception {
        AdServer server = new AdServer(port, data);
        // commit writes the preference before it returns, so a screen launched right after already
        // reads this server's URL.
        app.getSharedPreferences(Constants.PREFS_NAME, 0).edit().putString(PrefKeys.SERVER_URL, server.url()).commit();
        return server;
    }

    /** Whether a printed line holds the text. */
    public boolean said(String text) {
        for (String line : out) {
            if (line.contains(text)) {
                return true;
            }
        }
        return false;
    }

    /**
     * A capital letter, word characters, a dot and a name: EasyUseApi.getDeviceInfo is a call,
     * while WallListActivity, com.x.Y and --back are not.
     */
    static boolean isCall(String arg) {
        return arg.matches("[A-Z]\\w*\\.\\w+");
    }

    void say(String line) {
        System.out.println(line);
        out.add(line);
    }

    /**
     * The device: an activity that can't be resolved isn't started, it has a package installer,
     * its user has allowed the app storage, whose public folders are in its root as on a phone.
     */
    public Start() {
        ShadowEnvironment.setExternalStoragePublicDirectory(Environment.getExternalStorageDirectory().toPath());
        shadowOf(app).checkActivities(true);
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // A worked example of install's spec: package com.android.packageinstaller, activity
        // .InstallStart, and links with the content scheme and the APK MIME type, which is what
        // lets an install intent resolve.
        install("com.android.packageinstaller/.InstallStart:content:application/vnd.android.package-archive");
    }

    /**
     * Puts an app on the device, as a user's phone has it: spec is package[/activity][:scheme[:type]];
     * its activity (.MainActivity unless named) is its launcher and, with a scheme, opens such links.
     */
    public void install(String spec) {
        // The spec is split on colons first, then its first part on a slash. com.example.ledger
        // gives the package with .MainActivity and no link filter; com.tencent.mm/.ui.LauncherUI
        // gives the activity com.tencent.mm.ui.LauncherUI.
        String[] parts = spec.split(":");
        String[] names = parts[0].split("/");
        PackageInfo info = new PackageInfo();
        info.packageName = names[0];
        shadowOf(app.getPackageManager()).installPackage(info);
        ComponentName activity = ComponentName.createRelative(names[0], names.length > 1 ? names[1] : ".MainActivity");
        ShadowPackageManager manager = shadowOf(app.getPackageManager());
        manager.addActivityIfNotPresent(activity);
        IntentFilter launcher = new IntentFilter(Intent.ACTION_MAIN);
        launcher.addCategory(Intent.CATEGORY_LAUNCHER);
        manager.addIntentFilterForActivity(activity, launcher);
        if (parts.length > 1) {
            IntentFilter links = new IntentFilter(Intent.ACTION_VIEW);
            links.addCategory(Intent.CATEGORY_DEFAULT);
            links.addDataScheme(parts[1]);
            // A type is only added together with a scheme, and an intent must then match both to
            // resolve.
            if (parts.length > 2) {
                try {
                    links.addDataType(parts[2]);
                } catch (IntentFilter.MalformedMimeTypeException e) {
                    throw new IllegalArgumentException(e);
                }
            }
            manager.addIntentFilterForActivity(activity, links);
        }
    }

    @SuppressWarnings("unchecked")
    static Class<? extends Activity> activityClass(String name) throws ClassNotFoundException {
        if (name.contains(".")) {
            return (Class<? extends Activity>) Class.forName(name);
        }
        for (String pkg : PACKAGES) {
            try {
                return (Class<? extends Activity>) Class.forName(pkg + name);
            } catch (ClassNotFoundException e) {
                // try the next package
            }
        }
        throw new ClassNotFoundException(name);
    }

    /**
     * Opens the screen, settles, and returns the top screen, which the cast expects to be the one
     * just opened.
     */
    public <T extends Activity> T launch(Class<T> type, Intent intent) {
        open(type, intent);
        settle();
        return type.cast(top());
    }

    /**
     * The current top is paused and stopped before the new screen is pushed, as when one screen
     * covers another. setup takes the new screen through create, start and resume. intent.setClass
     * changes the caller's intent.
     */
    private void open(Class<? extends Activity> type, Intent intent) {
        if (!screens.isEmpty()) {
            screens.peek().pause().stop();
        }
        screens.push(Robolectric.buildActivity(type, intent.setClass(app, type)).setup());
    }

    public Activity top() {
        return screens.peek().get();
    }

    /** Runs the main thread until nothing more comes: answers, downloads, screens opened or closed. */
    public void settle() {
        // A round is busy when the looper had work before idling or any of the three device steps
        // acted. The loop ends after 10 quiet rounds in a row. Each quiet round sleeps 30 ms of
        // real time so that other threads, such as ones waiting on server answers, can post to the
        // main looper, and any busy round restarts the count.
        for (int quiet = 0; quiet < 10; ) {
            boolean busy = !shadowOf(android.os.Looper.getMainLooper()).isIdle();
            shadowOf(android.os.Looper.getMainLooper()).idle();
            // The single | makes all three steps run every round; with || a started intent would
            // delay completing downloads and closing screens until a later round.
            busy |= followIntents() | completeDownloads() | closeFinished();
            if (busy) {
                quiet = 0;
            } else {
                quiet++;
                try {
                    Thread.sleep(30);
                } catch (InterruptedException e) {
                    throw new IllegalStateException(e);
                }
            }
        }
        print();
    }

    private boolean followIntents() {
        boolean any = false;
        Intent intent;
        // getNextStartedActivity hands out each started intent once, so each is followed exactly
        // once.
        while ((intent = shadowOf(app).getNextStartedActivity()) != null) {
            any = true;
            ComponentName component = intent.getComponent();
            // Only intents naming a component in the app's own package open a screen. Implicit
            // intents and other packages' components go to startedElsewhere.
            if (component != null && component.getPackageName().equals(app.getPackageName())) {
                try {
                    say("open " + component.getShortClassName());
                    open(activityClass(component.getClassName()), intent);
                } catch (ClassNotFoundException e) {
                    throw new IllegalStateException(e);
                }
            } else {
                startedElsewhere.add(intent);
                // The app's top screen is paused and stopped only for the first outside intent.
                // away stays set until a --back step resumes that screen.
                if (!away && !screens.isEmpty()) {
                    screens.peek().pause().stop();
                    away = true;
                }
                say("started intent: action=" + intent.getAction() + " data=" + intent.getData() + " type=" + intent.getType()
                        + " component=" + (component == null ? null : component.flattenToShortString()) + " flags=0x" + Integer.toHexString(intent.getFlags()));
            }
        }
        return any;
    }

    private boolean closeFinished() {
        // Only the top screen is checked; when several finish at once, the settle loop pops them
        // one per round.
        if (screens.isEmpty() || !top().isFinishing()) {
            return false;
        }
        say("close " + top().getClass().getSimpleName());
        // The screen below goes through restart and resume, as it would when uncovered on a
        // device.
        screens.pop().pause().stop().destroy();
        if (!screens.isEmpty()) {
            screens.peek().restart().resume();
        }
        return true;
    }

    /** Plays the device's download manager: fetches each new request into its file, then broadcasts. */
    private boolean completeDownloads() {
        ShadowDownloadManager manager = shadowOf((DownloadManager) app.getSystemService(Context.DOWNLOAD_SERVICE));
        // downloadsDone is the id of the next request to complete, so a round only handles
        // requests enqueued since the last one.
        boolean any = downloadsDone < manager.getRequestCount();
        for (; downloadsDone < manager.getRequestCount(); downloadsDone++) {
            long id = downloadsDone;
            DownloadManager.Request request = manager.getRequest(id);
            Uri uri = shadowOf(request).getUri();
            boolean ok = fetch(uri.toString(), new File(shadowOf(request).getDestination().getPath()));
            // The status is set before the broadcast, so a receiver that queries the download
            // already sees the outcome.
            shadowOf(request).setStatus(ok ? DownloadManager.STATUS_SUCCESSFUL : DownloadManager.STATUS_FAILED);
            say("download " + id + " " + uri + ": " + (ok ? "done" : "failed"));
            // The broadcast carries the request id and is limited to the app's own package.
            app.sendBroadcast(new Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE)
                    .putExtra(DownloadManager.EXTRA_DOWNLOAD_ID, id).setPackage(app.getPackageName()));
        }
        return any;
    }

    private static boolean fetch(String url, File file) {
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
            // Only status 200 counts. Any other status, or any exception such as a refused
            // connection, marks the download failed and writes no file.
            if (connection.getResponseCode() != 200) {
                return false;
            }
            file.getParentFile().mkdirs();
            try (InputStream in = connection.getInputStream(); OutputStream fileOut = new FileOutputStream(file)) {
                in.transferTo(fileOut);
            }
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    /** Prints what changed: the top screen's texts, new toasts, a shown dialog. */
    private void print() {
        if (!screens.isEmpty()) {
            String screen = top().getClass().getSimpleName() + ": " + texts(top().getWindow().getDecorView());
            // A screen is printed only when its class or its texts changed since the last print.
            if (!screen.equals(lastScreen)) {
                say("screen " + screen);
                lastScreen = screen;
            }
        }
        List<Toast> toasts = shadowOf(app).getShownToasts();
        // toastsSeen indexes the app's list of shown toasts, so each toast is printed once across
        // all settles.
        for (; toastsSeen < toasts.size(); toastsSeen++) {
            say("toast: " + toastText(toasts.get(toastsSeen)));
        }
        Dialog dialog = ShadowDialog.getLatestDialog();
        // A closed dialog is reported before a new one, so a dialog replaced within one settle
        // prints "dialog closed" and then the new texts.
        if (lastDialog != null && !lastDialog.isShowing()) {
            say("dialog closed");
            lastDialog = null;
        }
        if (dialog != null && dialog != lastDialog && dialog.isShowing()) {
            lastDialog = dialog;
            say("dialog: " + texts(dialog.getWindow().getDecorView()));
        }
    }

    public static String toastText(Toast toast) {
        // A toast with a custom view is read through its texts. A plain toast keeps its text only
        // in ShadowToast's private text field, which is read here by reflection.
        if (toast.getView() != null) {
            return texts(toast.getView());
        }
        try {
            Field text = ShadowToast.class.getDeclaredField("text");
            text.setAccessible(true);
            return (String) text.get(Shadow.extract(toast));
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    /** The texts a view shows, on screen, in order; a WebView by what it loaded. */
    static String texts(View view) {
        List<String> texts = new ArrayList<>();
        collect(view, texts);
        // Texts are joined with " | ", so a test can match a run of neighbouring texts with one
        // said call, such as 微信任务 | 生活小妙招.
        return String.join(" | ", texts);
    }

    private static void collect(View view, List<String> texts) {
        // Views that are not VISIBLE are skipped, and so are laid-out views with no part on
        // screen, such as a pager's other pages. A view not yet measured, with width 0, is still
        // read.
        if (view.getVisibility() != View.VISIBLE || (view.getWidth() > 0 && !view.getGlobalVisibleRect(new Rect()))) {
            return;
        }
        if (view instanceof WebView) {
            ShadowWebView web = shadowOf((WebView) view);
            texts.add("[web " + (web.getLastLoadDataWithBaseURL() != null ? web.getLastLoadDataWithBaseURL().data : web.getLastLoadedUrl()) + "]");
        } else if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.add(((TextView) view).getText().toString());
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }

    /** The showing dialog's content, else the top screen's. */
    View content() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        return dialog != null && dialog.isShowing() ? dialog.getWindow().getDecorView() : top().getWindow().getDecorView();
    }

    /** The first view of the type that shows the text (null: any), or else one whose text holds it. */
    public static <T extends View> T find(View view, Class<T> type, String text) {
        // Two passes over the whole tree. With the text 任务3, the exact pass finds 任务3 even when
        // 任务30 comes first, and only if no view equals the text does the second pass take one that
        // contains it. With a null text, the first view of the type matches, the root included.
        T exact = find(view, type, text, true);
        return exact != null ? exact : find(view, type, text, false);
    }

    private static <T extends View> T find(View view, Class<T> type, String text, boolean exact) {
        String shown = view instanceof TextView ? ((TextView) view).getText().toString() : null;
        if (type.isInstance(view) && (text == null || (shown != null && (exact ? shown.equals(text) : shown.contains(text))))) {
            return type.cast(view);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                T found = find(((ViewGroup) view).getChildAt(i), type, text, exact);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** A user's tap on what shows text: the view, or the row that holds it. */
    public void tap(String text) {
        View view = find(content(), TextView.class, text);
        if (view == null) {
            throw new AssertionError("nothing shows " + text);
        }
        // Climbs to the nearest ancestor with a click listener, such as a list row around its
        // title; if there is none, the root view is clicked.
        while (!view.hasOnClickListeners() && view.getParent() instanceof View) {
            view = (View) view.getParent();
        }
        say("tap " + text);
        view.performClick();
        // The second of looper time lets a page transition finish before settle prints the screen.
        animate();
        settle();
    }

    /** Lets what moves on the screen (a page sliding in) come to rest, then draws it. */
    void animate() {
        // Advances the main looper's clock by 1 s, running what was scheduled in that time; draw
        // then renders the window once, and the bitmap is discarded.
        shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        draw();
    }

    Bitmap draw() {
        View decor = top().getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
        decor.draw(new Canvas(bitmap));
        return bitmap;
    }

    /** A step of the start command. */
    public void step(String arg) throws Exception {
        // Strips the leading -- and splits at the first =, so --later=20 gives later and 20, and
        // --back gives back alone.
        String[] kv = arg.substring(2).split("=", 2);
        switch (kv[0]) {
            case "tap":
                tap(kv[1]);
                return;
            case "back":
                say("back");
                // When another app is in front, back returns to the app's top screen without
                // finishing it. Otherwise the top screen finishes, and settle's closeFinished pops
                // it.
                if (away) {
                    away = false;
                    screens.peek().restart().resume();
                } else {
                    top().finish();
                }
                break;
            case "later":
                say("(" + kv[1] + " s later)");
                // Seconds of looper time, not real time: timers in the app see them pass without
                // the run waiting.
                shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofSeconds(Long.parseLong(kv[1])));
                break;
            case "swipe":
                say("swipe to page " + kv[1]);
                // The first ViewPager in the content gets the page, and animate then lets it slide
                // in.
                find(content(), ViewPager.class, null).setCurrentItem(Integer.parseInt(kv[1]));
                animate();
                break;
            case "end":
                RecyclerView list = find(content(), RecyclerView.class, null);
                say("scroll to the end");
                // Scrolls the first RecyclerView to its last item, as a user scrolling to the end
                // would.
                list.scrollToPosition(list.getAdapter().getItemCount() - 1);
                break;
            case "pull":
                say("pull to refresh");
                pull(find(content(), SwipeRefreshLayout.class, null));
                break;
            case "link":
                say("link " + kv[1]);
                WebView web = find(content(), WebView.class, null);
                // Feeds the URL to the WebView's client as a followed link, so the code that
                // watches navigation runs without any page loading.
                shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, kv[1]);
                break;
            default:
                throw new IllegalArgumentException("unknown step " + arg);
        }
        settle();
    }

    /** A pull on the list, which is scrolled to its top: the layout shows its spinner and tells its listener. */
    static void pull(SwipeRefreshLayout layout) throws ReflectiveOperationException {
        // The list goes to its top first, the only position from which a real pull could start.
        find(layout, RecyclerView.class, null).scrollToPosition(0);
        // mListener is private in SwipeRefreshLayout, so it is read by reflection. It is called
        // directly after the spinner is turned on, the same order a real pull uses.
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        layout.setRefreshing(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(layout)).onRefresh();
    }

    /** React Native's part: MainActivity current, the modules made by the app's package. */
    public Map<String, NativeModule> modules() {
        // Launching MainActivity runs its onCreate, which sets MainActivity.mMainActivity before
        // the modules are made.
        MainActivity main = launch(MainActivity.class, new Intent());
        ReactApplicationContext reactContext = new ReactApplicationContext(app);
        // With MainActivity as host, the context has a current activity for modules that open
        // screens or dialogs.
        reactContext.onHostResume(main);
        // Events the modules emit print as "event name: payload", the lines tests look for with
        // said.
        reactContext.setEventListener(args -> say("event " + args[0] + ": " + args[1]));
        // Keyed by each module's getName, in AppPackage's order.
        Map<String, NativeModule> modules = new LinkedHashMap<>();
        for (NativeModule module : new AppPackage().createNativeModules(reactContext)) {
            modules.put(module.getName(), module);
        }
        return modules;
    }

    /** Calls Module.method with JSON arguments as JavaScript does, printing what comes back. */
    void call(String target, List<String> jsonArgs) throws Exception {
        String[] names = target.split("\\.");
        if (modules == null) {
            modules = modules();
        }
        NativeModule module = modules.get(names[0]);
        if (names[1].equals("getConstants")) {
            say("constants: " + new JSONObject(((ReactContextBaseJavaModule) module).getConstants()));
            return;
        }
        // The first public method with this name and @ReactMethod is called; among overloads,
        // which one comes first depends on the order getMethods returns.
        for (Method method : module.getClass().getMethods()) {
            if (method.getName().equals(names[1]) && method.isAnnotationPresent(ReactMethod.class)) {
                Class<?>[] types = method.getParameterTypes();
                Object[] values = new Object[types.length];
                // i walks the parameters and next walks the JSON values, and Promise and Callback
                // parameters take no value. For example, DemoModule.testPrimitives 7 1.5 fills an
                // int 7, a double 1.5 and a callback that prints.
                for (int i = 0, next = 0; i < types.length; i++) {
                    if (types[i] == Promise.class) {
                        values[i] = (Promise) value -> say("promise: " + value);
                    } else if (types[i] == Callback.class) {
                        values[i] = (Callback) args -> say("callback: " + new JSONArray(Arrays.asList(args)));
                    } else {
                        String arg = jsonArgs.get(next++);
                        // A String parameter takes an unquoted value as it stands, so 你好 needs no
                        // quotes, while a quoted value goes through JSON and loses its quotes. Too
                        // few values end in an IndexOutOfBoundsException.
                        values[i] = types[i] == String.class && !arg.startsWith("\"") ? arg : argument(types[i], new JSONTokener(arg).nextValue());
                    }
                }
                say("call " + target + " " + jsonArgs);
                method.invoke(module, values);
                settle();
                return;
            }
        }
        throw new NoSuchMethodException(target);
    }

    /** A JSON value as JavaScript hands it to a parameter of the type. */
    static Object argument(Class<?> type, Object json) throws Exception {
        if (type == int.class) {
            // Any JSON number fits a numeric parameter: 7.9 passed to an int becomes 7.
            return ((Number) json).intValue();
        } else if (type == double.class) {
            return ((Number) json).doubleValue();
        } else if (json instanceof JSONObject) {
            // Objects and arrays become the bridge's map and array types, recursively. Their
            // members are converted as Object, so numbers, strings and booleans stay as JSON
            // parsed them.
            ReadableNativeMap map = new ReadableNativeMap();
            JSONObject object = (JSONObject) json;
            for (java.util.Iterator<String> keys = object.keys(); keys.hasNext(); ) {
                String key = keys.next();
                map.put(key, argument(Object.class, object.get(key)));
            }
            return map;
        } else if (json instanceof JSONArray) {
            ReadableArray array = new ReadableArray();
            for (int i = 0; i < ((JSONArray) json).length(); i++) {
                array.add(argument(Object.class, ((JSONArray) json).get(i)));
            }
            return array;
        }
        // A String parameter gets the value's text, so 5 becomes "5". Anything else, such as a
        // Boolean for a boolean parameter, is passed as parsed.
        return type == String.class ? json.toString() : json;
    }

    void screenshot(File file) throws Exception {
        Bitmap bitmap = draw();
        try (OutputStream png = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, png);
        }
        say("screenshot " + file);
    }
}
