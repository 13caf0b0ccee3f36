/*
 * Model for an image record that Gson reads from server JSON with snake_case keys (id,
 * desktop_image_name, mobile_image_name), and that is passed between Android components as a
 * Parcelable. The Parcel constructor and writeToParcel must keep the same field order: id, desktop
 * name, then mobile name.
 */
package com.jalnero.conseilbienetre.objects.common;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

/**
 * Class to modelize an image received by the server
 */

public class Image implements Parcelable {

    @SerializedName("id")
    private int mId;

    @SerializedName("desktop_image_name")
    private String mDesktopImageName;

    @SerializedName("mobile_image_name")
    private String mMobileImageName;

    /**
     * Reads fields in exactly the order writeToParcel writes them; reordering either side shifts
     * every value that comes after the change.
     */
    protected Image(Parcel in) {
        mId = in.readInt();
        mDesktopImageName = in.readString();
        mMobileImageName = in.readString();
    }

    public Image(int id, String desktopImageName, String mobileImageName){
        mId = id;
        mDesktopImageName = desktopImageName;
        mMobileImageName = mobileImageName;
    }

    public static final Creator<Image> CREATOR = new Creator<Image>() {
        @Override
        public Image createFromParcel(Parcel in) {
            return new Image(in);
        }

        @Override
        public Image[] newArray(int size) {
            return new Image[size];
        }
    };

    public int getId() {
        return mId;
    }

    public void setId(int id) {
        mId = id;
    }

    public String getDesktopImageName() {
        return mDesktopImageName;
    }

    public void setDesktopImageName(String desktopImageName) {
        mDesktopImageName = desktopImageName;
    }

    public String getMobileImageName() {
        return mMobileImageName;
    }

    public void setMobileImageName(String mobileImageName) {
        mMobileImageName = mobileImageName;
    }

    /**
     * Returns the mobile image name as stored, with nothing added to it, or null if the server
     * sent none.
     */
    public String getUrl() {
        return mMobileImageName;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        // Flags are unused here; null names are accepted by writeString and come back as null from
        // readString.
        parcel.writeInt(mId);
        parcel.writeString(mDesktopImageName);
        parcel.writeString(mMobileImageName);
    }
}
