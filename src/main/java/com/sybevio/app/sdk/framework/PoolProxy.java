/*
 * Base class each channel extends. The Application calls applicationStart, which loads config and
 * registers the instance; from then on PoolSdkHelper forwards every game call and activity
 * lifecycle event to it. Shared state lives in protected fields: PoolSdkHelper sets the listeners
 * before each call, and PoolLoginChecker writes sdkUserId after a checked login. The has-methods
 * gate optional features, and extra channel functions are plain public methods taking a Map.
 */
package com.sybevio.app.sdk.framework;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;

import java.util.Map;

/**
 * The channel adapter the pool framework drives through PoolSdkHelper. The listeners are the
 * framework's: it sets them before the calls that report to them.
 */
public abstract class PoolProxy {

    /**
     * Set by PoolSdkHelper.init just before onCreate, so the channel can report init results.
     */
    protected PoolSdkCallBackListener callBackListener;
    protected PoolLoginListener loginListener;
    protected PoolPayListener payListenter;
    /**
     * Set through PoolSdkHelper.setLogoutListener rather than along with a call.
     */
    protected PoolLogoutListener logoutListener;
    protected PoolExitDialogListener exitDialogListener;
    /** The pool user of the last checked login. */
    protected String sdkUserId;
    /** The game's custom string of the current login. */
    protected String loginCustomString;

    /**
     * From the Application's onCreate: loads the channel config and makes this the proxy that
     * PoolSdkHelper drives.
     */
    public void applicationStart(Application application) {
        // A failure to load is only logged, which leaves every key reading as "".
        PoolSdkConfig.init(application);
        PoolSdkHelper.setProxy(this);
    }

    public PoolLoginInfo createLoginInfo() {
        PoolLoginInfo info = new PoolLoginInfo();
        // Only the game id is filled here; the channel sets the login fields it receives.
        info.setGameId(PoolSdkConfig.getConfigByKey("game_id"));
        return info;
    }

    public String createPayCreateOrderUrl() {
        // The pool_server value followed by "/order/create"; a pool_server ending in a slash gives
        // a double slash.
        return PoolSdkConfig.getConfigByKey("pool_server") + "/order/create";
    }

    public abstract void onCreate(Activity activity);

    public abstract void onStart(Activity activity);

    public abstract void onRestart(Activity activity);

    public abstract void onResume(Activity activity);

    public abstract void onPause(Activity activity);

    public abstract void onStop(Activity activity);

    public abstract void onDestroy(Activity activity);

    public abstract void onActivityResult(int requestCode, int resultCode, Intent data);

    public abstract void onNewIntent(Activity activity, Intent intent);

    public abstract void onConfigurationChanged(Configuration config);

    public abstract void getChannelParams();

    public abstract void login(Activity activity, String custom);

    /**
     * Checked by PoolSdkHelper.logout; when it is false, logout is not called.
     */
    public abstract boolean hasLogout();

    public abstract void logout(Activity activity);

    public abstract boolean hasSwitchAccount();

    public abstract void switchAccount(Activity activity);

    public abstract void pay(Activity activity, PoolPayInfo payInfo);

    public abstract void submitRoleData(Activity activity, PoolRoleInfo roleInfo);

    public abstract void trackEvent(Context context, String eventType, Map<String, Object> eventValue);

    public abstract boolean hasChannelCenter(Activity activity);

    public abstract void openChannelCenter(Activity activity);

    public abstract boolean hasExitDialog();

    public abstract void showExitDialog(Activity activity);
}
