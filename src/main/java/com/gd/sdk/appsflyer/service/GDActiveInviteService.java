/*
 * Runs invite callback and reward requests on the IntentService worker thread, one queued intent
 * at a time, against a cache map loaded from GDAFActiveInviteSharedPreferences. A CALLBACK intent
 * sends a callback request for each cached bean not yet marked isCallback. A REWARD intent
 * collects beans that are called back but not rewarded and sends one reward request listing their
 * activity ids. Responses arrive through update because the service registers itself as an
 * observer on each GDAppsFlyerAction it creates, and the success handler reloads the map and sets
 * the flags before saving each bean back. Reward outcomes go to GDSDK.sInvitationRewardsListener.
 */
package com.gd.sdk.appsflyer.service;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.gd.sdk.GDSDK;
import com.gd.sdk.action.GDAppsFlyerAction;
import com.gd.sdk.action.GDBaseAction;
import com.gd.sdk.appsflyer.Util;
import com.gd.sdk.appsflyer.dto.CacheBean;
import com.gd.sdk.dto.GDData;
import com.gd.sdk.sp.GDAFActiveInviteSharedPreferences;
import com.gd.sdk.util.GDConstants;
import com.gd.sdk.util.GDDebug;

import java.util.HashMap;
import java.util.Map;
import java.util.Observable;
import java.util.Observer;

public class GDActiveInviteService extends IntentService implements Observer {
    /**
     * Intent actions routed by onHandleIntent; an intent with any other action is ignored.
     */
    private static final String ACTION_CALLBACK = "com.gd.sdk.appsflyer.service.action.CALLBACK";
    private static final String ACTION_REWARD = "com.gd.sdk.appsflyer.service.action.REWARD";

    /**
     * Extra key that carries the server code into the REWARD action.
     */
    private static final String EXTRA_SERVER_CODE = "com.gd.sdk.appsflyer.service.extra.PARAM1";
    private static final String TAG = "GDSDK_AppsFlyer";

    public GDActiveInviteService() {
        super("GDActiveInviteRewardService");
    }

    /**
     * Starts this service to perform action CallBack. If
     * the service is already performing a task this action will be queued.
     *
     * @see IntentService
     */
    public static void startActionCallBack(Context context) {
        // Explicit intent whose action string decides which handler onHandleIntent calls.
        Intent intent = new Intent(context, GDActiveInviteService.class);
        intent.setAction(ACTION_CALLBACK);
        context.startService(intent);
    }

    /**
     * Starts this service to perform action Reward. If
     * the service is already performing a task this action will be queued.
     *
     * @see IntentService
     */
    public static void startActionReward(Context context, String serverCode) {
        Intent intent = new Intent(context, GDActiveInviteService.class);
        intent.putExtra(EXTRA_SERVER_CODE, serverCode);
        intent.setAction(ACTION_REWARD);
        context.startService(intent);
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        if (intent != null) {
            final String action = intent.getAction();
            if (ACTION_CALLBACK.equals(action)) {
                handleActionCallBack();
            } else if (ACTION_REWARD.equals(action)) {
                // serverCode is null when the extra was not supplied.
                final String serverCode = intent.getStringExtra(EXTRA_SERVER_CODE);
                handleActionReward(serverCode);

            }
        }
    }

    /**
     * Handle action CallBack in the provided background thread with the provided
     * parameters.
     */
    private void handleActionCallBack() {
        GDAFActiveInviteSharedPreferences sp = new GDAFActiveInviteSharedPreferences(this);
        HashMap<String, CacheBean> cacheMap = sp.getCacheMap();      //获取所有数据
        GDAppsFlyerAction gdAppsFlyerAction = new GDAppsFlyerAction(this);
        // Registering before any request is sent lets update receive each response as a GDData.
        gdAppsFlyerAction.addObserver(this);
        for (String key : cacheMap.keySet()) {
            CacheBean cacheBean = cacheMap.get(key);
            GDDebug.debug(this, "CallBack:cacheBean = {" + (cacheBean != null ? cacheBean.toString() : "null!") + "}");
            if (cacheBean != null) {
                // Beans already marked isCallback are skipped, so a bean whose earlier callback
                // failed is sent again by each CALLBACK action.
                if (!cacheBean.isCallback) {
                    gdAppsFlyerAction.activeInviteCallBack(cacheBean.mCallbackBean);
                }
            }
        }
    }

