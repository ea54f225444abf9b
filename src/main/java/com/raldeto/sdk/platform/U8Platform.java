/*
 * The game's single entry to the SDK. init only stores the listener, and initSDK builds the plugin
 * through U8SDK.init, so both must run before any user call; until then user() is null and the
 * calls that use it would throw. Login and the plugin's query methods always go to the plugin.
 * logout, showAccountCenter, switchLogin and exit first ask isSupportMethod. Payments skip the
 * plugin and go to GataiSDK.
 */
package com.raldeto.sdk.platform;

import android.app.Activity;

import com.raldeto.sdk.GataiSDK;
import com.raldeto.sdk.IUser;
import com.raldeto.sdk.PayParams;
import com.raldeto.sdk.ReportParams;
import com.raldeto.sdk.U8SDK;
import com.raldeto.sdk.UserExtraData;

import java.util.Map;

/**
 * The game's entry to the U8 SDK. Optional user methods run only when the channel's plugin
 * supports them (isSupportMethod).
 */
public class U8Platform {

    private static U8Platform instance;

    public static U8Platform getInstance() {
        if (instance == null) {
            instance = new U8Platform();
        }
        return instance;
    }

    /**
     * Only the listener is stored, and activity is not used. Call this before initSDK so that
     * results raised during start-up have a receiver.
     */
    public void init(Activity activity, U8InitListener listener) {
        U8SDK.getInstance().setSDKListener(listener);
    }

    /**
     * Starts the channel; the result reaches onInitResult.
     */
    public void initSDK(Activity activity) {
        U8SDK.getInstance().init(activity);
    }

    /**
     * The plugin is looked up on every call, so it is always the one built by the latest
     * U8SDK.init, and null before that.
     */
    private IUser user() {
        return U8SDK.getInstance().getUser();
    }

    public void login(Activity activity) {
        // Unlike logout and the others below, login is not gated by isSupportMethod.
        user().login();
    }

    public void logout() {
        if (user().isSupportMethod("logout")) {
            user().logout();
        }
    }

    public void showAccountCenter() {
        if (user().isSupportMethod("showAccountCenter")) {
            user().showAccountCenter();
        }
    }

    public void switchLogin() {
        if (user().isSupportMethod("switchLogin")) {
            user().switchLogin();
        }
    }

    /**
     * Without a channel exit the game may exit at once.
     */
    public void exitSDK(U8ExitListener listener) {
        // The listener is stored before the channel's exit runs, so the channel's later
        // U8SDK.onGameExit reaches it.
        U8SDK.getInstance().setExitListener(listener);
        if (user().isSupportMethod("exit")) {
            user().exit();
        } else {
            listener.onGameExit();
        }
    }

    public String getGameSubKey() {
        return user().getGameSubKey();
    }

    public void pay(Activity activity, PayParams params) {
        // Passes straight to GataiSDK with the caller's PayParams; the user plugin is not
        // involved.
        GataiSDK.getInstance().pay(activity, params);
    }

    public void submitExtraData(UserExtraData extraData) {
        user().submitExtraData(extraData);
    }

    /**
     * The shell reports its loading steps whether or not a channel SDK is in the build.
     */
    public void trackEvent(ReportParams params) {
        // This is the only method that checks for a missing plugin, so an event tracked before
        // initSDK is dropped rather than throwing.
        if (user() != null) {
            user().trackEvent(params);
        }
    }

    public boolean hasFunction(String methodName) {
        return user().hasFunction(methodName);
    }

    public String callFunc(String methodName, Map params) {
        return user().callFunc(methodName, params);
    }

    public boolean hasChannelCenter() {
        return user().hasChannelCenter();
    }

    public void openChannelCenter() {
        user().openChannelCenter();
    }

    public String verifyRealName() {
        return user().verifyRealName();
    }
}
