package com.gd.platform.activity;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the plugin's Facebook friend list. friends are the person's Facebook friends,
 * {id, name, playing}; the mode picks those who can be invited (INVITABLE, the default) or those
 * who play (PLAYING).
 */
public class GdFacebookGetInvitableFriActivity extends GdProxyActivity {

    public static List<JSONObject> friends = new ArrayList<>();

    static {
        friends.add(new JSONObject().fluentPut("id", "fb1001").fluentPut("name", "Amy").fluentPut("playing", false));
        friends.add(new JSONObject().fluentPut("id", "fb1002").fluentPut("name", "Ben").fluentPut("playing", true));
    }

    @Override
    protected void onProxyCreate() {
        boolean playing = "\"PLAYING\"".equals(intentData());
        List<JSONObject> result = new ArrayList<>();
        for (JSONObject friend : friends) {
            if (friend.getBooleanValue("playing") == playing) {
                result.add(new JSONObject().fluentPut("id", friend.get("id")).fluentPut("name", friend.get("name")));
            }
        }
        report(13, JSON.toJSONString(result));
    }
}
