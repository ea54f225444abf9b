package com.gd.platform.activity;

import com.alibaba.fastjson.JSONObject;

/**
 * Stand-in for the plugin's billing (a billing service is not rebuilt here): nothing is paid
 * (state false) unless a test's own call sets paidPoint, the points the person then pays.
 */
public class GdPayActivity extends GdProxyActivity {

    public static int paidPoint = 0;

    @Override
    protected void onProxyCreate() {
        if (checkSession()) {
            report(3, new JSONObject().fluentPut("state", paidPoint > 0).fluentPut("point", paidPoint).toJSONString());
        }
    }
}
