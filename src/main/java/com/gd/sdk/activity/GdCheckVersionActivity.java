/*
 * Drives startup from onCreate through a chain of callbacks. The config response in onHttpSuccess
 * picks one path: a retry tip, a forced package update, a plugin download, or the bundled plugin
 * copy. The download and copy paths both end in loadPlugin. A successful load saves the plugin
 * params and res info, initialises the plugin and ads, then passes through the optional notice and
 * the permission request to startSuccess. Every failure routes to showRetry, whose retry button
 * restarts the chain from checkVersion, and the activity finishes right after telling the start
 * listener onSuccess or onExit.
 */
package com.gd.sdk.activity;

import android.Manifest;
import android.content.Intent;
import android.content.res.Resources;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;

import com.alibaba.fastjson.JSON;
import com.gd.sdk.GDLib;
import com.gd.sdk.action.GDCheckVersionAction;
import com.gd.sdk.ad.GDAD;
import com.gd.sdk.app.GDAppInfo;
import com.gd.sdk.dialog.GDNoticeDialog;
import com.gd.sdk.dto.GDData;
import com.gd.sdk.dto.GDVersionInfo;
import com.gd.sdk.firebase.analytics.GDFirebaseAnalytics;
import com.gd.sdk.http.GDDownload;
import com.gd.sdk.permission.GDPermissionCallback;
import com.gd.sdk.permission.GDPermissions;
import com.gd.sdk.plugin.GDPluginLoader;
import com.gd.sdk.sp.GDConfigSharedPreferences;
import com.gd.sdk.sp.GDFirstOpenSharedPreferences;
import com.gd.sdk.sp.GDIsPermissionSharedPreferences;
import com.gd.sdk.util.GDConstants;
import com.gd.sdk.util.GDController;
import com.gd.sdk.util.GDFile;
import com.gd.sdk.util.GDLoadPluginAsyncTask;
import com.gd.sdk.util.GDPluginParams;
import com.gd.sdk.util.GDTip;
import com.gd.sdk.util.ResLoader;
import com.gd.sdk.util.dto.GDResInfo;

import java.io.File;
import java.util.Map;

/**
 * Second step of GDSDK.valvivikStart: asks the GD server for the version config, then brings the
 * plugin up to date (download or bundled copy), loads and initialises it, shows the notice, asks
 * for permissions, and reports to the start listener.
 */
public class GdCheckVersionActivity extends GDBaseActivity {

    private static final String TAG = "GDSDK";
    /**
     * Requested together, and only when GDIsPermissionSharedPreferences says to ask; refusing them
     * ends startup through exit.
     */
    private static final String[] PERMISSIONS = {
            Manifest.permission.READ_PHONE_STATE, Manifest.permission.WRITE_EXTERNAL_STORAGE};

