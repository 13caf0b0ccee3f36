/*
 * Describes a pharmacy: contact details, responsible person, images, employees, specialities,
 * address and city. Gson reads it from JSON through the SerializedName keys, and it is copied
 * through Parcels. It implements IPharmacy, and a few getters derive a value instead of returning
 * a field: the address text comes from the Address object and the pharmacy image URL from the
 * first image. The constructor and writeToParcel must list the fields in the same order with the
 * same encoding.
 */
package com.jalnero.conseilbienetre.objects.client;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;
import com.jalnero.conseilbienetre.objects.common.Image;
import com.jalnero.conseilbienetre.objects.common.Label;

import java.util.ArrayList;

/**
 * Pharmacy object
 */
public class Pharmacy implements Parcelable, IPharmacy {

    public static final Creator<Pharmacy> CREATOR = new Creator<Pharmacy>() {
        @Override
        public Pharmacy createFromParcel(Parcel in) {
            return new Pharmacy(in);
        }

        @Override
        public Pharmacy[] newArray(int size) {
            return new Pharmacy[size];
        }
    };
    @SerializedName("id")
    private int mId;
    @SerializedName("name")
    private String mName;
    /**
     * Most JSON keys are snake_case, but isPartner and eventsEnabled are camelCase; each key must
     * match the server's exactly.
     */
    @SerializedName("fid_number")
    private String mFidNumber;
    @SerializedName("isPartner")
    private boolean mIsPartner;
    @SerializedName("responsible_name")
    private String mResponsibleName;
    @SerializedName("responsible_position")
    private String mResponsiblePosition;
    @SerializedName("responsible_image_name")
    private String mResponsibleImageName;
    @SerializedName("description")
    private String mDescription;
    @SerializedName("email")
    private String mEmail;
    @SerializedName("phone_number")
    private String mPhoneNumber;
    @SerializedName("enabled")
    private boolean mEnabled;
    @SerializedName("address")
    private Address mAddress;
    @SerializedName("timetable")
    private String mTimetable;
    @SerializedName("pharmacy_images")
    private ArrayList<Image> mPharmacyImages;
    @SerializedName("pharmacy_employees")
    private ArrayList<PharmacyEmployee> mEmployees;
    @SerializedName("pharmacy_specialities")
    private ArrayList<Label> mSpecialities;
    @SerializedName("city")
    private City mCity;
    @SerializedName("zip_code")
    private String mZipCode;
    @SerializedName("eventsEnabled")
    private boolean mEventsEnabled;

    protected Pharmacy(Parcel in) {
        mId = in.readInt();
        mName = in.readString();
        mFidNumber = in.readString();
        // Stored as a byte, 1 for true and 0 for false, matching writeToParcel.
        mIsPartner = in.readByte() != 0;
        mResponsibleName = in.readString();
        mResponsiblePosition = in.readString();
        mResponsibleImageName = in.readString();
        mDescription = in.readString();
        mEmail = in.readString();
        mPhoneNumber = in.readString();
        mEnabled = in.readByte() != 0;
        mAddress = in.readParcelable(Address.class.getClassLoader());
        mTimetable = in.readString();
        // Each list is rebuilt with its element type's CREATOR, which pairs with writeTypedList on
        // the writing side.
        mPharmacyImages = in.createTypedArrayList(Image.CREATOR);
        mEmployees = in.createTypedArrayList(PharmacyEmployee.CREATOR);
        mSpecialities = in.createTypedArrayList(Label.CREATOR);
        mCity = in.readParcelable(City.class.getClassLoader());
        mZipCode = in.readString();
        // Unlike the two byte-encoded flags, this one uses Parcel.readBoolean, which exists only
        // from Android API level 29.
        mEventsEnabled = in.readBoolean();
    }

    public int getId() {
        return mId;
    }

    public void setId(int id) {
        mId = id;
    }

    public String getZipCode() {
        return mZipCode;
    }

    public String getPharmacyImageUrl() {
        // Returns the first image's URL and ignores later images. Returns null when there are no
        // images.
        if (mPharmacyImages != null && mPharmacyImages.size() > 0) {
            return mPharmacyImages.get(0).getUrl();
        }
        return null;
    }

