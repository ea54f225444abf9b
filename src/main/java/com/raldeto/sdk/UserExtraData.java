/*
 * Carries one snapshot of role data from the game to the user plugin through
 * U8Platform.submitExtraData. The game sets plain values, and the plugin reads them. Only
 * dataType, the role's id, name and level, and the server id have getters, and toString prints
 * just those five, so the other fields never appear in logs made with it.
 */
package com.raldeto.sdk;

/**
 * Role data the game reports; dataType says when (the pool channel's call types).
 */
public class UserExtraData {

    /**
     * An int, so it reads 0 when setDataType is never called; the other fields read null.
     */
    private int dataType;
    private String roleID;
    private String roleName;
    private String roleLevel;
    private String roleSex;
    private String roleType;
    private String serverID;
    private String serverName;
    /**
     * The register and change times are opaque text and are not parsed here.
     */
    private String registTime;
    private String changeTime;
    private String custom;
    private String partyName;
    private String vipLevel;
    private String diamond;
    private String moneyType;
    private String partyId;
    private String professionId;
    private String professionName;
    private String reborn;
    private String power;

    public void setDataType(int dataType) {
        this.dataType = dataType;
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

    public void setRoleSex(String roleSex) {
        this.roleSex = roleSex;
    }

    public void setRoleType(String roleType) {
        this.roleType = roleType;
    }

    public void setServerID(String serverID) {
        this.serverID = serverID;
    }

    public void setServerName(String serverName) {
        this.serverName = serverName;
    }

    public void setRegistTime(String registTime) {
        this.registTime = registTime;
    }

    public void setChangeTime(String changeTime) {
        this.changeTime = changeTime;
    }

    public void setCustom(String custom) {
        this.custom = custom;
    }

    public void setPartyName(String partyName) {
        this.partyName = partyName;
    }

    public void setVipLevel(String vipLevel) {
        this.vipLevel = vipLevel;
    }

    public void setDiamond(String diamond) {
        this.diamond = diamond;
    }

    public void setMoneyType(String moneyType) {
        this.moneyType = moneyType;
    }

    public void setPartyId(String partyId) {
        this.partyId = partyId;
    }

    public void setProfessionId(String professionId) {
        this.professionId = professionId;
    }

    public void setProfessionName(String professionName) {
        this.professionName = professionName;
    }

    public void setReborn(String reborn) {
        this.reborn = reborn;
    }

    public void setPower(String power) {
        this.power = power;
    }

    public int getDataType() {
        return dataType;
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

    @Override
    public String toString() {
        // An unset string prints as the word null inside quotes. For example, dataType 2 and
        // roleID "1001" with nothing else set give UserExtraData{dataType=2, roleID='1001',
        // roleName='null', roleLevel='null', serverID='null'}.
        return "UserExtraData{dataType=" + dataType + ", roleID='" + roleID + "', roleName='" + roleName
                + "', roleLevel='" + roleLevel + "', serverID='" + serverID + "'}";
    }
}
