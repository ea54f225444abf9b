/*
 * Chooses one device identifier for the shell.
 */
package com.raldeto.sdk.utils;

import android.content.Context;
import android.provider.Settings;
import android.text.TextUtils;

import com.sybevio.app.sdk.framework.PoolReport;

public class GUtils {
    /**
     * ANDROID_ID, or where the device has none the MSA open anonymous id.
     */
    public static String getDeviceID(Context context) {
        String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        // TextUtils.isEmpty treats both null and "" as missing, so either case takes the current
        // PoolReport.oaid value instead.
        return TextUtils.isEmpty(id) ? PoolReport.oaid : id;
    }
}
