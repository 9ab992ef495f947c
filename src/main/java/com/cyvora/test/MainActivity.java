/*
 * Hosts an Egret native player that loads the game's HTML entry page, and bridges the game's
 * JavaScript to the TSdk/TBridge account, payment and Bugly crash-report calls. onCreate builds
 * the page URL from bundle and channel values, registers every named external interface,
 * initializes the player with that URL and covers its root layout with a full-screen loading
 * image. JavaScript reaches native code by interface name, such as SDKInitNative or SDKPayNative.
 * Native code answers through callJSNativeFunc, which wraps a call type, a code and a message in
 * one JSON string. The loading image is removed when the engine reports running or, with TSdk in
 * use, when the channel init answers.
 */
package com.cyvora.test;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.Toast;

import com.ta2.sdk.TActivity;
import com.ta2.sdk.TBridge;
import com.ta2.sdk.TSdk;
import com.tencent.bugly.crashreport.CrashReport;

import java.util.Locale;
import java.util.Random;

import org.egret.egretnativeandroid.EgretNativeAndroid;
import org.egret.runtime.launcherInterface.INativePlayer;
import org.json.JSONException;
import org.json.JSONObject;

public class MainActivity extends TActivity {
    /**
     * Created in onCreate and used by every lifecycle, key and bridge method below.
     */
    private EgretNativeAndroid nativeAndroid;
    private final String TAG = "MainActivity";
    /**
     * Set by showLoadingView and cleared by hideLoadingView, so null means no loading image is on
     * screen.
     */
    private ImageView launchScreenImageView = null;

    // state
    public static final String appState = "state";
    public static final String stateEngineStarted = "starting";
    public static final String stateEngineRunning = "running";

    // error
    public static final String appError = "error";
    public static final String errorIndexLoadFailed = "load"; // 首页加载失败
    public static final String errorJSLoadFailed = "start"; // js文件加载失败
    public static final String errorJSCorrupted = "stopRunning"; // js文件加载或执行失败

    /**
     * The player's root layout, which is also the activity's content view; the loading image is
     * added to it and removed from it.
     */
    private FrameLayout rootLayout = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Keeps the display awake for as long as this window is shown.
        this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        nativeAndroid = new EgretNativeAndroid(this);

        // Without OpenGL ES 2.0 the method stops here after a toast, so no content view is set.
        if (!nativeAndroid.checkGlEsVersion()) {
            Toast.makeText(this, "This device does not support OpenGL ES 2.0.", Toast.LENGTH_LONG).show();
            return;
        }
        // Player options are set before initialize(url) is called below.
        nativeAndroid.config.showFPS = false;
        nativeAndroid.config.fpsLogTime = 30;
        nativeAndroid.config.disableNativeRender = false;
        nativeAndroid.config.clearCache = false;

        String bundleVersionName = TSdk.getBundleVersionName(this);
        String bundleVersionCode = TSdk.getBundleVersionCode(this);
        String bundleId = TSdk.getBundleId(this);
        String channelId = TSdk.getChannelId();
        // z takes a random value from 0 to 999999, so the query string differs from launch to
        // launch.
        String url = String.format(Locale.CHINA,
                "https://web.h5game.example/h5/index_native.html?platform=ANDROID&version=%s&build=%s&bundle_id=%s&op_id=%s&z=%d",
                bundleVersionName, bundleVersionCode, bundleId, channelId, (new Random()).nextInt(1000000));
        /**
         * Set native interface.
         */
        setExternalInterfaces();
        // The interfaces were registered just above, before the player loads the page; if
        // initialization fails the activity is left without a content view.
        if (!nativeAndroid.initialize(url)) {
            Toast.makeText(this, "Initialize native failed.", Toast.LENGTH_LONG).show();
            return;
        }

