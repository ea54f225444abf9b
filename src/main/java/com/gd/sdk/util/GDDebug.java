/*
 * Decides whether SDK debug output is on and writes it to logcat under the tag GDSDK. isDebug is
 * the single gate: it is true in a debug build of the SDK library, or when the flag that openDebug
 * stores through GDDebugSharedPreferences is set. debug, debugs and debugUrl all check it before
 * writing, and debugUrl hands the request to GDLog.
 */
package com.gd.sdk.util;

import android.content.Context;
import android.util.Log;

import com.gd.sdk.sp.GDDebugSharedPreferences;
import com.valvivik.sdk.BuildConfig;

import java.util.HashMap;

/**
 * SDK debug log: written in a debug build of the SDK, or once the game has called
 * GDSDK.valvivikDebug.
 */
public class GDDebug {

    private static final String TAG = "GDSDK";

    public static void openDebug(Context context) {
        new GDDebugSharedPreferences(context).setSDKDebug(true);
    }

    public static boolean isDebug(Context context) {
        // A null context skips the stored flag, so only the build type decides.
        return BuildConfig.DEBUG || (context != null && new GDDebugSharedPreferences(context).isSDKDebug());
    }

    public static void debug(Context context, String msg) {
        if (isDebug(context)) {
            Log.d(TAG, msg);
        }
    }

    /**
     * Each param is a {name, value} pair, e.g. debugs(c, "login", new Object[]{"uid", 1}) logs
     * "login uid=1".
     */
    public static void debugs(Context context, String method, Object[]... params) {
        StringBuilder sb = new StringBuilder(method);
        for (Object[] param : params) {
            // Only param[0] and param[1] are read, so a pair with fewer than two elements throws
            // ArrayIndexOutOfBoundsException. With no pairs, the line is the method name alone.
            sb.append(' ').append(param[0]).append('=').append(param[1]);
        }
        debug(context, sb.toString());
    }

    public static void debugUrl(Context context, String url, HashMap<String, String> mapBody) {
        if (isDebug(context)) {
            GDLog.debugUrl(url, mapBody);
        }
    }
}
