/*
 * Runs every test once on the egret screen and once on the x5 screen, against StandInServer with
 * the SDK's debug URLs. Each test drives the page calls through Page (init, login, logout, switch,
 * pay, submitData, Bugly and back) and settles. It then checks the messages sent back, the
 * requests StandInServer recorded since the screen opened, and the state left in GameSDK and
 * CrashReport.
 */
package com.cyvora.test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;

import com.ta2.sdk.TSdk;
import com.ta2.sdk.TUrl;
import com.tencent.bugly.crashreport.CrashReport;

import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.List;
import java.util.Properties;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.ParameterizedRobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import standin.StandInServer;
import tjy.du.datas.Rsa;
import zty.sdk.game.GameSDK;

/**
 * The page's calls that both screens share, on each screen.
 */
@RunWith(ParameterizedRobolectricTestRunner.class)
public class ScreenTest {
    private final String screen;
    private Page page;
    private int mark;

    public ScreenTest(String screen) {
        this.screen = screen;
    }

    @ParameterizedRobolectricTestRunner.Parameters(name = "{0}")
    public static List<Object[]> screens() {
        // Each array is one constructor argument; the name pattern labels each run egret or x5.
        return Arrays.asList(new Object[]{"egret"}, new Object[]{"x5"});
    }

    @Before
    public void open() throws Exception {
        StandInServer.start();
        TUrl.debug();
        page = new Page(screen);
        // Requests made while the screen launched come before mark, so requests() sees only this
        // test's.
        mark = StandInServer.requests.size();
    }

    @After
    public void restore() {
        TSdk.useTSdk = true;
        // The host property and useTSdk are process-wide and tests change both, so each is put
        // back for the next test.
        System.setProperty("tsdk.debug.host", "127.0.0.1");
    }

    private List<String> call(String name, String message) throws Exception {
        // Fails at once when no bridge has that method, rather than settling on nothing.
        assertTrue(page.call(name, message));
        return page.settle();
    }

    private List<String> press(int button) {
        page.press(button);
        return page.settle();
    }

    private JSONObject login() throws Exception {
        call("SDKInitNative", "");
        call("SDKLoginNative", "");
        // The positive button of the channel's login dialog confirms the login; the result is the
        // data of the last "login" message.
        return Page.reply(press(DialogInterface.BUTTON_POSITIVE), "login");
    }

    private List<String> requests(String path) {
        List<String> found = new ArrayList<>();
        for (String request : StandInServer.requests.subList(mark, StandInServer.requests.size())) {
            // Recorded requests look like "path query", and the query after the space is returned,
            // so "/api/sdk/check_login a=1" gives "a=1".
            if (request.startsWith(path + " ")) {
                found.add(request.substring(path.length() + 1));
            }
        }
        return found;
    }

    @Test
    public void initHidesTheLoadingImageAndSendsInitThenDevice() throws Exception {
        List<String> sent = call("SDKInitNative", "");
        assertFalse(page.loadingShown());
        assertEquals(0, Page.reply(sent, "init").getInt("code"));
        // init must be the first message, with the device message after it; the device msg is
        // itself a JSON string.
        assertTrue(sent.get(0).contains("\"callType\":\"init\""));
        String device = Page.reply(sent, "device").get("msg").toString();
        for (String key : new String[]{"device_id", "device_model", "device_osver", "screen_width", "screen_height"}) {
            assertTrue(key, new JSONObject(device).has(key));
        }
    }

    @Test
    public void loginSendsTheServersUserAndTheChannelsIds() throws Exception {
        JSONObject login = login();
        assertEquals(0, login.getInt("code"));
        JSONObject user = login.getJSONObject("msg");
        String checked = requests("/api/sdk/check_login").get(0);
        // The id the channel reported is the one sent to check_login, and the returned user id is
        // an 8 followed by five digits.
        assertTrue(checked, checked.contains("channel_userid=" + user.getString("channel_userid")));
        assertTrue(user.getString("user_id").matches("8\\d{5}"));
        assertTrue(new JSONObject(user.getString("channel_token")).has("sign"));
        assertNotEquals(user.getString("channel_token"), user.getString("token"));
        assertTrue(requests("/api/send_message").get(0).contains("user_id=" + user.getString("user_id")));
        // The crash reporter's user id is the launch query's op_id value 12, a colon, then the
        // channel user id.
        assertEquals("12:" + user.getString("channel_userid"), CrashReport.getUserId());
    }

