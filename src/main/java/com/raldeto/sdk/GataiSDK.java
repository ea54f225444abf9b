/*
 * Bridges the U8 plugin layer to the pool channel SDK. initSDK must run first: it keeps the
 * SDKParams, registers the logout listener and starts the channel with U8SDK's current activity.
 * Each channel result is then reported back to U8SDK. The switching flag ties switchLogin, the
 * logout listener and login together, so an account switch reaches U8 as onSwitchAccount instead
 * of a logout followed by a login. The other calls map U8 data objects onto pool ones or pass
 * straight through to PoolSdkHelper.
 */
package com.raldeto.sdk;

import android.app.Activity;
import android.support.v4.app.FragmentActivity;

import com.raldeto.sdk.verify.UToken;
import com.sybevio.app.sdk.framework.PoolExitDialogListener;
import com.sybevio.app.sdk.framework.PoolLoginInfo;
import com.sybevio.app.sdk.framework.PoolLoginListener;
import com.sybevio.app.sdk.framework.PoolLogoutListener;
import com.sybevio.app.sdk.framework.PoolPayInfo;
import com.sybevio.app.sdk.framework.PoolPayListener;
import com.sybevio.app.sdk.framework.PoolRoleInfo;
import com.sybevio.app.sdk.framework.PoolSdkCallBackListener;
import com.sybevio.app.sdk.framework.PoolSdkHelper;
import com.sybevio.app.sdk.framework.PoolSdkLog;

import java.util.Map;

/**
 * The Gatai adapter from U8 to the pool channel: each U8 call goes to PoolSdkHelper with the U8
 * activity, and each pool result back to U8SDK.
 */
public class GataiSDK {

    /** Pool callback code of a finished channel init. */
    private static final int POOL_INIT_SUCCESS = 11;

    /**
     * A lazy singleton, so switching, loginCustom and params are shared by every caller.
     */
    private static GataiSDK instance;

    private SDKParams params;
    private String loginCustom = "";
    /**
     * Set by switchLogin and cleared only by a successful login. A failed login during a switch
     * leaves it set, so the next successful login still counts as a switch.
     */
    private boolean switching;

    public static GataiSDK getInstance() {
        if (instance == null) {
            instance = new GataiSDK();
        }
        return instance;
    }

    /**
     * Read on each call, so it follows whichever activity U8SDK holds at that moment.
     */
    private Activity activity() {
        return U8SDK.getInstance().getContext();
    }

    /**
     * Starts the pool channel: code 11 is the init result, other callback codes are results of
     * channel functions (share 1104/1204, ...).
     */
    public void initSDK(SDKParams params) {
        this.params = params;
        PoolSdkHelper.setLogoutListener(new PoolLogoutListener() {
            @Override
            public void onLogoutSuccess() {
                // During a switch, the channel's logout is followed by a fresh login instead of
                // telling U8 that the player left.
                if (switching) {
                    login(activity());
                } else {
                    U8SDK.getInstance().onLogout();
                }
            }
        });
        PoolSdkHelper.init(activity(), new PoolSdkCallBackListener() {
            @Override
            public void poolSdkCallBack(int code, String msg) {
                if (code == POOL_INIT_SUCCESS) {
                    U8SDK.getInstance().onInitResult(U8SDK.CODE_SUCCESS, msg);
                } else {
                    // Every code other than 11 is forwarded unchanged to onCallFuncResult.
                    U8SDK.getInstance().onCallFuncResult(code, msg);
                }
            }
        });
    }

    /**
     * The custom string the pool login carries back.
     */
    public void setupWithParams(String param) {
        loginCustom = param;
    }

