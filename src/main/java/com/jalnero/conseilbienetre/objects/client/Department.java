/*
 * Gson model of a department with its id and nested region. Both are parcelled in a fixed order,
 * with the Region written as a nested parcelable.
 */
package com.jalnero.conseilbienetre.objects.client;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

/**
 * Department of a city
 */
public class Department implements Parcelable {

    @SerializedName("id")
    private int mId;

    @SerializedName("region")
    private Region mRegion;

    protected Department(Parcel in) {
        mId = in.readInt();
        // Must follow writeToParcel: the int first, then the region through Region's class loader.
        mRegion = in.readParcelable(Region.class.getClassLoader());
    }

    public static final Creator<Department> CREATOR = new Creator<Department>() {
        @Override
        public Department createFromParcel(Parcel in) {
            return new Department(in);
        }

        @Override
        public Department[] newArray(int size) {
            return new Department[size];
        }
    };

    public int getId() {
        return mId;
    }

    public Region getRegion() {
        return mRegion;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(mId);
        dest.writeParcelable(mRegion, flags);
    }
}
