/*
 * Groups the package's contracts as nested interfaces. IPluginChannel is the game-facing API
 * (init, login, logout, pay, exit, toolbar, account switch, data submission and versions), and its
 * operations report back through ISDKInitCallback, ISDKLoginCallback, ISDKLogoutCallback,
 * ISDKUPayCallback and ISDKExitCallback. IActivity and IApplication list lifecycle hooks.
 * IActivity's methods match, by name and parameters, the calls that TActivity and
 * TCocos2dxActivity make on TPluginChannel. IPluginAdvert, ISplash with its listeners,
 * ISDKCallback, ISDKVersion and IResponse cover ads, splash screens, generic results and versions.
 */
package com.ta2.sdk;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;

/**
 * The type TInf
 */
class TInf {

    /**
     * Both outcomes carry the request code, so one listener can serve several requests and tell
     * their results apart by it.
     */
    interface IResponse {
        void onSuccess(int requestCode, String text);

        void onFailure(int requestCode, String text);

    }

    /**
     * 前端接口定义
     */
    interface IPluginChannel {

        /**
         * 游戏初始化接口
         */
        void init(ISDKInitCallback iSDKInitCallback, ISDKUserListener iSDKUserListener);

        /**
         * 登录接口
         */
        void login(ISDKLoginCallback iSDKLoginCallback);

        /**
         * 登出接口
         */
        void logout(ISDKLogoutCallback iSDKLogoutCallback);

        /**
         * 支付接口
         */
        void pay(String orderInfo, ISDKUPayCallback iSDKPayCallback);

        /**
         * 退出接口
         */
        void exit(ISDKExitCallback iSDKExitCallback);

        /**
         * 显示工具条
         */
        void showToolbar();

        /**
         * 隐藏工具条
         */
        void hideToolbar();

        /**
         * 切换账号
         */
        void switchAccount();

        /**
         * 是否有切换账号的能力：比如：移动MM包，默认是否，而切换账号就是按exit的成功，由插件自己实现
         *
         * @return 是否有切换账号的能力
         */
        boolean supportSwitchAccountInf();

        /**
         * 统计数据提交接口
         *
         * @param dataType 数据类型
         * @param roleJson 角色信息
         */
        void submitData(int dataType, String roleJson);

        /**
         * Gets plugin version.
         *
         * @return the plugin version
         */
        String getPluginVersion();

        /**
         * Gets sdk version.
         *
         * @return the sdk version
         */
        String getSDKVersion();
    }

    public interface ISDKInitCallback {

        /**
         * 初始化成功
         */
        void onInitSuccess();

        /**
         * 初始化失败
         */
        void onInitFailed(int errorCode, String message);
    }

    /**
     * Declares nothing of its own. It merges the login and logout callbacks, so the single
     * listener passed to init can receive both login results and logout events.
     */
    public interface ISDKUserListener extends ISDKLoginCallback, ISDKLogoutCallback {

    }

    public interface ISDKExitCallback {
        /**
         * 用户确认退出取消时调用
         */
        void onChannelCancelExit();

        /**
         * 用户确认退出时调用
         */
        void onChannelConfirmExit();

        /**
         * SDK需要显示退出框时调用
         */
        void onGameExit();
    }

    interface ISDKLoginCallback {
        /**
         * 登入成功
         * @param userId 用户id
         * @param userName 用户名
         * @param memo 渠道扩展参数
         * @param token 授权密钥
         */
        void onLoginSuccess(String userId, String userName, String memo, String token);

        /**
         * 登入失败
         */
        void onLoginFailed(int errorCode, String message);
    }

    interface ISDKLogoutCallback {
        /**
         * 登出成功时回调
         */
        void onLogout();
    }

    /**
     * Success takes no arguments, so the order details stay with the caller; only failure carries
     * an error code and message.
     */
    public interface ISDKUPayCallback {
        /**
         * 支付结束
         */
        void onPayFinish();

        /**
         * 支付失败
         */
        void onPayFailed(int errorCode, String message);

    }

    /**
     * 插件接口定义
     */
    interface IActivity {
        /**
         * The only IActivity method that receives the Activity. The later methods get no activity
         * argument, so any use of it afterwards depends on what is received here.
         */
        void onCreate(Activity context, Bundle savedInstanceState);

        void onWindowFocusChanged(boolean hasFocus);

        void onConfigurationChanged(Configuration newConfig);

        void onActivityResult(int requestCode, int resultCode, Intent data);

        void onRequestPermissionsResult(int requestCode, String[] permissions, int[]grantResults);

        void onStart();

        void onRestart();

        void onResume();

        void onNewIntent(Intent intent);

        void onSaveInstanceState(Bundle bundle);

        void onPause();

        void onStop();

        void onDestroy();
    }

    /**
     * Each hook takes the Application as its first argument, next to the framework's own
     * parameter.
     */
    interface IApplication {
        void onApplicationConfigurationChanged(Application context, Configuration paramConfiguration);

        void onApplicationAttachBaseContext(Application context, Context paramContext);

        void onApplicationCreate(Application context);
    }

    /**
     * isAdTypeSupported, showAds and hideAds all take the same int adType value, so a type can be
     * checked before it is shown or hidden.
     */
    interface IPluginAdvert {
        /**
         * 是否支持这个广告
         */
        boolean isAdTypeSupported(int adType);

        /**
         * Gets plugin version.
         *
         * @return the plugin version
         */
        String getPluginVersion();

        /**
         * Gets sdk version.
         *
         * @return the sdk version
         */
        String getSDKVersion();

        /**
         * 广告初始化
         */
        void initAds();

        /**
         * 广告预加载
         */
        void preloadAds();

        /**
         * 广告展示
         */
        void showAds(int adType);

        /**
         * 广告隐藏
         */
        void hideAds(int adType);
    }

    /**
     * Generic result shape: success carries a typed payload T, and failure carries the same int
     * code and message pair used by onInitFailed, onLoginFailed and onPayFailed.
     */
    interface ISDKCallback<T> {
        /**
         * 操作成功回调
         *
         * @param respData 接口回调对象
         */
        void onSuccess(T respData);

        /**
         * 操作失败回调
         *
         * @param errCode 错误代码
         * @param errMsg  错误信息
         */
        void onFailed(int errCode, String errMsg);
    }

    interface ISDKVersion {
        /**
         * Gets version.
         *
         * @return the version
         */
        String getVersion();
    }

    /**
     * 插件开屏
     */
    interface ISplash {
        /**
         * 播放闪屏动画
         *
         * @param splashListener 播放完毕后回调
         */
        void play(Activity activity, ISplashListener splashListener);
    }

    /**
     * Not referenced by ISplash.play, which takes only an ISplashListener.
     */
    interface ISplashLoadListener {
        /**
         * 加载闪屏动画成功
         */
        void onLoadSuccess();

        /**
         * 加载闪屏动画失败
         */
        void onLoadFailed();
    }

    /**
     * Has only a completion event, so play reports no failure through this listener.
     */
    interface ISplashListener {
        /**
         * 闪屏动画播放完成
         */
        void onFinish();
    }

}