    public String getPharmacistImageUrl() {
        // Returns the stored responsible image name unchanged; no URL is built from it.
        return mResponsibleImageName;
    }

    public void setZipCode(String zipCode) {
        mZipCode = zipCode;
    }

    public String getName() {
        return mName;
    }

    public void setName(String name) {
        mName = name;
    }

    public boolean isPartner() {
        return mIsPartner;
    }

    public void setIsPartner(boolean isPartner) {
        mIsPartner = isPartner;
    }

    public String getDescription() {
        return mDescription;
    }

    public String getFidNumber() {
        return mFidNumber;
    }

    public String getResponsiblePosition() {
        return mResponsiblePosition;
    }

    public void setDescription(String description) {
        mDescription = description;
    }

    public String getEmail() {
        return mEmail;
    }

    public void setEmail(String email) {
        mEmail = email;
    }

    public String getPhoneNumber() {
        return mPhoneNumber;
    }

    public void setPhoneNumber(String phoneNumber) {
        mPhoneNumber = phoneNumber;
    }

    public void setEnabled(boolean enabled) {
        mEnabled = enabled;
    }

    public boolean isEnabled() {
        return mEnabled;
    }

    public String getAddress() {
        // Returns an empty string rather than null when there is no Address.
        return mAddress != null ? mAddress.getAddress() : "";
    }

    public void setAddress(Address address) {
        mAddress = address;
    }

    public String getTimetable() {
        return mTimetable;
    }

    public void setTimetable(String timetable) {
        mTimetable = timetable;
    }

    public ArrayList<Image> getPharmacyImages() {
        return mPharmacyImages;
    }

    public void setPharmacyImages(ArrayList<Image> pharmacyImages) {
        mPharmacyImages = pharmacyImages;
    }

    public ArrayList<PharmacyEmployee> getEmployees() {
        return mEmployees;
    }

    public void setEmployees(ArrayList<PharmacyEmployee> employees) {
        mEmployees = employees;
    }

    /**
     * This getter, getSpecialities and both specialities setters all use the same mSpecialities
     * list.
     */
    public ArrayList<Label> getPharmacySpecialities() {
        return mSpecialities;
    }

    public void setPharmacySpecialities(ArrayList<Label> specialities) {
        mSpecialities = specialities;
    }

    public ArrayList<Label> getSpecialities() {
        return mSpecialities;
    }

    public void setSpecialities(ArrayList<Label> specialities) {
        mSpecialities = specialities;
    }

    public String getResponsibleName() {
        return mResponsibleName;
    }

    public void setResponsibleName(String responsibleName) {
        this.mResponsibleName = responsibleName;
    }

    public String getResponsibleImageName() {
        return mResponsibleImageName;
    }

    public City getCity() {
        return mCity;
    }

    public boolean areEventsEnabled() {
        return mEventsEnabled;
    }

    public void setEventsEnabled(boolean enabled) {
        mEventsEnabled = enabled;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The order and encoding here define the Parcel layout. Changing one side without the
        // other makes every later field read wrong.
        dest.writeInt(mId);
        dest.writeString(mName);
        dest.writeString(mFidNumber);
        dest.writeByte((byte) (mIsPartner ? 1 : 0));
        dest.writeString(mResponsibleName);
        dest.writeString(mResponsiblePosition);
        dest.writeString(mResponsibleImageName);
        dest.writeString(mDescription);
        dest.writeString(mEmail);
        dest.writeString(mPhoneNumber);
        dest.writeByte((byte) (mEnabled ? 1 : 0));
        dest.writeParcelable(mAddress, flags);
        dest.writeString(mTimetable);
        dest.writeTypedList(mPharmacyImages);
        dest.writeTypedList(mEmployees);
        dest.writeTypedList(mSpecialities);
        dest.writeParcelable(mCity, flags);
        dest.writeString(mZipCode);
        // Written with writeBoolean to match readBoolean in the constructor.
        dest.writeBoolean(mEventsEnabled);
    }
}
