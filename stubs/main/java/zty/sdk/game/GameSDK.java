// Stand-in for the channel's GameSDK (sign-in, billing and exit dialog): a stand-in account signs
// in from a dialog, payments are only recorded (nothing is ever paid) and the exit dialog answers
// with the button pressed.
package zty.sdk.game;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

import tjy.du.datas.Rsa;
import zty.sdk.listener.ChangeUsnListener;
import zty.sdk.listener.ExitListener;
import zty.sdk.listener.ExitQuitListener;
import zty.sdk.listener.GameSDKLoginListener;

public class GameSDK {
    private static final String TAG = "GameSDK";
    private static final GameSDK instance = new GameSDK();
    private static Activity activity;
    private static GameSDKLoginListener loginListener;
    private static int accountId = 10001;

    public static boolean resumed;
    public static final List<String> payRequests = new ArrayList<>();
    public static final List<String> roles = new ArrayList<>();

    public static GameSDK getInstance(Activity activity) {
        GameSDK.activity = activity;
        return instance;
    }

    public static void onResume() {
        resumed = true;
        Log.i(TAG, "resumed");
    }

    public static void onPause() {
        resumed = false;
        Log.i(TAG, "paused");
    }

    /** Init ends at once with a sign-in that carries no sign. */
    public static void initSDK(Activity activity, GameSDKLoginListener listener, boolean landscape) {
        GameSDK.activity = activity;
        loginListener = listener;
        listener.onLoginSucess(String.valueOf(System.currentTimeMillis() / 1000), null, 0, null);
    }

    public static void Login() {
        final int userId = accountId;
        final String userName = "player" + userId;
        new AlertDialog.Builder(activity)
                .setTitle("Sign in as " + userName)
                .setPositiveButton("Sign in", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        String timeStamp = String.valueOf(System.currentTimeMillis() / 1000);
                        loginListener.onLoginSucess(timeStamp, userName, userId,
                                Rsa.getMD5(timeStamp + userName + userId));
                    }
                })
                .setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        loginListener.onLoginCancelled();
                    }
                }).show();
    }

    /** With switchNow the switch is confirmed at once and the next sign-in is a new account. */
    public static void ChangeUsn(Activity activity, ChangeUsnListener listener, boolean switchNow) {
        if (switchNow) {
            accountId++;
            listener.changeUsnSucc(true);
        }
    }

    public static void ChangeLogin(Activity activity) {
        GameSDK.activity = activity;
        Login();
    }

    public static void startPay(Activity activity, String serverId, String roleId, int roleLevel,
                                String serverName, String roleName, String extra, int price,
                                int pointsRatio, String currency, String notifyUrl) {
        String request = "order " + extra + " price " + price + " " + currency + " ratio " + pointsRatio
                + " role " + roleId + "@" + serverId + " notify " + notifyUrl;
        payRequests.add(request);
        Log.i(TAG, "pay requested, not paid: " + request);
    }

    public static void afdf2Self(String zoneId, String serverName, String roleName, int roleLevel) {
        String role = roleName + " level " + roleLevel + " on " + zoneId + " " + serverName;
        roles.add(role);
        Log.i(TAG, "role " + role);
    }

    public static void afdfOut(Activity activity, final ExitListener exitListener,
                               final ExitQuitListener quitListener, final Object extra) {
        new AlertDialog.Builder(activity)
                .setTitle("Leave the game?")
                .setPositiveButton("Leave", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        exitListener.onExit(extra);
                    }
                })
                .setNegativeButton("Stay", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        quitListener.onExitQuit(extra);
                    }
                }).show();
    }
}
