/*
 * GdCheckVersionActivity treats every result except PERMISSION_SUCCESS as a refusal and exits.
 */
package com.gd.sdk.permission;

public interface GDPermissionCallback {
    /**
     * result is GDPermissions.PERMISSION_SUCCESS, PERMISSION_FAIL or PERMISSION_SETTING.
     */
    void onPermissionCallback(int requestCode, int result);
}
