/*
 * Stores SDK configuration values in the private preferences file gd_config_sp, with one typed
 * getter and setter per key. A single Editor is created in the constructor and reused by every
 * setter, and each setter calls commit, so its write reaches disk before it returns. Getters read
 * straight from the SharedPreferences and supply a fallback when the key has never been set; the
 * fallbacks differ from key to key, so check them before relying on an unset value.
 */
package com.gd.sdk.sp;

import android.content.Context;
import android.content.SharedPreferences;

public class GDConfigSharedPreferences {
    private String FILE_NAME = "gd_config_sp";
    /**
     * The public key constants are visible to other code that reads these entries directly; the
     * private ones are reached only through this class's methods.
     */
    public static final String REFUND_ON = "refund_on";
    public static final String IS_BINDING = "is_binding";
    public static final String LANGUAGE = "language";
    public static final String IS_LOGIN_FREE = "is_login_free";
    public static final String SDK_VERSION = "sdk_version";
    public static final String IS_SHOW_FB = "is_show_fb";
    public static final String IS_TRIAL_SHOW_WRNNING = "wrnning";//是否显示账号删除警告提醒
    public static final String NOTICE_URL = "noticeUrl";
    public static final String IS_USE_OUR_SERVER_LIST = "isUseOurServerList";
    public static final String PARAMS = "params";
    public static final String GPPAP_ENABLE = "gpPayEnable";
    public static final String LINE_ID = "lineId";
    public static final String GD_URL_TYPE = "gdUrlType";
    public static final String LOGIN_TYPE = "login_type";//登录类型，所有登录的SDK渠道，以‘,’隔开
    private static final String APPSFLYER_KEY = "appsflyer_key";
    private static final String FACEBOOK_ID = "facebookId";


    private static final String VERSION_CODE = "version_code";
    private static final String VERSION_NAME = "version_name";
    private static final String CHILD_REG_ON = "child_reg_on";
    /**
     * Created once and reused; each setter pairs a single put or remove with commit, which returns
     * only after the change is written.
     */
    private SharedPreferences.Editor editor;
    private SharedPreferences mSharedPreferences;

    public GDConfigSharedPreferences(Context c) {
        mSharedPreferences = c.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
        editor = mSharedPreferences.edit();
    }

    public void setRefundOn(int refundOn) {
        editor.putInt(REFUND_ON, refundOn);
        editor.commit();
    }

    public int getRefundOn() {
        return mSharedPreferences.getInt(REFUND_ON, 0);
    }

    public void setIsBinding(String isBinding) {
        editor.putString(IS_BINDING, isBinding);
        editor.commit();
    }

    public void setLoginFree(boolean isLoginFree) {
        editor.putBoolean(IS_LOGIN_FREE, isLoginFree);
        editor.commit();
    }


    public String getIsBinding() {
        // Returns null when unset, as getLanguage and getPluginParams do; the other string getters
        // fall back to an empty string or, for getLoginType, to a preset list.
        return mSharedPreferences.getString(IS_BINDING, null);
    }

    public boolean isLoginFree() {
        return mSharedPreferences.getBoolean(IS_LOGIN_FREE, false);
    }

    public void setIsShowFb(int isShowFb) {
        editor.putInt(IS_SHOW_FB, isShowFb);
        editor.commit();
    }

    public int getIsShowFb() {
        return mSharedPreferences.getInt(IS_SHOW_FB, 0);
    }


    public void setIsUseOurServerList(boolean b) {
        editor.putBoolean(IS_USE_OUR_SERVER_LIST, b);
        editor.commit();
    }

    public boolean getIsUseOurServerList() {
        // Unlike most flags here, this one defaults to true when never set.
        return mSharedPreferences.getBoolean(IS_USE_OUR_SERVER_LIST, true);
    }

    public void setSdkVersion(int sdkVersion) {
        editor.putInt(SDK_VERSION, sdkVersion);
        editor.commit();
    }

