/*
 * Runs the runtime-permission flow for an Activity in two steps. requestPermissions asks the
 * system for any permissions not yet granted. handlerPermissionResult takes the returned grant
 * results and chooses between success, a retry dialog and a dialog that leads to the app's
 * settings page. Both steps report through one static callback that requestPermissions stores, so
 * the request must come first, and a later request replaces the callback of an earlier one.
 * Outcomes are PERMISSION_SUCCESS, PERMISSION_FAIL or PERMISSION_SETTING with the caller's request
 * code, and the fail and settings paths also finish the Activity.
 */
package com.gd.sdk.permission;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;

import com.gd.sdk.dialog.GDPermissionTips;
import com.gd.sdk.sp.GDPermissionSharedPreferences;
import com.gd.sdk.util.GDConstants;
import com.gd.sdk.util.GDTip;
import com.gd.sdk.util.ResLoader;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class GDPermissions
{
    public static final int PERMISSION_SUCCESS = 0;
    public static final int PERMISSION_FAIL = -1;
    public static final int PERMISSION_SETTING = -2;

    private static final String PACKAGE_URL_SCHEME = "package:";

    /**
     * Shared by every request; because it is public and static, whichever call set it last
     * receives all results.
     */
    public static GDPermissionCallback mGDPermissionCallback;

    public static void requestPermissions(final Activity activity, final int requestCode, String[] permissions, GDPermissionCallback gdPermissionCallback)
    {
        // Set before the null check, so even a call with no permissions replaces the previous
        // callback, while that call itself reports nothing.
        mGDPermissionCallback = gdPermissionCallback;

        if (permissions == null) return;

        // The test uses the app's target SDK, not the device's version, so an app targeting below
        // M gets success at once without any check.
        if (activity.getApplicationInfo().targetSdkVersion < Build.VERSION_CODES.M) // 6.0以下不判断权限
        {
            onHandlerCallback(requestCode, PERMISSION_SUCCESS);
            return;
        }

        final List<String> neededPerList = new ArrayList<>();
        final List<String> shouldShowList = new ArrayList<>();

        // Each permission lands in shouldShowList, while neededPerList gets only the ones not yet
        // granted. For example, with {CAMERA, RECORD_AUDIO} and only CAMERA granted, needed is
        // [RECORD_AUDIO] and shouldShow holds both.
        for (int i = 0; i < permissions.length; i++)
        {
            String permission = permissions[i];

            addPermission(activity, neededPerList, permission);

            shouldShowList.add(permission);
        }

        // Since every input permission is in shouldShowList, this branch is taken whenever at
        // least one permission is still ungranted.
        if (neededPerList.size() > 0 && shouldShowList.size() > 0) // 需要权限
        {
            // Only the check-version request code shows the explanation dialog first, and only
            // while the stored flag says it has not been shown yet. The system request then starts
            // from the dialog's onNext.
            if (requestCode == GDConstants.GD_PERMISSION_CHECK_VERSION_REQUEST_CODE)
            {
                final GDPermissionSharedPreferences psp = new GDPermissionSharedPreferences(activity);
                // The dialog is given every requested permission, including ones already granted.
                if (!psp.isShowPermissonTips()) // 首次申请权限需要提示
                {
                    // 权限申请弹框
                    new GDPermissionTips(activity).setText(shouldShowList).setOnClickListener(new GDPermissionTips.onClickListener()
                    {
                        @Override
                        public void onNext()
                        {
                            ActivityCompat.requestPermissions(activity, neededPerList.toArray(new String[neededPerList.size()]), requestCode);
                        }
                    }).show();
                }
                else
                {
                    ActivityCompat.requestPermissions(activity, neededPerList.toArray(new String[neededPerList.size()]), requestCode); // 申请
                }
            }
            else
            {
                ActivityCompat.requestPermissions(activity, neededPerList.toArray(new String[neededPerList.size()]), requestCode); // 申请
            }
        }
        else
        {
            if (neededPerList.size() > 0)
            {
                ActivityCompat.requestPermissions(activity, neededPerList.toArray(new String[neededPerList.size()]), requestCode); // 申请 -- 应该不会走到这里，保守处理。
            }
            else // 不需要申请
            {
                // Also reached with an empty array: nothing is needed, so success is reported
                // without any system prompt.
                onHandlerCallback(requestCode, PERMISSION_SUCCESS);
            }
        }
    }

    /**
     * Adds the permission to neededPerList when it is not granted. Returns true only for an
     * ungranted permission whose rationale flag is false, and false both for granted ones and for
     * ungranted ones with a rationale.
     */
    private static boolean addPermission(Activity activity, List<String> neededPerList, String permission)
    {
        if (ContextCompat.checkSelfPermission(activity, permission) != PackageManager.PERMISSION_GRANTED) // 检测是否已授权
        {
            neededPerList.add(permission); // 加入申请
            if (!ActivityCompat.shouldShowRequestPermissionRationale(activity, permission)) // 当用户第一次申请为false，拒绝之后为true。
            {
                return true; // 首次申请、已勾选“不再提醒按钮”或者系统权限策略禁止弹框
            }
        }
        return false;
    }

    /**
     * Every outcome passes through here; with no callback stored, the result is dropped silently.
     */
    private static void onHandlerCallback(final int requestCode, final int result)
    {
        if (mGDPermissionCallback != null) mGDPermissionCallback.onPermissionCallback(requestCode, result);
    }

    private static void startAppSettings(final Activity activity)
    {
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        intent.setData(Uri.parse(PACKAGE_URL_SCHEME + activity.getPackageName()));
        activity.startActivity(intent);
    }

    /**
     * Expects permissions and grantResults to be index-aligned, with grantResults at least as
     * long. Only denied entries are looked at, each with its current rationale flag.
     */
    public static void handlerPermissionResult(final Activity activity, final int requestCode, String[] permissions, int[] grantResults)
    {
        final List<String> shouldShowList = new ArrayList<>();
        final List<String> deniedList = new ArrayList<>();
        Map<String, Boolean> shouldMap = new HashMap<>();

        for (int i = 0; i < permissions.length; i++)
        {
            if (grantResults[i] == PackageManager.PERMISSION_DENIED) // 权限列表中含有拒绝权限
            {
                String permission = permissions[i];
                boolean isShould = ActivityCompat.shouldShowRequestPermissionRationale(activity, permission); // 有未勾选的权限
                shouldMap.put(permission, isShould);
                deniedList.add(permission);
                if (isShould)
                {
                    shouldShowList.add(permission);
                }
            }
        }

        // No denied entry, including an empty result, means success.
        if (shouldMap.size() == 0)
        {
            onHandlerCallback(requestCode, PERMISSION_SUCCESS);
        }
        else
        {
            // One denied permission whose rationale flag is false is enough to show the settings
            // dialog and stop. Any such entry leads to the same dialog, so HashMap order does not
            // change the outcome. Example: CAMERA denied with flag true and RECORD_AUDIO denied
            // with flag false gives the settings dialog.
            for (final Map.Entry<String, Boolean> stringEntry : shouldMap.entrySet())
            {
                if (!stringEntry.getValue())
                {
                    new GDTip(activity).setTitle(ResLoader.getString(activity, "gd_permission_title")).setMessage(ResLoader.getString(activity, "gd_permission_msg"))
                            .setOnDoubleListener(ResLoader.getString(activity, "gd_permission_cancel"), ResLoader.getString(activity, "gd_permission_setting"), new GDTip.DoubleListener()
                            {
                                @Override
                                public void onPositive()
                                {
                                    startAppSettings(activity);
                                    onHandlerCallback(requestCode, GDPermissions.PERMISSION_SETTING);
                                    activity.finish();
                                }

                                @Override
                                public void onNegative()
                                {
                                    onHandlerCallback(requestCode, PERMISSION_FAIL); // 失败回调
                                    activity.finish();
                                }
                            }).show();
                    // Returning here keeps the retry dialog below from showing as well.
                    return;
                }
            }

            // Reached only when every denied permission still has a rationale, so shouldShowList
            // here equals deniedList.
            new GDTip(activity).setTitle(ResLoader.getString(activity, "gd_permission_title")).setMessage(ResLoader.getString(activity, "gd_permission_msg"))
                    .setOnDoubleListener(ResLoader.getString(activity, "gd_permission_cancel"), ResLoader.getString(activity, "gd_permission_retry"), new GDTip.DoubleListener()
                    {
                        @Override
                        public void onPositive()
                        {
                            // The retry asks again only for the denied permissions, with the same
                            // request code and callback. With the check-version code the tips
                            // dialog may show again, depending on the stored flag.
                            requestPermissions(activity, requestCode, shouldShowList.toArray(new String[shouldShowList.size()]), mGDPermissionCallback);
                        }

                        @Override
                        public void onNegative()
                        {
                            onHandlerCallback(requestCode, GDPermissions.PERMISSION_FAIL); // 拒绝回调
                            activity.finish();
                        }
                    }).show();
        }
    }
}