    /**
     * Handle action Reward in the provided background thread with the provided
     * parameters.
     */
    private void handleActionReward(String serverCode) {
        GDAFActiveInviteSharedPreferences sp = new GDAFActiveInviteSharedPreferences(this);
        HashMap<String, CacheBean> cacheMap = sp.getCacheMap();    //获取所有数据
        GDAppsFlyerAction gdAppsFlyerAction = new GDAppsFlyerAction(this);
        gdAppsFlyerAction.addObserver(this);
        StringBuilder sbActivityIds = new StringBuilder();

        for (String key : cacheMap.keySet()) {
            CacheBean cacheBean = cacheMap.get(key);
            GDDebug.debug(this, "Reward:cacheBean = {" + (cacheBean != null ? cacheBean.toString() : "null!") + "}");
            if (cacheBean != null) {
                // Only beans whose callback succeeded and whose reward is not yet claimed are
                // collected.
                if (cacheBean.isCallback && !cacheBean.isReward) {
                    // A per-bean reward bean is built and saved only once, so later REWARD actions
                    // keep the serverCode from the first one.
                    if (cacheBean.mRewardBean == null) {
                        cacheBean.mRewardBean = Util.buildRewardBean(cacheBean.mCallbackBean.activityid, serverCode, this);
                        sp.saveCacheBeanToMap(cacheBean);
                    }
                    // Ids are joined with a trailing comma, so ids 7 and 9 give "7,9,", which is
                    // trimmed below to "7,9".
                    sbActivityIds.append(cacheBean.mCallbackBean.activityid).append(",");
                }
            }
        }

        // When nothing is eligible, no request is made and the listener is told false at once.
        if (sbActivityIds.toString().equals("")) {
            GDSDK.sInvitationRewardsListener.onRewardResult(false);
        } else {
            String activityIdsStr = sbActivityIds.substring(0, sbActivityIds.length() - 1);
            Log.d(TAG, "handleActionReward: activityIds= {" + activityIdsStr + "}");
            // One request covers all collected ids, and the reward response marks each id it
            // returns.
            gdAppsFlyerAction.activeInviteReward(Util.buildRewardBean(activityIdsStr, serverCode, this));
        }
    }

    /**
     * Only SUCCESS_CODE updates the cache. The map is reloaded from preferences so it reflects beans saved since the request
     * started.
     */
    private void onHttpSuccess(int requestType, GDData gdData) {
        int code = gdData.getCode();
        switch (requestType) {
            // Marks every cached bean whose callback activity id matches the returned activity_id,
            // since several beans may share an id.
            case GDConstants.GD_REQUEST_TYPE_INVITE_CALLBACK: // 邀请回调
                if (code == GDBaseAction.SUCCESS_CODE) {
                    Map<String, String> data = (Map<String, String>) gdData.getData();
                    String activity_id = data.get("activity_id");

                    GDAFActiveInviteSharedPreferences sp = new GDAFActiveInviteSharedPreferences(this);
                    HashMap<String, CacheBean> cacheMap = sp.getCacheMap();
                    for (String key : cacheMap.keySet()) {
                        CacheBean cacheBean = cacheMap.get(key);
                        if (cacheBean.mCallbackBean.activityid.equals(activity_id)) {
                            cacheBean.isCallback = true;
                            sp.saveCacheBeanToMap(cacheBean);
                        }
                    }
                }
                break;
            case GDConstants.GD_REQUEST_TYPE_INVITE_REWARD: // 领取奖励
                if (code == GDBaseAction.SUCCESS_CODE) {
                    Map<String, String> data = (Map<String, String>) gdData.getData();
                    String activity_ids = data.get("activity_id");
                    // A success reply with no activity_id is still reported as a failed reward.
                    if (activity_ids == null) {
                        GDSDK.sInvitationRewardsListener.onRewardResult(false);
                        return;
                    }

                    // The comma-joined list mirrors the one sent, so "7,9" marks the beans with
                    // ids 7 and 9 as rewarded.
                    String[] activityIds = activity_ids.split(",");

                    GDAFActiveInviteSharedPreferences sp = new GDAFActiveInviteSharedPreferences(this);
                    HashMap<String, CacheBean> cacheMap = sp.getCacheMap();
                    for (String activity_id : activityIds) {
                        for (String key : cacheMap.keySet()) {
                            CacheBean cacheBean = cacheMap.get(key);
                            if (cacheBean.mCallbackBean.activityid.equals(activity_id)) {
                                cacheBean.isReward = true;
                                sp.saveCacheBeanToMap(cacheBean);
                            }
                        }
                    }

                    // Reported as true once the matching beans are saved, even if no returned id
                    // matched a cached bean.
                    GDSDK.sInvitationRewardsListener.onRewardResult(true);
                } else {
                    GDSDK.sInvitationRewardsListener.onRewardResult(false);
                }
                break;
        }
    }

    /**
     * Errors on the invite callback are not reported. The bean keeps isCallback false and is retried by the
     * next CALLBACK action.
     */
    private void onHttpError(int requestType, GDData gdData) {
        switch (requestType) {
            case GDConstants.GD_REQUEST_TYPE_INVITE_REWARD: // 领取奖励
                GDSDK.sInvitationRewardsListener.onRewardResult(false);
                break;
        }
    }

    @Override
    public void update(Observable o, Object arg) {
        // The arg is cast to GDData; its success flag picks the handler and its request type picks
        // the branch.
        GDData gdData = (GDData) arg;
        boolean success = gdData.isSuccess();

        if (success) {
            onHttpSuccess(gdData.getRequestType(), gdData);
        } else {
            onHttpError(gdData.getRequestType(), gdData);
        }
    }
}
