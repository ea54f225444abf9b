/*
 * Stores whether the user allowed permissions as one boolean in the private file gd_permission_sp,
 * which GDPermissionSharedPreferences also opens under a different key. The setter commits
 * synchronously through an editor created once in the constructor.
 */
package com.gd.sdk.sp;

import android.content.Context;
import android.content.SharedPreferences;

public class GDIsPermissionSharedPreferences {
    private String FILE_NAME = "gd_permission_sp";
    private String IS_PERMISSION = "is_permission";//判断用户是否允许权限
    private SharedPreferences.Editor editor;
    private SharedPreferences mSharedPreferences;

    public GDIsPermissionSharedPreferences(Context context) {
        mSharedPreferences = context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
        editor = mSharedPreferences.edit();
    }

    public void setIsPermission(boolean isPermission) {
        editor.putBoolean(IS_PERMISSION, isPermission);
        editor.commit();
    }


    public boolean isPermission() {

        // Returns true until false has been stored.
        return mSharedPreferences.getBoolean(IS_PERMISSION, true);
    }
}