        setContentView(nativeAndroid.getRootFrameLayout());
        // showLoadingView adds its view to rootLayout, so it must run after this assignment.
        rootLayout = nativeAndroid.getRootFrameLayout();
        showLoadingView();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Forwards pause and resume to the player so it stops and restarts with the activity.
        nativeAndroid.pause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        nativeAndroid.resume();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Ends the whole process right after the activity is torn down.
        System.exit(0);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is always consumed (returns true); every other key goes to the default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (!TSdk.useTSdk) {
                processBackPressed();
            } else {
                // With TSdk, the channel decides the exit: onGameExit falls back to the game's own
                // dialog, onChannelConfirmExit quits at once, and onChannelCancelExit does
                // nothing.
                TBridge.getInstance().exit(new TBridge.ExitListener() {
                    @Override
                    public void onGameExit() {
                        processBackPressed();
                    }

                    @Override
                    public void onChannelConfirmExit() {
                        nativeAndroid.exitGame();
                        finish();
                    }

                    @Override
                    public void onChannelCancelExit() {

                    }
                });
            }
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }


    /**
     * Only "running" acts; without TSdk it removes the loading image, and any other state is just
     * logged or ignored.
     */
    void handleStateEvent(String state) {
        switch (state) {
            case stateEngineStarted:
                Log.e(TAG, "stateEngineStarted");
                break;
            case stateEngineRunning:
                Log.e(TAG, "stateEngineRunning");
                if (!TSdk.useTSdk) {
                    hideLoadingView();
                }
                break;
        }
    }

    /**
     * Each known error is only logged; unknown values fall through the switch untouched.
     */
    void handleErrorEvent(String error) {
        switch (error) {
            case errorIndexLoadFailed:
                Log.e(TAG, "errorIndexLoadFailed");
                break;
            case errorJSLoadFailed:
                Log.e(TAG, "errorJSLoadFailed");
                break;
            case errorJSCorrupted:
                Log.e(TAG, "errorJSCorrupted");
                break;
        }
    }

    void showLoadingView() {
        launchScreenImageView = new ImageView(this);
        // The drawable is found by its name "loading" at run time, not through a generated
        // constant.
        int identifier = getResources().getIdentifier("loading", "drawable", getPackageName());
        launchScreenImageView.setImageDrawable(getResources().getDrawable(identifier));
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
        // Added last with MATCH_PARENT, so the image is drawn over the player's whole layout.
        rootLayout.addView(launchScreenImageView, layoutParams);
    }

    void hideLoadingView() {
        // Posted to the UI thread because callers include bridge and SDK callbacks; the null check
        // makes a second call do nothing.
        this.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (launchScreenImageView == null) {
                    return;
                }
                rootLayout.removeView(launchScreenImageView);
                Drawable drawable = launchScreenImageView.getDrawable();
                launchScreenImageView.setImageDrawable(null);
                // Detaching the drawable and dropping the view reference lets the loading image be
                // released.
                drawable.setCallback(null);
                launchScreenImageView = null;
            }
        });
    }

    /**
     * Example: callJSNativeFunc("login", 1, "denied") sends
     * {"callType":"login","data":{"code":1,"msg":"denied"}} to the JS function "callJSNativeFunc".
     * Callers use code 0 for success and 1 for failure.
     */
    void callJSNativeFunc(final String callType, final int code, final String msg) {
        // {"data": {"code": 0, "msg": ""}, "callType" : "init"}
        JSONObject jsSendJson = new JSONObject();
        JSONObject dataJson = new JSONObject();
        try {
            jsSendJson.put("callType", callType);
            dataJson.put("code", code);
            dataJson.put("msg", msg);

            jsSendJson.put("data", dataJson);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // The full payload is logged here, unlike the JSONObject overload below.
        TSdk.log(TSdk.TAG, jsSendJson.toString());
        nativeAndroid.callExternalInterface("callJSNativeFunc", jsSendJson.toString());
    }

    /**
     * Nests msg as a JSON object instead of a string; the login payload arrives as an object,
     * while the device info is sent as a string through the other overload.
     */
    void callJSNativeFunc(final String callType, final int code, final JSONObject msg) {
        // {"data": {"code": 0, "msg": {}}, "callType" : "login"}
        JSONObject jsSendJson = new JSONObject();
        JSONObject dataJson = new JSONObject();
        try {
            jsSendJson.put("callType", callType);
            dataJson.put("code", code);
            dataJson.put("msg", msg);

            jsSendJson.put("data", dataJson);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // msg may carry login tokens, so only the call type and code are logged
        TSdk.log(TSdk.TAG, "callJSNativeFunc " + callType + " " + code);
        nativeAndroid.callExternalInterface("callJSNativeFunc", jsSendJson.toString());
    }

    void setExternalInterfaces() {
        // Echoes any message back to the JS side on "sendToJS", prefixed with "Native get message:
        // ".
        nativeAndroid.setExternalInterface("sendToNative", new INativePlayer.INativeInterface() {
            @Override
            public void callback(String message) {
                String msg = "Native get message: " + message;
                Log.d(TAG, msg);
                nativeAndroid.callExternalInterface("sendToJS", msg);
            }
        });

        nativeAndroid.setExternalInterface("@onState", new INativePlayer.INativeInterface() {
            @Override
            public void callback(String message) {
                try {
                    JSONObject jsonObj = new JSONObject(message);
                    // getString throws when "state" is missing, so such messages are only logged
                    // as unparsable; the raw message is still logged after the catch.
                    String state = jsonObj.getString(appState);
                    handleStateEvent(state);
                } catch (JSONException e) {
                    Log.e(TAG, " onState message failed to analyze");
                }
                Log.e(TAG, "Native get onState message: " + message);
            }
        });


        nativeAndroid.setExternalInterface("@onError", new INativePlayer.INativeInterface() {
            @Override
            public void callback(String message) {
                try {
                    JSONObject jsonObj = new JSONObject(message);
                    String error = jsonObj.getString(appError);
                    handleErrorEvent(error);
                } catch (JSONException e) {
                    Log.e(TAG, "onError message failed to analyze");
                    // Unlike @onState, a message that cannot be parsed skips the second log line.
                    return;
                }
                Log.e(TAG, "Native get onError message: " + message);
            }
        });

        // The SDK and Bugly interfaces are registered in the same pass, so they too exist before
        // initialize(url).
        setTSDKInterfaces();
        setBuglyInterfaces();
    }

    void setTSDKInterfaces() {
        // region 帐号回调
        TBridge.getInstance().setAccountListener(new TBridge.AccountListener() {
            @Override
            public void onLoginSuccess() {
                // Sends device info with the channel and user id once the login succeeds.
                TSdk.commitDeviceInfo(MainActivity.this, 6006,
                        TBridge.getInstance().getChannelId(), TBridge.getInstance().getUserId());

                // Collects the user id, access token, channel user id and channel token, then
                // sends them to JS as a nested object.
                JSONObject jsonObject = new JSONObject();
                try {
                    jsonObject.put("user_id", TBridge.getInstance().getUserId());
                    jsonObject.put("token", TBridge.getInstance().getAccessToken());
                    jsonObject.put("channel_userid",TBridge.getInstance().getChannelUserId());
                    jsonObject.put("channel_token",TBridge.getInstance().getChannelToken());
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                callJSNativeFunc("login", 0, jsonObject);

                // %d requires getChannelId to be an integer; for example, channel 3 with channel
                // user "abc" gives the crash-report user id "3:abc".
                CrashReport.setUserId(String.format(Locale.CHINA, "%d:%s",
                        TBridge.getInstance().getChannelId(), TBridge.getInstance().getChannelUserId()));
            }

            @Override
            public void onLoginFailed(int errorCode, String message) {
                // Only the message reaches JS with code 1; errorCode is not forwarded.
                callJSNativeFunc("login", 1, message);
            }

            @Override
            public void onLogout() {
                callJSNativeFunc("logout", 0, "");
            }
        });
        // endregion

        // region 插件初始化
        nativeAndroid.setExternalInterface("SDKInitNative", new INativePlayer.INativeInterface() {
            @Override
            public void callback(String s) {
                TSdk.log(TSdk.TAG, "SDKInitNative called");
                // JS has to call SDKInitNative to start the channel init; the loading image stays
                // until this listener answers.
                TBridge.getInstance().initPluginChannel(new TBridge.InitListener() {
                    @Override
                    public void onInitSuccess() {
                        // With TSdk, the loading image stays until the channel's init has answered.
                        hideLoadingView();

                        // The "init" result reaches JS before the "device" message.
                        callJSNativeFunc("init", 0, "");

                        // 通知js设备信息
                        JSONObject jsonObject = new JSONObject();
                        try {
                            jsonObject.put("device_id", TSdk.getDeviceId(MainActivity.this));
                            jsonObject.put("device_model", TSdk.getDeviceModel());
                            jsonObject.put("device_osver", TSdk.getDeviceOSVer());
                            jsonObject.put("screen_width", TSdk.getScreenWidth(MainActivity.this));
                            jsonObject.put("screen_height", TSdk.getScreenHeight(MainActivity.this));

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                        // The device info is passed as a string, so JS receives msg as JSON text
                        // rather than as an object.
                        callJSNativeFunc("device", 0, jsonObject.toString());
                    }

                    @Override
                    public void onInitFailed(int error, String message) {
                        // The loading image is removed on failure too, before "init" is reported
                        // with code 1.
                        hideLoadingView();
                        callJSNativeFunc("init", 1, message);
                    }
                });
            }
        });
        // endregion

        // region 拉取登录界面
        nativeAndroid.setExternalInterface("SDKLoginNative", new INativePlayer.INativeInterface() {
            @Override
            public void callback(String s) {
                TSdk.log(TSdk.TAG, "SDKLoginNative called");
                // The login result reaches JS through the account listener registered at the top
                // of this method.
                TBridge.getInstance().login();
            }
        });
        // endregion

        // region 登出
        nativeAndroid.setExternalInterface("SDKLogoutNative", new INativePlayer.INativeInterface() {
            @Override
            public void callback(String s) {
                TSdk.log(TSdk.TAG, "SDKLogoutNative called");
                TBridge.getInstance().logout();
            }
        });
        // endregion

        // region 支付
        nativeAndroid.setExternalInterface("SDKPayNative", new INativePlayer.INativeInterface() {
            @Override
            public void callback(String s) {
                TSdk.log(TSdk.TAG, "SDKPayNative called");

                try {
                    // Expects JSON with a "productId"; if parsing fails or the field is missing,
                    // pay is never called.
                    JSONObject jsonObject = new JSONObject(s);
                    String productId = jsonObject.getString("productId");
                    TSdk.log(TSdk.TAG, productId);
                    // Pays for one unit of the product, with two empty string arguments.
                    TBridge.getInstance().pay(productId, 1, "", "",
                            new TBridge.UPayListener() {
                                @Override
                                public void onPayFailed(int i, String s) {

                                }

                                @Override
                                public void onPayFinish() {

                                }
                            });
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }
        });
        // endregion

        // region 切换帐号
        nativeAndroid.setExternalInterface("SDKSwitchAccountNative", new INativePlayer.INativeInterface() {
            @Override
            public void callback(String s) {
                TSdk.log(TSdk.TAG, "SDKSwitchAccountNative called");
                // Starts the channel's account switch.
                TBridge.getInstance().switchAccount();
            }
        });
        // endregion

        // region 提交json数据
        nativeAndroid.setExternalInterface("SDKSubmitDataNative", new INativePlayer.INativeInterface() {
            @Override
            public void callback(String s) {
                TSdk.log(TSdk.TAG, "SDKSubmitDataNative called");
                TSdk.log(TSdk.TAG, s);
                try {
                    // Expects {"type": int, "data": ...}; org.json coerces numeric strings for
                    // type and turns a non-string data value into its text form.
                    JSONObject jsonObject = new JSONObject(s);
                    int type = jsonObject.getInt("type");
                    String data = jsonObject.getString("data");
                    TBridge.getInstance().submitData2(type, data);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
        // endregion
    }

    /**
     * Gives JavaScript two ways into Bugly: reporting errors and attaching key/value user data to
     * crash reports.
     */
    void setBuglyInterfaces() {
        // region Bugly 上传错误信息
        nativeAndroid.setExternalInterface("BuglyLogError", new INativePlayer.INativeInterface() {
            @Override
            public void callback(String message) {
                // Reports the JS message as a caught exception; the stack trace is this native
                // callback's, not the script's.
                CrashReport.postCatchedException(new Throwable("js error:" + message));
            }
        });
        // endregion

        // region Bugly 设置用户信息
        nativeAndroid.setExternalInterface("BuglySetUserData", new INativePlayer.INativeInterface() {
            @Override
            public void callback(String message) {
                try {
                    // Expects {"key": ..., "value": ...}; if either field is missing, no user data
                    // is set.
                    JSONObject jsonObject = new JSONObject(message);
                    String key = jsonObject.getString("key");
                    String value = jsonObject.getString("value");
                    CrashReport.putUserData(MainActivity.this, key, value);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
        // endregion
    }

    void processBackPressed() {
        // Runs on the UI thread because it is also called from the TBridge exit callback.
        runOnUiThread(new Runnable() {
            public void run() {
                // The title and button texts are looked up by resource name at run time.
                int resExitTitleID = getResources().getIdentifier(
                        "exit_title", "string", getPackageName());
                int resExitYesID = getResources().getIdentifier(
                        "exit_yes", "string", getPackageName());
                int resExitNoID = getResources().getIdentifier(
                        "exit_no", "string", getPackageName());
                new AlertDialog.Builder(MainActivity.this)
                        .setTitle(resExitTitleID)
                        .setPositiveButton(resExitYesID,
                                new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog,
                                                        int which) {
                                        // Confirming stops the player and finishes the activity,
                                        // which reaches onDestroy and its System.exit.
                                        nativeAndroid.exitGame();
                                        finish();
                                    }
                                })
                        .setNegativeButton(resExitNoID,
                                new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog,
                                                        int which) {
                                    }
                                }).show();
            }

        });
    }
}
