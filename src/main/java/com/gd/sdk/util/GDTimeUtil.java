/*
 * Timestamp helper for the SDK's requests.
 */
package com.gd.sdk.util;

public class GDTimeUtil {
    /**
     * Unix time in seconds, as the GD server's signatures expect.
     */
    public static String getTimestamp() {
        // Integer division drops the milliseconds, e.g. 1234567 ms gives "1234".
        return String.valueOf(System.currentTimeMillis() / 1000);
    }
}
