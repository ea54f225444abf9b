/*
 * Builds the external-storage path and file name used for expansion files, and checks whether
 * storage is mounted and whether the write permission is granted. All members are static helpers
 * that share only the path constant.
 */
package com.sybevio.obb;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Environment;

/**
 * 工具类
 */

public class ObbFileUtil {

    /**
     * The leading and trailing slashes let the storage root and the package name be joined without
     * adding separators.
     */
    private static final String EXP_PATH = "/Android/obb/";


    /**
     * 判断是否有外部存储设备sdcard
     *
     * @return true | false
     */
    public static boolean isExternalStorageWritable() {
        boolean mExternalStorageWriteable;
        String state = Environment.getExternalStorageState();
        // Any state other than MEDIA_MOUNTED counts as not writable and is logged, including a
        // read-only mount.
        if (Environment.MEDIA_MOUNTED.equals(state)) {
            mExternalStorageWriteable = true;
        } else {
            ObbLogUtil.logDog("外部存储不可用");
            mExternalStorageWriteable = false;
        }
        return mExternalStorageWriteable;
    }

    /**
     * 获取Obb文件目录
     */
    public static String getObbFilePath(String packageName) {
        String expPath = Environment.getExternalStorageDirectory().getAbsolutePath();
        // For example, root "/storage/emulated/0" and package "com.example.game" give
        // "/storage/emulated/0/Android/obb/com.example.game", with no trailing slash.
        return expPath + EXP_PATH + packageName;
    }

    public static String getObbFileName(String prefix, int version, String packageName) {
        // For example, prefix "main", version 3 and package "com.example.game" give
        // "main.3.com.example.game.obb".
        return prefix + '.' + version + '.' + packageName + ".obb";
    }

    public static boolean isWritePermissionGrant(Activity activity) {
        boolean isPermissionGrant = true;
        // Before API 23 there is no runtime permission check, so the method returns true without
        // asking.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            int hasWriteStoragePermission = activity.checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE);
            if (hasWriteStoragePermission != PackageManager.PERMISSION_GRANTED) {
                isPermissionGrant = false;
            }
        }
        return isPermissionGrant;
    }
}
