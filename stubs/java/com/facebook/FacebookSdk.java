package com.facebook;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

/**
 * Stand-in for the Facebook SDK (a sign-in and social service, not rebuilt here). It initializes
 * from the app id that the app's manifest names in the meta-data com.facebook.sdk.ApplicationId,
 * at app start through FacebookInitProvider, or when sdkInitialize is called.
 */
public class FacebookSdk {

    private static final String APPLICATION_ID_PROPERTY = "com.facebook.sdk.ApplicationId";
    private static boolean initialized;

    public static boolean isInitialized() {
        return initialized;
    }

    public static void sdkInitialize(Context context) {
        Object applicationId = null;
        try {
            ApplicationInfo info = context.getPackageManager().getApplicationInfo(
                    context.getPackageName(), PackageManager.GET_META_DATA);
            if (info.metaData != null) {
                applicationId = info.metaData.get(APPLICATION_ID_PROPERTY);
            }
        } catch (PackageManager.NameNotFoundException e) {
            // no app info: no app id
        }
        if (!(applicationId instanceof String) || ((String) applicationId).isEmpty()) {
            throw new FacebookException("A valid Facebook app id must be set in the AndroidManifest.xml");
        }
        initialized = true;
    }
}
