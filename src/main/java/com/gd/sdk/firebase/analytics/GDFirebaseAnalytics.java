/*
 * Sends the game SDK's analytics events to Firebase Analytics through one shared instance, and at
 * start-up turns remote-config flags into extra prediction events. init must run first: it reads
 * the platform string and machine id, logs SDK_AD_init, then starts the remote-config fetch. Every
 * public event method first calls checkInit, which drops the event with an error log while the
 * FirebaseAnalytics handle is still null. Each method then builds a Bundle that always carries
 * platform and carries machineId when it is non-empty. The fields written by init are read by
 * every later event method.
 */
package com.gd.sdk.firebase.analytics;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.util.Log;

import com.gd.sdk.util.GDUtil;
import com.gd.sdk.util.ResLoader;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.google.firebase.remoteconfig.FirebaseRemoteConfigSettings;

import java.util.Map;

public class GDFirebaseAnalytics {

    private static final String TAG = "GDSDK_FirebaseAnalytics";
    private FirebaseAnalytics mFirebaseAnalytics;
    private FirebaseRemoteConfig mFirebaseRemoteConfig;
    private String mPlatform;
    /**
     * Set once in init from GDUtil.getMachineID; event methods add it as machineId only when it is
     * non-empty.
     */
    private String mMachineID;

    //config key
    private static final String ANDROID_SPEND_HIGH_RISK = "android_spend_highrisk";
    /**
     * Each remote-config key is also an event-name suffix: when its flag is true, the fetch
     * callback logs PREDICTION plus the key, e.g. prediction_android_spend_midrisk.
     */
    private static final String ANDROID_SPEND_MID_RISK = "android_spend_midrisk";
    private static final String ANDROID_SPEND_LOW_RISK = "android_spend_lowrisk";
    private static final String ANDROID_CHURN_HIGH_RISK = "android_churn_highrisk";
    private static final String ANDROID_CHURN_MID_RISK = "android_churn_midrisk";
    private static final String ANDROID_CHURN_LOW_RISK = "android_churn_lowrisk";

    private static final String PREDICTION = "prediction_";

    /**
     * Created eagerly when the class loads; the private constructor makes getInstance the only way
     * in, so all callers share the state set by init.
     */
    private static final GDFirebaseAnalytics ourInstance = new GDFirebaseAnalytics();

    private GDFirebaseAnalytics() {
    }

    public static GDFirebaseAnalytics getInstance() {
        return ourInstance;
    }

    public void init(Context ctx) {
        // Any exception below is caught and logged; if it is thrown before
        // FirebaseAnalytics.getInstance returns, mFirebaseAnalytics stays null and every event
        // method then returns early.
        try {
            mPlatform = ResLoader.getString(ctx, "gd_platform");

            // Obtain the FirebaseAnalytics instance.
            mFirebaseAnalytics = FirebaseAnalytics.getInstance(ctx);

            Bundle params = new Bundle();
            //get machine id
            mMachineID = GDUtil.getMachineID(ctx);
            // In this init event, platform is added only when set and non-empty, whereas the later
            // event methods put it unconditionally.
            if (!mMachineID.isEmpty()) params.putString("machineId", mMachineID);
            if (mPlatform != null && !mPlatform.isEmpty())
                params.putString("platform", mPlatform);
            mFirebaseAnalytics.logEvent("SDK_AD_init", params);

            // Started last, so mFirebaseAnalytics is already assigned by the time the
            // remote-config callback logs prediction events.
            firebaseRemoteInit(ctx);
        } catch (Exception e) {
            Log.e(TAG, "GDFirebaseAnalytics 初始化失敗，請檢查google-services.json文件、包名以及build.gradle配置!");
            Log.e(TAG, "GDFirebaseAnalytics initialized false! Check the google-services.json、build.gradle and PackageName!",e);
        }
    }

