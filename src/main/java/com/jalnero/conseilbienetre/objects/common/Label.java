package com.jalnero.conseilbienetre.objects.common;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

/**
 * Label of an article or speciality of a pharmacy, only carried along with its owner
 */
public class Label implements Parcelable {

    // shown with the article (ArticleDetailsActivity)
    @SerializedName("name")
    private String mName;

    protected Label(Parcel in) {
        mName = in.readString();
    }

    public String getName() {
        return mName;
    }

    public static final Creator<Label> CREATOR = new Creator<Label>() {
        @Override
        public Label createFromParcel(Parcel in) {
            return new Label(in);
        }

        @Override
        public Label[] newArray(int size) {
            return new Label[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(mName);
    }
}
