/*
 * Mutable holder for a role report passed to the channel's submitRoleData. Every value, callType
 * included, is a string, so callType is set as text such as "1" for entering the game.
 */
package com.sybevio.app.sdk.framework;

/**
 * A role the game reports; callType says when (1 enter game, 2 create role, 3 level up,
 * 4 select server, 7 select role, 9 exit).
 */
public class PoolRoleInfo {

    private String callType;
    /**
     * Spelled roleID and serverID here, unlike roleId and serverId in PoolPayInfo.
     */
    private String roleID;
    private String roleName;
    private String roleLevel;
    private String serverID;

    public void setCallType(String callType) {
        this.callType = callType;
    }

    public void setRoleID(String roleID) {
        this.roleID = roleID;
    }

    public void setRoleName(String roleName) {
        this.roleName = roleName;
    }

    public void setRoleLevel(String roleLevel) {
        this.roleLevel = roleLevel;
    }

    public void setServerID(String serverID) {
        this.serverID = serverID;
    }

    public String getCallType() {
        return callType;
    }

    public String getRoleID() {
        return roleID;
    }

    public String getRoleName() {
        return roleName;
    }

    public String getRoleLevel() {
        return roleLevel;
    }

    public String getServerID() {
        return serverID;
    }
}