    public int getSdkVersion() {
        // Returns -1 when nothing has been stored, so -1 marks an unset version unless a caller
        // stores -1 itself.
        return mSharedPreferences.getInt(SDK_VERSION, -1);
    }

    public void setLanguage(String language) {
        editor.putString(LANGUAGE, language);
        editor.commit();
    }

    public String getLanguage() {
        return mSharedPreferences.getString(LANGUAGE, null);
    }

    public void removeLanguage() {
        // Removes the key instead of storing null, so getLanguage afterwards returns its null
        // fallback.
        editor.remove(LANGUAGE);
        editor.commit();
    }

    public void setIsShowTrialWarnning(boolean isShowTrialWarnning) {
        editor.putBoolean(IS_TRIAL_SHOW_WRNNING, isShowTrialWarnning);
        editor.commit();
    }

    public boolean getIsShowTrialWarnning() {
        return mSharedPreferences.getBoolean(IS_TRIAL_SHOW_WRNNING, false);
    }

    public void setPluginParams(String params) {
        editor.putString(PARAMS, params);
        editor.commit();
    }


    public void setNoticeUrl(String noticeUrl) {
        editor.putString(NOTICE_URL, noticeUrl);
        editor.commit();
    }


    public void setGPPayEnable(boolean gpPayEnable) {
        editor.putBoolean(GPPAP_ENABLE, gpPayEnable);
        editor.commit();
    }

    public void setLineId(String lineId) {
        editor.putString(LINE_ID, lineId);
        editor.commit();
    }

    public void setGDUrlType(int gdUrlType) {
        editor.putInt(GD_URL_TYPE, gdUrlType);
        editor.commit();
    }

    public void setFacebookId(String fbid) {
        editor.putString(FACEBOOK_ID, fbid);
        editor.commit();
    }

    public void setVersionCode(String version_code) {
        // The version code is stored as a String, not an int, so getVersionCode returns an empty
        // string when it is unset.
        editor.putString(VERSION_CODE, version_code);
        editor.commit();
    }

    public void setVersionName(String version_name) {
        editor.putString(VERSION_NAME, version_name);
        editor.commit();
    }

    public void setLoginType(String loginType) {
        editor.putString(LOGIN_TYPE, loginType);
        editor.commit();
    }

    public void setChildRegOn(int childRegOn) {
        editor.putInt(CHILD_REG_ON, childRegOn);
        editor.commit();
    }

    public void setAppsflyerKey(String appsflyerKey) {
        editor.putString(APPSFLYER_KEY, appsflyerKey);
        editor.commit();
    }

    public String getAppsflyerKey() {
        return mSharedPreferences.getString(APPSFLYER_KEY, "");
    }

    public int getChildRegOn() {
        return mSharedPreferences.getInt(CHILD_REG_ON, 0);
    }

    public String getFacebookID() {

        return mSharedPreferences.getString(FACEBOOK_ID, "");
    }

    public int getGDUrlType() {
        // Defaults to 0 when unset, which is also a value a caller can store, so 0 does not tell
        // the two cases apart.
        return mSharedPreferences.getInt(GD_URL_TYPE, 0);
    }

    public boolean getGPPayEnable() {
        // Defaults to true when unset, as getIsUseOurServerList does.
        return mSharedPreferences.getBoolean(GPPAP_ENABLE, true);
    }

    public String getLineId() {
        return mSharedPreferences.getString(LINE_ID, "");
    }

    public String getLoginType() {
        // When no list has been stored, this comma-separated default of four channels is returned;
        // a stored empty string is returned as is and does not fall back.
        return mSharedPreferences.getString(LOGIN_TYPE, "fb,line,tourist,account");
    }

    public String getNoticeUrl() {
        return mSharedPreferences.getString(NOTICE_URL, "");
    }

    public String getPluginParams() {
        return mSharedPreferences.getString(PARAMS, null);
    }

    public String getVersionCode() {
        return mSharedPreferences.getString(VERSION_CODE, "");
    }

    public String getVersionName() {
        return mSharedPreferences.getString(VERSION_NAME, "");
    }


}
