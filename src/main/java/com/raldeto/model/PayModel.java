/*
 * Plain data holder for one payment request sent from the game's JS. It has no setters, so Gson
 * fills the private fields through reflection. Any key missing from the JSON leaves its field
 * null, so callers should expect null for any getter.
 */
package com.raldeto.model;

/**
 * A payment as the game's JS sends it (JSON read by Gson).
 */
public class PayModel {

    private String openId;
    private String roleid;
    private String roleName;
    private String roleLevel;
    private String serverId;
    private String serverName;
    private String productId;
    private String productName;
    private String productDesc;
    /**
     * Kept as text like every field here; any parsing into a number is left to whoever reads it.
     */
    private String amount;
    private String timestamp;
    private String custom;
    private String exchange;
    private String buyNum;
    /**
     * buyNum and coinNum are strings as well, so a missing value reads as null, not 0.
     */
    private String coinNum;

    public String getOpenId() {
        return openId;
    }

    public String getRoleid() {
        return roleid;
    }

    public String getRoleName() {
        return roleName;
    }

    public String getRoleLevel() {
        return roleLevel;
    }

    public String getServerId() {
        return serverId;
    }

    public String getServerName() {
        return serverName;
    }

    public String getProductId() {
        return productId;
    }

    public String getProductName() {
        return productName;
    }

    public String getProductDesc() {
        return productDesc;
    }

    public String getAmount() {
        return amount;
    }

    public String getTimestamp() {
        return timestamp;
    }

    public String getCustom() {
        return custom;
    }

    public String getExchange() {
        return exchange;
    }

    public String getBuyNum() {
        return buyNum;
    }

    public String getCoinNum() {
        return coinNum;
    }
}