    private void firebaseRemoteInit(Context ctx) {
        mFirebaseRemoteConfig = FirebaseRemoteConfig.getInstance();
        // Default settings: the builder is built without changing anything.
        FirebaseRemoteConfigSettings configSettings = new FirebaseRemoteConfigSettings.Builder().build();
        mFirebaseRemoteConfig.setConfigSettings(configSettings);

        // Defaults come from the XML resource named gd_remote_config_defaults, resolved by name
        // through ResLoader; they give getBoolean a value when the fetch fails or a key is missing
        // remotely.
        int id = ResLoader.getXmlIdByName(ctx, "gd_remote_config_defaults");
        mFirebaseRemoteConfig.setDefaults(id);
        // Fetch the current config from the server and activate it.
        mFirebaseRemoteConfig.fetchAndActivate().addOnCompleteListener(new OnCompleteListener<Boolean>() {
            @Override
            public void onComplete(@NonNull Task<Boolean> task) {
                Log.d(TAG, "fetchAndActivate , onComplete().");
                // Success only changes the log line; the flags below are read in both cases, so
                // after a failed fetch they come from the previously active config or the XML
                // defaults.
                if (task.isSuccessful()) {
                    Log.d(TAG, "fetchAndActivate , task success.");
                } else {
                    Log.d(TAG, "fetchAndActivate , task failed.");
                }

                // 取得設定的數值
                boolean isSpendHigh = mFirebaseRemoteConfig.getBoolean(ANDROID_SPEND_HIGH_RISK);
                boolean isSpendMid = mFirebaseRemoteConfig.getBoolean(ANDROID_SPEND_MID_RISK);
                boolean isSpendLow = mFirebaseRemoteConfig.getBoolean(ANDROID_SPEND_LOW_RISK);
                boolean isChurnHigh = mFirebaseRemoteConfig.getBoolean(ANDROID_CHURN_HIGH_RISK);
                boolean isChurnMid = mFirebaseRemoteConfig.getBoolean(ANDROID_CHURN_MID_RISK);
                boolean isChurnLow = mFirebaseRemoteConfig.getBoolean(ANDROID_CHURN_LOW_RISK);
                Log.d(TAG, "fetchAndActivate\n"
                        + ANDROID_SPEND_HIGH_RISK + ":" + isSpendHigh + "\n"
                        + ANDROID_SPEND_MID_RISK + ":" + isSpendMid + "\n"
                        + ANDROID_SPEND_LOW_RISK + ":" + isSpendLow + "\n"
                        + ANDROID_CHURN_HIGH_RISK + ":" + isChurnHigh + "\n"
                        + ANDROID_CHURN_MID_RISK + ":" + isChurnMid + "\n"
                        + ANDROID_CHURN_LOW_RISK + ":" + isChurnLow + "\n"
                );

                // The six flags are checked independently, so one fetch may log several prediction
                // events, or none.
                if (isSpendHigh)
                    mFirebaseAnalytics.logEvent(PREDICTION + ANDROID_SPEND_HIGH_RISK, null);
                if (isSpendMid)
                    mFirebaseAnalytics.logEvent(PREDICTION + ANDROID_SPEND_MID_RISK, null);
                if (isSpendLow)
                    mFirebaseAnalytics.logEvent(PREDICTION + ANDROID_SPEND_LOW_RISK, null);
                if (isChurnHigh)
                    mFirebaseAnalytics.logEvent(PREDICTION + ANDROID_CHURN_HIGH_RISK, null);
                if (isChurnMid)
                    mFirebaseAnalytics.logEvent(PREDICTION + ANDROID_CHURN_MID_RISK, null);
                if (isChurnLow)
                    mFirebaseAnalytics.logEvent(PREDICTION + ANDROID_CHURN_LOW_RISK, null);
            }
        });
    }

    /**
     * 第一次遊戲啟動事件
     */
    public void firstOpenEvent() {
        // checkInit returns true when Firebase is not initialized, so this line returns without
        // logging anything.
        if (checkInit()) return;

        Bundle params = new Bundle();

        if (!mMachineID.isEmpty()) params.putString("machineId", mMachineID);
        params.putString("platform", mPlatform);
        mFirebaseAnalytics.logEvent("gd_first_open", params);
    }

    /**
     * 遊戲啟動事件
     *
     * @param roleId     String 角色Id
     * @param roleName   String 角色名稱
     * @param serverCode String 伺服器代碼
     */
    public void startGameEvent(String roleId, String roleName, String serverCode) {
        if (checkInit()) return;

        Bundle params = new Bundle();
        params.putString("roleid", roleId);
        params.putString("rolename", roleName);
        params.putString("servercode", serverCode);
        if (!mMachineID.isEmpty()) params.putString("machineId", mMachineID);
        params.putString("platform", mPlatform);
        mFirebaseAnalytics.logEvent("start_game", params);
    }

    /**
     * 網遊填入標準、Other選項
     *
     * @param eventType String 事件名稱
     * @param params    Map<String,Object> 參數
     */
    public void sendEvent(String eventType, Map<String, Object> params) {
        if (checkInit()) return;

        // Only the af_key entry of params is used, and it is appended to the event name: eventType
        // purchase with af_key vip logs purchase_vip. Other map entries are not forwarded, and a
        // null map leaves the name unchanged.
        if (params != null && params.containsKey("af_key")) {
            eventType += "_" + params.get("af_key");
        }

        Bundle param = new Bundle();
        if (!mMachineID.isEmpty()) param.putString("machineId", mMachineID);
        param.putString("platform", mPlatform);

        mFirebaseAnalytics.logEvent(eventType, param);
    }

