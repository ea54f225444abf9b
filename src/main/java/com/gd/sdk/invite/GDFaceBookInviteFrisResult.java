/*
 * Carries the result of a friend-invite action and lets Android pass it between components as a
 * Parcelable. The result holds a code, an invited count, two lists of friend ids, an account id
 * and a message. writeToParcel and the Parcel constructor walk the six fields in the same order,
 * and CREATOR is the entry Android uses to rebuild an instance from that stream. Outside the
 * parcel path it is a mutable holder filled through setters.
 */
package com.gd.sdk.invite;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class GDFaceBookInviteFrisResult implements Parcelable {

    private int code;
    /**
     * Stored on its own; nothing here keeps it equal to the size of either id list.
     */
    private int numOfInvited;
    private List<String> invitedFriendsIdList;
    private List<String> allInvitedFriendsIdList;
    private String facebookId;
    private String message;

    /**
     * Android looks up this static field by name to unparcel the class, and newArray only
     * allocates an empty array of the requested size.
     */
    public static final Creator<GDFaceBookInviteFrisResult> CREATOR = new Creator<GDFaceBookInviteFrisResult>() {
        @Override
        public GDFaceBookInviteFrisResult createFromParcel(Parcel in) {
            return new GDFaceBookInviteFrisResult(in);
        }

        @Override
        public GDFaceBookInviteFrisResult[] newArray(int size) {
            return new GDFaceBookInviteFrisResult[size];
        }
    };

    public void setCode(int code) {
        this.code = code;
    }

    public void setNumOfInvited(int numOfInvited) {
        this.numOfInvited = numOfInvited;
    }

    public void setInvitedFriendsIdList(List<String> invitedFriendsIdList) {
        this.invitedFriendsIdList = invitedFriendsIdList;
    }

    public void setAllInvitedFriendsIdList(List<String> allInvitedFriendsIdList) {
        this.allInvitedFriendsIdList = allInvitedFriendsIdList;
    }

    public void setFacebookId(String facebookId) {
        this.facebookId = facebookId;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    /**
     * Reads must follow writeToParcel exactly: two ints, two string lists, then two strings.
     * Adding or reordering a field in one place without the other shifts every later read.
     */
    protected GDFaceBookInviteFrisResult(Parcel in) {
        code = in.readInt();
        numOfInvited = in.readInt();
        invitedFriendsIdList = in.createStringArrayList();
        allInvitedFriendsIdList = in.createStringArrayList();
        facebookId = in.readString();
        message = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(code);
        dest.writeInt(numOfInvited);
        dest.writeStringList(invitedFriendsIdList);
        dest.writeStringList(allInvitedFriendsIdList);
        dest.writeString(facebookId);
        dest.writeString(message);
    }

    /**
     * Zero means no file descriptors are among the written fields.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    public GDFaceBookInviteFrisResult() {
    }

    public List<String> getAllInvitedFriendsIdList() {
        return allInvitedFriendsIdList;
    }

    public int getCode() {
        return code;
    }

    public String getFacebookId() {
        return facebookId;
    }

    public List<String> getInvitedFriendsIdList() {
        return invitedFriendsIdList;
    }

    public String getMessage() {
        return message;
    }

    public int getNumOfInvited() {
        return numOfInvited;
    }

    @Override
    public String toString() {
        return "GDFaceBookInviteFrisResult{" +
                "code=" + code +
                ", numOfInvited=" + numOfInvited +
                ", invitedFriendsIdList=" + invitedFriendsIdList +
                ", allInvitedFriendsIdList=" + allInvitedFriendsIdList +
                ", facebookId='" + facebookId + '\'' +
                ", message='" + message + '\'' +
                '}';
    }
}
