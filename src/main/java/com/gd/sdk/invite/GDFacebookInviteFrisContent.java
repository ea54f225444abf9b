/*
 * Bundles the content of a friend invite as a Parcelable so it can travel between Android
 * components: a title, a message and a list of GDFBFriend entries. The Parcel constructor reads
 * back exactly what writeToParcel wrote: title, message, then the typed list, which is rebuilt
 * through GDFBFriend.CREATOR.
 */
package com.gd.sdk.invite;

import android.os.Parcel;
import android.os.Parcelable;

import com.gd.sdk.dto.GDFBFriend;

import java.util.List;

    public class GDFacebookInviteFrisContent implements Parcelable {

    private List<GDFBFriend> invitedFriList;
    private String title;
    private String message;

    public static final Creator<GDFacebookInviteFrisContent> CREATOR = new Creator<GDFacebookInviteFrisContent>() {
        @Override
        public GDFacebookInviteFrisContent createFromParcel(Parcel in) {
            return new GDFacebookInviteFrisContent(in);
        }

        @Override
        public GDFacebookInviteFrisContent[] newArray(int size) {
            return new GDFacebookInviteFrisContent[size];
        }
    };

    public void setTitle(String title) {
        this.title = title;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setInvitedFriList(List<GDFBFriend> invitedFriList) {
        this.invitedFriList = invitedFriList;
    }

    protected GDFacebookInviteFrisContent(Parcel in) {
        title = in.readString();
        message = in.readString();
        invitedFriList = in.createTypedArrayList(GDFBFriend.CREATOR);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(title);
        dest.writeString(message);
        // writeTypedList writes each element through its own writeToParcel, so GDFBFriend's parcel
        // format has to agree with its CREATOR for the list to round-trip.
        dest.writeTypedList(invitedFriList);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public GDFacebookInviteFrisContent() {
    }

    /**
     * Stores the given list reference directly, so later changes by the caller show through
     * getInvitedFriList.
     */
    public GDFacebookInviteFrisContent(String title, String message, List<GDFBFriend> list) {
        this.title = title;
        this.message = message;
        this.invitedFriList = list;
    }

    public List<GDFBFriend> getInvitedFriList() {
        return invitedFriList;
    }

    public String getMessage() {
        return message;
    }

    public String getTitle() {
        return title;
    }

    }
