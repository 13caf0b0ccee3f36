/*
 * Holds a single address string from the server and parcels it as that one string, so the
 * constructor and writeToParcel must stay in step.
 */
package com.jalnero.conseilbienetre.objects.client;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

/**
 * Address of a pharmacy (old API)
 */
public class Address implements Parcelable {

    @SerializedName("address")
    private String mAddress;

    protected Address(Parcel in) {
        mAddress = in.readString();
    }

    public static final Creator<Address> CREATOR = new Creator<Address>() {
        @Override
        public Address createFromParcel(Parcel in) {
            return new Address(in);
        }

        @Override
        public Address[] newArray(int size) {
            return new Address[size];
        }
    };

    public String getAddress() {
        return mAddress;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // A null address is written as a null string and read back as null.
        dest.writeString(mAddress);
    }
}
