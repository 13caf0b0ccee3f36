/*
 * Gson model of a region holding only its id, parcelled as one int that the constructor reads
 * back.
 */
package com.jalnero.conseilbienetre.objects.client;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

/**
 * Region of a department
 */
public class Region implements Parcelable {

    @SerializedName("id")
    private int mId;

    protected Region(Parcel in) {
        mId = in.readInt();
    }

    public static final Creator<Region> CREATOR = new Creator<Region>() {
        @Override
        public Region createFromParcel(Parcel in) {
            return new Region(in);
        }

        @Override
        public Region[] newArray(int size) {
            return new Region[size];
        }
    };

    public int getId() {
        return mId;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(mId);
    }
}
