/*
 * Sends a channel login's fields plus the device OAID to the pool server's login check and reports
 * the result. On success, the returned pool user is written into the PoolLoginInfo and the proxy
 * before the listener hears of it. On failure, the server or network message is logged and passed
 * on. Both callbacks run on the main thread through PoolHttp.
 */
package com.sybevio.app.sdk.framework;

import com.alibaba.fastjson.JSONObject;

import java.util.HashMap;
import java.util.Map;

/**
 * Checks a channel login with the pool server, which answers with the pool user; that user
 * becomes the proxy's sdkUserId.
 */
public class PoolLoginChecker {

    private final PoolLoginInfo info;
    private final PoolLoginListener listener;

    public PoolLoginChecker(PoolLoginInfo info, PoolLoginListener listener) {
        this.info = info;
        this.listener = listener;
    }

    public void startCheck() {
        Map<String, String> form = new HashMap<>();
        form.put("gameId", info.getGameId());
        form.put("openId", info.getOpenId());
        form.put("token", info.getToken());
        form.put("timestamp", info.getTimestamp());
        form.put("userName", info.getUserName());
        form.put("other", info.getOther());
        // Null until the device identifiers have arrived; PoolHttp then sends it as an empty
        // string.
        form.put("oaid", PoolReport.oaid);
        PoolHttp.post(PoolSdkConfig.getConfigByKey("pool_server") + "/login/check", form, new PoolHttp.PoolHttpCallback() {
            @Override
            public void onSuccess(JSONObject data) {
                info.setUserId(data.getString("userId"));
                // Requires the proxy to have been registered by applicationStart first.
                PoolSdkHelper.getProxy().sdkUserId = info.getUserId();
                PoolSdkLog.logInfo("login checked, pool user " + info.getUserId());
                listener.onLoginSuccess(info);
            }

            @Override
            public void onFailed(String msg) {
                PoolSdkLog.logInfo("login check failed: " + msg);
                listener.onLoginFailed(msg);
            }
        });
    }
}
