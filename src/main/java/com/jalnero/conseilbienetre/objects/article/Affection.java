/*
 * Gson model of an affection that holds only an id and is Parcelable, so it can be passed in
 * Intents or Bundles. The Parcel constructor reads back the single int that writeToParcel writes.
 */
package com.jalnero.conseilbienetre.objects.article;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class Affection implements Parcelable {

    @SerializedName("id")
    private int mId;

    /**
     * Besides Gson, this is the only way to create one; CREATOR calls it.
     */
    protected Affection(Parcel in) {
        mId = in.readInt();
    }

    public static final Creator<Affection> CREATOR = new Creator<Affection>() {
        @Override
        public Affection createFromParcel(Parcel in) {
            return new Affection(in);
        }

        @Override
        public Affection[] newArray(int size) {
            return new Affection[size];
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
