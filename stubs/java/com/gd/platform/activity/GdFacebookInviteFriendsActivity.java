package com.gd.platform.activity;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the plugin's Facebook invite: the person sends the invite to the friends the game
 * chose; the result lists them, and all friends invited so far.
 */
public class GdFacebookInviteFriendsActivity extends GdProxyActivity {

    private static final List<String> allInvited = new ArrayList<>();

    @Override
    protected void onProxyCreate() {
        JSONObject content = JSON.parseObject((String) intentData());
        JSONArray chosen = content.getJSONArray("invitedFriList");
        List<String> invited = new ArrayList<>();
        for (int i = 0; chosen != null && i < chosen.size(); i++) {
            invited.add(chosen.getJSONObject(i).getString("id"));
        }
        allInvited.addAll(invited);
        JSONObject result = new JSONObject();
        result.put("code", invited.isEmpty() ? -1 : 1);
        result.put("numOfInvited", invited.size());
        result.put("invitedFriendsIdList", invited);
        result.put("allInvitedFriendsIdList", allInvited);
        result.put("message", content.getString("message"));
        report(14, result.toJSONString());
    }
}
