/*
 * Base for SDK HTTP actions. Subclasses build a GDHttpBody and call post, then receive the parsed
 * response in onSuccess or onError. After that, Observable observers get one shared GDData
 * carrying the request type, a success flag and the result map. The body-based post retries a
 * failed request once, counting attempts per request type in mapCount. After the final failure, or
 * after any reply whose code is not SUCCESS_CODE, it reports the request to an error-log endpoint
 * on a background thread; the string-based post and get neither retry nor log errors.
 */
package com.gd.sdk.action;

import android.content.Context;
import android.os.Build;
import android.util.Base64;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.gd.sdk.GDLib;
import com.gd.sdk.app.GDAppInfo;
import com.gd.sdk.dto.GDData;
import com.gd.sdk.http.GDHttp;
import com.gd.sdk.http.GDHttpBody;
import com.gd.sdk.util.GDConstants;
import com.gd.sdk.util.GDDebug;
import com.gd.sdk.util.GDTimeUtil;
import com.gd.sdk.util.MD5;
import com.gd.sdk.util.ResLoader;

import java.util.HashMap;
import java.util.Map;
import java.util.Observable;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * HTTP 请求的基础类，请求结果通过 Observer 通知；
 * 失败的请求会重试，达到最大次数后上报错误日志。
 */

public abstract class GDBaseAction extends Observable {

    /**
     * One GDData object reused for every request of this action; observers receive this same
     * instance each time.
     */
    private GDData data;
    public GDHttp gdHttp;
    /**
     * Result map shared with subclasses. They clear and fill it through getEmptyMap in their
     * callbacks, and notifyHttp attaches it to data.
     */
    public Map<String, Object> map;
    public Context context;
    /**
     * Attempts per request type, keyed by the type as a decimal string; an absent key counts as 1.
     */
    private Map<String, Integer> mapCount;
    /**
     * Total sends allowed for one body-based request: the first try plus one retry.
     */
    public static final int MaxRetryCount = 2;
    /**
     * Server "code" value meaning success. It also decides whether retry counts are cleared and
     * whether an error log is sent.
     */
    public static int SUCCESS_CODE = 1000;

    public GDBaseAction(Context context) {
        this.context = context;
        gdHttp = new GDHttp();
        data = new GDData();
        map = new HashMap<>();
        mapCount = new HashMap<>();
    }

