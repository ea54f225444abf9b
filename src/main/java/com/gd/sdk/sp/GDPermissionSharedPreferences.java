/*
 * Stores whether a permission tips dialog should be shown, as one boolean in the private file
 * gd_permission_sp, which GDIsPermissionSharedPreferences shares under another key.
 * setShowPermissonTips commits synchronously through an editor built once in the constructor.
 */
package com.gd.sdk.sp;

import android.content.Context;
import android.content.SharedPreferences;

public class GDPermissionSharedPreferences {
    private String FILE_NAME = "gd_permission_sp";
    private String SHOW_PERMISSION_TIPS = "showPermissonTips";//弹框提示，需要添加设置
    private SharedPreferences.Editor editor;
    private SharedPreferences mSharedPreferences;

    public GDPermissionSharedPreferences(Context c) {
        mSharedPreferences = c.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
        editor = mSharedPreferences.edit();
    }

    public void setShowPermissonTips(boolean showPermissonTips) {
        editor.putBoolean(SHOW_PERMISSION_TIPS, showPermissonTips);
        editor.commit();
    }


    public boolean isShowPermissonTips() {

        // Unlike isPermission in the same file, this flag defaults to false.
        return mSharedPreferences.getBoolean(SHOW_PERMISSION_TIPS, false);
    }
}
