/*
 * Singleton the game calls: each call goes to the one TPluginChannel, and pay first packs its
 * arguments into order JSON. A single userListener, given at both init and login, turns the
 * channel's user events into AccountListener calls and keeps the four ids they carry for the
 * getters.
 */
package com.ta2.sdk;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The SDK's entry point for the game: a singleton that hands the game's calls to the plugin
 * channel and keeps the ids of the user who logged in last.
 */
public class TBridge {

    public interface InitListener extends TInf.ISDKInitCallback {
    }

    public interface ExitListener extends TInf.ISDKExitCallback {
    }

    public interface UPayListener extends TInf.ISDKUPayCallback {
    }

    public interface AccountListener {
        void onLoginSuccess();

        void onLoginFailed(int errorCode, String message);

        void onLogout();
    }

    private static final TBridge instance = new TBridge();

    private final TPluginChannel pluginChannel = TPluginChannel.getInstance();
    /**
     * Must be set before any login result arrives, since every user event is passed straight to
     * it.
     */
    private AccountListener accountListener;
    /**
     * Empty until the first successful login; logout and failed logins leave the last login's ids
     * in place.
     */
    private String userId = "";
    private String accessToken = "";
    private String channelUserId = "";
    private String channelToken = "";

    /**
     * TPluginChannel reports a login as (user id, token, channel user id, channel token), so the
     * parameters are read in that order, whatever ISDKLoginCallback calls them.
     */
    private final TInf.ISDKUserListener userListener = new TInf.ISDKUserListener() {
        @Override
        public void onLoginSuccess(String userId, String token, String channelUserId, String channelToken) {
            TBridge.this.userId = userId;
            TBridge.this.accessToken = token;
            TBridge.this.channelUserId = channelUserId;
            TBridge.this.channelToken = channelToken;
            accountListener.onLoginSuccess();
        }

        @Override
        public void onLoginFailed(int errorCode, String message) {
            accountListener.onLoginFailed(errorCode, message);
        }

        @Override
        public void onLogout() {
            accountListener.onLogout();
        }
    };

    private TBridge() {
    }

    public static TBridge getInstance() {
        return instance;
    }

    public void initPluginChannel(InitListener initListener) {
        // The same userListener goes to init and login, so user events the channel reports on its
        // own still reach the AccountListener.
        pluginChannel.init(initListener, userListener);
    }

    public void setAccountListener(AccountListener accountListener) {
        this.accountListener = accountListener;
    }

    public void login() {
        pluginChannel.login(userListener);
    }

    public void logout() {
        pluginChannel.logout(userListener);
    }

    public void switchAccount() {
        // A channel without switch support makes this a silent no-op, and the game gets no
        // callback.
        if (pluginChannel.supportSwitchAccountInf()) {
            pluginChannel.switchAccount();
        }
    }

    public void pay(String productId, int count, String cpOrder, String cpExtData, UPayListener payListener) {
        // Uses the same TStatus keys that TPluginChannelBase.pay reads back; product name and
        // description are left out.
        JSONObject orderInfo = new JSONObject();
        try {
            orderInfo.put(TStatus.tagJson_ProductId, productId);
            orderInfo.put(TStatus.tagJson_ProductNum, count);
            orderInfo.put(TStatus.tagJson_CPOrderId, cpOrder);
            orderInfo.put(TStatus.tagJson_CPExtData, cpExtData);
        } catch (JSONException e) {
            // A failure is logged, and the pay still goes ahead with the keys already put.
            TLog.e(TStatus.TAG, "pay", e);
        }
        pluginChannel.pay(orderInfo.toString(), payListener);
    }

    public void submitData2(int type, String data) {
        pluginChannel.submitData(type, data);
    }

    public void exit(ExitListener exitListener) {
        pluginChannel.exit(exitListener);
    }

    public void closeLog() {
        TLog.closeLocalLog();
    }

    public int getChannelId() {
        // conf is filled when the channel's onCreate runs, so this is only meaningful after the
        // activity is created.
        return pluginChannel.conf.getChannelId();
    }

    public String getUserId() {
        return userId;
    }

    public String getAccessToken() {
        return accessToken;
    }

    public String getChannelUserId() {
        return channelUserId;
    }

    public String getChannelToken() {
        return channelToken;
    }
}
