/*
 * Holds one prescription request: contact details, patient name, message, an optional image
 * reference and a date, and converts it to and from a Parcel. Instances created inside the app
 * start with id -1 and no image or date, while the full constructor takes every value. The image
 * is kept as a string so the Parcel can carry it with writeString, and it becomes a Uri again only
 * when read through getImageURI.
 */
package com.jalnero.conseilbienetre.objects.prescription;

import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;

public class Prescription implements Parcelable {

    private int mId;
    private String mPhoneNumber;
    private String mEmail;
    private String mPatientName;
    private String mMessage;
    /**
     * String form of the image Uri, or null when no image was given.
     */
    private String mImageURI;
    private String mDate;

    //This is the constructor used at the time of creating a prescription within the app
    public Prescription(String phoneNumber, String email, String patientName, String message) {
        //sending -1 for the Id as we don't have an Id yet
        this(-1, phoneNumber, email, patientName, message, null, null);
    }

    //this is the main Prescription Constructor
    public Prescription(int id, String phoneNumber, String email, String patientName, String message, Uri imageURI, String date) {
        mId = id;
        mPhoneNumber = phoneNumber;
        mEmail = email;
        mPatientName = patientName;
        mMessage = message;
        // A null Uri stays null rather than being turned into a string, so getImageURI returns
        // null instead of parsing.
        if (imageURI != null)
            mImageURI = imageURI.toString();
        else
            mImageURI = null;
        mDate = date;
    }

    protected Prescription(Parcel in) {
        // Fields are read in the same order writeToParcel writes them: id, phone, email, patient
        // name, message, image, date. Changing one side without the other shifts every later
        // value.
        mId = in.readInt();
        mPhoneNumber = in.readString();
        mEmail = in.readString();
        mPatientName = in.readString();
        mMessage = in.readString();
        mImageURI = in.readString();
        mDate = in.readString();
    }

    public static final Creator<Prescription> CREATOR = new Creator<Prescription>() {
        @Override
        public Prescription createFromParcel(Parcel in) {
            return new Prescription(in);
        }

        @Override
        public Prescription[] newArray(int size) {
            return new Prescription[size];
        }
    };

    public int getId() {
        return mId;
    }

    public String getPhoneNumber() {
        return mPhoneNumber;
    }

    public String getEmail() {
        return mEmail;
    }

    public String getPatientName() {
        return mPatientName;
    }

    public String getMessage() {
        return mMessage;
    }

    public Uri getImageURI() {
        // Parses a new Uri from the stored string on each call.
        return mImageURI == null ? null : Uri.parse(mImageURI);
    }

    public String getDate() {
        return mDate;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(mId);
        dest.writeString(mPhoneNumber);
        dest.writeString(mEmail);
        dest.writeString(mPatientName);
        dest.writeString(mMessage);
        dest.writeString(mImageURI);
        dest.writeString(mDate);
    }
}
