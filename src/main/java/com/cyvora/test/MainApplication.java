/*
 * Application start-up turns off TBridge logging, then starts Bugly crash reporting with debug
 * mode off.
 */
package com.cyvora.test;

import com.ta2.sdk.TApplication;
import com.ta2.sdk.TBridge;
import com.tencent.bugly.crashreport.CrashReport;

public class MainApplication extends TApplication {
    @Override
    public void onCreate() {
        super.onCreate();
        TBridge.getInstance().closeLog();
        CrashReport.initCrashReport(getApplicationContext(), "YOUR_BUGLY_APP_ID", false);

    }
}
