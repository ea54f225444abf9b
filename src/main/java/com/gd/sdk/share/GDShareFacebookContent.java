/*
 * Holds the title, description, image URL and link URL of content to be shared, filled through the
 * setters and read back through the getters. It implements Parcelable so an instance can travel in
 * an Intent or Bundle: writeToParcel flattens the four strings, and CREATOR rebuilds the object
 * through the protected Parcel constructor, which reads them back in the same order.
 */
package com.gd.sdk.share;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 用于要分享的内容
 */
public class GDShareFacebookContent implements Parcelable {

    private String description;
    private String title;
    private String imageURL;
    private String linkUrl;

    public GDShareFacebookContent() {
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setImageURL(String imageURL) {
        this.imageURL = imageURL;
    }

    public void setLinkUrl(String linkUrl) {
        this.linkUrl = linkUrl;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    @Override
    public int describeContents() {
        // Zero means the parcel carries no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order title, description, imageURL, linkUrl must match the read order in the
        // Parcel constructor; changing one side alone silently swaps fields on the receiving end.
        dest.writeString(this.title);
        dest.writeString(this.description);
        dest.writeString(this.imageURL);
        dest.writeString(this.linkUrl);
    }

    protected GDShareFacebookContent(Parcel in) {
        this.title = in.readString();
        this.description = in.readString();
        this.imageURL = in.readString();
        this.linkUrl = in.readString();
    }

    public static final Creator<GDShareFacebookContent> CREATOR = new Creator<GDShareFacebookContent>() {
        @Override
        public GDShareFacebookContent createFromParcel(Parcel source) {
            return new GDShareFacebookContent(source);
        }

        @Override
        public GDShareFacebookContent[] newArray(int size) {
            return new GDShareFacebookContent[size];
        }
    };

    public String getDescription() {
        return description;
    }

    public String getImageURL() {
        return imageURL;
    }

    public String getLinkUrl() {
        return linkUrl;
    }

    public String getTitle() {
        return title;
    }

    @Override
    public String toString() {
        return "GDShareFacebookContent{" +
                "description='" + description + '\'' +
                ", title='" + title + '\'' +
                ", imageURL='" + imageURL + '\'' +
                ", linkUrl='" + linkUrl + '\'' +
                '}';
    }
}