    @Test
    public void cancelledOrRefusedLoginSendsCodeOneWithTheMessage() throws Exception {
        call("SDKInitNative", "");
        call("SDKLoginNative", "");
        JSONObject cancelled = Page.reply(press(DialogInterface.BUTTON_NEGATIVE), "login");
        assertEquals(1, cancelled.getInt("code"));
        assertEquals("onLoginCancelled", cancelled.getString("msg"));
        if (screen.equals("x5")) {
            return;
        }
        // the SDK's server can't be reached (the client retries for some seconds)
        System.setProperty("tsdk.debug.host", "127.0.0.2");
        call("SDKLoginNative", "");
        JSONObject refused = Page.reply(press(DialogInterface.BUTTON_POSITIVE), "login");
        assertEquals(1, refused.getInt("code"));
        assertTrue(refused.getString("msg").contains("Connect"));
    }

    @Test
    public void logoutSendsLogout() throws Exception {
        login();
        assertEquals(0, Page.reply(call("SDKLogoutNative", ""), "logout").getInt("code"));
    }

    @Test
    public void switchAccountLogsOutThenLogsTheNewAccountIn() throws Exception {
        String before = login().getJSONObject("msg").getString("channel_userid");
        // Switching first reports a logout; then the channel's login dialog comes up again and
        // gives a different channel user.
        assertEquals(0, Page.reply(call("SDKSwitchAccountNative", ""), "logout").getInt("code"));
        JSONObject login = Page.reply(press(DialogInterface.BUTTON_POSITIVE), "login");
        assertEquals(0, login.getInt("code"));
        assertNotEquals(before, login.getJSONObject("msg").getString("channel_userid"));
    }

    @Test
    public void payCreatesTheOrderThenStartsTheChannelsPayment() throws Exception {
        login();
        int payRequests = GameSDK.payRequests.size();
        List<String> sent = call("SDKPayNative", "{\"productId\":\"gems_300\"}");
        // The page sent only productId, and product_num=1 in the order request shows that a count
        // of 1 was filled in.
        assertTrue(requests("/api/sdk/create_new_order").get(0).contains("product_id=gems_300&product_num=1"));
        assertEquals(payRequests + 1, GameSDK.payRequests.size());
        assertTrue(GameSDK.payRequests.get(payRequests).matches("order T\\d+ price 30 Gems .*"));
        call("SDKPayNative", "{\"productId\":\"starter_pack\"}");
        // Trace: with n requests before, the first pay makes the total n+1; ++payRequests makes
        // the index n+1, which reads the second pay's request.
        assertTrue(GameSDK.payRequests.get(++payRequests).contains(" price 7 "));
        if (screen.equals("x5")) {
            assertEquals(0, Page.reply(sent, "pay").getInt("code"));
            assertEquals(1, Page.reply(call("SDKPayNative", "{\"productId\":\"nothing\"}"), "pay").getInt("code"));
        }
        // An unknown product, a missing productId and non-JSON text each start no payment, so the
        // total stays at n+2, which is payRequests+1.
        call("SDKPayNative", "{\"productId\":\"nothing\"}");
        call("SDKPayNative", "{\"product\":\"gems_60\"}");
        call("SDKPayNative", "gems_60");
        assertEquals(payRequests + 1, GameSDK.payRequests.size());
    }

