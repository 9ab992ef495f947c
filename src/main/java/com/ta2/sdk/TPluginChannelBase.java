/*
 * Gives every plugin channel the same spine. The game's calls store their callbacks and log; pay
 * and submitData parse the game's JSON into the shared order and user; requestLogin, requestOrder
 * and the reports post to the SDK's server. onCreate must run first, because it keeps the activity
 * and parses the conf that every server post starts from. The user filled by requestLogin is the
 * one later reports and orders carry, and the order filled by pay is the one requestOrder sends.
 */
package com.ta2.sdk;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;

import com.loopj.android.http.RequestParams;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Base of the plugin channels. It keeps the activity, the config, the callbacks of the last calls
 * and the current user and order, logs each call, and talks to the SDK's own server (TUrl).
 * Channels override what they need and call super first.
 */
abstract class TPluginChannelBase implements TInf.IPluginChannel, TInf.IActivity, TInf.IApplication {

    /**
     * Package-visible so channels and TBridge.getChannelId read them directly; conf holds nothing
     * until onCreate parses it.
     */
    TConf conf = new TConf();
    /**
     * One user for the whole session: requestLogin sets its ids and submitData its role, and both
     * stay until overwritten.
     */
    TUser user = new TUser();
    /**
     * Replaced on each pay, so requestOrder always sends the product of the latest pay.
     */
    TOrder order = new TOrder();

    private Activity activity;
    /**
     * Each callback field holds the one passed to the latest call of its method; an earlier one is
     * dropped.
     */
    private TInf.ISDKInitCallback initCallback;
    private TInf.ISDKUserListener userListener;
    private TInf.ISDKLoginCallback loginCallback;
    private TInf.ISDKLogoutCallback logoutCallback;
    private TInf.ISDKUPayCallback payCallback;
    private TInf.ISDKExitCallback exitCallback;

    Activity getActivity() {
        return activity;
    }

    TInf.ISDKInitCallback getInitCallback() {
        return initCallback;
    }

    TInf.ISDKUserListener getUserListener() {
        return userListener;
    }

    TInf.ISDKUPayCallback getPayCallback() {
        return payCallback;
    }

    TInf.ISDKExitCallback getExitCallback() {
        return exitCallback;
    }

    // region 前端接口
    @Override
    public void init(TInf.ISDKInitCallback initCallback, TInf.ISDKUserListener userListener) {
        TLog.d(TStatus.TAG, TStatus.Calling_InitPluginChannel);
        this.initCallback = initCallback;
        this.userListener = userListener;
    }

    @Override
    public void login(TInf.ISDKLoginCallback loginCallback) {
        TLog.d(TStatus.TAG, TStatus.Calling_Login);
        this.loginCallback = loginCallback;
    }

    @Override
    public void logout(TInf.ISDKLogoutCallback logoutCallback) {
        TLog.d(TStatus.TAG, TStatus.Calling_Logout);
        this.logoutCallback = logoutCallback;
    }

    /**
     * Reads the order info (TStatus's tagJson keys) into a new order.
     */
    @Override
    public void pay(String orderInfo, TInf.ISDKUPayCallback payCallback) {
        TLog.d(TStatus.TAG, TStatus.Calling_Recharge);
        this.payCallback = payCallback;
        // A fresh order before parsing means a field the new JSON lacks never keeps the last
        // order's value. optString gives "" and optInt gives 0 for missing keys: TBridge.pay sends
        // no name or description, so both read as "".
        order = new TOrder();
        try {
            JSONObject json = new JSONObject(orderInfo);
            order.setProductId(json.optString(TStatus.tagJson_ProductId));
            order.setProductCount(json.optInt(TStatus.tagJson_ProductNum));
            order.setProductName(json.optString(TStatus.tagJson_ProductName));
            order.setProductDesc(json.optString(TStatus.tagJson_ProductDesc));
            order.setCpOrder(json.optString(TStatus.tagJson_CPOrderId));
            order.setCpExtData(json.optString(TStatus.tagJson_CPExtData));
        } catch (JSONException e) {
            // Bad JSON is only logged; the callback stays stored and the order stays blank.
            TLog.e(TStatus.TAG, "order info", e);
        }
    }

    @Override
    public void exit(TInf.ISDKExitCallback exitCallback) {
        TLog.d(TStatus.TAG, TStatus.Calling_Exit);
        this.exitCallback = exitCallback;
    }

    @Override
    public void showToolbar() {
        TLog.d(TStatus.TAG, TStatus.Calling_ShowToolbar);
    }

    @Override
    public void hideToolbar() {
        TLog.d(TStatus.TAG, TStatus.Calling_HideToolbar);
    }

    @Override
    public void switchAccount() {
        TLog.d(TStatus.TAG, TStatus.Calling_SwitchUser);
    }

