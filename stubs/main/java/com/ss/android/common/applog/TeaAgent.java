// Stand-in for the TeaAgent analytics: it records when the session starts and ends.
package com.ss.android.common.applog;

import android.content.Context;
import android.util.Log;

public class TeaAgent {
    public static long sessionStart;
    public static long sessionEnd;

    public static void onResume(Context context) {
        sessionStart = System.currentTimeMillis();
        Log.i("TeaAgent", "session started");
    }

    public static void onPause(Context context) {
        sessionEnd = System.currentTimeMillis();
        Log.i("TeaAgent", "session ended");
    }
}
