/*
 * Mutable holder for one channel login. PoolProxy.createLoginInfo starts it with the game id from
 * config, and the channel fills in the rest. PoolLoginChecker sends every field except custom and
 * userId. Once the check succeeds, userId is set before this same object reaches the login
 * listener.
 */
package com.sybevio.app.sdk.framework;

/**
 * A channel login to check with the pool server; after the check it also carries the pool user.
 */
public class PoolLoginInfo {

    private String gameId;
    private String openId;
    private String token;
    private String timestamp;
    /**
     * Not part of the login-check form; it travels to the listener unchanged.
     */
    private String custom;
    private String userName;
    private String other;
    /**
     * Null until PoolLoginChecker's success callback sets it.
     */
    private String userId;

    public void setGameId(String gameId) {
        this.gameId = gameId;
    }

    public void setOpenId(String openId) {
        this.openId = openId;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public void setTimestamp(String timestamp) {
        this.timestamp = timestamp;
    }

    public void setCustom(String custom) {
        this.custom = custom;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public void setOther(String other) {
        this.other = other;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getGameId() {
        return gameId;
    }

    public String getOpenId() {
        return openId;
    }

    public String getToken() {
        return token;
    }

    public String getTimestamp() {
        return timestamp;
    }

    public String getCustom() {
        return custom;
    }

    public String getUserName() {
        return userName;
    }

    public String getOther() {
        return other;
    }

    /**
     * The pool user, set once the pool server has accepted the login.
     */
    public String getUserId() {
        return userId;
    }
}
