/*
 * Data holder with public fields only and no logic, filled in directly by callers; is_first_launch
 * is an int flag, and source_info nests the inviter's user, server, role, machine and channel
 * values.
 */
package com.gd.sdk.appsflyer.dto;

/**
 * Body of the invite callback request: the install that an invite link brought, and who sent it.
 */
public class ActiveInviteCallbackBean {
    public String activityid;
    public String activity_type;
    public String gamecode;
    public String orther_parameter;
    public String click_time;
    public String install_time;
    public int is_first_launch;
    public SourceInfoBean source_info;

    public static class SourceInfoBean {
        public String userid;
        public String serverid;
        public String roleid;
        public String rolename;
        public String machineid;
        public String channel;
    }
}
