package com.google.android.vending.expansion.downloader;

import java.util.Locale;

/**
 * Stand-in for the Play expansion downloader's helpers.
 */
public class Helpers {
    /**
     * A speed in bytes per millisecond as KB/s, e.g. 2.048 gives "2.00".
     */
    public static String getSpeedString(float bytesPerMillisecond) {
        return String.format(Locale.ENGLISH, "%.2f", bytesPerMillisecond * 1000 / 1024);
    }
}
