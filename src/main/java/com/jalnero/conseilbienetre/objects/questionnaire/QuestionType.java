/*
 * Pairs a numeric id with a type name, read from the JSON keys "id" and "type". A Question carries
 * it through a Parcel as a nested Parcelable.
 */
package com.jalnero.conseilbienetre.objects.questionnaire;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class QuestionType implements Parcelable {
    @SerializedName("id")
    private int mId;

    @SerializedName("type")
    private String mType;

    protected QuestionType(Parcel in) {
        // The id is read before the name, matching the order writeToParcel uses; both sides must
        // change together.
        mId = in.readInt();
        mType = in.readString();
    }

    public int getId() {
        return mId;
    }

    public void setId(int id) {
        mId = id;
    }

    public String getType() {
        return mType;
    }

    public void setType(String type) {
        mType = type;
    }

    public static final Creator<QuestionType> CREATOR = new Creator<QuestionType>() {
        @Override
        public QuestionType createFromParcel(Parcel in) {
            return new QuestionType(in);
        }

        @Override
        public QuestionType[] newArray(int size) {
            return new QuestionType[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(mId);
        dest.writeString(mType);
    }
}
