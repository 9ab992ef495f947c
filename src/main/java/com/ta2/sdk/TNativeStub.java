/*
 * Logs the PrepareJniEnv report description when a native game activity asks for JNI setup.
 */
package com.ta2.sdk;

/**
 * The JNI step of native game activities. This project ships no native library, so nothing is
 * loaded: the step is only reported.
 */
class TNativeStub {

    static void prepareJniEnv() {
        TLog.d(TStatus.TAG, TReportType.PrepareJniEnv.getTypeDescription());
    }
}
