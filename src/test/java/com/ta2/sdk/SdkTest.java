/*
 * Robolectric tests for com.ta2.sdk. The Cocos2d-x and Unity activities must forward each
 * lifecycle call to the channel, which is checked through the messages logged under TStatus.TAG.
 * The splash activity must list its images in a fixed order and finish exactly once, and
 * TUrl.debug must move every address to the local host. A channel init failure must reach both
 * game screens as code 1 and hide the loading image. GameSDK.resumed, a static flag of the
 * channel, tells whether onResume or onPause reached it last.
 */
package com.ta2.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import com.cyvora.test.Page;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

import zty.sdk.game.GameSDK;

/**
 * com.ta2.sdk for other game types, and the channel's init failure on the game screen.
 */
@RunWith(RobolectricTestRunner.class)
public class SdkTest {

    /**
     * Runs before each test, ahead of any activity being built; the log checks below read what is
     * logged afterwards under TStatus.TAG.
     */
    @Before
    public void openLog() {
        TLog.openLocalLog();
    }

    /**
     * Keeps the message text of every entry under TStatus.TAG in log order, so callers can use
     * contains and indexOf on it.
     */
    private static List<String> sdkLog() {
        List<String> messages = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(TStatus.TAG)) {
            messages.add(item.msg);
        }
        return messages;
    }

    /**
     * setup() runs create, start and resume, so the channel must already hold this activity and
     * GameSDK.resumed must be true before pause clears it.
     */
    private static void forwardsToTheChannel(ActivityController<? extends Activity> controller) {
        Activity activity = controller.setup().get();
        assertSame(activity, TPluginChannel.getInstance().getActivity());
        assertTrue(GameSDK.resumed);
        controller.pause();
        assertFalse(GameSDK.resumed);
        // Drives the remaining lifecycle calls, so that all seven messages checked below have had
        // a chance to be logged.
        controller.stop().restart().start().resume();
        controller.newIntent(new android.content.Intent());
        List<String> log = sdkLog();
        // Only presence is checked: neither the order nor the number of times each call was
        // logged.
        for (String calling : new String[]{TStatus.Calling_onCreate, TStatus.Calling_onStart, TStatus.Calling_onResume,
                TStatus.Calling_onPause, TStatus.Calling_onStop, TStatus.Calling_onRestart, TStatus.Calling_onNewIntent}) {
            assertTrue(calling, log.contains(calling));
        }
    }

    @Test
    public void cocos2dxActivityForwardsToTheChannelAndPreparesJniLast() {
        ActivityController<TCocos2dxActivity> controller = Robolectric.buildActivity(TCocos2dxActivity.class);
        forwardsToTheChannel(controller);
        List<String> log = sdkLog();
        // indexOf gives the first occurrence, so the first PrepareJniEnv entry must come after the
        // first onCreate entry; a missing PrepareJniEnv gives -1 and fails the check.
        assertTrue(log.indexOf(TReportType.PrepareJniEnv.getTypeDescription()) > log.indexOf(TStatus.Calling_onCreate));
        controller.get().onActivityResult(1, Activity.RESULT_OK, null);
        assertTrue(sdkLog().contains(TStatus.Calling_onActivityResult));
    }

    @Test
    public void unity3DActivityForwardsToTheChannel() {
        ActivityController<TUnity3DActivity> controller = Robolectric.buildActivity(TUnity3DActivity.class);
        forwardsToTheChannel(controller);
        controller.get().onActivityResult(1, Activity.RESULT_OK, null);
        assertTrue(sdkLog().contains(TStatus.Calling_onActivityResult));
    }

    /**
     * Counts onSplashFinish calls instead of finishing, so the test can require exactly one.
     */
    public static class Splash extends TSplashActivity {
        int finished;

        @Override
        public void onSplashFinish() {
            finished++;
        }
    }

    @Test
    public void splashPlaysSortedAssetsThenNumberedDrawablesThenFinishes() throws Exception {
        ActivityController<Splash> controller = Robolectric.buildActivity(Splash.class).setup();
        Splash splash = controller.get();
        // Four entries are expected: the two asset images in name order, a_publisher before
        // b_studio, then the drawables t_splash_image_0 and t_splash_image_1.
        List<TInf.ISplash> list = splash.sequence.list;
        assertEquals(4, list.size());
        assertEquals("t_splash_image/a_publisher.png", ((TSplash.TAssetSplash) list.get(0)).assetPath);
        assertEquals("t_splash_image/b_studio.png", ((TSplash.TAssetSplash) list.get(1)).assetPath);
        // resourceId is read by reflection, since the field is not visible from this test.
        Field resourceId = TSplash.TResSplash.class.getDeclaredField("resourceId");
        resourceId.setAccessible(true);
        for (int i = 0; i < 2; i++) {
            // getIdentifier gives 0 when no such drawable exists, so a missing image would be
            // compared as 0.
            int drawable = splash.getResources().getIdentifier("t_splash_image_" + i, "drawable", splash.getPackageName());
            assertEquals(drawable, resourceId.get(list.get(2 + i)));
        }
        controller.pause().resume();
        // At most 100 rounds, each sleeping 10 ms of real time and then running the main looper's
        // tasks due within the next second; the loop stops as soon as one finish is counted,
        // giving up after about 1 s of real time and 100 s of looper time.
        for (int step = 0; step < 100 && splash.finished == 0; step++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        }
        // Ten more looper seconds after the first finish, so that a second onSplashFinish posted
        // later would make the count 2 and fail.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
        assertEquals(1, splash.finished);
    }

    @Test
    public void debugSwitchesEveryAddressToTheDebugHost() {
        TUrl.debug();
        String[] urls = {TUrl.check_login_url(), TUrl.create_new_order_url(), TUrl.send_message_url(), TUrl.userdata_report_url(),
                TUrl.login_report_url(), TUrl.register_report_url(), TUrl.level_up_report_url(), TUrl.rename_report_url()};
        for (String url : urls) {
            // The prefix leaves the port's last digit open, so addresses on 8080 and 8082 both
            // pass.
            assertTrue(url, url.startsWith("http://127.0.0.1:808"));
        }
        // With the property cleared, the same TUrl gives the other host, so the address methods
        // read tsdk.debug.host at each call rather than once in debug().
        System.clearProperty("tsdk.debug.host");
        assertTrue(TUrl.check_login_url().startsWith("http://203.0.113.10:8082/"));
        // Puts back the host the checks above matched, so later tests in this JVM keep the local
        // addresses.
        System.setProperty("tsdk.debug.host", "127.0.0.1");
    }

    @Test
    public void channelInitFailureReachesThePageAsCodeOneAndHidesTheLoadingImage() throws Exception {
        // Each screen gets a new Page, so the two runs share no page state.
        for (String screen : new String[]{"egret", "x5"}) {
            final Page page = new Page(screen);
            // the page calls from its own thread, so the channel's init waits on the main looper
            Thread pageThread = new Thread(() -> {
                try {
                    page.call("SDKInitNative", "");
                } catch (Exception e) {
                    // Runnable cannot throw checked exceptions, so a failure in page.call is
                    // wrapped.
                    throw new IllegalStateException(e);
                }
            });
            pageThread.start();
            // join makes the page's call return before the failure is delivered below.
            pageThread.join();
            TPluginChannel.getInstance().getInitCallback().onInitFailed(TStatus.Failed, "init failed");
            assertFalse(page.loadingShown());
            // The first message sent to the page has 17 characters before its JSON; the rest is
            // parsed and its data object read.
            JSONObject init = new JSONObject(page.settle().get(0).substring(17)).getJSONObject("data");
            // A failure given as TStatus.Failed must arrive as code 1 with its message unchanged.
            assertEquals(1, init.getInt("code"));
            assertEquals("init failed", init.getString("msg"));
        }
    }
}
