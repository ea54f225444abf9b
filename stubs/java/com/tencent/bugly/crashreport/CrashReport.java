package com.tencent.bugly.crashreport;

import android.content.Context;
import android.util.Log;

/**
 * Stand-in for Bugly crash reporting (not served here): nothing is reported.
 */
public class CrashReport {

    public static void initCrashReport(Context context, String appId, boolean isDebug) {
        // Only logs; the real Bugly call starts capturing and uploading crashes.
        Log.i("BuglyStub", "initCrashReport " + appId);
    }
}