    /**
     * A failed login check is only logged: the player may log in again.
     */
    public void login(Activity activity) {
        // loginCustom is "" until setupWithParams runs.
        PoolSdkHelper.login(activity, loginCustom, new PoolLoginListener() {
            @Override
            public void onLoginSuccess(PoolLoginInfo info) {
                UToken token = new UToken(info.getUserId(), info.getOpenId(), info.getToken(), info.getCustom());
                if (switching) {
                    switching = false;
                    U8SDK.getInstance().onSwitchAccount(token);
                } else {
                    U8SDK.getInstance().onLoginResult(U8SDK.CODE_SUCCESS, token);
                }
            }

            @Override
            public void onLoginFailed(String msg) {
                PoolSdkLog.logInfo("GataiSDK login failed: " + msg);
            }
        });
    }

    /**
     * Logs out of the channel and logs in again; the new login is reported as onSwitchAccount.
     */
    public void switchLogin() {
        switching = true;
        // Completion arrives through the logout listener registered in initSDK, which then starts
        // the login.
        PoolSdkHelper.switchAccount(activity());
    }

    public void logout() {
        PoolSdkHelper.logout(activity());
    }

    /**
     * A channel with its own exit dialog lets the game exit once the player confirms.
     */
    public void exitSDK() {
        if (PoolSdkHelper.hasExitDialog()) {
            PoolSdkHelper.showExitDialog(activity(), new PoolExitDialogListener() {
                @Override
                public void onDialogResult(int code, String msg) {
                    // Any code other than 1 leaves the game running and reports nothing to U8.
                    if (code == 1) {
                        U8SDK.getInstance().onGameExit();
                    }
                }
            });
        } else {
            U8SDK.getInstance().onGameExit();
        }
    }

    public void submitExtraData(UserExtraData extraData) {
        PoolRoleInfo roleInfo = new PoolRoleInfo();
        // The numeric data type is sent as its decimal string, and only these five role fields
        // reach the channel.
        roleInfo.setCallType(String.valueOf(extraData.getDataType()));
        roleInfo.setRoleID(extraData.getRoleID());
        roleInfo.setRoleName(extraData.getRoleName());
        roleInfo.setRoleLevel(extraData.getRoleLevel());
        roleInfo.setServerID(extraData.getServerID());
        PoolSdkHelper.submitRoleData(activity(), roleInfo);
    }

    public void trackEvent(FragmentActivity context, ReportParams params) {
        // Uses the activity passed in rather than U8SDK's.
        PoolSdkHelper.trackEvent(context, params.getEventType(), params.getParamMap());
    }

    public void pay(Activity activity, PayParams payParams) {
        PoolPayInfo payInfo = new PoolPayInfo();
        payInfo.setAmount(payParams.getPostAmount());
        payInfo.setProductId(payParams.getProductId());
        payInfo.setProductName(payParams.getProductName());
        payInfo.setRoleId(payParams.getPlayerId());
        payInfo.setRoleName(payParams.getPlayerName());
        payInfo.setRoleLevel(payParams.getPlayerLevel());
        payInfo.setServerId(payParams.getServerId());
        payInfo.setCustom(payParams.getCustom());
        PoolSdkHelper.pay(activity, payInfo, new PoolPayListener() {
            @Override
            public void onPaySuccess(String msg) {
                U8SDK.getInstance().onPayResult(U8SDK.CODE_SUCCESS, msg);
            }

            @Override
            public void onPayFailed(String custom, String msg) {
                // The custom value the channel returns on failure is dropped; only msg reaches U8.
                U8SDK.getInstance().onPayResult(U8SDK.CODE_FAIL, msg);
            }
        });
    }

    /**
     * The channel's sub key (gameSubKey in u8sdk.conf), e.g. "ixx_gp".
     */
    public String getGameSubKey() {
        // params is set only by initSDK, so calling this earlier throws NullPointerException.
        return params.getString("gameSubKey");
    }

    public boolean hasFunction(String methodName) {
        return PoolSdkHelper.hasFunction(methodName);
    }

    public String callFunc(String methodName, Map params) {
        return PoolSdkHelper.callFunc(methodName, params);
    }

    public boolean hasChannelCenter() {
        return PoolSdkHelper.hasChannelCenter(activity());
    }

    public void openChannelCenter() {
        PoolSdkHelper.openChannelCenter(activity());
    }
}
