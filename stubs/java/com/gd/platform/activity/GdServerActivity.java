package com.gd.platform.activity;

import com.alibaba.fastjson.JSONObject;

/**
 * Stand-in for the plugin's server list: the person keeps the login server unless a test picks
 * another (chosenServer).
 */
public class GdServerActivity extends GdProxyActivity {

    public static String chosenServer = GdSdkLoginActivity.SERVER_CODE;

    @Override
    protected void onProxyCreate() {
        report(2, new JSONObject().fluentPut("servercode", chosenServer).toJSONString());
    }
}
