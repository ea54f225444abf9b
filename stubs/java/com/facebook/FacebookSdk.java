package com.facebook;

import android.content.Context;

/**
 * Stand-in for the Facebook SDK (a sign-in and social service, not rebuilt here).
 */
public class FacebookSdk {

    private static boolean initialized;

    public static boolean isInitialized() {
        return initialized;
    }

    public static void sdkInitialize(Context context) {
        initialized = true;
    }
}
