/*
 * Robolectric tests of one launched screen at a time, egret or x5, driven through Page. They cover
 * the game URL and its query, the loading image, link handling, the Egret player's message calls
 * and pause and resume forwarding. Each test starts from a freshly launched activity.
 */
package com.cyvora.test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import com.ss.android.common.applog.TeaAgent;
import com.ta2.sdk.TSdk;
import com.tencent.bugly.crashreport.CrashReport;

import org.egret.egretnativeandroid.EgretNativeAndroid;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import zty.sdk.game.GameSDK;

/**
 * What each screen does on its own: launch, the Egret player's own interfaces, pause and resume.
 */
@RunWith(RobolectricTestRunner.class)
public class LaunchTest {
    /**
     * Expected launch query. z is 1 to 6 digits and changes between launches, so the query is
     * matched rather than compared, and its dots are escaped.
     */
    private static final String QUERY = "\\?platform=ANDROID&version=1\\.0\\.0&build=1&bundle_id=com\\.cyvora\\.test&op_id=12&z=\\d{1,6}";

    @After
    public void restore() {
        // useTSdk is static and tests switch it off, so it is put back; otherwise later tests
        // would run without the SDK.
        TSdk.useTSdk = true;
    }

    @Test
    public void egretOpensTheGameUrlUnderTheLoadingImage() {
        Page page = new Page("egret");
        assertTrue(page.url(), page.url().matches("https://web\\.h5game\\.example/h5/index_native\\.html" + QUERY));
        assertTrue(page.loadingShown());
        assertNotNull(CrashReport.getContext());
    }

    @Test
    public void x5LoadsTheGameUrlAndHidesTheLoadingImageOnLoadOnlyWithoutTSdk() {
        Page page = new Page("x5");
        assertTrue(page.url(), page.url().matches("https://h5game\\.example/h5/index\\.html" + QUERY));
        // With the SDK on, a finished load leaves the loading image in place; settle runs the
        // posted work before each check.
        page.pageFinished();
        page.settle();
        assertTrue(page.loadingShown());
        TSdk.useTSdk = false;
        page.pageFinished();
        page.settle();
        assertFalse(page.loadingShown());
    }

    @Test
    public void x5FollowsGameLinksInsideAndOtherSitesInTheBrowser() {
        Page page = new Page("x5");
        page.follow("https://h5game.example/h5/rank.html");
        assertEquals("https://h5game.example/h5/rank.html", page.url());
        page.follow("https://elsewhere.example/");
        assertEquals("https://h5game.example/h5/rank.html", page.url());
        // A foreign link stays out of the WebView and goes out as a started activity carrying that
        // link.
        assertEquals("https://elsewhere.example/", shadowOf(page.activity).getNextStartedActivity().getDataString());
    }

    @Test
    public void egretEchoesSendToNative() throws Exception {
        Page page = new Page("egret");
        page.call("sendToNative", "hello");
        // settle returns what the screen sent while it ran, so get(0) is the player's echo of the
        // message.
        assertEquals("sendToJS Native get message: hello", page.settle().get(0));
    }

    @Test
    public void egretRunningStateHidesTheLoadingImageOnlyWithoutTSdk() throws Exception {
        Page page = new Page("egret");
        page.call("@onState", "{\"state\":\"running\"}");
        page.settle();
        assertTrue(page.loadingShown());
        TSdk.useTSdk = false;
        // A bare "running", a cut-off error JSON and the "starting" state must each leave the
        // image shown and throw nothing.
        page.call("@onState", "running");
        page.call("@onError", "{\"error\":");
        page.call("@onState", "{\"state\":\"starting\"}");
        page.settle();
        assertTrue(page.loadingShown());
        page.call("@onState", "{\"state\":\"running\"}");
        page.settle();
        assertFalse(page.loadingShown());
    }

    @Test
    public void pauseAndResumeReachThePlayerAndTheChannel() {
        Page page = new Page("egret");
        page.controller.pause();
        assertTrue(EgretNativeAndroid.current.paused);
        assertFalse(GameSDK.resumed);
        // Pausing ends the session, so its end time is at or after its start; resuming reverses
        // that.
        assertTrue(TeaAgent.sessionEnd >= TeaAgent.sessionStart);
        page.controller.resume();
        assertFalse(EgretNativeAndroid.current.paused);
        assertTrue(GameSDK.resumed);
        assertTrue(TeaAgent.sessionStart >= TeaAgent.sessionEnd);
    }
}