    /**
     * Reads the role JSON into the user, then reports it to the address of its type. Exit and
     * other types have no report address.
     */
    @Override
    public void submitData(int dataType, String roleJson) {
        TLog.d(TStatus.TAG, TStatus.Calling_SubmitData);
        try {
            // Role fields are set before the type is checked, so even exit and unknown types
            // update the user; absent keys become 0 or "".
            JSONObject json = new JSONObject(roleJson);
            user.setRoleId(json.optInt(TStatus.tagJson_RoleId));
            user.setRoleName(json.optString(TStatus.tagJson_RoleName));
            user.setRoleLevel(json.optInt(TStatus.tagJson_RoleLevel));
            user.setGuildName(json.optString(TStatus.tagJson_PartyName));
            user.setVipLevel(json.optInt(TStatus.tagJson_VipLevel));
            user.setServerId(json.optInt(TStatus.tagJson_ServerId));
            user.setServerName(json.optString(TStatus.tagJson_ServerName));
            user.setRoleCTime(json.optInt(TStatus.tagJson_RoleCreateTime));
            user.setRoleUTime(json.optInt(TStatus.tagJson_RoleLevelUpTime));
        } catch (JSONException e) {
            TLog.e(TStatus.TAG, "role data", e);
            // Unparsable role data ends the call with the user untouched and nothing reported.
            return;
        }

        String url;
        switch (dataType) {
            case TStatus.SubmitDataType_EnterServer:
                TLog.d(TStatus.TAG, TStatus.Calling_SubmitDataES);
                url = TUrl.userdata_report_url();
                break;
            case TStatus.SubmitDataType_CreateCharacter:
                TLog.d(TStatus.TAG, TStatus.Calling_SubmitDataCC);
                url = TUrl.register_report_url();
                break;
            case TStatus.SubmitDataType_CharacterLevelUp:
                TLog.d(TStatus.TAG, TStatus.Calling_SubmitDataLU);
                url = TUrl.level_up_report_url();
                break;
            case TStatus.SubmitDataType_RenameCharacter:
                TLog.d(TStatus.TAG, TStatus.Calling_SubmitDataRC);
                url = TUrl.rename_report_url();
                break;
            case TStatus.SubmitDataType_ExitGame:
                TLog.d(TStatus.TAG, TStatus.Calling_SubmitDataEG);
                // Exit is logged with its own message but, like an unknown type, posts nothing.
                return;
            default:
                return;
        }
        // The post carries the conf pairs and the user ids from userParams, then the role fields
        // just read; the two time fields stay on the user and are not sent.
        RequestParams params = userParams();
        params.put(TStatus.tagJson_RoleId, user.getRoleId());
        params.put(TStatus.tagJson_RoleName, user.getRoleName());
        params.put(TStatus.tagJson_RoleLevel, user.getRoleLevel());
        params.put(TStatus.tagJson_PartyName, user.getGuildName());
        params.put(TStatus.tagJson_VipLevel, user.getVipLevel());
        params.put(TStatus.tagJson_ServerId, user.getServerId());
        params.put(TStatus.tagJson_ServerName, user.getServerName());
        report(url, params);
    }
    // endregion

    // region 服务器接口
    /**
     * Checks the channel's login with the SDK's server and fills the user from its answer.
     */
    void requestLogin(String channelUserId, String channelToken, final TInf.ISDKCallback<TUser> callback) {
        // Only the conf pairs and the channel's ids go up here; the SDK ids come back in the
        // answer.
        RequestParams params = new RequestParams();
        TPluginSupport.parseParamString(params, conf.toString());
        params.put(TStatus.tagJson_ChannelUserId, channelUserId);
        params.put(TStatus.tagJson_ChannelToken, channelToken);
        TPluginSupport.sendPost(TUrl.check_login_url(), params, new ServerResponse<TUser>(callback) {
            @Override
            TUser read(JSONObject data) throws Exception {
                // getString throws on a missing id, and ServerResponse turns that into
                // onFailed(TStatus.Error, ...); fields set before the throw stay on the user.
                user.setUserId(data.getString(TStatus.tagJson_TSdkUserId));
                user.setToken(data.getString(TStatus.tagJson_TSdkToken));
                user.setChannelUserId(data.getString(TStatus.tagJson_ChannelUserId));
                user.setChannelToken(data.getString(TStatus.tagJson_ChannelToken));
                user.setFreeToken(data.optInt(TStatus.tagJson_FreeToken));
                // The ids are set first, so this login report carries the new ones; the report's
                // result only reaches the log.
                report(TUrl.login_report_url(), userParams());
                return user;
            }
        });
    }

