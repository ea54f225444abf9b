/*
 * Mutable holder the game fills for one payment; every value is kept as a string, with no checks
 * or conversion. PoolPayCreateOrder sends amount, productId, productName, roleId, serverId and
 * custom to the pool server. An amount such as "6.00" goes out exactly as given.
 */
package com.sybevio.app.sdk.framework;

/**
 * A payment the game asks for.
 */
public class PoolPayInfo {

    private String amount;
    private String productId;
    private String productName;
    private String roleId;
    private String roleName;
    private String roleLevel;
    private String serverId;
    /**
     * Sent to the pool server as the form field custom.
     */
    private String custom;

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }

    public void setRoleId(String roleId) {
        this.roleId = roleId;
    }

    public void setRoleName(String roleName) {
        this.roleName = roleName;
    }

    public void setRoleLevel(String roleLevel) {
        this.roleLevel = roleLevel;
    }

    public void setServerId(String serverId) {
        this.serverId = serverId;
    }

    public void setCustom(String custom) {
        this.custom = custom;
    }

    public String getAmount() {
        return amount;
    }

    public String getProductId() {
        return productId;
    }

    public String getProductName() {
        return productName;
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

    public String getServerId() {
        return serverId;
    }

    public String getCustom() {
        return custom;
    }
}
