/*
 * Connects the game's channel plugin base class to GameSDK and TeaAgent. Resume and pause are
 * forwarded to both SDKs. `init` registers the GameSDK login and account-change listeners, whose
 * results pass through `requestLogin` to the user listener. `pay` first obtains an order from the
 * base class and then opens GameSDK's payment flow. `submitData` notifies GameSDK when a role
 * exits and posts an encrypted, signed role record on a worker thread, while `exit` hands
 * confirmation to a GameSDK dialog. Shared state lives in the base class's `user` and `order`
 * fields and callback getters.
 */
package com.ta2.sdk;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.ss.android.common.applog.TeaAgent;

import java.io.UnsupportedEncodingException;
import java.util.Properties;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import tjy.du.datas.AES;
import tjy.du.datas.RoleDataSubmit;
import tjy.du.datas.Rsa;

import zty.sdk.game.GameSDK;
import zty.sdk.listener.ChangeUsnListener;
import zty.sdk.listener.ExitListener;
import zty.sdk.listener.ExitQuitListener;
import zty.sdk.listener.GameSDKLoginListener;

public class TPluginChannel extends TPluginChannelBase {

    private static TPluginChannel pluginChannel;

    static {
        // Because the single instance is created in the static initializer and the constructor is
        // private, `getInstance` never returns null and every caller shares the same base-class
        // state.
        pluginChannel = new TPluginChannel();
    }

    private TPluginChannel() {

    }

    public static TPluginChannel getInstance() {
        return pluginChannel;
    }

    @Override
    public String getPluginVersion() {
        return "20190801";
    }

    @Override
    public String getSDKVersion() {
        return "20190801";
    }

    @Override
    public void onCreate(Activity activity, Bundle savedInstanceState) {
        super.onCreate(activity, savedInstanceState);
    }

    @Override
    public void onStart() {
        super.onStart();

    }

    @Override
    public void onResume() {
        super.onResume();

        // The returned instance is discarded, so this call runs only for its effect, and it
        // happens before `GameSDK.onResume` on every resume.
        GameSDK.getInstance(getActivity());
        GameSDK.onResume();

        TeaAgent.onResume(getActivity());

    }

    @Override
    public void onPause() {
        super.onPause();

        GameSDK.onPause();

        TeaAgent.onPause(getActivity());

    }

    @Override
    public void onStop() {
        super.onStop();

    }

    @Override
    public void onDestroy() {
        super.onDestroy();

    }

