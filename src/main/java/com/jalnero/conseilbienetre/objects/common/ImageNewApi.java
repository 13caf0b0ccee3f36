/*
 * Model for an image record that Gson reads from server JSON with camelCase keys (id,
 * desktopImageName, mobileImageName), and that is passed between Android components as a
 * Parcelable. Either constructor fills all three fields, and the Parcel constructor must read them
 * in the order writeToParcel writes them: id, desktop name, then mobile name.
 */
package com.jalnero.conseilbienetre.objects.common;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

/**
 * Class to modelize an image received by the new server api
 */

public class ImageNewApi implements Parcelable {

    @SerializedName("id")
    private int mId;

    @SerializedName("desktopImageName")
    private String mDesktopImageName;

    @SerializedName("mobileImageName")
    private String mMobileImageName;

    /**
     * The order must mirror writeToParcel exactly, since a Parcel holds values by position, not by
     * name.
     */
    protected ImageNewApi(Parcel in) {
        mId = in.readInt();
        mDesktopImageName = in.readString();
        mMobileImageName = in.readString();
    }

    public ImageNewApi(int id, String desktopImageName, String mobileImageName){
        mId = id;
        mDesktopImageName = desktopImageName;
        mMobileImageName = mobileImageName;
    }

    public static final Creator<ImageNewApi> CREATOR = new Creator<ImageNewApi>() {
        @Override
        public ImageNewApi createFromParcel(Parcel in) {
            return new ImageNewApi(in);
        }

        @Override
        public ImageNewApi[] newArray(int size) {
            return new ImageNewApi[size];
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
     * Returns the raw mobile image name, the same value as getMobileImageName, or null when the
     * JSON had no mobileImageName.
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
        // A null name is written and read back as null, so the round trip keeps missing names
        // missing.
        parcel.writeInt(mId);
        parcel.writeString(mDesktopImageName);
        parcel.writeString(mMobileImageName);
    }
}
