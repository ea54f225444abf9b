/*
 * Wraps the Properties that U8SDK.init loaded, so a missing key and a blank value both read as "".
 */
package com.raldeto.sdk;

import java.util.Properties;

/**
 * The U8 settings of this build (asset u8sdk.conf).
 */
public class SDKParams {

    private final Properties params;

    public SDKParams(Properties params) {
        this.params = params;
    }

    /**
     * The value, or "" when the key is not set.
     */
    public String getString(String key) {
        // The value is trimmed, so " abc " reads as "abc" and "   " reads as "".
        return params.getProperty(key, "").trim();
    }
}
