/*
 * Wraps the GataiSDK singleton as a user adapter, forwarding each account, reporting and
 * channel-center call to it. The constructor initializes that SDK with the parameters held by
 * U8SDK, so forwarding only starts once an instance exists. The stored activity is passed on only
 * for login and event tracking.
 */
package com.raldeto.sdk;

import android.support.v4.app.FragmentActivity;

import com.sybevio.app.sdk.framework.PoolSdkLog;
import com.raldeto.sdk.utils.Arrays;

import java.util.Map;

/**
 * 加泰适配接口。
 */

public class GataiUser extends U8UserAdapter {
    private FragmentActivity context;
    /**
     * These names are what isSupportMethod answers from; the list is kept separately from which
     * methods this class overrides.
     */
    private String[] supportedMethods = {"login", "switchLogin", "logout", "exit"};

    public GataiUser(FragmentActivity context) {
        this.context = context;
        // Each construction triggers SDK initialization, so the SDK parameters must already be
        // available from U8SDK at this point.
        GataiSDK.getInstance().initSDK(U8SDK.getInstance().getSDKParams());
    }

    @Override
    public void setupWithParams(String param) {
        GataiSDK.getInstance().setupWithParams(param);
    }

    @Override
    public void login() {
        GataiSDK.getInstance().login(context);
    }

    @Override
    public void switchLogin() {
        GataiSDK.getInstance().switchLogin();
    }

    @Override
    public void logout() {
        GataiSDK.getInstance().logout();
    }

    @Override
    public void exit() {
        GataiSDK.getInstance().exitSDK();
    }

    @Override
    public void submitExtraData(UserExtraData extraData) {
        // Logs the extra data's string form before handing it to the SDK.
        PoolSdkLog.logInfo("GataiUser submitExtraData " + extraData);
        GataiSDK.getInstance().submitExtraData(extraData);
    }

    @Override
    public void trackEvent(ReportParams params) {
        GataiSDK.getInstance().trackEvent(context, params);
    }

    @Override
    public boolean isSupportMethod(String methodName) {
        // Checked against the fixed local list, whereas hasFunction asks the SDK itself.
        return Arrays.contain(supportedMethods, methodName);
    }

    @Override
    public String getGameSubKey() {
        return GataiSDK.getInstance().getGameSubKey();
    }

    @Override
    public boolean hasFunction(String methodName) {
        return GataiSDK.getInstance().hasFunction(methodName);
    }

    @Override
    public String callFunc(String methodName, Map params) {
        return GataiSDK.getInstance().callFunc(methodName, params);
    }

    @Override
    public boolean hasChannelCenter() {
        return GataiSDK.getInstance().hasChannelCenter();
    }

    @Override
    public void openChannelCenter() {
        GataiSDK.getInstance().openChannelCenter();
    }
}
