/*
 * Checks GDPermissions.requestPermissions and handlerPermissionResult. Only missing permissions
 * are requested, and code 101 shows a tips dialog before the system request until the tips flag is
 * stored. A denial leads to a retry dialog when a rationale should be shown, and to a settings
 * dialog otherwise. The shared callback writes the result code into result, so each step can be
 * read right after the call or click.
 */
package com.gd.sdk.permission;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.provider.Settings;
import android.widget.ListView;

import com.gd.sdk.sp.GDPermissionSharedPreferences;
import com.gd.sdk.util.ResLoader;

import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;

import host.AppTest;
import host.Host;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class GDPermissionsTest extends AppTest {

    private static final String PHONE = Manifest.permission.READ_PHONE_STATE;
    private static final String STORAGE = Manifest.permission.WRITE_EXTERNAL_STORAGE;
    /**
     * Starts at 99, which marks that the callback has not run yet.
     */
    private final int[] result = {99};
    private final GDPermissionCallback callback = (requestCode, r) -> result[0] = r;

    @Test
    public void requestAsksOnlyForWhatIsMissingAndExplainsFirstForTheStartCode() {
        Activity activity = game();
        shadowOf(Host.app()).grantPermissions(PHONE, STORAGE);
        // With both permissions granted, the callback gets PERMISSION_SUCCESS at once and no
        // system request is made.
        GDPermissions.requestPermissions(activity, 101, new String[]{PHONE, STORAGE}, callback);
        assertEquals("all granted", GDPermissions.PERMISSION_SUCCESS, result[0]);
        assertNull(shadowOf(activity).getLastRequestedPermission());

        shadowOf(Host.app()).denyPermissions(STORAGE);
        GDPermissions.requestPermissions(activity, 101, new String[]{PHONE, STORAGE}, callback);
        Host.run(() -> dialog() != null && dialog().isShowing(), 5000);
        ListView rows = dialog().findViewById(ResLoader.getId(activity, "gd_listview", "id"));
        // The tips show both requested permissions, while the system request after next contains
        // only the denied one.
        assertEquals("one row per group asked", 2, rows.getAdapter().getCount());
        assertNull("nothing asked before the tips", shadowOf(activity).getLastRequestedPermission());
        click(dialog(), "gd_permission_next");
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        assertArrayEquals(new String[]{STORAGE}, request.requestedPermissions);

        // other codes, or tips already shown: straight to the system
        new GDPermissionSharedPreferences(activity).setShowPermissonTips(true);
        GDPermissions.requestPermissions(activity, 7, new String[]{STORAGE}, callback);
        assertEquals(7, shadowOf(activity).getLastRequestedPermission().requestCode);
    }

    @Test
    public void deniedWithRationaleOffersARetry() {
        Activity activity = game();
        shadowOf(Host.app().getPackageManager()).setShouldShowRequestPermissionRationale(STORAGE, true);
        GDPermissions.requestPermissions(activity, 5, new String[]{STORAGE}, callback);
        // PHONE is granted and STORAGE denied; since a rationale is set for STORAGE, a retry
        // dialog appears.
        GDPermissions.handlerPermissionResult(activity, 5, new String[]{PHONE, STORAGE},
                new int[]{PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_DENIED});
        Host.run(() -> dialog() != null && dialog().isShowing(), 5000);
        // The positive button requests again only the denied permission.
        click(dialog(), "gd_tip_positive");
        assertArrayEquals("asks again for the denied one", new String[]{STORAGE},
                shadowOf(activity).getLastRequestedPermission().requestedPermissions);

        GDPermissions.handlerPermissionResult(activity, 5, new String[]{STORAGE}, new int[]{PackageManager.PERMISSION_DENIED});
        Host.run(() -> dialog() != null && dialog().isShowing(), 5000);
        // Declining the retry reports PERMISSION_FAIL and finishes the activity.
        click(dialog(), "gd_tip_negative");
        assertEquals(GDPermissions.PERMISSION_FAIL, result[0]);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void deniedForGoodOffersTheSettings() {
        Activity activity = game();
        GDPermissions.requestPermissions(activity, 5, new String[]{STORAGE}, callback);
        // With no rationale set, the denial is treated as final and the settings dialog is shown.
        GDPermissions.handlerPermissionResult(activity, 5, new String[]{STORAGE}, new int[]{PackageManager.PERMISSION_DENIED});
        Host.run(() -> dialog() != null && dialog().isShowing(), 5000);
        // The positive button reports PERMISSION_SETTING and opens the app's detail settings.
        click(dialog(), "gd_tip_positive");
        assertEquals(GDPermissions.PERMISSION_SETTING, result[0]);
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, shadowOf(activity).getNextStartedActivity().getAction());

        // When every result is granted, PERMISSION_SUCCESS is reported without a dialog.
        GDPermissions.handlerPermissionResult(activity, 5, new String[]{PHONE, STORAGE},
                new int[]{PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED});
        assertEquals("nothing denied", GDPermissions.PERMISSION_SUCCESS, result[0]);
    }
}
