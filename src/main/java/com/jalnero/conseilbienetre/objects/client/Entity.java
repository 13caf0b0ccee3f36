/*
 * Gson model of the client's details: names, birthday, email, phone, first-login flag and the list
 * of pharmacies. It is Parcelable; writeToParcel and the Parcel constructor handle the fields in
 * the same order, and the pharmacies go through Pharmacy.CREATOR.
 */
package com.jalnero.conseilbienetre.objects.client;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

/**
 * Client details received from /clients/me (old API)
 */
public class Entity implements Parcelable {

    @SerializedName("first_name")
    private String mFirstName;

    @SerializedName("last_name")
    private String mLastName;

    @SerializedName("birthday")
    private String mBirthDate;

    @SerializedName("email")
    private String mEmail;

    @SerializedName("phone_number")
    private String mPhoneNumber;

    @SerializedName("did_first_login")
    private boolean mDidFirstLogin;

    @SerializedName("pharmacies")
    private ArrayList<Pharmacy> mPharmacies;

    protected Entity(Parcel in) {
        mFirstName = in.readString();
        mLastName = in.readString();
        mBirthDate = in.readString();
        mEmail = in.readString();
        mPhoneNumber = in.readString();
        // The boolean is stored as a byte, 1 for true and 0 for false; any non-zero byte reads as
        // true.
        mDidFirstLogin = in.readByte() != 0;
        // Matches writeTypedList below; a null list written there comes back as null.
        mPharmacies = in.createTypedArrayList(Pharmacy.CREATOR);
    }

    public static final Creator<Entity> CREATOR = new Creator<Entity>() {
        @Override
        public Entity createFromParcel(Parcel in) {
            return new Entity(in);
        }

        @Override
        public Entity[] newArray(int size) {
            return new Entity[size];
        }
    };

    public String getFirstName() {
        return mFirstName;
    }

    public String getLastName() {
        return mLastName;
    }

    public String getBirthDate() {
        return mBirthDate;
    }

    public String getEmail() {
        return mEmail;
    }

    public String getPhoneNumber() {
        return mPhoneNumber;
    }

    public boolean didFirstLogin() {
        return mDidFirstLogin;
    }

    /**
     * The only mutable field, so the first-login state can be changed on the held instance.
     */
    public void setDidFirstLogin(boolean didFirstLogin) {
        mDidFirstLogin = didFirstLogin;
    }

    /**
     * Returns the field itself, not a copy, so changes by the caller change this entity.
     */
    public List<Pharmacy> getPharmacies() {
        return mPharmacies;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(mFirstName);
        dest.writeString(mLastName);
        dest.writeString(mBirthDate);
        dest.writeString(mEmail);
        dest.writeString(mPhoneNumber);
        dest.writeByte((byte) (mDidFirstLogin ? 1 : 0));
        // Must stay last to match the reading order in the constructor.
        dest.writeTypedList(mPharmacies);
    }
}
