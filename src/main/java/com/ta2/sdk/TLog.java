/*
 * Wraps android.util.Log with the same v, d, i, w and e overloads, gating each one on process-wide
 * static flags that the public open and close methods switch. Output reaches the platform log only
 * while enableLocalLog is set. Both flags start false, so nothing is printed until openLocalLog is
 * called. Each method checks enableRemoteLog after the local write.
 */
package com.ta2.sdk;

import android.util.Log;

/**
 * The type TLog
 */
class TLog {

    /**
     * Static, so one call to openLocalLog or closeLocalLog affects every caller in the process,
     * including TConf's bundle id warning.
     */
    private static boolean enableLocalLog;

    private static boolean enableRemoteLog;

    public static void openLocalLog() {
        TLog.enableLocalLog = true;
    }

    public static void closeLocalLog() {
        TLog.enableLocalLog = false;
    }

    //回传服务未实现
    public static void openRemoteLog() {
        TLog.enableRemoteLog = true;
    }

    public static void closeRemoteLog() {
        TLog.enableRemoteLog = false;
    }

    static void v(String tag, String msg) {
        if (enableLocalLog) {
            Log.v(tag, msg);
        }
        if (enableRemoteLog) {
            // 回传服务未实现
        }
    }

    static void v(String tag, String msg, Throwable tr) {
        if (enableLocalLog) {
            Log.v(tag, msg, tr);
        }
        if (enableRemoteLog) {
            // 回传服务未实现
        }
    }


    static void d(String tag, String msg) {
        if (enableLocalLog) {
            Log.d(tag, msg);
        }
        if (enableRemoteLog) {
            // 回传服务未实现
        }
    }

    static void d(String tag, String msg, Throwable tr) {
        if (enableLocalLog) {
            Log.d(tag, msg, tr);
        }
        if (enableRemoteLog) {
            // 回传服务未实现
        }
    }

    static void i(String tag, String msg) {
        if (enableLocalLog) {
            Log.i(tag, msg);
        }
        if (enableRemoteLog) {
            // 回传服务未实现
        }
    }

    static void i(String tag, String msg, Throwable tr) {
        if (enableLocalLog) {
            Log.i(tag, msg, tr);
        }
        if (enableRemoteLog) {
            // 回传服务未实现
        }
    }


    static void w(String tag, String msg) {
        if (enableLocalLog) {
            Log.w(tag, msg);
        }
        if (enableRemoteLog) {
            // 回传服务未实现
        }
    }


    /**
     * The only overload without a message; Log.w(tag, tr) logs just the throwable.
     */
    static void w(String tag, Throwable tr) {
        if (enableLocalLog) {
            Log.w(tag, tr);
        }
        if (enableRemoteLog) {
            // 回传服务未实现
        }
    }

    static void w(String tag, String msg, Throwable tr) {
        if (enableLocalLog) {
            Log.w(tag, msg, tr);
        }
        if (enableRemoteLog) {
            // 回传服务未实现
        }
    }

    /**
     * The error level is gated by the same flag, so errors are dropped too while local logging is
     * off.
     */
    static void e(String tag, String msg) {
        if (enableLocalLog) {
            Log.e(tag, msg);
        }
        if (enableRemoteLog) {
            // 回传服务未实现
        }
    }

    static void e(String tag, String msg, Throwable tr) {
        if (enableLocalLog) {
            Log.e(tag, msg, tr);
        }
        if (enableRemoteLog) {
            // 回传服务未实现
        }
    }

}
