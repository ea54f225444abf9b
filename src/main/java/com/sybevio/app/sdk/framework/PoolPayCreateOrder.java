/*
 * Posts one payment's details, the pool user and the OAID to a create-order url, then turns the
 * reply into a PoolPayOrderInfo. The caller supplies the url, e.g. from
 * PoolProxy.createPayCreateOrderUrl. The listener is called on the main thread with either the new
 * order or the failure message.
 */
package com.sybevio.app.sdk.framework;

import android.app.Activity;

import com.alibaba.fastjson.JSONObject;

import java.util.HashMap;
import java.util.Map;

/**
 * Creates the pool order of a payment on the pool server.
 */
public class PoolPayCreateOrder {

    private final PoolPayInfo payInfo;
    private final String userId;
    private final String url;

    public PoolPayCreateOrder(PoolPayInfo payInfo, String userId, String url) {
        this.payInfo = payInfo;
        this.userId = userId;
        this.url = url;
    }

    public void createOrder(Activity activity, final PoolPayOrderListener listener) {
        Map<String, String> form = new HashMap<>();
        form.put("userId", userId);
        form.put("amount", payInfo.getAmount());
        form.put("productId", payInfo.getProductId());
        form.put("productName", payInfo.getProductName());
        form.put("roleId", payInfo.getRoleId());
        form.put("serverId", payInfo.getServerId());
        form.put("custom", payInfo.getCustom());
        form.put("oaid", PoolReport.oaid);
        PoolHttp.post(url, form, new PoolHttp.PoolHttpCallback() {
            @Override
            public void onSuccess(JSONObject data) {
                // The reply's products object is serialised back to a JSON string, so the order
                // info holds text rather than a parsed object.
                listener.onCreateOrderSuccess(new PoolPayOrderInfo(data.getString("orderId"),
                        data.getJSONObject("products").toJSONString()));
            }

            @Override
            public void onFailed(String msg) {
                listener.onCreateOrderFailed(msg);
            }
        });
    }
}
