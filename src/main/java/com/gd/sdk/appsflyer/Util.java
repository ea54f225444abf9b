/*
 * Builds the request beans for the active-invite flow from stored attribution data and local SDK
 * state. buildCallBackBean copies inviter details out of GDAppsFyler.sAfConversionMap. It
 * therefore needs GDAppsFyler.init to have created the map and attribution to have filled it.
 * buildRewardBean fills the current user, role and device from GDLib and GDUtil, and takes the
 * activity id and server code from the caller.
 */
package com.gd.sdk.appsflyer;

import android.content.Context;

import com.gd.sdk.GDLib;
import com.gd.sdk.app.GDAppInfo;
import com.gd.sdk.appsflyer.dto.ActiveInviteCallbackBean;
import com.gd.sdk.appsflyer.dto.ActiveInviteRewardBean;
import com.gd.sdk.dto.GDRoleIdInfo;
import com.gd.sdk.util.GDUtil;
import com.gd.sdk.util.ResLoader;

import java.util.Map;
import java.util.UUID;

public class Util {

    /**
     * Any key missing from the attribution data leaves its field null; nothing is validated here.
     */
    static ActiveInviteCallbackBean buildCallBackBean(Context context) {

        // 取得AF Data
        Map<String, Object> afConversionMap = GDAppsFyler.sAfConversionMap;

        String gameCode = ResLoader.getString(context, "gd_gamecode");
        // The id is "af", then the game code, then a random UUID. For example, game code "xy"
        // gives "afxy" followed by a 36-character UUID, so each call yields a new id even for the
        // same invite.
        String activityId = "af" + gameCode + UUID.randomUUID();
        // The casts work because onAppOpenAttribution stores only string values.
        String activityType = (String) afConversionMap.get("invite_event_key");
        String inviteEventValue = (String) afConversionMap.get("invite_event_value");
        String clickTime = (String) afConversionMap.get("click_time");
        String installTime = (String) afConversionMap.get("install_time");
        boolean isFirstLaunch = false;
        try {
            // Values in the map are stored as strings
            isFirstLaunch = Boolean.parseBoolean(String.valueOf(afConversionMap.get("is_first_launch")));
        } catch (Exception ex) {
        }
        String userId = (String) afConversionMap.get("af_referrer_uid");
        String serverId = (String) afConversionMap.get("inviter_server_code");
        String roleId = (String) afConversionMap.get("inviter_role_id");
        String roleName = (String) afConversionMap.get("inviter_role_name");
        String machineId = (String) afConversionMap.get("invite_machine_id");
        String channel = (String) afConversionMap.get("af_channel");

        ActiveInviteCallbackBean activeInviteCallbackBean = new ActiveInviteCallbackBean();
        activeInviteCallbackBean.activityid = activityId;
        activeInviteCallbackBean.activity_type = activityType;
        activeInviteCallbackBean.gamecode = gameCode;
        activeInviteCallbackBean.orther_parameter = inviteEventValue;
        activeInviteCallbackBean.click_time = clickTime;
        activeInviteCallbackBean.install_time = installTime;
        activeInviteCallbackBean.is_first_launch = isFirstLaunch ? 1 : 0;

        ActiveInviteCallbackBean.SourceInfoBean sourceInfoBean = new ActiveInviteCallbackBean.SourceInfoBean();
        sourceInfoBean.userid = userId;
        sourceInfoBean.serverid = serverId;
        sourceInfoBean.roleid = roleId;
        sourceInfoBean.rolename = roleName;
        sourceInfoBean.machineid = machineId;
        sourceInfoBean.channel = channel;
        activeInviteCallbackBean.source_info = sourceInfoBean;

        return activeInviteCallbackBean;
    }

    /**
     * Builds the reward request for the user who is signed in now, unlike buildCallBackBean, which
     * describes the inviter.
     */
    public static ActiveInviteRewardBean buildRewardBean(String activityId,
                                                         String serverCode,
                                                         Context context) {
        ActiveInviteRewardBean rewardBean = new ActiveInviteRewardBean();
        ActiveInviteRewardBean.CurrentUserInfoBean currentUserInfoBean =
                new ActiveInviteRewardBean.CurrentUserInfoBean();

        rewardBean.activityid = activityId;
        rewardBean.platform = ResLoader.getString(context, "gd_platform");
        rewardBean.version = GDAppInfo.getSDKVersion(context);
        String userId = GDLib.getInstance().getUserInfo(context).getUserid();
        currentUserInfoBean.userid = userId;
        currentUserInfoBean.serverid = serverCode;
        // The role is looked up with the user id read just above, so both fields describe the same
        // account.
        GDRoleIdInfo gdRoleIdInfo = GDLib.getInstance().getRoleInfo(context, userId);
        currentUserInfoBean.roleid = gdRoleIdInfo.getRoleId();
        currentUserInfoBean.rolename = gdRoleIdInfo.getRoleName();
        currentUserInfoBean.machineid = GDUtil.getMachineID(context);

        rewardBean.current_user_info = currentUserInfoBean;

        return rewardBean;
    }
}
