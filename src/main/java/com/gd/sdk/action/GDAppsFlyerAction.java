/*
 * Sends two signed invite requests to the backend and reports their results to observers through
 * GDBaseAction. Each request serializes a bean to JSON with fastjson, Base64-encodes it, and signs
 * it with MD5 over the encoded data, a timestamp and a fixed salt string before posting it. The
 * activity id rides along in the body's data map; GDBaseAction.post stores it on the shared
 * GDData, so onSuccess can read it back and put it into the result map observers receive. The
 * reward request also sends and signs the stored session id and token.
 */
package com.gd.sdk.action;

import android.content.Context;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.gd.sdk.GDLib;
import com.gd.sdk.appsflyer.GDAppsFyler;
import com.gd.sdk.appsflyer.dto.ActiveInviteCallbackBean;
import com.gd.sdk.appsflyer.dto.ActiveInviteRewardBean;
import com.gd.sdk.dto.GDData;
import com.gd.sdk.http.GDHttpBody;
import com.gd.sdk.util.GDConstants;
import com.gd.sdk.util.GDDebug;
import com.gd.sdk.util.GDTimeUtil;
import com.gd.sdk.util.MD5;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * AppsFlyer的HTTP操作
 */

public class GDAppsFlyerAction extends GDBaseAction {

    private static final String TAG = "GDSDK_AppsFlyerAction";

    public GDAppsFlyerAction(Context context) {
        super(context);
    }

    /**
     * 發送AppsFlyer邀請啟動的call back
     */
    public void activeInviteCallBack(ActiveInviteCallbackBean activeInviteCallbackBean) {
        HashMap<String, String> mapBody = new HashMap<>();
        String jsonString = JSON.toJSONString(activeInviteCallbackBean);
        GDDebug.debug(context, "請求activeInviteCallBack,jsonString={" + jsonString + "}");
        // trim removes leading and trailing whitespace from the encoding, so the string that is
        // signed is exactly the string that is sent.
        String jsonBase64String = GDAppsFyler.base64Encode(jsonString).trim();
        String timestamp = GDTimeUtil.getTimestamp();
        // The signature input is encoded data, then timestamp, then salt, joined with no
        // separators; for data D and timestamp T the value is MD5(D + T + salt), and the server
        // must build the same string.
        String signatureSource = jsonBase64String + timestamp + "INVITE_SIGN_SALT";
        String signature = MD5.getMD5(signatureSource);
        mapBody.put("data", jsonBase64String);
        mapBody.put("timestamp", timestamp);
        mapBody.put("signature", signature);

        GDHttpBody httpBody = new GDHttpBody();
        httpBody.setRequestType(GDConstants.GD_REQUEST_TYPE_INVITE_CALLBACK);
        httpBody.setUrl(GDConstants.GD_INVITE_ACTIVE_CALLBACK);
        httpBody.setBodyMap(mapBody);
        // 讓request與response對在一起
        HashMap<String, String> mapPassThrough = new HashMap<>();
        // These values go into the pass-through map; onSuccess reads "activity_id" and
        // "activity_type" back from data.getOther().
        mapPassThrough.put("activity_id", activeInviteCallbackBean.activityid);
        mapPassThrough.put("activity_type", activeInviteCallbackBean.activity_type);
        httpBody.setDataMap(mapPassThrough);
        post(httpBody);
    }

