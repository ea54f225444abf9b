/*
 * Carries one payment request from the game to the channel. The game fills it through the setters,
 * and U8Platform.pay hands the object, unchanged, to GataiSDK.pay. Every field is a String that
 * stays null until its setter runs, and nothing here parses or checks a value.
 */
package com.raldeto.sdk;

/**
 * A payment the game asks for.
 */
public class PayParams {

    /**
     * Each field keeps the exact text the game set, and getters return that same reference; an
     * unset field reads as null, never "".
     */
    private String userId;
    private String playerId;
    private String playerName;
    private String playerLevel;
    private String serverId;
    private String serverName;
    private String productId;
    private String productName;
    private String productDesc;
    /**
     * Kept as text, not a number, so "6", "6.00" and " 6" all remain distinct values here.
     */
    private String postAmount;
    private String timestamp;
    private String custom;
    private String exchange;
    private String buyNum;
    private String coinNum;

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setPlayerId(String playerId) {
        this.playerId = playerId;
    }

    public void setPlayerName(String playerName) {
        this.playerName = playerName;
    }

    public void setPlayerLevel(String playerLevel) {
        this.playerLevel = playerLevel;
    }

    public void setServerId(String serverId) {
        this.serverId = serverId;
    }

    public void setServerName(String serverName) {
        this.serverName = serverName;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }

    public void setProductDesc(String productDesc) {
        this.productDesc = productDesc;
    }

    public void setPostAmount(String postAmount) {
        this.postAmount = postAmount;
    }

    public void setTimestamp(String timestamp) {
        this.timestamp = timestamp;
    }

    public void setCustom(String custom) {
        this.custom = custom;
    }

    public void setExchange(String exchange) {
        this.exchange = exchange;
    }

    public void setBuyNum(String buyNum) {
        this.buyNum = buyNum;
    }

    public void setCoinNum(String coinNum) {
        this.coinNum = coinNum;
    }

    /**
     * Only player, server, product, amount and custom values can be read back; userId, serverName,
     * productDesc, timestamp, exchange, buyNum and coinNum have setters only.
     */
    public String getPlayerId() {
        return playerId;
    }

    public String getPlayerName() {
        return playerName;
    }

    public String getPlayerLevel() {
        return playerLevel;
    }

    public String getServerId() {
        return serverId;
    }

    public String getProductId() {
        return productId;
    }

    public String getProductName() {
        return productName;
    }

    public String getPostAmount() {
        return postAmount;
    }

    public String getCustom() {
        return custom;
    }
}