    /**
     * Created and observed by ViewFinder in GDBaseActivity.onCreate.
     */
    private GDCheckVersionAction gdCheckVersionAction;
    /**
     * Set by each successful config response and read later by the update tip, the download and
     * showNotice, so a retry replaces it before any of them runs again.
     */
    private GDVersionInfo versionInfo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Must come first: the field comment says gdCheckVersionAction is created there, so
        // checkVersion before it would hit a null field.
        super.onCreate(savedInstanceState);
        // The loader is set up before the check because loadPlugin and savePluginInfo later work
        // through GDPluginLoader.getInstance().
        GDPluginLoader.getInstance().init(getApplicationContext());
        gdCheckVersionAction.checkVersion();
    }

    @Override
    public void onHttpSuccess(int requestType, GDData data) {
        // Responses to other request types are ignored; only the config request drives this
        // screen.
        if (requestType != GDConstants.GD_REQUEST_TYPE_GET_CONFIG) {
            return;
        }
        // The config payload is read as a map with a versionInfo entry and an optional message;
        // without versionInfo there is nothing to act on, so the message (or a default text) goes
        // to the retry tip.
        Map<String, Object> map = (Map<String, Object>) data.getData();
        versionInfo = (GDVersionInfo) map.get("versionInfo");
        // The order sets precedence: a forced package update wins over a plugin update, and a
        // plugin update needs both the flag and a URL. For example, packageUpdate 1 with
        // showPackageUpdateView 0 and sdkUpdate 1 downloads the plugin, while sdkUpdate 1 with a
        // null URL falls back to the bundled copy.
        if (versionInfo == null) {
            showRetry((String) map.get("message"));
        } else if (versionInfo.getPackageUpdate() == 1 && versionInfo.getShowPackageUpdateView() == 1) {
            showPackageUpdate();
        } else if (versionInfo.getSdkUpdate() == 1 && versionInfo.getSdkUpdateUrl() != null) {
            downloadPlugin();
        } else {
            copyPlugin();
        }
    }

    @Override
    public void onHttpError(int requestType, GDData data) {
        if (requestType == GDConstants.GD_REQUEST_TYPE_GET_CONFIG) {
            // The error payload is cast to the same map, and only its message is used.
            showRetry((String) ((Map<String, Object>) data.getData()).get("message"));
        }
    }

    /**
     * A failed step: retry the version check, or give up through the start listener's onExit.
     */
    private void showRetry(String message) {
        // A null message, as the download and plugin-load failures pass, falls back to the generic
        // update-error text.
        if (message == null) {
            message = ResLoader.getString(this, "gd_update_error_content");
        }
        new GDTip(this).setMessage(message).setOnDoubleListener(ResLoader.getString(this, "gd_exit"),
                ResLoader.getString(this, "gd_retry"), new GDTip.DoubleListener() {
                    @Override
                    public void onPositive() {
                        // Retry restarts from the config request, so a fresh versionInfo is
                        // fetched before any download or load is tried again.
                        gdCheckVersionAction.checkVersion();
                    }

                    @Override
                    public void onNegative() {
                        exit();
                    }
                }).show();
    }

    /**
     * A forced package update: the game cannot go on, the tip stays and opens the package URL.
     */
    private void showPackageUpdate() {
        new GDTip(this).setMessage(versionInfo.getUpdateContent()).setOnSingleListener(
                ResLoader.getString(this, "gd_update"), new GDTip.SingleListener() {
                    @Override
                    public void onPositive() {
                        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(versionInfo.getPackageUrl())));
                        // Re-showing the tip after opening the package URL keeps it on screen, so
                        // coming back without updating lands on the same prompt and startup never
                        // continues.
                        showPackageUpdate();
                    }
                }).show();
    }

    private void downloadPlugin() {
        new GDDownload(this).downloadBreakpoint(this, versionInfo, true, new GDDownload.GDDownloadCallback() {
            @Override
            public void onDownload(String progress, boolean isDone, String filePath, GDVersionInfo info) {
                // onDownload also reports progress; only the final call with isDone set moves the
                // file into place.
                if (isDone) {
                    File plugin = new File(GDFile.getDir(GdCheckVersionActivity.this), GDConstants.GD_PLUGIN_NAME);
                    // The download is copied into the plugin folder under the same name that
                    // loadPlugin loads from.
                    GDFile.copyAPKFile(filePath, plugin.getAbsolutePath());
                    // Recording this app versionCode makes copyPlugin skip copyTempApk on later
                    // starts of the same version.
                    GDLib.getInstance().getConfigSP(GdCheckVersionActivity.this)
                            .setVersionCode(GDAppInfo.getSDKVersion(GdCheckVersionActivity.this));
                    // true is passed on through loadPlugin to showNotice as its isCopy flag.
                    loadPlugin(true);
                }
            }

            @Override
            public void onDownloadError(String url, String msg, GDVersionInfo info) {
                // Any download error goes to the generic retry tip; the url and msg given here are
                // not shown.
                showRetry(null);
            }
        });
    }

    /**
     * The plugin bundled with this version of the game goes to the temp folder once per version,
     * unless a download for this version came first;
     * GDFile.copyAsset then puts it in use unless the one in use is newer (a downloaded update).
     */
    private void copyPlugin() {
        GDConfigSharedPreferences config = GDLib.getInstance().getConfigSP(this);
        String versionCode = GDAppInfo.getSDKVersion(this);
        // Example: app versionCode 120 with 119 stored copies the bundled plugin to temp and
        // stores 120; the next start with 120 skips this step.
        if (!versionCode.equals(config.getVersionCode())) {
            GDFile.copyTempApk(this, getResources(), GDConstants.GD_PLUGIN_NAME);
            config.setVersionCode(versionCode);
        }
        // copyAsset's boolean result becomes the isCopy flag that loadPlugin passes on to
        // showNotice.
        loadPlugin(GDFile.copyAsset(this, getResources(), GDConstants.GD_PLUGIN_NAME));
    }

    private void loadPlugin(boolean isCopy) {
        new GDLoadPluginAsyncTask(this, isCopy, new GDLoadPluginAsyncTask.GDLoadPluginCallback() {
            @Override
            public void onLoadPlugin(boolean isSuccess, int p, boolean isCopy) {
                // The task reports progress as it goes; only a report with p of 100 or more is
                // taken as final and carries the outcome.
                if (p < 100) {
                    return;
                }
                if (!isSuccess) {
                    showRetry(null);
                    return;
                }
                // Params and res info are stored before initPlugin is called.
                savePluginInfo();
                // If initPlugin returns false, no notice, permission request or start listener
                // call follows from this screen.
                if (GDController.getInstance().initPlugin(GdCheckVersionActivity.this)) {
                    GDController.getInstance().initAD(GdCheckVersionActivity.this);
                    showNotice(isCopy);
                }
            }
        }).execute(new File(GDFile.getDir(this), GDConstants.GD_PLUGIN_NAME));
    }

    /**
     * Stores the plugin params that GDSDKActivity reads, and the res info with the plugin's own
     * error texts.
     */
    private void savePluginInfo() {
        GDPluginParams params = GDPluginLoader.getInstance().getGDPluginParams(this);
        // gd_orientation must hold an integer string or parseInt throws; the one value sets the
        // orientation of the activity, login and pay screens alike.
        int orientation = Integer.parseInt(ResLoader.getString(this, "gd_orientation"));
        params.setGameCode(ResLoader.getString(this, "gd_gamecode"));
        params.setGameName(ResLoader.getString(this, "game_name"));
        params.setPlatform(ResLoader.getString(this, "gd_platform"));
        params.setOrientationActivity(orientation);
        params.setOrientationLogin(orientation);
        params.setOrientationPay(orientation);
        // The same JSON is stored for GDSDKActivity and then parsed as GDResInfo, so GDResInfo
        // fields whose names match a params field start from those values.
        String json = JSON.toJSONString(params);
        GDLib.getInstance().getConfigSP(this).setPluginParams(json);

        GDResInfo resInfo = JSON.parseObject(json, GDResInfo.class);
        Resources res = GDPluginLoader.getInstance().getResources();
        // getIdentifier returns 0 when the plugin package lacks the string; both texts are
        // replaced only when both exist, otherwise resInfo keeps what came from the params JSON.
        int errorId = res.getIdentifier("gd_sdk_error", "string", params.getPluginPackageName());
        int okId = res.getIdentifier("gd_ok", "string", params.getPluginPackageName());
        if (errorId != 0 && okId != 0) {
            resInfo.setGdSdkError(res.getString(errorId));
            resInfo.setGdOk(res.getString(okId));
        }
        // The res info is persisted through GDLib and also set on the loader for the running
        // process.
        GDLib.getInstance().saveResInfo(this, resInfo);
        GDPluginLoader.getInstance().setResInfo(resInfo);
    }

    private void showNotice(boolean isCopy) {
        Log.d(TAG, "plugin loaded, copied:" + isCopy);
        // Both branches end in requestPermission; with the notice shown it waits for the dialog to
        // close, and the close listener's flag is not used.
        if (versionInfo.getShowNotice() == 1) {
            new GDNoticeDialog(this, new GDNoticeDialog.GDNoticeCloseListener() {
                @Override
                public void onNoticeClose(boolean isCopyPluginFile) {
                    requestPermission();
                }
            }).showNotice(isCopy);
        } else {
            requestPermission();
        }
    }

    private void requestPermission() {
        // When the preference says not to ask, startup succeeds with no permission prompt.
        if (!new GDIsPermissionSharedPreferences(this).isPermission()) {
            startSuccess();
            return;
        }
        GDPermissions.requestPermissions(this, GDConstants.GD_PERMISSION_CHECK_VERSION_REQUEST_CODE, PERMISSIONS,
                new GDPermissionCallback() {
                    @Override
                    public void onPermissionCallback(int requestCode, int result) {
                        // Any result other than PERMISSION_SUCCESS, including the settings result,
                        // ends startup through exit.
                        if (result == GDPermissions.PERMISSION_SUCCESS) {
                            startSuccess();
                        } else {
                            exit();
                        }
                    }
                });
    }

    private void startSuccess() {
        GDFirebaseAnalytics.getInstance().init(this);
        GDFirstOpenSharedPreferences firstOpen = new GDFirstOpenSharedPreferences(this);
        // The first-open ad event fires once; save marks it so later starts skip it while the
        // preference lasts.
        if (firstOpen.getIsFirstOpen()) {
            GDAD.adFirstOpenEvent(this);
            firstOpen.save();
        }
        // On this path and in exit, the listener hears the outcome before the activity finishes.
        GDController.getInstance().getValvivikStartListener().onSuccess();
        finish();
    }

    private void exit() {
        GDController.getInstance().getValvivikStartListener().onExit();
        finish();
    }

    @Override
    public void onClick(View v) {
    }
}