    /**
     * Creates the order on the SDK's server and fills it from the answer.
     */
    void requestOrder(final TInf.ISDKCallback<TOrder> callback) {
        // Needs a pay first to fill the order, and a login first for the user ids in userParams.
        RequestParams params = userParams();
        params.put(TStatus.tagJson_ProductId, order.getProductId());
        params.put(TStatus.tagJson_ProductNum, order.getProductCount());
        params.put(TStatus.tagJson_CPOrderId, order.getCpOrder());
        params.put(TStatus.tagJson_CPExtData, order.getCpExtData());
        TPluginSupport.sendPost(TUrl.create_new_order_url(), params, new ServerResponse<TOrder>(callback) {
            @Override
            TOrder read(JSONObject data) throws Exception {
                order.setTSdkOrder(data.optString(TStatus.tagJson_TSdkOrder));
                // The price is the one required field: without it the order fails, while the other
                // fields default to "".
                order.setMoneyInFen(data.getInt(TStatus.tagJson_ProductPrice));
                order.setNotifyUrl(data.optString(TStatus.tagJson_NotifyUrl));
                order.setTimeStamp(data.optString(TStatus.tagJson_TimeStamp));
                order.setChannelOrder(data.optString(TStatus.tagJson_ChannelOrder));
                return order;
            }
        });
    }

    /**
     * Conf pairs first, then the SDK and channel user ids; before any login these hold TUser's
     * initial values.
     */
    private RequestParams userParams() {
        RequestParams params = new RequestParams();
        TPluginSupport.parseParamString(params, conf.toString());
        params.put(TStatus.tagJson_TSdkUserId, user.getUserId());
        params.put(TStatus.tagJson_ChannelUserId, user.getChannelUserId());
        return params;
    }

    /**
     * Fire and forget: success and failure are only logged and never passed to the game.
     */
    private static void report(final String url, RequestParams params) {
        TPluginSupport.sendPost(url, params, new TInf.IResponse() {
            @Override
            public void onSuccess(int code, String text) {
                TLog.d(TStatus.TAG, url + " " + text);
            }

            @Override
            public void onFailure(int code, String text) {
                TLog.e(TStatus.TAG, url + " " + code + " " + text);
            }
        });
    }

    /**
     * The server answers {"code": 0, "msg": ..., "data": {...}}; another code is a refusal, passed
     * on with the server's message.
     */
    private abstract static class ServerResponse<T> implements TInf.IResponse {
        private final TInf.ISDKCallback<T> callback;

        ServerResponse(TInf.ISDKCallback<T> callback) {
            this.callback = callback;
        }

        abstract T read(JSONObject data) throws Exception;

        @Override
        public void onSuccess(int code, String text) {
            // result is set inside the try but used after it, so an exception thrown by the
            // caller's onSuccess is not turned into a second, onFailed callback.
            T result;
            try {
                JSONObject json = new JSONObject(text);
                // A code other than TStatus.Success, such as 3 with msg "x", gives onFailed(3,
                // "x") and read never runs; a missing "code" or "data" throws and gives
                // TStatus.Error.
                if (json.getInt("code") != TStatus.Success) {
                    callback.onFailed(json.getInt("code"), json.optString("msg"));
                    return;
                }
                result = read(json.getJSONObject("data"));
            } catch (Exception e) {
                callback.onFailed(TStatus.Error, e.getMessage());
                return;
            }
            callback.onSuccess(result);
        }

        @Override
        public void onFailure(int code, String text) {
            // Transport failures pass the HTTP status through, which is 0 when no server answered.
            callback.onFailed(code, text);
        }
    }
    // endregion

    // region 生命周期
    @Override
    public void onCreate(Activity context, Bundle savedInstanceState) {
        TLog.d(TStatus.TAG, TStatus.Calling_onCreate);
        // Must run before any server call, because userParams and requestLogin read conf, and
        // channels read the activity.
        activity = context;
        conf.parseConf(context);
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        TLog.d(TStatus.TAG, TStatus.Calling_onWindowFocusChanged);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        TLog.d(TStatus.TAG, TStatus.Calling_onActivityResult);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
    }

    @Override
    public void onStart() {
        TLog.d(TStatus.TAG, TStatus.Calling_onStart);
    }

    @Override
    public void onRestart() {
        TLog.d(TStatus.TAG, TStatus.Calling_onRestart);
    }

    @Override
    public void onResume() {
        TLog.d(TStatus.TAG, TStatus.Calling_onResume);
    }

    @Override
    public void onNewIntent(Intent intent) {
        TLog.d(TStatus.TAG, TStatus.Calling_onNewIntent);
    }

    @Override
    public void onSaveInstanceState(Bundle bundle) {
    }

    @Override
    public void onPause() {
        TLog.d(TStatus.TAG, TStatus.Calling_onPause);
    }

    @Override
    public void onStop() {
        TLog.d(TStatus.TAG, TStatus.Calling_onStop);
    }

    @Override
    public void onDestroy() {
        TLog.d(TStatus.TAG, TStatus.Calling_onDestroy);
    }

    /**
     * The application hooks do nothing here, not even log, so a channel that needs them has to
     * override them.
     */
    @Override
    public void onApplicationConfigurationChanged(Application context, Configuration paramConfiguration) {
    }

    @Override
    public void onApplicationAttachBaseContext(Application context, Context paramContext) {
    }

    @Override
    public void onApplicationCreate(Application context) {
    }
    // endregion
}