    /**
     * GD取AppsFlyer的獎勵call back
     */
    public void activeInviteReward(ActiveInviteRewardBean activeInviteRewardBean) {
        HashMap<String, String> mapBody = new HashMap<>();
        String jsonString = JSON.toJSONString(activeInviteRewardBean);
        GDDebug.debug(context, "activeInviteReward,jsonString={" + jsonString + "}");
        String jsonBase64String = GDAppsFyler.base64Encode(jsonString).trim();
        String timestamp = GDTimeUtil.getTimestamp();
        // Precondition: a user record must be stored, because the result of getUserInfo is used
        // without a null check.
        String sessionid = GDLib.getInstance().getUserInfo(context).getSessionid();
        String token = GDLib.getInstance().getUserInfo(context).getToken();
        // The order here is sessionid, token, encoded data, timestamp, salt; any change in order
        // changes the signature.
        String signatureSource = sessionid + token + jsonBase64String + timestamp + "INVITE_SIGN_SALT";
        String signature = MD5.getMD5(signatureSource);
        mapBody.put("data", jsonBase64String);
        mapBody.put("sessionid", sessionid);
        mapBody.put("token", token);
        mapBody.put("timestamp", timestamp);
        mapBody.put("signature", signature);

        GDHttpBody httpBody = new GDHttpBody();
        httpBody.setRequestType(GDConstants.GD_REQUEST_TYPE_INVITE_REWARD);
        httpBody.setUrl(GDConstants.GD_INVITE_ACTIVE_REWARD);
        httpBody.setBodyMap(mapBody);
        // 讓request與response對在一起
        HashMap<String, String> mapPassThrough = new HashMap<>();
        mapPassThrough.put("activity_id", activeInviteRewardBean.activityid);
        httpBody.setDataMap(mapPassThrough);
        post(httpBody);
    }

    @Override
    public void onSuccess(int requestType, GDData data, String msg) {
        Log.d(TAG, "onSuccess() called with: requestType = [" + requestType + "], msg = [" + msg + "]");
        // Clears the shared result map at the start of every response, so values from an earlier
        // request do not reach observers. Whatever is put here is attached to the GDData by
        // notifyHttp after this method returns.
        Map<String, Object> map = getEmptyMap();
        if (requestType == GDConstants.GD_REQUEST_TYPE_INVITE_CALLBACK) {
            int code = 0;
            String message = "";
            try {
                // If parsing fails, code stays 0, so the response is handled as a failure and
                // message carries the parser's text.
                JSONObject jsonObject = new JSONObject(msg);
                code = jsonObject.getInt("code");
                message = jsonObject.getString("message");
            } catch (JSONException e) {
                e.printStackTrace();
                message = e.getLocalizedMessage();
            }
            // The code is stored on the GDData so observers can check it, because notifyHttp
            // reports success=true for any well-formed reply, whatever its code.
            data.setCode(code);
            if (code == SUCCESS_CODE) {
                // 這邊是為了要讓response與request的unique id對在一起。
                HashMap<String, String> mapPassThrough = (HashMap<String, String>) data.getOther();
                String activity_id = mapPassThrough.get("activity_id");
                String activity_type = mapPassThrough.get("activity_type");
                GDDebug.debug(context, "activity_id={" + activity_id + "}, activity_type={" + activity_type + "}");
                // Only activity_id reaches observers; activity_type is only logged.
                map.put("activity_id", activity_id);
            } else {
                // code不為1000只記錄錯誤
                Log.e(TAG, "AppsFlyer invite callback fail,Code={" + code + "}, Message={" + message + "}");
            }
        } else if (requestType == GDConstants.GD_REQUEST_TYPE_INVITE_REWARD) {
            int code = 0;
            String message = "";
            try {
                JSONObject jsonObject = new JSONObject(msg);
                code = jsonObject.getInt("code");
                message = jsonObject.getString("message");
            } catch (JSONException e) {
                e.printStackTrace();
                message = e.getLocalizedMessage();
            }
            data.setCode(code);
            // Same parsing and code handling as the callback branch; for rewards only activity_id
            // is passed through.
            if (code == SUCCESS_CODE) {
                // 這邊是為了要讓response與request的unique id對在一起。
                HashMap<String, String> mapPassThrough = (HashMap<String, String>) data.getOther();
                String activity_id = mapPassThrough.get("activity_id");
                map.put("activity_id", activity_id);
            } else {
                // code不為1000只記錄錯誤
                Log.e(TAG, "AppsFlyer invite reward fail, Code={" + code + "}, Message={" + message + "}");
            }
        }
    }

    @Override
    public void onError(int requestType, GDData data, String msg) {
        // Only logs. GDBaseAction.notifyError still notifies observers afterwards with
        // success=false.
        Log.e(TAG, "onError() called with: requestType = [" + requestType + "],  msg = [" + msg + "]");
    }
}
