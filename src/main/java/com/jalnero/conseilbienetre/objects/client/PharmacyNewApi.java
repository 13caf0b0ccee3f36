/*
 * Holds one pharmacy record read from JSON through Gson field names and exposes it through the
 * IPharmacy getters, plus an order type and an events flag. It can also be flattened into an
 * Android Parcel and rebuilt through CREATOR. The Parcel constructor must therefore read fields in
 * exactly the order and encoding writeToParcel writes them. Images are kept as a list, but callers
 * only ever get the URL of the first one.
 */
package com.jalnero.conseilbienetre.objects.client;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;
import com.jalnero.conseilbienetre.objects.common.ImageNewApi;

import java.util.ArrayList;

public class PharmacyNewApi implements Parcelable, IPharmacy {
    /**
     * Possible string values for the orderType field; this class stores and returns that field as
     * received and never compares it with these constants.
     */
    public static final String ORDER_TYPE_BOOKING = "booking";
    public static final String ORDER_TYPE_BOOKING_ONLINE_PAYMENT = "booking-online-payment";
    public static final String ORDER_TYPE_DELIVERY_ONLINE_PAYMENT = "delivery-online-payment";

    /**
     * Gson matches the JSON key given in SerializedName, so a Java field can be renamed freely but
     * changing the annotation value changes which key is read.
     */
    @SerializedName("id")
    private int mId;
    @SerializedName("name")
    private String mName;
    @SerializedName("isPartner")
    private boolean mIsPartner;
    @SerializedName("fidNumber")
    private String mFidNumber;
    @SerializedName("responsibleName")
    private String mResponsibleName;
    @SerializedName("responsiblePosition")
    private String mResponsiblePosition;
    @SerializedName("responsibleImageName")
    private String mResponsibleImageName;
    @SerializedName("pharmacyImages")
    private ArrayList<ImageNewApi> mPharmacyImages;
    @SerializedName("description")
    private String mDescription;
    @SerializedName("email")
    private String mEmail;
    @SerializedName("phoneNumber")
    private String mPhoneNumber;
    @SerializedName("address")
    private String mAddress;
    @SerializedName("zipCode")
    private String mZipCode;
    @SerializedName("timetable")
    private String mTimeTable;
    @SerializedName("city")
    private City mCity;
    @SerializedName("orderType")
    private String mOrderType;
    @SerializedName("eventsEnabled")
    private boolean mEventsEnabled;

    /**
     * Mirrors writeToParcel step for step; adding, removing or reordering a field in one method
     * without the other shifts every later read. mIsPartner comes back from a byte and
     * mEventsEnabled from an int, matching how each was written.
     */
    protected PharmacyNewApi(Parcel in) {
        this.mId = in.readInt();
        this.mName = in.readString();
        this.mIsPartner = in.readByte() != 0;
        this.mFidNumber = in.readString();
        this.mResponsibleName = in.readString();
        this.mResponsiblePosition = in.readString();
        this.mResponsibleImageName = in.readString();
        // createTypedArrayList returns null when writeTypedList was given a null list, so a
        // missing image list stays null across a parcel round trip.
        this.mPharmacyImages = in.createTypedArrayList(ImageNewApi.CREATOR);
        this.mDescription = in.readString();
        this.mEmail = in.readString();
        this.mPhoneNumber = in.readString();
        this.mAddress = in.readString();
        this.mZipCode = in.readString();
        this.mTimeTable = in.readString();
        this.mCity = in.readParcelable(City.class.getClassLoader());
        this.mOrderType = in.readString();
        this.mEventsEnabled = in.readInt() == 1;
    }

    @Override public int getId() {
        return this.mId;
    }

    @Override public String getName() {
        return this.mName;
    }

    @Override public boolean isPartner() {
        return this.mIsPartner;
    }

    @Override public String getFidNumber() {
        return this.mFidNumber;
    }

    @Override public String getResponsibleName() {
        return this.mResponsibleName;
    }

    @Override public String getResponsiblePosition() {
        return this.mResponsiblePosition;
    }

    @Override
    public String getDescription() {
        return this.mDescription;
    }

    @Override public String getEmail() {
        return this.mEmail;
    }

    @Override public String getPhoneNumber() {
        return this.mPhoneNumber;
    }

    @Override public String getAddress() {
        return this.mAddress;
    }

    @Override public String getZipCode() {
        return this.mZipCode;
    }

    /**
     * Uses only the first image; a null or empty list yields null rather than throwing, so callers
     * must handle a null URL.
     */
    @Override public String getPharmacyImageUrl() {
        if (mPharmacyImages != null && mPharmacyImages.size() > 0) {
            return mPharmacyImages.get(0).getUrl();
        }
        return null;
    }

    /**
     * Returns the responsibleImageName value unchanged; no URL is built from it here.
     */
    @Override public String getPharmacistImageUrl() {
        return this.mResponsibleImageName;
    }

    @Override public String getTimetable() {
        return this.mTimeTable;
    }

    @Override public City getCity() {
        return this.mCity;
    }

    public String getOrderType() {
        return mOrderType;
    }

    public boolean areEventsEnabled() {
        return mEventsEnabled;
    }

    @Override public int describeContents() {
        return 0;
    }

    @Override public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(mId);
        dest.writeString(mName);
        // The partner flag is written as one byte, while the events flag below is written as an
        // int; each must be read back with the matching readByte or readInt.
        dest.writeByte(mIsPartner ? (byte) 1 : 0);
        dest.writeString(mFidNumber);
        dest.writeString(mResponsibleName);
        dest.writeString(mResponsiblePosition);
        dest.writeString(mResponsibleImageName);
        dest.writeTypedList(mPharmacyImages);
        dest.writeString(mDescription);
        dest.writeString(mEmail);
        dest.writeString(mPhoneNumber);
        dest.writeString(mAddress);
        dest.writeString(mZipCode);
        dest.writeString(mTimeTable);
        // City is written as a Parcelable and read back with City's class loader, so it must stay
        // Parcelable.
        dest.writeParcelable(mCity, flags);
        dest.writeString(mOrderType);
        dest.writeInt(mEventsEnabled ? 1 : 0);
    }

    public static final Parcelable.Creator<PharmacyNewApi> CREATOR = new Parcelable.Creator<PharmacyNewApi>() {
        @Override public PharmacyNewApi createFromParcel(Parcel source) {
            return new PharmacyNewApi(source);
        }

        @Override public PharmacyNewApi[] newArray(int size) {
            return new PharmacyNewApi[size];
        }
    };
}
