/*
 * Bridges the game's JavaScript page and the U8Platform channel SDK. init registers one listener
 * whose callbacks report login, switch-account, logout and function results back to the page
 * through MainActivity.callJS. The @JavascriptInterface methods turn JSON strings from the page
 * into SDK parameter objects and calls. All state lives in static fields shared by every instance,
 * so init must run first to set context, which almost every method dereferences. A forced relogin
 * takes two steps: the listener parks the serialized token and reloads the game, and the page's
 * next login call replays that token instead of opening the SDK login.
 */
package com.raldeto.ixx;

import android.util.Log;
import android.webkit.JavascriptInterface;

import com.google.gson.Gson;
import com.raldeto.model.PayModel;
import com.raldeto.model.ReportModel;
import com.raldeto.sdk.PayParams;
import com.raldeto.sdk.ProductQueryResult;
import com.raldeto.sdk.ReportParams;
import com.raldeto.sdk.UserExtraData;
import com.raldeto.sdk.platform.U8ExitListener;
import com.raldeto.sdk.platform.U8InitListener;
import com.raldeto.sdk.platform.U8Platform;
import com.raldeto.sdk.utils.GUtils;
import com.raldeto.sdk.verify.UToken;
import com.raldeto.util.CommonUtil;
import com.raldeto.util.DownloadTask;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class GKPlatform {

    /**
     * Set by onForceRelogin. While true, login and switch-account results reload the game instead
     * of reaching the page, and login() resets it to false on every call.
     */
    public static boolean isForceLogin = false;
    /**
     * Gson JSON of the latest UToken with the device id as its extra data; only the forced-relogin
     * branch of login() sends it and then nulls it.
     */
    public static String loginResult = null;
    /**
     * Assigned by init and read by every callback and most bridge methods, so any of them called
     * before init dereferences null.
     */
    public static MainActivity context = null;
    public static Gson gson = new Gson();
    /**
     * The one resource download in flight; updateResList cancels it before starting a replacement.
     */
    private static DownloadTask downloadTask = null;

    // -----------------Init Model-----------------

    public static void init(MainActivity context) {
        // Stored before the listener is handed to the SDK, so callbacks that fire during init
        // already find the activity.
        GKPlatform.context = context;
        U8Platform.getInstance().init(context, new U8InitListener() {

            @Override
            public void onInitResult(int code, String msg) {

                Log.i(CommonUtil.GAME_TAG, "code:" + code + " onInitResult:" + msg);
                // Game data is requested whatever the result code is.
                GKPlatform.context.requestGameData();
            }

            @Override
            public void onLoginResult(int code, UToken data) {
                // The code argument is not checked: the activity is told first, then the token
                // gets the device id and is serialized.
                context.platformLogin();
                data.setExtraData(getDeviceId());
                Log.i(CommonUtil.GAME_TAG, "device_id: " + getDeviceId());
                loginResult = gson.toJson(data);

                // After a forced relogin the result is parked in loginResult and the game
                // reloaded, and the reloaded page receives it when it calls login().
                if (isForceLogin) {
                    Log.i(CommonUtil.GAME_TAG, "loginResult: isForceLogin");
                    GKPlatform.context.reloadGame();
                } else {
                    GKPlatform.context.callJS("loginResult", loginResult);
                    Log.i(CommonUtil.GAME_TAG, "onLoginResult");
                }

            }

            @Override
            public void onSwitchAccount(UToken data) {
                data.setExtraData(getDeviceId());
                loginResult = gson.toJson(data);
                // Same parking rule as onLoginResult, without notifying the activity through
                // platformLogin.
                if (isForceLogin) {
                    Log.i(CommonUtil.GAME_TAG, "onSwitchAccount: isForceLogin");
                    GKPlatform.context.reloadGame();
                } else {
                    GKPlatform.context.callJS("loginResult", loginResult);
                    Log.i(CommonUtil.GAME_TAG, "onSwitchAccount");
                }
            }

            @Override
            public void onLogout() {
                Log.i(CommonUtil.GAME_TAG, "onLogout...");
                GKPlatform.context.callJS("onLogoutCallBack");
            }

            @Override
            public void onForceRelogin() {
                onLogout();
                Log.i(CommonUtil.GAME_TAG, "onForceRelogin...");
                // Set after onLogout has already told the page, so the page's next login call sees
                // the flag.
                isForceLogin = true;
            }

            @Override
            public void onPayResult(int code, String msg) {

                Log.i(CommonUtil.GAME_TAG, "onPayResult..." + code + " " + msg);
            }

            @Override
            public void onProductQueryResult(List<ProductQueryResult> result) {

                Log.i(CommonUtil.GAME_TAG, "onProductQueryResult...");
            }

            @Override
            public void onCallFuncResult(int code, String msg) {
                Log.i(CommonUtil.GAME_TAG, "onCallFuncResult........");

                // Code 27 passes msg to the page unchanged; any other code is wrapped, e.g. code 5
                // with msg ok becomes {"code":5,"msg":"ok"} for onCallFuncResult.
                switch (code) {
                    // real-name verification result
                    case 27:

                        GKPlatform.context.callJS("realNameVerifyResult", msg);
                        break;

                    default:
                        try {
                            JSONObject jsonObj = new JSONObject();
                            jsonObj.put("code", code);
                            jsonObj.put("msg", msg);
                            GKPlatform.context.callJS("onCallFuncResult", jsonObj.toString());
                        } catch (JSONException e) {
                            Log.i(CommonUtil.GAME_TAG, e.getMessage());
                        }

                        break;
                }

            }
        });

        // The SDK is started only once its listener has been registered above.
        U8Platform.getInstance().initSDK(context);
    }

    /**
     * Prefers an SDK sub key of exactly two underscore-separated parts, else the configured
     * channelKey: a_b is returned, while a_b_c (three parts), a_ (one part) and _a (indexOf 0) all
     * fall back.
     */
    public static String getChannelKey() {
        String channelKey = CommonUtil.getValueByKey("channelKey");
        String channelId = U8Platform.getInstance().getGameSubKey();
        if (channelId != null && !channelId.isEmpty() && channelId.indexOf("_") > 0) {
            String[] arr = channelId.split("_");
            if (arr.length == 2) {
                channelKey = channelId;
            }
        }
        return channelKey;
    }

    @JavascriptInterface
    public static String getDeviceId() {
        return GUtils.getDeviceID(context);
    }

    @JavascriptInterface
    public void initData() {
        Log.i(CommonUtil.GAME_TAG, "initdata.....");
        context.callJS("initData", CommonUtil.getInitDatas());
    }

    // -----------------Login Model-----------------

    @JavascriptInterface
    public void login() {
        Log.i(CommonUtil.GAME_TAG, "login...");
        // The page is acknowledged before either branch runs.
        context.callJS("loginCallBack");

        // Replays a parked forced-relogin token once and clears it; otherwise the SDK shows its
        // own login, whose result arrives in onLoginResult.
        if (isForceLogin && loginResult != null) {
            isForceLogin = false;
            context.callJS("loginResult", loginResult);
            Log.i(CommonUtil.GAME_TAG, "onLoginResult");
            loginResult = null;
        } else {
            isForceLogin = false;
            U8Platform.getInstance().login(context);
        }
    }

    @JavascriptInterface
    public void logout() {
        Log.i(CommonUtil.GAME_TAG, "logout...");
        U8Platform.getInstance().logout();
    }

    @JavascriptInterface
    public void showAccountCenter() {
        Log.i(CommonUtil.GAME_TAG, "showAccountCenter...");
        U8Platform.getInstance().showAccountCenter();
    }

    @JavascriptInterface
    public void switchLogin() {
        Log.i(CommonUtil.GAME_TAG, "switchLogin...");
        U8Platform.getInstance().switchLogin();
    }

    // -----------------Pay Model-----------------

    @JavascriptInterface
    public void pay(String data) {
        Log.i(CommonUtil.GAME_TAG, "pay..." + data);

        // Fields follow PayModel's names except amount, which becomes postAmount.
        PayModel payModel = gson.fromJson(data, PayModel.class);
        PayParams payParams = new PayParams();
        payParams.setUserId(payModel.getOpenId());
        payParams.setPlayerId(payModel.getRoleid());
        payParams.setPlayerName(payModel.getRoleName());
        payParams.setPlayerLevel(payModel.getRoleLevel());
        payParams.setServerId(payModel.getServerId());
        payParams.setServerName(payModel.getServerName());
        payParams.setProductId(payModel.getProductId());
        payParams.setProductName(payModel.getProductName());
        payParams.setProductDesc(payModel.getProductDesc());
        payParams.setPostAmount(payModel.getAmount());
        payParams.setTimestamp(payModel.getTimestamp());
        payParams.setCustom(payModel.getCustom());
        payParams.setExchange(payModel.getExchange());
        payParams.setBuyNum(payModel.getBuyNum());
        payParams.setCoinNum(payModel.getCoinNum());

        Log.i(CommonUtil.GAME_TAG, "payParams..." + payParams.getCustom());
        PrintAllFields.printAllFields(payParams);

        U8Platform.getInstance().pay(context, payParams);

        // Sent as soon as the SDK call returns, not after a result; onPayResult only logs.
        context.callJS("payCallBack");
    }

    // -----------------Submit Extra Data Model-----------------

    @JavascriptInterface
    public void submitExtraData(String data) {

        Log.i(CommonUtil.GAME_TAG, "submitExtraData..." + data);

        // Several fields change name on the way: submitType to dataType, createRoleTime to
        // registTime, ext to custom and money to diamond.
        ReportModel reportModel = gson.fromJson(data, ReportModel.class);
        UserExtraData extraData = new UserExtraData();
        extraData.setDataType(reportModel.getSubmitType());
        Log.i(CommonUtil.GAME_TAG, "reportModel.getSubmitType()..." + reportModel.getSubmitType());
        extraData.setRoleID(reportModel.getRoleId());
        extraData.setRoleName(reportModel.getRoleName());
        extraData.setRoleLevel(reportModel.getRoleLevel());
        extraData.setRoleSex(reportModel.getRoleSex());
        extraData.setRoleType(reportModel.getRoleType());
        extraData.setServerID(reportModel.getServerId());
        extraData.setServerName(reportModel.getServerName());
        extraData.setRegistTime(reportModel.getCreateRoleTime());
        extraData.setChangeTime(reportModel.getChangeTime());
        extraData.setCustom(reportModel.getExt());
        extraData.setPartyName(reportModel.getPartyName());
        extraData.setVipLevel(reportModel.getVipLevel());
        extraData.setDiamond(reportModel.getMoney());
        extraData.setMoneyType(reportModel.getMoneyType());
        extraData.setPartyId(reportModel.getPartyId());
        extraData.setProfessionId(reportModel.getProfessionId());
        extraData.setProfessionName(reportModel.getProfessionName());
        extraData.setReborn(reportModel.getReborn());
        extraData.setPower(reportModel.getPower());
        U8Platform.getInstance().submitExtraData(extraData);
    }

    // -----------------Report Model-----------------

    @JavascriptInterface
    public void trackEvent(String data) {
        Log.i(CommonUtil.GAME_TAG, "reportTrackEventData..." + data);
        Map map = null;

        // getJSONObject throws when data has no param object, so such an event is only logged and
        // never tracked. Otherwise Gson parses the whole data string into ReportParams and the
        // converted param map is set on top.
        try {
            JSONObject paramObject = new JSONObject(data).getJSONObject("param");
            if (paramObject != null) {
                map = CommonUtil.getMap4Json(paramObject);
            }
            ReportParams reportParams = gson.fromJson(data, ReportParams.class);
            reportParams.setParamMap(map);
            U8Platform.getInstance().trackEvent(reportParams);
        } catch (JSONException e) {
            Log.i(CommonUtil.GAME_TAG, e.getMessage());
        }
    }

    // -----------------Call Model-----------------

    @JavascriptInterface
    public void callFunc(String params) {
        Log.i(CommonUtil.GAME_TAG, "callFunc...");

        try {
            Map map = new HashMap();
            JSONObject jsonObject = new JSONObject(params);

            String methodName = jsonObject.getString("methodName");

            // data is optional; when present, only its key and value strings become the single map
            // entry, e.g. {"key":"k","value":"v"} gives {k=v}. A missing methodName throws and
            // nothing is called.
            JSONObject paramObj = jsonObject.optJSONObject("data");
            if (paramObj != null) {
                map.put(paramObj.getString("key"), paramObj.getString("value"));
            }

            U8Platform.getInstance().callFunc(methodName, map);
        } catch (JSONException e) {
            Log.i(CommonUtil.GAME_TAG, e.getMessage());
        }
    }

    @JavascriptInterface
    public void showRealNameVerify() {
        Log.i(CommonUtil.GAME_TAG, "showRealNameVerify...");

        Map map = new HashMap();
        // Passes an empty map rather than null.
        U8Platform.getInstance().callFunc("showRealNameVerifyView", map);
    }

    @JavascriptInterface
    public void checkRealName() {
        // Synchronous: the SDK's result string goes straight to the page.
        String result = U8Platform.getInstance().verifyRealName();
        context.callJS("checkRealNameResult", result);
    }

    @JavascriptInterface
    public void openTestGameUrl() {
    }

    @JavascriptInterface
    public static void reloadGame() {
        Log.i(CommonUtil.GAME_TAG, "reloadGame...");
        context.reloadGame();
    }

    @JavascriptInterface
    public static void removeLoadingView() {
    }

    @JavascriptInterface
    public static void exitGame() {
        // Finishes the activity, then ends the whole process with status 0.
        context.finish();
        System.exit(0);
    }

    @JavascriptInterface
    public static void printLog(String data) {
        Log.i(CommonUtil.GAME_TAG, "printTSLog..." + data);
    }

    @JavascriptInterface
    public static void updateResList(ArrayList<String> resList, String showState) {
        Log.i(CommonUtil.GAME_TAG, "updateResList:" + resList.toString());
        Log.i(CommonUtil.GAME_TAG, "updateResListCount:" + resList.size());

        // An empty list starts the game at once; otherwise any running task is cancelled and
        // replaced. resList.toString() hands the task the list in bracketed form, e.g. [a.png,
        // b.json].
        if (resList.size() > 0) {
            if (downloadTask != null) {
                Log.i(CommonUtil.GAME_TAG, "downloadTask not null: ");
                downloadTask.cancel(true);
                downloadTask = null;
            }
            downloadTask = new DownloadTask(context);
            downloadTask.execute(resList.toString(), showState);
        } else {
            context.startGame();
        }
    }

    @JavascriptInterface
    public static void loadDownloadContent() {
        Log.i(CommonUtil.GAME_TAG, "loadDownloadContent....." + context.getDownloadContent());
        // The content is given a downloadContent: prefix and wrapped in double quotes before going
        // to the page.
        context.callJS("loadDownloadContent", "\"downloadContent:" + context.getDownloadContent() + "\"");
    }

    @JavascriptInterface
    public static void updateSoundAndDbList() {
        Log.i(CommonUtil.GAME_TAG, "updateSoundAndDbList...");
    }

    @JavascriptInterface
    public static void deleteResList(String data) {
        Log.i(CommonUtil.GAME_TAG, "deleteResList:" + data);
        context.deleteRes(data);
    }

    @JavascriptInterface
    public static void updateProgress(int downloadProgress, boolean isShowProgress) {
        Log.i(CommonUtil.GAME_TAG, "downloadCount:" + downloadProgress + "/" + context.getDownloadFileCount());
        // Progress is always logged against the activity's file count but forwarded only when
        // isShowProgress is true.
        if (isShowProgress) {
            context.updateProgress(downloadProgress);
        }
    }

    /**
     * Not exposed to JavaScript; these static helpers delegate to CommonUtil and the activity.
     */
    public static double getFileSize(String fileDownloadPath) {
        return CommonUtil.getFileSize(fileDownloadPath);
    }

    public static void writeDownloadFile(String fileDownloadPath, boolean isMustDownload) {
        context.writeDownloadContent(fileDownloadPath, isMustDownload);
    }

    public static void cacheResource(String cacheContent) {
        context.cacheResource(cacheContent);
    }

    @JavascriptInterface
    public static void exitSdk() {
        // Exit goes through the channel SDK, and the page is asked to run exitGame only when the
        // SDK reports onGameExit.
        U8Platform.getInstance().exitSDK(new U8ExitListener() {
            @Override
            public void onGameExit() {
                Log.i(CommonUtil.GAME_TAG, "onGameExit...");
                context.callJS("exitGame");

            }
        });
    }

}
