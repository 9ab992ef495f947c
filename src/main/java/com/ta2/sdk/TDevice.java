/*
 * Static helpers that read device facts from an Activity and android.os.Build: screen width and
 * height in pixels, a telephony device id, the OS release and brand plus model. The methods that
 * take an activity accept null and return 0 or a fixed fallback id instead.
 */
package com.ta2.sdk;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;
import android.util.Log;

/**
 * The type TDevice
 */
class TDevice {
    static int getScreenWidth(Activity activity) {
        if (activity == null) {
            return 0;
        }
        DisplayMetrics dm = activity.getResources().getDisplayMetrics();
        return dm.widthPixels;
    }

    static int getScreenHeight(Activity activity) {
        if (activity == null) {
            return 0;
        }
        DisplayMetrics dm = activity.getResources().getDisplayMetrics();
        return dm.heightPixels;
    }

    @SuppressLint({"MissingPermission", "HardwareIds"})
    static String getDeviceId(Activity activity) {
        // The same fallback string is returned in four cases: no activity, no TelephonyManager,
        // READ_PHONE_STATE not granted on API 23 and above, or a null id from the system.
        if (activity == null) {
            return "1234567890";
        }
        TelephonyManager tm = (TelephonyManager) activity.getSystemService(Context.TELEPHONY_SERVICE);
        if (tm == null)
            return "1234567890";

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            int permissionState = activity.checkSelfPermission(Manifest.permission.READ_PHONE_STATE);
            if (PackageManager.PERMISSION_GRANTED != permissionState) {
                // Logged with android.util.Log directly, so it prints even when TLog's local log
                // is off. Below API 23 this runtime check is skipped.
                Log.d("TSdk", "缺少必要的权限:android.permission.READ_PHONE_STATE");
                return "1234567890";
            }
        }

        String serial = tm.getDeviceId();
        if (serial == null)
            return "1234567890";
        return serial;
    }

    static String getDeviceOSVer() {
        return Build.VERSION.RELEASE;
    }

    static String getDeviceModel() {
        // Example: BRAND acme and MODEL X1 give acme.X1.
        return Build.BRAND + "." + Build.MODEL;
    }
}
