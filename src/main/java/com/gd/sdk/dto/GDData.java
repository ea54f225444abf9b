/*
 * Carries one SDK result or event between components as an Android Parcelable: three int tags, a
 * success flag and three untyped payload slots. Callers fill it through the setters or the public
 * fields, writeToParcel flattens it, and CREATOR rebuilds it through the Parcel constructor, which
 * must read fields in the same order they were written.
 */
package com.gd.sdk.dto;

import android.os.Parcel;
import android.os.Parcelable;

public class GDData implements Parcelable {

    public int requestType;
    public int eventType;
    public boolean isSuccess;
    public int code;
    /**
     * The three Object slots go through Parcel.writeValue, so each must hold null or a type Parcel
     * can marshal, such as a String, Bundle, Parcelable or boxed primitive; anything else makes
     * writeToParcel throw a RuntimeException.
     */
    public Object data;
    public Object bundle;
    public Object other;
    
    public void setRequestType(int requestType) {
        this.requestType = requestType;
    }
    public void setEventType(int eventType) {
        this.eventType = eventType;
    }
    public void setSuccess(boolean success) {
        isSuccess = success;
    }
    public void setCode(int code) {
        this.code = code;
    }
    public void setData(Object data) {
        this.data = data;
    }
    public void setBundle(Object bundle) {
        this.bundle = bundle;
    }
    public void setOther(Object other) {
        this.other = other;
    }
    
    public GDData() {}
    
    /**
     * Reads in exactly the order writeToParcel writes: three ints, the success flag, then three
     * values. Adding or moving a field needs the same change in both places, or every later field
     * reads the wrong bytes.
     */
    public GDData(Parcel in) {
        this.requestType = in.readInt();
        this.eventType = in.readInt();
        this.code = in.readInt();
        this.isSuccess = in.readByte() != 0;
        // The class's own loader is passed so that Parcelable or Serializable payloads from this
        // package can be found when they are rebuilt.
        this.data = in.readValue(GDData.class.getClassLoader());
        this.bundle = in.readValue(GDData.class.getClassLoader());
        this.other = in.readValue(GDData.class.getClassLoader());
    }
    
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.requestType);
        dest.writeInt(this.eventType);
        dest.writeInt(this.code);
        // The flag travels as one byte, 1 for true and 0 for false, and the reader treats any
        // non-zero byte as true.
        dest.writeByte((byte) (this.isSuccess ? 1 : 0));
        dest.writeValue(this.data);
        dest.writeValue(this.bundle);
        dest.writeValue(this.other);
    }

    @Override
    public int describeContents() {
        // Returning 0 marks the contents as holding no file descriptors.
        return 0;
    }
    
    /**
     * Android looks this field up by the exact name CREATOR when unparcelling, so it must stay
     * public, static and final.
     */
    public static final Parcelable.Creator<GDData> CREATOR = new Parcelable.Creator<GDData>() {
        @Override
        public GDData createFromParcel(Parcel source) {
            return new GDData(source);
        }

        @Override
        public GDData[] newArray(int size) {
            return new GDData[size];
        }
    };
    
    
    public Object getBundle() {
        return bundle;
    }
    public int getCode() {
        return code;
    }
    public Object getData() {
        return data;
    }
    public int getEventType() {
        return eventType;
    }
    public Object getOther() {
        return other;
    }
    public int getRequestType() {
        return requestType;
    }
    public boolean isSuccess() {
        return isSuccess;
    }
    @Override
    public String toString() {
        return "GDData [requestType=" + requestType + ", eventType="
                + eventType + ", isSuccess=" + isSuccess + ", code=" + code
                + ", data=" + data + ", bundle=" + bundle + ", other=" + other
                + "]";
    }
}
