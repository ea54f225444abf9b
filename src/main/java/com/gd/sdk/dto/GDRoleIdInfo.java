/*
 * Mutable holder of a user's role; GDRoleIdDb takes its row key from userId, and level is kept as
 * a String.
 */
package com.gd.sdk.dto;

/**
 * The role a user last saved through valvivikNewRoleName or valvivikSaveRoleName.
 */
public class GDRoleIdInfo {

    private String userId;
    private String roleId;
    private String roleName;
    private String level;

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setRoleId(String roleId) {
        this.roleId = roleId;
    }

    public void setRoleName(String roleName) {
        this.roleName = roleName;
    }

    public void setLevel(String level) {
        this.level = level;
    }

    public String getUserId() {
        return userId;
    }

    public String getRoleId() {
        return roleId;
    }

    public String getRoleName() {
        return roleName;
    }

    public String getLevel() {
        return level;
    }
}
