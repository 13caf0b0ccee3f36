/*
 * Holds the four image strings of a pharmacy, which Gson fills from the JSON keys desktopImage,
 * desktopImageName, mobileImage and mobileImageName, and carries them across Android components as
 * a Parcelable. The empty constructor leaves every field null until Gson sets it.
 */
package com.jalnero.conseilbienetre.objects.common;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

/**
 * Class to Modelize an pharmacy image
 */

public class PharmacyImage implements Parcelable {

    @SerializedName("desktopImage")
    private String mDesktopImage;

    @SerializedName("desktopImageName")
    private String mDesktopImageName;

    @SerializedName("mobileImage")
    private String mMobileImage;

    @SerializedName("mobileImageName")
    private String mMobileImageName;

    public PharmacyImage() {
    }

    /**
     * Reads the four strings in the order writeToParcel emits them: desktop image, desktop name,
     * mobile image, then mobile name.
     */
    protected PharmacyImage(Parcel in) {
        mDesktopImage = in.readString();
        mDesktopImageName = in.readString();
        mMobileImage = in.readString();
        mMobileImageName = in.readString();
    }

    public static final Creator<PharmacyImage> CREATOR = new Creator<PharmacyImage>() {
        @Override
        public PharmacyImage createFromParcel(Parcel in) {
            return new PharmacyImage(in);
        }

        @Override
        public PharmacyImage[] newArray(int size) {
            return new PharmacyImage[size];
        }
    };

    /**
     * The value comes from the JSON mobileImageName key and is returned unchanged.
     */
    public String getMobileImageUrl() {
        return mMobileImageName;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeString(mDesktopImage);
        parcel.writeString(mDesktopImageName);
        parcel.writeString(mMobileImage);
        parcel.writeString(mMobileImageName);
    }
}
