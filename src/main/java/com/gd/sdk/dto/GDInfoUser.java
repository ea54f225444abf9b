/*
 * Holds a signed-in user's identity as plain mutable fields: user id, session id, token, display
 * name and two int type codes, with no checks and no Android serialization.
 */
package com.gd.sdk.dto;

public class GDInfoUser {
    
    private String userid;
    /**
     * Both int type codes read 0 until set, so a 0 here cannot be told apart from a value that was
     * never assigned.
     */
    private int loginType;
    private String sessionid;
    private String token;
    private String showname;
    private int thirdType;
    
    public void setLoginType(int loginType) {
        this.loginType = loginType;
    }
    public void setSessionid(String sessionid) {
        this.sessionid = sessionid;
    }
    public void setToken(String token) {
        this.token = token;
    }
    public void setUserid(String userid) {
        this.userid = userid;
    }
    public void setShowname(String showname) {
        this.showname = showname;
    }
    public void setThirdType(int thirdType) {
        this.thirdType = thirdType;
    }

    public int getLoginType() {
        return loginType;
    }
    public String getSessionid() {
        return sessionid;
    }
    public String getShowname() {
        return showname;
    }
    public int getThirdType() {
        return thirdType;
    }
    public String getToken() {
        return token;
    }
    public String getUserid() {
        return userid;
    }
    
    /**
     * Every field is written out, the token and session id included, so any log that prints this
     * object holds them in full.
     */
    @Override
    public String toString() {
        return "GDInfoUser{" +
                "userid='" + userid + '\'' +
                ", loginType=" + loginType +
                ", sessionid='" + sessionid + '\'' +
                ", token='" + token + '\'' +
                ", showname='" + showname + '\'' +
                ", thirdType=" + thirdType +
                '}';
    }
}
