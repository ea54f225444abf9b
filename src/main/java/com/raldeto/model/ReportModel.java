/*
 * Plain data holder for one role report sent from the game's JS. There are no setters, so Gson
 * fills the private fields through reflection. A key absent from the JSON leaves its String field
 * null.
 */
package com.raldeto.model;

/**
 * Role data as the game's JS reports it (JSON read by Gson); submitType is the report's call type.
 */
public class ReportModel {

    /**
     * The only int field: a missing or null submitType reads as 0, so a real 0 cannot be told
     * apart from an absent value.
     */
    private int submitType;
    private String roleId;
    private String roleName;
    private String roleLevel;
    private String roleSex;
    private String roleType;
    private String serverId;
    private String serverName;
    private String createRoleTime;
    private String changeTime;
    /**
     * ext is passed through as raw text, with no structure assumed here.
     */
    private String ext;
    private String partyName;
    private String vipLevel;
    private String money;
    private String moneyType;
    private String partyId;
    private String professionId;
    private String professionName;
    private String reborn;
    private String power;

    public int getSubmitType() {
        return submitType;
    }

    public String getRoleId() {
        return roleId;
    }

    public String getRoleName() {
        return roleName;
    }

    public String getRoleLevel() {
        return roleLevel;
    }

    public String getRoleSex() {
        return roleSex;
    }

    public String getRoleType() {
        return roleType;
    }

    public String getServerId() {
        return serverId;
    }

    public String getServerName() {
        return serverName;
    }

    public String getCreateRoleTime() {
        return createRoleTime;
    }

    public String getChangeTime() {
        return changeTime;
    }

    public String getExt() {
        return ext;
    }

    public String getPartyName() {
        return partyName;
    }

    public String getVipLevel() {
        return vipLevel;
    }

    public String getMoney() {
        return money;
    }

    public String getMoneyType() {
        return moneyType;
    }

    public String getPartyId() {
        return partyId;
    }

    public String getProfessionId() {
        return professionId;
    }

    public String getProfessionName() {
        return professionName;
    }

    public String getReborn() {
        return reborn;
    }

    public String getPower() {
        return power;
    }
}
