/*
 * A Parcelable with no fields: writeToParcel writes nothing and the constructor reads nothing, so
 * every instance round-trips as an empty object.
 */
package com.jalnero.conseilbienetre.objects.client;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Employee of a pharmacy (old API), only carried along with the pharmacy
 */
public class PharmacyEmployee implements Parcelable {

    protected PharmacyEmployee(Parcel in) {
    }

    public static final Creator<PharmacyEmployee> CREATOR = new Creator<PharmacyEmployee>() {
        @Override
        public PharmacyEmployee createFromParcel(Parcel in) {
            return new PharmacyEmployee(in);
        }

        @Override
        public PharmacyEmployee[] newArray(int size) {
            return new PharmacyEmployee[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
    }
}
