/*
 * Holds the SDK folder path, computed once when the class loads. The field is not final, so it can
 * be reassigned at run time.
 */
package com.gd.sdk.util;

import android.os.Environment;

import java.io.File;

public class GDLibConfig {
    /**
     * The SDK's folder on external storage, shared by every game of the platform. Ends with a
     * separator.
     */
    public static String GAME_FILE_PATH = Environment.getExternalStorageDirectory().getAbsolutePath()
            + File.separator + "gd" + File.separator;
}
