/*
 * Gives every IUser method a do-nothing body, so a plugin overrides only what its channel has.
 * Queries answer false, "" or nothing at all. Because isSupportMethod answers false, U8Platform
 * skips logout, the account center, switchLogin and exit for a plugin that keeps this default;
 * exitSDK then calls the exit listener at once.
 */
package com.raldeto.sdk;

import java.util.Map;

/**
 * IUser with empty defaults; a channel's user plugin overrides what it supports.
 */
public abstract class U8UserAdapter implements IUser {

    @Override
    public void setupWithParams(String param) {
    }

    @Override
    public void login() {
    }

    @Override
    public void loginCustom(String param) {
    }

    @Override
    public void logout() {
    }

    @Override
    public void queryProducts() {
    }

    @Override
    public void showAccountCenter() {
    }

    @Override
    public void switchLogin() {
    }

    @Override
    public void submitExtraData(UserExtraData param) {
    }

    @Override
    public void exit() {
    }

    @Override
    public void realNameRegister() {
    }

    @Override
    public void queryAntiAddiction() {
    }

    /**
     * Returns an empty string, never null, so callers can use the result without a null check.
     */
    @Override
    public String verifyRealName() {
        return "";
    }

    @Override
    public void postGiftCode(String tx) {
    }

    @Override
    public void trackEvent(ReportParams params) {
    }

    @Override
    public String getGameSubKey() {
        return "";
    }

    /**
     * With false here, a game that checks hasFunction first never reaches the empty callFunc.
     */
    @Override
    public boolean hasFunction(String methodName) {
        return false;
    }

    @Override
    public String callFunc(String methodName, Map params) {
        return "";
    }

    @Override
    public boolean hasChannelCenter() {
        return false;
    }

    @Override
    public void openChannelCenter() {
    }

    @Override
    public boolean isSupportMethod(String methodName) {
        return false;
    }
}
