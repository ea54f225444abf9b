/*
 * Holds the one shared SDK state. U8Platform.initSDK calls init, which loads the settings and then
 * builds the user plugin; the plugin later reports back through the on...Result methods, which
 * pass each result straight to the listener from setSDKListener. That listener must be set,
 * through U8Platform.init, before any result arrives, and the exit listener before onGameExit,
 * because neither forward checks for null. The lifecycle forwards do nothing until init has stored
 * the activity.
 */
package com.raldeto.sdk;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.util.Log;

import com.raldeto.sdk.platform.U8ExitListener;
import com.raldeto.sdk.platform.U8InitListener;
import com.raldeto.sdk.verify.UToken;
import com.sybevio.app.sdk.framework.PoolSdkHelper;

import java.io.InputStreamReader;
import java.util.Properties;

/**
 * The U8 SDK core: loads the settings, creates the channel's user plugin (GataiUser), forwards
 * the activity's lifecycle to the channel and hands the channel's results to the game's listener.
 */
public class U8SDK {

    /**
     * Result codes for the listener: 1 means success and 0 means failure.
     */
    public static final int CODE_SUCCESS = 1;
    public static final int CODE_FAIL = 0;

    /**
     * Created on the first getInstance call, and every caller then shares this one object.
     */
    private static U8SDK instance;

    /**
     * Null until init runs; the lifecycle forwards test it so that calls made before init are
     * dropped.
     */
    private Activity context;
    private SDKParams sdkParams;
    private IUser userPlugin;
    private U8InitListener listener;
    private U8ExitListener exitListener;

    public static U8SDK getInstance() {
        if (instance == null) {
            instance = new U8SDK();
        }
        return instance;
    }

    public void setSDKListener(U8InitListener listener) {
        this.listener = listener;
    }

    /**
     * Loads the asset u8sdk.conf and creates the user plugin, which starts the channel.
     */
    public void init(Activity activity) {
        context = activity;
        Properties properties = new Properties();
        // try-with-resources closes the stream. Any failure, such as a missing asset or a read
        // error, is only logged and leaves properties empty, so every getString then returns "".
        try (InputStreamReader reader = new InputStreamReader(activity.getAssets().open("u8sdk.conf"), "UTF-8")) {
            properties.load(reader);
        } catch (Exception e) {
            Log.e("U8SDK", "u8sdk.conf", e);
        }
        // sdkParams is assigned before the plugin is built, so it is already set while the
        // GataiUser constructor runs.
        sdkParams = new SDKParams(properties);
        // The cast needs a FragmentActivity; any other Activity throws ClassCastException here,
        // after the settings have already been stored.
        userPlugin = new GataiUser((FragmentActivity) activity);
    }

    public Activity getContext() {
        return context;
    }

    public SDKParams getSDKParams() {
        return sdkParams;
    }

    public IUser getUser() {
        return userPlugin;
    }

    public void setExitListener(U8ExitListener exitListener) {
        this.exitListener = exitListener;
    }

    public void onInitResult(int code, String msg) {
        // The listener is called directly, so setSDKListener must have run first or this throws
        // NullPointerException.
        listener.onInitResult(code, msg);
    }

    public void onLoginResult(int code, UToken token) {
        listener.onLoginResult(code, token);
    }

    public void onSwitchAccount(UToken token) {
        listener.onSwitchAccount(token);
    }

    public void onLogout() {
        listener.onLogout();
    }

    public void onPayResult(int code, String msg) {
        listener.onPayResult(code, msg);
    }

    public void onCallFuncResult(int code, String msg) {
        listener.onCallFuncResult(code, msg);
    }

    public void onGameExit() {
        // exitListener is set by U8Platform.exitSDK before it calls the channel's exit, so the
        // channel's answer reaches the listener of that exitSDK call.
        exitListener.onGameExit();
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Each forward has the same guard: without a stored activity the channel is not started,
        // so nothing is passed to PoolSdkHelper.
        if (context != null) {
            PoolSdkHelper.onActivityResult(requestCode, resultCode, data);
        }
    }

    public void onStart() {
        if (context != null) {
            PoolSdkHelper.onStart(context);
        }
    }

    public void onRestart() {
        if (context != null) {
            PoolSdkHelper.onRestart(context);
        }
    }

    public void onResume() {
        if (context != null) {
            PoolSdkHelper.onResume(context);
        }
    }

    public void onPause() {
        if (context != null) {
            PoolSdkHelper.onPause(context);
        }
    }

    public void onStop() {
        if (context != null) {
            PoolSdkHelper.onStop(context);
        }
    }

    public void onDestroy() {
        if (context != null) {
            PoolSdkHelper.onDestroy(context);
        }
    }

    public void onNewIntent(Intent intent) {
        if (context != null) {
            PoolSdkHelper.onNewIntent(context, intent);
        }
    }

    /**
     * The pool channel asks for no runtime permission of its own; the result is only logged.
     */
    public void onRequestPermissionResult(int requestCode, String[] permissions, int[] grantResults) {
        Log.i("U8SDK", "onRequestPermissionResult " + requestCode);
    }
}
