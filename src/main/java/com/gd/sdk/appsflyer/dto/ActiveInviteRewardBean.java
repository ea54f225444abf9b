/*
 * Data holder with public fields only, filled in directly; current_user_info nests the claiming
 * user's user, server, role and machine values.
 */
package com.gd.sdk.appsflyer.dto;

/**
 * Body of the invite reward request: the invites claimed and the user who claims them.
 */
public class ActiveInviteRewardBean {
    public String activityid;
    public String platform;
    public String version;
    public CurrentUserInfoBean current_user_info;

    public static class CurrentUserInfoBean {
        public String userid;
        public String serverid;
        public String roleid;
        public String rolename;
        public String machineid;
    }
}
