/*
 * Static key-value store, loaded once from the app's assets by init and read by getConfigByKey.
 */
package com.sybevio.app.sdk.framework;

import android.content.Context;

import java.io.InputStreamReader;
import java.util.Properties;

/**
 * The channel's settings, key=value lines of the asset poolsdk.conf.
 */
public class PoolSdkConfig {

    private static final Properties config = new Properties();

    public static void init(Context context) {
        // Read as UTF-8 so non-ASCII values load intact; Properties reads a plain byte stream as
        // ISO-8859-1.
        try (InputStreamReader reader = new InputStreamReader(context.getAssets().open("poolsdk.conf"), "UTF-8")) {
            config.load(reader);
        } catch (Exception e) {
            PoolSdkLog.logInfo("poolsdk.conf: " + e);
        }
    }

    /**
     * The value, or "" when the key is not set.
     */
    public static String getConfigByKey(String key) {
        return config.getProperty(key, "").trim();
    }
}