    @Test
    public void submitDataSendsTheRoleEncryptedAndSignedToTheChannel() throws Exception {
        login();
        String role = "{\"role_id\":7,\"role_name\":\"Ayla\",\"role_level\":4,\"server_id\":2,\"server_name\":\"S2\",\"vip_level\":1}";
        call("SDKSubmitDataNative", "{\"type\":0,\"data\":" + role + "}");
        assertTrue(requests("/api/data_report/userdata_report").get(0).contains("role_id=7&role_level=4&role_name=Ayla"));
        Properties config = new Properties();
        try (InputStream in = RuntimeEnvironment.getApplication().getAssets().open("t_config.properties")) {
            config.load(in);
        }
        String submitted = requests("/channel/role_info").get(0);
        // substring(5) skips "data=" and stops at the first '&'; the value is URL-encoded Base64.
        String data = java.net.URLDecoder.decode(submitted.substring(5, submitted.indexOf('&')), "UTF-8");
        Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
        // AES/CBC with PKCS5 padding; the key and IV are the UTF-8 bytes of the config's
        // client_AESKey and client_AESIv.
        cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(config.getProperty("client_AESKey").getBytes(StandardCharsets.UTF_8), "AES"),
                new IvParameterSpec(config.getProperty("client_AESIv").getBytes(StandardCharsets.UTF_8)));
        // The plain text is a JSON array whose first entry holds the role, with ServerId as text.
        JSONObject sent = new JSONArray(new String(cipher.doFinal(Base64.getDecoder().decode(data)), StandardCharsets.UTF_8)).getJSONObject(0);
        assertEquals("Ayla", sent.getString("RoleName"));
        assertEquals("2", sent.getString("ServerId"));
        // The sign is the MD5 of "data=", the decoded data, "apikey=" and the config's key,
        // appended after the fixed appid and sign_type.
        assertTrue(submitted.endsWith("&appid=5001&sign_type=md5&sign=" + Rsa.getMD5("data=" + data + "apikey=" + config.getProperty("client_AESAPIKey"))));

        int roles = GameSDK.roles.size();
        call("SDKSubmitDataNative", "{\"type\":2,\"data\":" + role + "}");
        assertEquals("Ayla level 4 on 2 S2", GameSDK.roles.get(roles));
        // A level-up (type 2) goes to its own report and also reaches the channel's role record.
        assertEquals(1, requests("/api/data_report/level_up_report").size());

        call("SDKSubmitDataNative", "{\"type\":1}");
        call("SDKSubmitDataNative", "{\"data\":" + role + "}");
        // Only two of the four submits reach role_info, and the first of those is type 0's.
        assertEquals(2, requests("/channel/role_info").size());
    }

    @Test
    public void buglyGetsTheJsErrorAndTheUserData() throws Exception {
        call("BuglyLogError", "TypeError: x is undefined");
        call("BuglySetUserData", "{\"key\":\"stage\",\"value\":\"3-2\"}");
        call("BuglySetUserData", "{\"key\":\"level\"}");
        assertEquals("3-2", CrashReport.getUserData(page.activity, "stage"));
        // A user-data call with no value stores nothing under that key.
        assertNull(CrashReport.getUserData(page.activity, "level"));
    }

    @Test
    public void backWithTSdkAsksTheChannel() throws Exception {
        // Init runs first, so that the channel's exit dialog answers the back key.
        call("SDKInitNative", "");
        page.back();
        page.settle();
        assertEquals("Leave the game?", shadowOf(page.newDialog()).getTitle());
        // Cancelling keeps the game open; a second back opens a new dialog, and confirming it
        // finishes the activity.
        press(DialogInterface.BUTTON_NEGATIVE);
        assertFalse(page.activity.isFinishing());
        page.back();
        page.settle();
        assertNotNull(page.newDialog());
        press(DialogInterface.BUTTON_POSITIVE);
        assertTrue(page.activity.isFinishing());
    }

    @Test
    public void backWithoutTSdkAsksWithTheGamesOwnDialog() throws Exception {
        TSdk.useTSdk = false;
        page.back();
        page.settle();
        android.app.AlertDialog dialog = page.newDialog();
        assertEquals("Quit the game?", shadowOf(dialog).getTitle());
        // Without the SDK, the game's own dialog is shown, with its own title and a "Keep playing"
        // cancel button.
        assertEquals("Keep playing", dialog.getButton(DialogInterface.BUTTON_NEGATIVE).getText());
        press(DialogInterface.BUTTON_NEGATIVE);
        assertFalse(page.activity.isFinishing());
        page.back();
        page.settle();
        press(DialogInterface.BUTTON_POSITIVE);
        assertTrue(page.activity.isFinishing());
    }
}
