/*
 * Shared helpers for the plugin channels: reading the SDK's config asset and the app's package
 * data, turning "a=1&b=2" strings into request parameters, and posting forms through one HTTP
 * client whose answers come back as TInf.IResponse calls.
 */
package com.ta2.sdk;

import android.app.Activity;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.TextHttpResponseHandler;

import cz.msebera.android.httpclient.Header;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.Properties;

class TPluginSupport {

    /**
     * The SDK's config, an asset of the game.
     */
    static final String CONFIG_FILE = "t_config.properties";

    /**
     * One client serves every post; the test Page reaches its thread pool through reflection by
     * this field's name, so renaming the field breaks those tests.
     */
    private static final AsyncHttpClient httpClient = new AsyncHttpClient();

    /**
     * A missing config gives empty properties, so every key falls back to its default.
     */
    static Properties getConfigProperties(Activity activity) {
        Properties properties = new Properties();
        try (InputStream in = activity.getAssets().open(CONFIG_FILE)) {
            // Read as UTF-8; Properties.load on a bare stream would read ISO-8859-1.
            properties.load(new InputStreamReader(in, StandardCharsets.UTF_8));
        } catch (IOException e) {
            TLog.e(TStatus.TAG, "config " + CONFIG_FILE + " not read", e);
        }
        return properties;
    }

    static String getBundleId(Activity activity) {
        return activity.getPackageName();
    }

    static String getBundleVersionName(Activity activity) {
        PackageInfo info = getPackageInfo(activity);
        return info == null ? "" : info.versionName;
    }

    static String getBundleVersionCode(Activity activity) {
        PackageInfo info = getPackageInfo(activity);
        // versionCode is an int turned into text, so 1 becomes "1"; if the package can't be found
        // the result is an empty string.
        return info == null ? "" : String.valueOf(info.versionCode);
    }

    private static PackageInfo getPackageInfo(Activity activity) {
        try {
            return activity.getPackageManager().getPackageInfo(activity.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            TLog.e(TStatus.TAG, "package info", e);
            return null;
        }
    }

    /**
     * Puts each pair of "a=1&b=2" into params, as given (no URL decoding).
     */
    static void parseParamString(RequestParams params, String paramString) {
        for (String pair : paramString.split("&")) {
            // The limit of 2 keeps later '=' signs in the value, so "sign=a=b" gives sign with
            // value "a=b". A pair with no '=' gets an empty value, and split drops trailing empty
            // parts, so "a=1&" adds only a.
            String[] keyValue = pair.split("=", 2);
            params.put(keyValue[0], keyValue.length > 1 ? keyValue[1] : "");
        }
    }

    /**
     * Posts params as a form. The answer comes on the calling thread's looper, with the HTTP
     * status code (0 when the server can't be reached) and the body, or the error without one.
     */
    static void sendPost(String url, RequestParams params, final TInf.IResponse response) {
        TLog.d(TStatus.TAG, "post " + url + " " + params);
        httpClient.post(url, params, new TextHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, String text) {
                response.onSuccess(statusCode, text);
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String text, Throwable throwable) {
                // With no body, the throwable's text is passed instead, so a connection error
                // still gives a readable message.
                response.onFailure(statusCode, text == null ? String.valueOf(throwable) : text);
            }
        });
    }
}
