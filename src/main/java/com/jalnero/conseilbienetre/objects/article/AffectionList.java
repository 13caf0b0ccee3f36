/*
 * Holds the affection entries Gson reads from a JSON "entities" array, and lets the list move
 * between Android components as a Parcelable. initList only starts a network request through
 * Requests, so the parsed list reaches the caller through the listener rather than as a return
 * value.
 */
package com.jalnero.conseilbienetre.objects.article;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;
import com.jalnero.conseilbienetre.network.Requests;
import com.jalnero.conseilbienetre.network.VolleyListener;

import java.util.ArrayList;

public class AffectionList implements Parcelable {

    @SerializedName("entities")
    private ArrayList<Affection> mAffections;

    /**
     * Reads the list that writeToParcel wrote, so a list parcelled as null comes back as null.
     */
    protected AffectionList(Parcel in) {
        mAffections = in.createTypedArrayList(Affection.CREATOR);
    }

    public static void initList(VolleyListener<AffectionList> volleyListener) {
        Requests.getAffectionlist(volleyListener);
    }

    public static final Creator<AffectionList> CREATOR = new Creator<AffectionList>() {
        @Override
        public AffectionList createFromParcel(Parcel in) {
            return new AffectionList(in);
        }

        @Override
        public AffectionList[] newArray(int size) {
            return new AffectionList[size];
        }
    };

    public ArrayList<Affection> getAffections() {
        return mAffections;
    }

    public void setAffections(ArrayList<Affection> affections) {
        mAffections = affections;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeTypedList(mAffections);
    }

    @Override
    public int describeContents() {
        return 0;
    }

}