    /**
     * 数据的POST请求处理
     *
     * @param body
     */
    public void post(final GDHttpBody body) {
        GDDebug.debug(context, "请求requestType:" + body.getRequestType());
        GDDebug.debug(context, "请求url:" + body.getUrl());
        GDDebug.debug(context, "请求mapBody:" + body.getBodyMap());
        GDDebug.debugUrl(context, body.getUrl(), (HashMap) body.getBodyMap());

        // Pass-through data is stored only when non-empty; otherwise data.getOther() keeps
        // whatever an earlier request stored.
        if (body.getDataMap() != null && body.getDataMap().size() != 0) {
            data.setOther(body.getDataMap());
        }
        // Counted before sending, so onError sees this attempt. The first post sets the count to
        // 1; on failure, 1 is not equal to 2, so the body is posted again and the count becomes 2.
        // A second failure equals MaxRetryCount and ends with notifyError and an error log.
        addRetryCount(body.getRequestType());
        gdHttp.post(body, new GDHttp.GDHttpCallback() {
            @Override
            public void onError(int requestType, String msg) {
                super.onError(requestType, msg);
                if (getRetryCount(body.getRequestType()) == MaxRetryCount) {
                    body.setShowRetry(true);
                    notifyError(requestType, msg);
                    // 失败打点
                    postHttpError(0, body, msg);
                } else {
                    body.setShowRetry(false);
                    handlerRetry(body);
                }
            }

            @Override
            public void onSuccess(int requestType, String msg) {
                try {
                    GDDebug.debug(context, msg);
                    System.out.println("response:" + msg);
                    //如果走到成功状态则还原重试次数
                    JSONObject jsonObject = new JSONObject(msg);
                    // Observers are notified before the error-log check, which sends a report only
                    // when the server code is not SUCCESS_CODE.
                    notifySuccess(requestType, jsonObject.getInt("code"), msg);
                    postHttpError( jsonObject.getInt("code"), body,msg);
                } catch (JSONException e) {
                    e.printStackTrace();
                    // A reply that is not JSON, or has no integer "code", is reported as an error
                    // with the raw text, but it is neither retried nor sent to the error log.
                    notifyError(requestType, msg);
                } catch (Exception e) {
                    // Any other exception, including one thrown by a subclass callback or an
                    // observer, is only printed, and the error-log step is skipped.
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * 以字符串内容发送的post方法
     *
     * @param url
     * @param postString
     */
    public void post(String url, String postString, int requestType) {
        // No retry counting here: a transport error goes straight to notifyError, and no error log
        // is sent.
        gdHttp.post(url, postString, new GDHttp.GDHttpCallback() {
            @Override
            public void onSuccess(int requestType, String msg) {
                try {
                    //如果走到成功状态则还原重试次数
                    JSONObject jsonObject = new JSONObject(msg);
                    notifySuccess(requestType, jsonObject.getInt("code"), msg);
                } catch (JSONException e) {
                    e.printStackTrace();
                    notifyError(requestType, msg);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(int requestType, String msg) {
                super.onError(requestType, msg);
                notifyError(requestType, msg);
            }
        }, requestType);
    }

    /**
     * GET请求
     */
    public void get(String url, int requestType) {
        // Same handling as the string-based post: no retry and no error log.
        gdHttp.get(url, new GDHttp.GDHttpCallback() {
            @Override
            public void onSuccess(int requestType, String msg) {
                try {
                    //如果走到成功状态则还原重试次数
                    JSONObject jsonObject = new JSONObject(msg);
                    notifySuccess(requestType, jsonObject.getInt("code"), msg);
                } catch (JSONException e) {
                    e.printStackTrace();
                    notifyError(requestType, msg);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(int requestType, String msg) {
                super.onError(requestType, msg);
                notifyError(requestType, msg);
            }
        }, requestType);
    }

    /**
     * 数据的OK状态
     *
     * @param requestType
     * @param code
     * @param msg
     */
    public void notifySuccess(int requestType, int code, String msg) {
        // Only SUCCESS_CODE resets the attempt count. A reply with another code leaves the count
        // in place, so the next request of the same type continues from it, and addRetryCount
        // wraps it to 1 once it has reached MaxRetryCount.
        if (code == SUCCESS_CODE) {
            clearRetryCount(requestType);
        }
        // The subclass callback runs first, so the map it fills is the one notifyHttp attaches.
        onSuccess(requestType, data, msg);
        notifyHttp(data, requestType, true);
    }

    /**
     * 数据的Error状态
     *
     * @param requestType
     * @param msg
     */
    public void notifyError(int requestType, String msg) {
        onError(requestType, data, msg);
        data.setData(map);
        notifyHttp(data, requestType, false);
    }

    public void notifyHttp(GDData data, int requestType, boolean isSuccess) {
        data.setRequestType(requestType);
        data.setSuccess(isSuccess);
        data.setData(map);
        // setChanged is required because Observable.notifyObservers does nothing unless the
        // changed flag is set, and it clears the flag after notifying.
        setChanged();
        notifyObservers(data);
    }

    public Map<String, Object> getEmptyMap() {
        // Clears the map in place and returns the same object, so any reference kept from an
        // earlier call sees the new contents.
        map.clear();
        return map;
    }

    /**
     * 添加请求次数
     *
     * @return 已达最大次数并重置为1时返回true，否则返回false
     */
    private synchronized boolean addRetryCount(int requestType) {
        // An absent key becomes 1; a count below MaxRetryCount goes up by one; a count at or above
        // it goes back to 1 and the method returns true. For example, three posts of one type in a
        // row give counts 1, 2, then 1 again.
        String key = requestType + "";
        if (mapCount != null && mapCount.containsKey(key)) {
            int count = mapCount.get(key);
            if (count >= MaxRetryCount) {
                mapCount.put(requestType + "", 1);
                return true;
            } else {
                count++;
                mapCount.put(requestType + "", count);
            }
        } else {
            mapCount.put(requestType + "", 1);
        }
        return false;
    }

    // 重置请求次数
    private synchronized void clearRetryCount(int requestType) {
        String key = requestType + "";
        if (mapCount != null && mapCount.containsKey(key)) {
            mapCount.remove(key);
        }
    }

    // 获取mapCount对应的自增参数
    private synchronized int getRetryCount(int requestType) {
        // Returns 1 for an unknown type, matching the value addRetryCount stores on a first
        // attempt.
        String key = requestType + "";
        if (mapCount != null && mapCount.containsKey(key)) {
            return mapCount.get(key);
        }
        return 1;
    }

    /**
     * 重新发送请求
     *
     * @param httpBody
     */
    private void handlerRetry(GDHttpBody httpBody) {
        // Re-enters post with the same body, so the count goes up and the same pass-through data
        // is stored again.
        post(httpBody);
    }

    public void postHttpError(int code, final GDHttpBody body, final String errorMsg) {
        // Returns early for a successful code and for the error-log request itself, so a failing
        // error-log post cannot report itself in a loop. The failure path passes 0, so a transport
        // failure of any other request is always reported.
        if (code == SUCCESS_CODE || body.getRequestType() == GDConstants.GD_ERR_LOG) {
            // 错误日志请求本身不再上报
            return;
        }

        // Runs on a new thread because building the report reads the user and role stores.
        new Thread(new Runnable() {
            @Override
            public void run() {
                sendHttpError(body, errorMsg);
            }
        }).start();
    }

    private void sendHttpError(GDHttpBody body, String errorMsg) {
        String gamecode = ResLoader.getString(context, "gd_gamecode");
        String sdkVersion = "" + GDLib.getInstance().getConfigSP(context).getSdkVersion();
        String gameVersion = GDAppInfo.getSDKVersion(context);
        String platform = ResLoader.getString(context, "gd_platform");
        String numberSteps = "";
        String time = GDTimeUtil.getTimestamp();

        Map<String, String> mapContent = new HashMap<>();
        String errorType = "3";
        mapContent.put("type", errorType);
        mapContent.put("gamecode", gamecode);
        mapContent.put("sdkVersion", sdkVersion);
        mapContent.put("gameVersion", gameVersion);
        mapContent.put("platform", platform);
        mapContent.put("model", Build.MODEL);
        mapContent.put("modelOSVersion", Build.VERSION.RELEASE);
        mapContent.put("time", time);
        String userid;
        // Without a stored user, userid is empty; the role fields become empty strings when no
        // role record exists for that userid.
        if (GDLib.getInstance().getUserInfo(context) != null) {
            userid = GDLib.getInstance().getUserInfo(context).getUserid();
        } else {
            userid = "";
        }
        mapContent.put("userid", userid);
        // Each role field calls getRoleInfo twice, once for the null check and once for the value.
        mapContent.put("roleid", GDLib.getInstance().getRoleInfo(context, userid) != null ? GDLib.getInstance().getRoleInfo(context, userid).getRoleId() : "");
        mapContent.put("rolename", GDLib.getInstance().getRoleInfo(context, userid) != null ? GDLib.getInstance().getRoleInfo(context, userid).getRoleName() : "");
        mapContent.put("servercode", "");
        mapContent.put("errorid", body.getRequestType() + "");
        mapContent.put("steps", numberSteps);
        mapContent.put("urlid", body.getRequestType() + "");
        mapContent.put("url", body.getUrl());
        mapContent.put("postContent", JSON.toJSONString(body.getBodyMap()));
        mapContent.put("resultContent", errorMsg);
        mapContent.put("modelIDFA", "");

        // The report is a one-element JSON array holding this map.
        JSONArray jsonArray = new JSONArray();
        jsonArray.add(mapContent);

        // Base64.DEFAULT inserts line breaks into long output, and the content is sent without
        // trimming them.
        String content = Base64.encodeToString(jsonArray.toString().getBytes(), Base64.DEFAULT);

        // Unlike the invite requests, this signature covers only the timestamp and salt, not the
        // content.
        String signatureSource = time + "ERRLOG_SIGN_SALT";
        String signature = MD5.getMD5(signatureSource);

        Map<String, String> bodyM = new HashMap<>();
        bodyM.put("timestamp", time);
        bodyM.put("signature", signature);
        bodyM.put("content", content);

        GDHttpBody gdHttpBody = new GDHttpBody();
        gdHttpBody.setUrl(GDConstants.ERR_LOG_URL);
        gdHttpBody.setRequestType(GDConstants.GD_ERR_LOG);
        gdHttpBody.setBodyMap(bodyM);
        gdHttpBody.setShowRetry(false);
        gdHttpBody.setHandlerService(false);
        // Sent through the same retrying post. Because of the GD_ERR_LOG type, postHttpError
        // returns at once for it, so a failed report is retried once and then only passed to
        // observers.
        post(gdHttpBody);
    }

    /**
     * 请求结果的抽象回调
     *
     * @param requestType
     * @param data
     * @param msg
     */
    public abstract void onSuccess(int requestType, GDData data, String msg);

    /**
     * Called before observers are notified with success=false. The map is not cleared first, so
     * unless the subclass calls getEmptyMap here, observers get the map left by the previous
     * response.
     */
    public abstract void onError(int requestType, GDData data, String msg);
}
