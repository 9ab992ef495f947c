/*
 * Drives one hosted game screen as its page would and gathers what the screen sends back. The
 * constructor launches the chosen activity and settles it. call, follow, pageFinished, back and
 * press act on the screen. settle runs the main looper until the SDK's HTTP threads are done too,
 * and returns the messages sent meanwhile; reply then picks a message's data by call type.
 */
package com.cyvora.test;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.loopj.android.http.AsyncHttpClient;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ThreadPoolExecutor;

import org.egret.egretnativeandroid.EgretNativeAndroid;
import org.json.JSONException;
import org.json.JSONObject;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadow.api.Shadow;

/**
 * The page's side of a game screen hosted by Robolectric: it calls the screen as the page would
 * and collects what the screen sends to the page, as "callJSNativeFunc {json}" lines.
 */
public class Page {
    /** The SDK's HTTP client's threads: a request is in flight while one of them is busy. */
    private static final ThreadPoolExecutor HTTP = httpThreads();
    public final ActivityController<? extends Activity> controller;
    public final Activity activity;
    private final EgretNativeAndroid player;
    private final android.webkit.WebView webView;
    /**
     * Index of the next unread message, so each message is returned by exactly one settle.
     */
    private int seen;
    /**
     * Starts at the dialog already shown, so newDialog ignores dialogs from before this Page.
     */
    private AlertDialog lastDialog = ShadowAlertDialog.getLatestAlertDialog();

    public Page(String screen) {
        boolean egret = screen.equals("egret");
        Class<? extends Activity> type = egret ? MainActivity.class : com.dratador.pal.x5.MainActivity.class;
        // setup() takes the activity through create, start and resume before the first settle.
        controller = Robolectric.buildActivity(type).setup();
        activity = controller.get();
        player = egret ? EgretNativeAndroid.current : null;
        // The X5 view wraps an android WebView; getView gives the inner one, which the shadows
        // work on.
        webView = egret ? null : (android.webkit.WebView) findView(activity.getWindow().getDecorView(), com.tencent.smtt.sdk.WebView.class).getView();
        settle();
    }

    public String url() {
        return player != null ? player.url : shadowOf(webView).getLastLoadedUrl();
    }

    /** As a WebView tells its client when the page has loaded. */
    public void pageFinished() {
        webView.getWebViewClient().onPageFinished(webView, url());
    }

    /** The page calls name: the player's interface of that name, or the method of "tsdk" or "bugly". */
    public boolean call(String name, String message) throws Exception {
        if (player != null) {
            return player.callFromPage(name, message);
        }
        // The first public method of that name in "tsdk", then in "bugly", gets the single message
        // argument. Overloads aren't told apart, and false means neither bridge has the method.
        for (String bridge : new String[]{"tsdk", "bugly"}) {
            Object target = shadowOf(webView).getJavascriptInterface(bridge);
            for (Method method : target.getClass().getMethods()) {
                if (method.getName().equals(name)) {
                    // The interface objects may belong to non-public classes, whose methods
                    // reflection can't invoke without this.
                    method.setAccessible(true);
                    method.invoke(target, message);
                    return true;
                }
            }
        }
        return false;
    }

    /** As a WebView asks its client before it follows a link or a redirect. */
    public void follow(String link) {
        webView.getWebViewClient().shouldOverrideUrlLoading(webView, link);
    }

    public void back() {
        activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
    }

    public void press(int button) {
        ShadowAlertDialog.getLatestAlertDialog().getButton(button).performClick();
    }

    private static ThreadPoolExecutor httpThreads() {
        try {
            Field client = Class.forName("com.ta2.sdk.TPluginSupport").getDeclaredField("httpClient");
            client.setAccessible(true);
            // Reflection by class and field name is needed because the SDK keeps the client
            // private; the cast relies on AsyncHttpClient's pool being a ThreadPoolExecutor.
            return (ThreadPoolExecutor) ((AsyncHttpClient) client.get(null)).getThreadPool();
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Runs the main looper until it and the network calls have been quiet for a while. */
    public List<String> settle() {
        List<String> sent = new ArrayList<>();
        ShadowLooper looper = shadowOf(Looper.getMainLooper());
        // Needs twelve quiet rounds in a row, 25 ms apart, about 300 ms in all. Any pending task
        // or busy HTTP thread resets the count, so a reply arriving 100 ms in starts the count
        // again.
        for (int quiet = 0; quiet < 12; ) {
            if (looper.isIdle() && HTTP.getActiveCount() == 0) {
                quiet++;
                sleep();
            } else {
                quiet = 0;
                looper.runOneTask();
            }
            // Collected every round, so the messages keep the order in which they were sent.
            collect(sent);
        }
        return sent;
    }

    private void collect(List<String> sent) {
        if (player != null) {
            while (seen < player.sentToPage.size()) {
                sent.add(player.sentToPage.get(seen++));
            }
            return;
        }
        // The shadow records each script the screen evaluates on the WebView.
        List<String> scripts = ((ScriptRecordingWebView) Shadow.extract(webView)).scripts;
        while (seen < scripts.size()) {
            String script = scripts.get(seen++);
            // javascript:callJSNativeFunc("...") carries the JSON as an escaped string literal
            String json = script.substring(script.indexOf('"') + 1, script.lastIndexOf('"'));
            // Backslash-quote is undone first, then double backslash, so
            // callJSNativeFunc("{\"callType\":\"init\"}") becomes callJSNativeFunc
            // {"callType":"init"}.
            sent.add("callJSNativeFunc " + json.replace("\\\"", "\"").replace("\\\\", "\\"));
        }
    }

    /** The dialog opened since the last call, or null. */
    public AlertDialog newDialog() {
        AlertDialog latest = ShadowAlertDialog.getLatestAlertDialog();
        // Compared by identity: the same dialog object shown again doesn't count as new.
        if (latest == lastDialog) {
            return null;
        }
        lastDialog = latest;
        return latest;
    }

    public boolean loadingShown() {
        // Any ImageView in the window counts as the loading image.
        return findView(activity.getWindow().getDecorView(), ImageView.class) != null;
    }

    /** The "data" of the last message of that call type, or null. */
    public static JSONObject reply(List<String> sent, String callType) throws JSONException {
        JSONObject data = null;
        for (String message : sent) {
            // 17 is the length of "callJSNativeFunc " with its space. Other lines, such as the
            // player's echoes, are skipped, and a later match overwrites an earlier one.
            JSONObject json = message.startsWith("callJSNativeFunc ") ? new JSONObject(message.substring(17)) : null;
            if (json != null && json.getString("callType").equals(callType)) {
                data = json.getJSONObject("data");
            }
        }
        return data;
    }

    private static <T extends View> T findView(View view, Class<T> type) {
        // Depth-first, parent before children, and the first match wins; the result is null when
        // the tree has none.
        if (type.isInstance(view)) {
            return type.cast(view);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                T found = findView(((ViewGroup) view).getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private static void sleep() {
        try {
            Thread.sleep(25);
        } catch (InterruptedException e) {
            // Keeps the interrupt flag set for the caller instead of swallowing it.
            Thread.currentThread().interrupt();
        }
    }
}
