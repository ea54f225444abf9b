/*
 * Plain id and name holder that implements Parcelable so it can travel in Intents and Bundles;
 * CREATOR and the Parcel constructor rebuild it from what writeToParcel wrote.
 */
package com.gd.sdk.dto;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A Facebook friend, as listed by the plugin and passed back in an invite.
 */
public class GDFBFriend implements Parcelable {

    private String id;
    private String name;

    /**
     * Android needs this static CREATOR field to unparcel the class.
     */
    public static final Creator<GDFBFriend> CREATOR = new Creator<GDFBFriend>() {
        @Override
        public GDFBFriend createFromParcel(Parcel in) {
            return new GDFBFriend(in);
        }

        @Override
        public GDFBFriend[] newArray(int size) {
            return new GDFBFriend[size];
        }
    };

    public GDFBFriend() {
    }

    protected GDFBFriend(Parcel in) {
        // The read order must match writeToParcel, id first and then name, or the two values swap.
        id = in.readString();
        name = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeString(name);
    }

    @Override
    public int describeContents() {
        // 0 because the object holds no file descriptors.
        return 0;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }
}