    /**
     * 登入事件，不能為空
     *
     * @param userId    String 使用者ID
     * @param eventType String 事件類型
     */
    public void loginEvent(String userId, String eventType) {
        if (checkInit()) return;

        Bundle params = new Bundle();
        params.putString("userid", userId);
        params.putString("login_type", eventType);
        if (!mMachineID.isEmpty()) params.putString("machineId", mMachineID);
        params.putString("platform", mPlatform);

        mFirebaseAnalytics.logEvent("login", params);
    }

    /**
     * 創角事件
     *
     * @param roleId   String 角色Id
     * @param roleName String 角色名稱
     */
    public void newRoleEvent(String roleId, String roleName) {
        if (checkInit()) return;

        Bundle params = new Bundle();
        params.putString("roleid", roleId);
        params.putString("rolename", roleName);
        if (!mMachineID.isEmpty()) params.putString("machineId", mMachineID);
        params.putString("platform", mPlatform);

        mFirebaseAnalytics.logEvent("create_role", params);
    }

    /**
     * 遊戲存檔事件
     *
     * @param roleId    String 角色Id
     * @param roleName  String 角色名稱
     * @param roleLevel String 角色等級
     */
    public void saveRoleEvent(String roleId, String roleName, String roleLevel) {
        if (checkInit()) return;

        Bundle params = new Bundle();
        params.putString("roleid", roleId);
        params.putString("rolename", roleName);
        params.putString("rolelevel", roleLevel);
        if (!mMachineID.isEmpty()) params.putString("machineId", mMachineID);
        params.putString("platform", mPlatform);

        mFirebaseAnalytics.logEvent("save_role", params);
    }

    /**
     * 進入SDK付款面板事件
     */
    public void enterSDKPayCenterEvent() {
        if (checkInit()) return;
        Bundle params = new Bundle();
        if (!mMachineID.isEmpty()) params.putString("machineId", mMachineID);
        params.putString("platform", mPlatform);

        mFirebaseAnalytics.logEvent("enter_payment", params);
    }

    /**
     * 付款事件
     *
     * @param ePoint 儲值金額
     */
    public void purchaseEvent(int ePoint) {
        if (checkInit()) return;

        Bundle params = new Bundle();
        // The currency code is fixed to TWD, and the amount goes in as a string under af_revenue,
        // e.g. ePoint 150 becomes "150".
        params.putString("CurrencyCode", "TWD");
        params.putString("af_revenue", "" + ePoint);
        if (!mMachineID.isEmpty()) params.putString("machineId", mMachineID);
        params.putString("platform", mPlatform);

        mFirebaseAnalytics.logEvent("af_purchase", params);
    }

    /**
     * 遊戲分享成功事件
     */
    public void shareSuccessEvent(String roleId, String roleName) {
        if (checkInit()) return;

        Bundle params = new Bundle();
        params.putString("roleid", roleId);
        params.putString("rolename", roleName);
        if (!mMachineID.isEmpty()) params.putString("machineId", mMachineID);
        params.putString("platform", mPlatform);

        mFirebaseAnalytics.logEvent("share", params);
    }

    /**
     * 註冊事件
     *
     * @param uid       String
     * @param eventType String ad 一般註冊 /club 超級會員註冊
     */
    public void regNewAccountEvent(String uid, String eventType, String roleId, String roleName) {
        if (checkInit()) return;

        Bundle params = new Bundle();
        params.putString("userid", uid);
        params.putString("roleid", roleId);
        params.putString("rolename", roleName);
        params.putString("regNewAccountWay", eventType);
        if (!mMachineID.isEmpty()) params.putString("machineId", mMachineID);
        params.putString("platform", mPlatform);

        // The event name is the eventType argument itself, e.g. ad or club, and the same value is
        // also sent as regNewAccountWay.
        mFirebaseAnalytics.logEvent(eventType, params);
    }

    /**
     * 是否有設定Firebase
     *
     * @return TRUE:未設定, FALSE:已設定
     */
    private boolean checkInit() {
        // Returns true when init has not set the analytics handle, so every caller treats true as
        // the signal to return.
        if (mFirebaseAnalytics == null) {
            Log.e(TAG, "sendEvent: GDFirebaseAnalytics Not initialized！Call init() first.");
            return true;
        }
        return false;
    }
}
