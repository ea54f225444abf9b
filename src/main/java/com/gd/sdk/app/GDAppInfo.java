/*
 * Reads the installed game's versionCode for the running package and returns it as a string.
 */
package com.gd.sdk.app;

import android.content.Context;
import android.content.pm.PackageManager;

public class GDAppInfo {
    /**
     * The game's versionCode, which the GD server compares with its newest package version.
     */
    public static String getSDKVersion(Context context) {
        try {
            return String.valueOf(context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode);
        } catch (PackageManager.NameNotFoundException e) {
            // A failed package lookup is caught, and an empty string is returned in place of an
            // exception.
            return "";
        }
    }
}
