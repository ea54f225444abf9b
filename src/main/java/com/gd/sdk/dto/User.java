/*
 * Holds a logged-in account's identity, session token, login type and one id per linked
 * third-party account, and moves it across Android component or process boundaries as a
 * Parcelable. writeToParcel writes the nine fields in a fixed order, CREATOR calls the protected
 * Parcel constructor, and that constructor reads them back in the same order.
 */
package com.gd.sdk.dto;

import android.os.Parcel;
import android.os.Parcelable;

public class User implements Parcelable {

    private String userId;
    private String token;
    private String sessionId;
    private int loginType;

    /**
     * Each linked-account id is a separate nullable string; an account that is not linked leaves
     * its field null, which writeString and readString carry through as null.
     */
    private String fbUserID;
    private String lineUserID;
    private String googleUserID;
    private String twitterUserID;
    private String appleUserID;
    public void setLoginType(int loginType) {
        this.loginType = loginType;
    }

    public void setSessionId(String sessionId) {
        this.sessionId = sessionId;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setFbUserID(String fbUserID) {
        this.fbUserID = fbUserID;
    }

    public void setLineUserID(String lineUserID) {
        this.lineUserID = lineUserID;
    }

    public void setGoogleUserID(String googleUserID) {
        this.googleUserID = googleUserID;
    }

    public void setTwitterUserID(String twitterUserID) {
        this.twitterUserID = twitterUserID;
    }

    public void setAppleUserID(String appleUserID) {
        this.appleUserID = appleUserID;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Eight strings and one int are read back by position, so a field added or moved here must
        // be added or moved in the same place in the reading constructor, or every later field is
        // misread.
        dest.writeString(this.userId);
        dest.writeString(this.token);
        dest.writeString(this.sessionId);
        dest.writeInt(this.loginType);
        dest.writeString(this.fbUserID);
        dest.writeString(this.lineUserID);
        dest.writeString(this.googleUserID);
        dest.writeString(this.twitterUserID);
        dest.writeString(this.appleUserID);
    }

    public User() {
    }

    /**
     * Protected so that outside code builds instances through CREATOR or the no-argument
     * constructor, while subclasses can still call it.
     */
    protected User(Parcel in) {
        this.userId = in.readString();
        this.token = in.readString();
        this.sessionId = in.readString();
        this.loginType = in.readInt();
        this.fbUserID = in.readString();
        this.lineUserID = in.readString();
        this.googleUserID = in.readString();
        this.twitterUserID = in.readString();
        this.appleUserID = in.readString();
    }

    @Override
    public int describeContents() {
        // Returning 0 marks the contents as holding no file descriptors.
        return 0;
    }

    /**
     * Android finds this field by the exact name CREATOR when unparcelling a User, so it must stay
     * public, static and final.
     */
    public static final Creator<User> CREATOR = new Creator<User>() {
        @Override
        public User createFromParcel(Parcel source) {
            return new User(source);
        }

        @Override
        public User[] newArray(int size) {
            return new User[size];
        }
    };

    public String getAppleUserID() {
        return appleUserID;
    }

    public String getFbUserID() {
        return fbUserID;
    }

    public String getGoogleUserID() {
        return googleUserID;
    }

    public String getLineUserID() {
        return lineUserID;
    }

    public int getLoginType() {
        return loginType;
    }

    public String getSessionId() {
        return sessionId;
    }

    public String getToken() {
        return token;
    }

    public String getTwitterUserID() {
        return twitterUserID;
    }

    public String getUserId() {
        return userId;
    }

    @Override
    public String toString() {
        // Prints the token and session id as well as every account id, so logged output carries
        // them in full.
        return "User{" +
                "userId='" + userId + '\'' +
                ", token='" + token + '\'' +
                ", sessionId='" + sessionId + '\'' +
                ", loginType=" + loginType +
                ", fbUserID='" + fbUserID + '\'' +
                ", lineUserID='" + lineUserID + '\'' +
                ", googleUserID='" + googleUserID + '\'' +
                ", twitterUserID='" + twitterUserID + '\'' +
                ", appleUserID='" + appleUserID + '\'' +
                '}';
    }
}
