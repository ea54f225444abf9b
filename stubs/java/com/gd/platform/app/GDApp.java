package com.gd.platform.app;

import android.content.Context;
import android.util.Log;

import com.gd.sdk.GDLib;

/**
 * Stand-in for the GD platform plugin's entry class (the plugin is downloaded by the real app and
 * is not here). GDController calls it by reflection through the plugin's class loader.
 */
public class GDApp {

    private static boolean initialized;

    public static void init(Context context) {
        initialized = true;
        Log.i("GDPluginStub", "GDApp.init");
    }

    public static boolean isInitialized() {
        return initialized;
    }

    /**
     * Ends the login: the next start is no longer login-free.
     */
    public static void logoutSdk(Context context) {
        GDLib.getInstance().getConfigSP(context).setLoginFree(false);
        Log.i("GDPluginStub", "GDApp.logoutSdk");
    }
}
