/*
 * Static facade between the game and the single registered PoolProxy. Calls that report back first
 * store their listener in the proxy's field and then invoke the proxy, so the channel finds the
 * listener already in place. Optional features are gated by the proxy's has-methods, and lifecycle
 * callbacks pass through unchanged. setProxy must have run, via applicationStart, before any other
 * method, because every one dereferences proxy. hasFunction and callFunc reach channel-specific
 * extras by reflection.
 */
package com.sybevio.app.sdk.framework;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;

import java.lang.reflect.Method;
import java.util.Map;

/**
 * The pool framework's entry for the game: forwards each call to the channel's PoolProxy, after
 * setting the listener that call reports to. Channel functions (e.g. openAssistantCenter) are the
 * proxy's public methods taking a Map, found by name.
 */
public class PoolSdkHelper {

    /** Set once the channel has been initialised (PoolProxy.onCreate). */
    public static boolean hasInit = false;
    /**
     * Only classes in this package can set or read it.
     */
    private static PoolProxy proxy;

    static void setProxy(PoolProxy poolProxy) {
        proxy = poolProxy;
    }

    static PoolProxy getProxy() {
        return proxy;
    }

    public static void init(Activity activity, PoolSdkCallBackListener listener) {
        // The listener must be in place before onCreate, since the channel may report during init.
        proxy.callBackListener = listener;
        proxy.onCreate(activity);
    }

    public static void setLogoutListener(PoolLogoutListener listener) {
        proxy.logoutListener = listener;
    }

    public static void login(Activity activity, String custom, PoolLoginListener listener) {
        proxy.loginListener = listener;
        proxy.login(activity, custom);
    }

    public static void logout(Activity activity) {
        // Without logout support the call is dropped silently and no listener is told.
        if (proxy.hasLogout()) {
            proxy.logout(activity);
        }
    }

    public static void switchAccount(Activity activity) {
        if (proxy.hasSwitchAccount()) {
            proxy.switchAccount(activity);
        }
    }

    public static void pay(Activity activity, PoolPayInfo payInfo, PoolPayListener listener) {
        // Each pay overwrites the stored listener.
        proxy.payListenter = listener;
        proxy.pay(activity, payInfo);
    }

    public static void submitRoleData(Activity activity, PoolRoleInfo roleInfo) {
        proxy.submitRoleData(activity, roleInfo);
    }

    public static void trackEvent(Context context, String eventType, Map<String, Object> eventValue) {
        proxy.trackEvent(context, eventType, eventValue);
    }

    public static boolean hasChannelCenter(Activity activity) {
        return proxy.hasChannelCenter(activity);
    }

    public static void openChannelCenter(Activity activity) {
        proxy.openChannelCenter(activity);
    }

    public static boolean hasExitDialog() {
        return proxy.hasExitDialog();
    }

    public static void showExitDialog(Activity activity, PoolExitDialogListener listener) {
        proxy.exitDialogListener = listener;
        proxy.showExitDialog(activity);
    }

    /**
     * Whether the channel has the function: a public method name(Map), switched on by its
     * has-method when there is one ("openAssistantCenter" asks hasAssistantCenter,
     * "lineAttention" hasLineAttention).
     */
    public static boolean hasFunction(String name) {
        try {
            // getMethod sees only public methods, inherited ones included, and the parameter must
            // be declared exactly as Map, not HashMap.
            proxy.getClass().getMethod(name, Map.class);
        } catch (NoSuchMethodException e) {
            return false;
        }
        // Only one leading prefix is removed: "showFloatBall" gives "FloatBall", so hasFloatBall
        // is asked.
        String feature = name.replaceFirst("^(open|show|create)", "");
        try {
            Method has = proxy.getClass().getMethod("has" + Character.toUpperCase(feature.charAt(0)) + feature.substring(1));
            // The has-method must return boolean or Boolean; any other type fails the cast.
            return (Boolean) has.invoke(proxy);
        } catch (NoSuchMethodException e) {
            // No has-method means the function is always available.
            return true;
        } catch (ReflectiveOperationException e) {
            // Access and invocation failures, including an exception thrown by the has-method
            // itself, become unchecked.
            throw new IllegalStateException(e);
        }
    }

    /**
     * Calls the channel function; null when the channel has none of that name.
     */
    public static String callFunc(String name, Map<Object, Object> params) {
        // hasFunction runs first, so a function switched off by its has-method also yields null.
        if (!hasFunction(name)) {
            return null;
        }
        try {
            // The function must return a String; a void one yields null as well, so null does not
            // prove the function is missing.
            return (String) proxy.getClass().getMethod(name, Map.class).invoke(proxy, params);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * From here on, lifecycle calls pass straight through in the order the game's activity makes
     * them.
     */
    public static void onStart(Activity activity) {
        proxy.onStart(activity);
    }

    public static void onRestart(Activity activity) {
        proxy.onRestart(activity);
    }

    public static void onResume(Activity activity) {
        proxy.onResume(activity);
    }

    public static void onPause(Activity activity) {
        proxy.onPause(activity);
    }

    public static void onStop(Activity activity) {
        proxy.onStop(activity);
    }

    public static void onDestroy(Activity activity) {
        proxy.onDestroy(activity);
    }

    public static void onActivityResult(int requestCode, int resultCode, Intent data) {
        proxy.onActivityResult(requestCode, resultCode, data);
    }

    public static void onNewIntent(Activity activity, Intent intent) {
        proxy.onNewIntent(activity, intent);
    }

    public static void onConfigurationChanged(Configuration config) {
        proxy.onConfigurationChanged(config);
    }
}
