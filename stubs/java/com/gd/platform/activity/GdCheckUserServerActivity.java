package com.gd.platform.activity;

import com.alibaba.fastjson.JSONObject;

import java.util.Map;

/**
 * Stand-in for the plugin's server check: a server is open when the game names one.
 */
public class GdCheckUserServerActivity extends GdProxyActivity {

    @Override
    protected void onProxyCreate() {
        Map<String, String> map = intentMap();
        String serverCode = map.get("serverCode");
        boolean open = serverCode != null && !serverCode.isEmpty();
        JSONObject server = new JSONObject().fluentPut("servercode", serverCode);
        if (map.containsKey("isControlByGame")) {
            JSONObject result = new JSONObject();
            result.put("isControByGame", true);
            result.put("isSuccess", open);
            result.put("server", server.toJSONString());
            result.put("failMsg", open ? "" : "no server code");
            report(8, result.toJSONString());
        } else {
            report(8, server.toJSONString());
        }
    }
}
