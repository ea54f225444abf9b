/*
 * Writes info-level log lines under tags that begin with "ObbManager.". The two-argument form
 * appends its tag, for example "ObbManager.ObbDownload".
 */
package com.sybevio.obb;

import android.util.Log;

/**
 * 日志类
 */
public class ObbLogUtil {

    public static void logDog(String message) {
        Log.i("ObbManager.", message);
    }

    public static void logDog(String tag, String message) {
        Log.i("ObbManager." + tag, message);
    }
}
