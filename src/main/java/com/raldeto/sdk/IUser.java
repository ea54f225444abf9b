/*
 * Declares the user plugin contract for channel adapters: account actions such as login, logout
 * and exit, data reporting, and string-keyed extension calls through hasFunction and callFunc.
 */
package com.raldeto.sdk;

import java.util.Map;

public interface IUser extends IPlugin {
    /**
     * Interface fields are implicitly public static final, so this is a shared type constant.
     */
    final int PLUGIN_TYPE = 1;

    public void setupWithParams(String param);

    public void login();

    public void loginCustom(String param);

    public void logout();

    public void queryProducts();

    public void showAccountCenter();

    public void switchLogin();

    public void submitExtraData(UserExtraData param);

    public void exit();

    public void realNameRegister();

    public void queryAntiAddiction();

    public String verifyRealName();

    public void postGiftCode(String tx);

    public void trackEvent(ReportParams params);

    public String getGameSubKey();

    boolean hasFunction(String methodName);

    String callFunc(String methodName, Map params);

    boolean hasChannelCenter();

    void openChannelCenter();
}
