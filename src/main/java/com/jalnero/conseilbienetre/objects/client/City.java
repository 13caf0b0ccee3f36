/*
 * Gson model of a city with id, name and nested department, parcelled field by field in one fixed
 * order. The Department is itself Parcelable, so a city carries its department and region through
 * an Intent.
 */
package com.jalnero.conseilbienetre.objects.client;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

/**
 * City of a pharmacy
 */
public class City implements Parcelable {

    @SerializedName("id")
    private int mId;

    @SerializedName("name")
    private String mName;

    @SerializedName("department")
    private Department mDepartment;

    protected City(Parcel in) {
        mId = in.readInt();
        mName = in.readString();
        // Reads must follow the write order: id, name, department. Department's class loader is
        // needed to rebuild the nested parcelable.
        mDepartment = in.readParcelable(Department.class.getClassLoader());
    }

    public static final Creator<City> CREATOR = new Creator<City>() {
        @Override
        public City createFromParcel(Parcel in) {
            return new City(in);
        }

        @Override
        public City[] newArray(int size) {
            return new City[size];
        }
    };

    public int getId() {
        return mId;
    }

    public String getName() {
        return mName;
    }

    public Department getDepartment() {
        return mDepartment;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(mId);
        dest.writeString(mName);
        // A null department is written as null and read back as null.
        dest.writeParcelable(mDepartment, flags);
    }
}