    @Override
    public void onRestart() {
        super.onRestart();

    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode,
                                 Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);

    }

    @Override
    public void onApplicationCreate(Application application) {
        super.onApplicationCreate(application);
    }

    @Override
    public void onApplicationAttachBaseContext(Application application, Context base) {
        super.onApplicationAttachBaseContext(application, base);
    }

    @Override
    public void init(final TInf.ISDKInitCallback initCallback, final TInf.ISDKUserListener userListener) {
        super.init(initCallback, userListener);

        // Both GameSDK registrations are posted to the activity's UI thread. As a result, `init`
        // returns before the listeners are registered.
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                GameSDK.initSDK(getActivity(), new GameSDKLoginListener() {
                    @Override
                    public void onLoginSucess(String timeStamp, String userName, int userId, String sign) {
                        // A null sign is taken as the SDK-ready signal and only reports init
                        // success. A non-null sign carries login data that is packed into the
                        // channel token. For example, userId 1234 gives channelUserId "1234" and a
                        // JSON token with sign, user_id 1234, user_name and timestamp.
                        if (sign == null) {
                            getInitCallback().onInitSuccess();
                        } else {
                            // 封装用户tds数据
                            JSONObject jsonObj = new JSONObject();
                            try {
                                jsonObj.put("sign", sign);
                                jsonObj.put("user_id", userId);
                                jsonObj.put("user_name", userName);
                                jsonObj.put("timestamp", timeStamp);
                            } catch (JSONException e) {
                                e.printStackTrace();
                                getUserListener().onLoginFailed(-1, e.getLocalizedMessage());
                            }
                            String channelToken = jsonObj.toString();
                            String channelUserId = String.valueOf(userId);

                            // `requestLogin` exchanges the channel id and token with the base
                            // class. On success, the ids and tokens passed to the user listener
                            // are read from the base-class `user` field.
                            requestLogin(channelUserId, channelToken, new TInf.ISDKCallback<TUser>() {
                                @Override
                                public void onSuccess(TUser obj) {
                                    getUserListener().onLoginSuccess(user.getUserId(), user.getToken(),
                                            user.getChannelUserId(), user.getChannelToken());
                                }

                                @Override
                                public void onFailed(int errorCode, String errorDesc) {
                                    getUserListener().onLoginFailed(errorCode, errorDesc);
                                }
                            });
                        }

                    }

                    @Override
                    public void onLoginCancelled() {
                        // A cancelled login is reported as failure code 1, with the listener
                        // method's name as the description.
                        getUserListener().onLoginFailed(1, "onLoginCancelled");
                    }
                }, false);

                // This is the same change handler as in `switchAccount`, but passed false as the
                // last argument. On a changed account the game is told to log out first, and only
                // then does `ChangeLogin` start a new login, whose result arrives through the
                // login listener above.
                GameSDK.ChangeUsn(getActivity(), new ChangeUsnListener() {
                    @Override
                    public void changeUsnSucc(boolean isChange) {
                        if (isChange) {
                            getUserListener().onLogout();
                            GameSDK.ChangeLogin(getActivity());
                        }
                    }
                }, false);

            }
        });
    }

    @Override
    public void login(final TInf.ISDKLoginCallback loginCallback) {
        super.login(loginCallback);

        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // `Login` takes no callback, so the outcome reaches the game only through the
                // listener registered in `init`, never through `loginCallback`.
                GameSDK.Login();
            }
        });
    }

    @Override
    public void logout(TInf.ISDKLogoutCallback logoutCallback) {
        super.logout(logoutCallback);
        // Logout is reported to the user listener at once and makes no GameSDK call.
        getUserListener().onLogout();
    }

    @Override
    public boolean supportSwitchAccountInf() {
        return true;
    }

    @Override
    public void switchAccount() {
        super.switchAccount();
        // Unlike `init`, this call is made on the caller's thread and passes true as the last
        // argument. On a change it logs out and then restarts login, in that order.
        GameSDK.ChangeUsn(getActivity(), new ChangeUsnListener() {
            @Override
            public void changeUsnSucc(boolean isChange) {
                if (isChange) {
                    getUserListener().onLogout();
                    GameSDK.ChangeLogin(getActivity());
                }
            }
        }, true);
    }

    @Override
    public void showToolbar() {
        super.showToolbar();

    }

    @Override
    public void hideToolbar() {
        super.hideToolbar();

    }

    @Override
    public void pay(String info, final TInf.ISDKUPayCallback payCallback) {
        super.pay(info, payCallback);

        // Server and role values come from the base-class `user` as it stands when the order
        // succeeds. The price, extra data and notify URL come from the base-class `order`.
        requestOrder(new TInf.ISDKCallback<TOrder>() {
            @Override
            public void onSuccess(TOrder obj) {
                String server = String.valueOf(user.getServerId());
                String role = String.valueOf(user.getRoleId());
                int level = user.getRoleLevel();
                String server_name = user.getServerName();
                String role_name = user.getRoleName();
                // startPay takes whole yuan: the integer fen amount is rounded, so 6.99 becomes 7.
                int price = Math.round(order.getMoneyInFen() / 100f);
                String extra = order.getTSdkOrder();
                String notiUrl = order.getNotifyUrl();
                // The currency is looked up from a string resource named "currency" in the
                // activity's resources.
                String currency = TResourceSupport.findString(getActivity(), "currency");
                // The points ratio is fixed at 10 for every payment.
                int pointsRatio = 10;
                GameSDK.startPay(getActivity(), server, role, level, server_name, role_name,
                        extra, price, pointsRatio, currency, notiUrl);
                // `startPay` yields no result here, so `onPayFinish` means only that the payment
                // flow was launched, not that payment completed.
                getPayCallback().onPayFinish();
            }

            @Override
            public void onFailed(int errorCode, String errorDesc) {
                getPayCallback().onPayFailed(errorCode, errorDesc);
            }
        });
    }

    @Override
    public void submitData(final int submitType, String info) {
        super.submitData(submitType, info);

        // SubmitType 0 进入游戏，创建角色  1  角色升级  2  角色退出游戏
        if (submitType == 2) {
            String zoneId = String.valueOf(user.getServerId());
            GameSDK.afdf2Self(zoneId, user.getServerName(), user.getRoleName(), user.getRoleLevel());
        }

        // The game id and the AES key, IV and API key all come from the plugin's config
        // properties. A missing key yields null.
        Properties properties = TPluginSupport.getConfigProperties(getActivity());

        final String appId = properties.getProperty("client_gameid");
        final String AESKey = properties.getProperty("client_AESKey");
        final String AESIv = properties.getProperty("client_AESIv");
        final String AESAPIKEY = properties.getProperty("client_AESAPIKey");
        JSONObject sendJson = new JSONObject();

        try {
            sendJson.put("user_id", user.getChannelUserId());
            sendJson.put("game_id", appId);
            sendJson.put("ServerId", String.valueOf(user.getServerId()));
            sendJson.put("ServerName", String.valueOf(user.getServerName()));
            sendJson.put("RoleId", String.valueOf(user.getRoleId()));
            sendJson.put("RoleName", String.valueOf(user.getRoleName()));
            sendJson.put("RoleLevel", String.valueOf(user.getRoleLevel()));
            sendJson.put("RoleVipLv", String.valueOf(user.getVipLevel()));

            // The record is wrapped in a one-element JSON array, serialized as UTF-8 and encrypted
            // with the configured key and IV. The encrypted string is then sent as the data.
            JSONArray sendJsonArray = new JSONArray();
            sendJsonArray.put(sendJson);

           final byte[] roleBytes = sendJsonArray.toString().getBytes("UTF-8");
            final String signStr = AES.getInstance(AESKey, AESIv).encrypt(roleBytes);


            // The signature input joins the parts with no separator between the encrypted data and
            // "apikey=". For example, data "ABC" and key "K" give "data=ABCapikey=K", which is
            // then hashed by `Rsa.getMD5`.
            String signData = "data=" + signStr + "apikey=" + AESAPIKEY;
            final String sign = Rsa.getMD5(signData);

            TLog.d("TSdk", "signStr:" + signStr);
            TLog.d("TSdk", "appId:" + appId);
            TLog.d("TSdk", "sign:" + sign);

            // The upload runs on a new thread so the caller is not blocked. Types 0, 1 and 2 send
            // the identical request, while any other type leaves `result` null and sends nothing.
            new Thread(new Runnable() {
                @Override
                public void run() {
                    Object result = null;

                    if (submitType == 0) {//游戏角色进入游戏
                        result = RoleDataSubmit.setRoleInfo(signStr, appId, "md5", sign);
                    } else if (submitType == 1) {//游戏角色升级
                        result = RoleDataSubmit.setRoleInfo(signStr, appId, "md5", sign);
                    } else if (submitType == 2) {//游戏角色退出游戏
                        result = RoleDataSubmit.setRoleInfo(signStr, appId, "md5", sign);
                    }

                    // The server response is only logged and is never passed back to the game.
                    if (result != null) {
                        try {
                            Log.d("TSdk", result.toString());
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
            }).start();

        } catch (JSONException e) {
            // On a JSON or encoding failure no thread is started, and the game receives no
            // notification.
            e.printStackTrace();
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

    }

    @Override
    public void exit(final TInf.ISDKExitCallback exitCallback) {
        super.exit(exitCallback);

        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The first listener maps to the game's confirm-exit callback and the second to
                // cancel-exit. The last argument is null.
                GameSDK.afdfOut(getActivity(), new ExitListener() {
                    @Override
                    public void onExit(Object o) {
                        getExitCallback().onChannelConfirmExit();
                    }
                }, new ExitQuitListener() {
                    @Override
                    public void onExitQuit(Object o) {
                        getExitCallback().onChannelCancelExit();
                    }
                }, null);
            }
        });

    }

}
