/*
 * A public static facade for game code. Each getter delegates to TPluginSupport, TDevice or
 * TBridge. commitDeviceInfo gathers device data from TDevice into a form-style parameter string
 * and posts it to the message endpoint that TUrl selects. No instance is needed, and no state is
 * held beyond the two public static fields.
 */
package com.ta2.sdk;

import android.app.Activity;

import com.loopj.android.http.RequestParams;

public class TSdk {

    public static String TAG = "TSdk";
    public static boolean useTSdk = true;

    /**
     * 获取应用版本号
     */
    public static String getBundleVersionName(Activity activity) {
        return TPluginSupport.getBundleVersionName(activity);
    }

    /**
     * 获取BundleVersionCode
     *
     * @param activity Activity
     * @return bundle version code
     */
    public static String getBundleVersionCode(Activity activity) {
        return TPluginSupport.getBundleVersionCode(activity);
    }

    /**
     * 获取应用包名
     */
    public static String getBundleId(Activity activity) {
        return TPluginSupport.getBundleId(activity);
    }

    /**
     * 获取渠道号
     */
    public static String getChannelId() {
        // The channel id comes from the TBridge instance and is converted with String.valueOf, so
        // callers always receive text whatever type the bridge returns.
        return String.valueOf(TBridge.getInstance().getChannelId());
    }

    /**
     * 打印log日志
     */
    public static void log(String tag, String message) {
        TLog.d(tag, message);
    }

    /**
     * 获取屏幕宽度
     */
    public static int getScreenWidth(Activity activity) {
        return TDevice.getScreenWidth(activity);
    }

    /**
     * 获取屏幕高度
     */
    public static int getScreenHeight(Activity activity) {
        return TDevice.getScreenHeight(activity);
    }

    /**
     * 获取手机设备Id
     */
    public static String getDeviceId(Activity activity) {
        return TDevice.getDeviceId(activity);
    }

    /**
     * 获取设备系统版本
     */
    public static String getDeviceOSVer() {
        return TDevice.getDeviceOSVer();
    }

    /**
     * 获取设备型号
     */
    public static String getDeviceModel() {
        return TDevice.getDeviceModel();
    }

    /**
     * 发送设备信息的数据上报请求。
     */
    public static void commitDeviceInfo(final Activity activity, final int gameId, final int gameOpId, final String userId) {

        // This resolves to the debug host only if TUrl.debug() ran earlier in the process, so that
        // call must come first to reach the debug server.
        String urlString = TUrl.send_message_url();
        // Values are joined as key=value pairs separated by '&'. For example, gameId 5, gameOpId 2
        // and userId "u1" start the string "game_id=5&op_id=2&user_id=u1". The string is then
        // handed to TPluginSupport.parseParamString to fill the RequestParams.
        String dataString = "game_id=" + gameId
                + "&op_id=" + gameOpId
                + "&user_id=" + userId
                + "&device_id=" + TDevice.getDeviceId(activity)
                + "&device_model=" + TDevice.getDeviceModel()
                + "&device_osver=" + TDevice.getDeviceOSVer()
                + "&screen_width=" + TDevice.getScreenWidth(activity)
                + "&screen_height=" + TDevice.getScreenHeight(activity);

        RequestParams requestParams = new RequestParams();
        TPluginSupport.parseParamString(requestParams, dataString);

        // Fire-and-forget: both callbacks ignore the result, so the caller is never told whether
        // the upload arrived, and nothing is retried.
        TPluginSupport.sendPost(urlString, requestParams, new TInf.IResponse() {

            @Override
            public void onSuccess(int code, String response) {
                // do nothing.
            }

            @Override
            public void onFailure(int code, String response) {
                // do nothing.
            }
        });
    }
}
