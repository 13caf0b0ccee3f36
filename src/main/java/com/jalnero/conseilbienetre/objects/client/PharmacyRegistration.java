/*
 * Holds a pharmacy record read from JSON through Gson field names, exposes it through IPharmacy,
 * and flattens it to and from an Android Parcel. The image list is written behind a presence byte
 * so a null list and a non-null list can be told apart when reading. The Parcel constructor must
 * mirror writeToParcel field for field. Only the first image's mobile URL is exposed to callers.
 */
package com.jalnero.conseilbienetre.objects.client;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;
import com.jalnero.conseilbienetre.objects.common.PharmacyImage;

import java.util.ArrayList;

public class PharmacyRegistration implements IPharmacy {
    @SerializedName("id")
    private int mId;
    @SerializedName("name")
    private String mName;
    @SerializedName("responsibleName")
    private String mResponsibleName;
    @SerializedName("responsibleImageName")
    private String mResponsibleImageName;
    @SerializedName("responsiblePosition")
    private String mResponsiblePosition;
    @SerializedName("fidNumber")
    private String mFidNumber;
    @SerializedName("description")
    private String mDescription;
    @SerializedName("email")
    private String mEmail;
    @SerializedName("phoneNumber")
    private String mPhoneNumber;
    @SerializedName("address")
    private String mAddress;
    @SerializedName("city")
    private City mCity;
    @SerializedName("zipCode")
    private String mZipCode;
    @SerializedName("timetable")
    private String mTimeTable;
    @SerializedName("pharmacyImages")
    private ArrayList<PharmacyImage> mPharmacyImages;
    @SerializedName("isPartner")
    private boolean mIsPartner;

    /**
     * Leaves every field at its Java default: 0, false or null.
     */
    public PharmacyRegistration() {
    }

    /**
     * Reads in writeToParcel's exact order and types; any change to one method needs the same
     * change in the other.
     */
    protected PharmacyRegistration(Parcel in) {
        this.mId = in.readInt();
        this.mName = in.readString();
        this.mResponsibleName = in.readString();
        this.mResponsibleImageName = in.readString();
        this.mResponsiblePosition = in.readString();
        this.mFidNumber = in.readString();
        this.mDescription = in.readString();
        this.mEmail = in.readString();
        this.mPhoneNumber = in.readString();
        this.mAddress = in.readString();
        this.mCity = in.readParcelable(City.class.getClassLoader());
        this.mZipCode = in.readString();
        this.mTimeTable = in.readString();
        // A marker of 0x01 means a list follows and readList fills a fresh list using
        // PharmacyImage's class loader; any other value leaves the list null, matching the 0x00
        // written for a null list.
        if (in.readByte() == 0x01) {
            this.mPharmacyImages = new ArrayList<PharmacyImage>();
            in.readList(this.mPharmacyImages, PharmacyImage.class.getClassLoader());
        } else {
            this.mPharmacyImages = null;
        }
        // The partner flag comes last, after the optional image list, so it can only be read once
        // the marker byte and any list have been consumed.
        this.mIsPartner = in.readByte() != 0x00;
    }

    @Override public int getId() {
        return this.mId;
    }

    @Override public String getName() {
        return this.mName;
    }

    @Override public String getEmail() {
        return this.mEmail;
    }

    @Override public String getAddress() {
        return this.mAddress;
    }

    @Override public String getZipCode() {
        return this.mZipCode;
    }

    @Override public City getCity() {
        return this.mCity;
    }

    @Override public String getTimetable() {
        return this.mTimeTable;
    }

    @Override public String getDescription() {
        return this.mDescription;
    }

    @Override public String getFidNumber() {
        return this.mFidNumber;
    }

    /**
     * Returns the first image's mobile URL, or null when the list is null or empty.
     */
    @Override public String getPharmacyImageUrl() {
        if (mPharmacyImages != null && !mPharmacyImages.isEmpty()) {
            return mPharmacyImages.get(0).getMobileImageUrl();
        }
        return null;
    }

    /**
     * Returns the stored responsibleImageName as is.
     */
    @Override public String getPharmacistImageUrl() {
        return this.mResponsibleImageName;
    }

    @Override public String getResponsibleName() {
        return this.mResponsibleName;
    }

    @Override public String getPhoneNumber() {
        return this.mPhoneNumber;
    }

    @Override public String getResponsiblePosition() {
        return this.mResponsiblePosition;
    }

    @Override public boolean isPartner() {
        return this.mIsPartner;
    }

    @Override public int describeContents() {
        return 0;
    }

    /**
     * The order of writes here defines the parcel layout that the Parcel constructor consumes.
     */
    @Override public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.mId);
        dest.writeString(this.mName);
        dest.writeString(this.mResponsibleName);
        dest.writeString(this.mResponsibleImageName);
        dest.writeString(this.mResponsiblePosition);
        dest.writeString(this.mFidNumber);
        dest.writeString(this.mDescription);
        dest.writeString(this.mEmail);
        dest.writeString(this.mPhoneNumber);
        dest.writeString(this.mAddress);
        dest.writeParcelable(this.mCity, flags);
        dest.writeString(this.mZipCode);
        dest.writeString(this.mTimeTable);
        // A null list gets only the 0x00 marker, so the reader skips readList; an empty list gets
        // 0x01 and a zero-length list, and reads back as empty rather than null.
        if (mPharmacyImages == null) {
            dest.writeByte((byte) (0x00));
        } else {
            dest.writeByte((byte) (0x01));
            dest.writeList(this.mPharmacyImages);
        }
        // The boolean is stored as a single byte, 0x01 or 0x00.
        dest.writeByte((byte) (mIsPartner ? 0x01 : 0x00));
    }

    public static final Parcelable.Creator<PharmacyRegistration> CREATOR = new Parcelable.Creator<PharmacyRegistration>() {
        @Override public PharmacyRegistration createFromParcel(Parcel source) {
            return new PharmacyRegistration(source);
        }

        @Override public PharmacyRegistration[] newArray(int size) {
            return new PharmacyRegistration[size];
        }
    };

}
