package com.gd.platform.activity;

import com.alibaba.fastjson.JSONObject;
import com.gd.sdk.GDLib;
import com.gd.sdk.dto.GDInfoUser;
import com.gd.sdk.util.GDUtil;
import com.gd.sdk.util.MD5;

import java.util.UUID;

/**
 * Stand-in for the plugin's login: a guest login for this device. It stores the user (a new
 * session of a known user updates it), reports the
 * ad login event (20), a new account (18) the first time, and the user with the server (1). The
 * token is signed (md5 of user, session and the platform's salt) so that the pool server
 * stand-in can check it.
 */
public class GdSdkLoginActivity extends GdProxyActivity {

    public static final String SERVER_CODE = "1";

    @Override
    protected void onProxyCreate() {
        GDInfoUser saved = GDLib.getInstance().getUserInfo(activity);
        boolean isNew = saved == null;
        GDInfoUser user = new GDInfoUser();
        user.setUserid("guest" + Math.abs(GDUtil.getMachineID(activity).hashCode()));
        user.setSessionid(UUID.randomUUID().toString());
        user.setToken(MD5.getMD5(user.getUserid() + ":" + user.getSessionid() + ":GD_TOKEN_SALT"));
        user.setLoginType(1);
        user.setShowname(user.getUserid());
        if (isNew || !saved.getUserid().equals(user.getUserid())) {
            GDLib.getInstance().saveUserInfo(activity, user);
        } else {
            // the same user again: a new session
            GDLib.getInstance().updateUserInfo(activity, user.getUserid(), user);
            GDLib.getInstance().getConfigSP(activity).setLoginFree(true);
        }

        JSONObject event = new JSONObject();
        event.put("user_id", user.getUserid());
        event.put("login_type", "tourist");
        report(20, event.toJSONString());
        if (isNew) {
            report(18, "1");
        }
        JSONObject login = new JSONObject();
        JSONObject loginUser = new JSONObject();
        loginUser.put("userId", user.getUserid());
        loginUser.put("token", user.getToken());
        loginUser.put("sessionId", user.getSessionid());
        loginUser.put("loginType", user.getLoginType());
        login.put("user", loginUser);
        login.put("server", new JSONObject().fluentPut("servercode", SERVER_CODE));
        report(1, login.toJSONString());
    }
}
