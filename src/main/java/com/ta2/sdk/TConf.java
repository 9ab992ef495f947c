/*
 * Holds the game's SDK identity, which parseConf reads from the configuration properties: bundle
 * id, channel name, game id, channel id and cps id. These are exposed through package-private
 * getters and serialized by toString as a query string. Until parseConf runs, the strings are null
 * and the ids 0.
 */
package com.ta2.sdk;

import android.app.Activity;

import java.util.Locale;
import java.util.Properties;

/**
 * The type TConf
 */
class TConf {

    private String tsdkPackageName;
    private String tsdkChannelName;
    private int tsdkGameId;
    private int tsdkChannelId;

    private int tsdkCpsId;

    String getPackageName() {
        return tsdkPackageName;
    }

    String getChannelName() {
        return tsdkChannelName;
    }

    int getGameId() {
        return tsdkGameId;
    }

    int getChannelId() {
        return tsdkChannelId;
    }

    int getCpsId() {
        return tsdkCpsId;
    }

    void parseConf(Activity context) {

        Properties props = TPluginSupport.getConfigProperties(context);
        //获取配置的参数
        String thisPackageName = TPluginSupport.getBundleId(context);
        tsdkPackageName = props.getProperty("t_bundle_id", "");
        tsdkChannelName = props.getProperty("t_channel_name", "");
        // A missing key falls back to 0, but a value that is present and not numeric makes
        // Integer.valueOf throw NumberFormatException out of parseConf, leaving the fields after
        // it unset.
        tsdkCpsId = Integer.valueOf(props.getProperty("t_cps_id", "0"));
        tsdkGameId = Integer.valueOf(props.getProperty("t_game_id", "0"));
        tsdkChannelId = Integer.valueOf(props.getProperty("t_channel_id", "0"));

        // A mismatch is only logged through TLog, which prints nothing unless local logging is on,
        // and parsing still completes.
        if (!thisPackageName.equals(tsdkPackageName)) {
            TLog.e("TSdk", "Bundle ID与配置不一致，请检查是否用错了配置:[" + thisPackageName + "][" + tsdkPackageName + "]");
        }
    }

    @Override
    public String toString() {
        // Example: game 12, channel 3, bundle com.a.b and cps 0 give
        // game_id=12&channel_id=3&package_id=com.a.b&cps_id=0. The package name is inserted
        // without URL encoding.
        return String.format(Locale.CHINA, "game_id=%d&channel_id=%d&package_id=%s&cps_id=%d", tsdkGameId, tsdkChannelId, tsdkPackageName, tsdkCpsId);
    }
}
