/*
 * One answer to a questionnaire question. Id and text come from the server through Gson, while
 * mChecked records the user's selection; that selection is kept when the answer is written to and
 * read back from a Parcel.
 */
package com.jalnero.conseilbienetre.objects.questionnaire;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class Answer implements Parcelable {
    @SerializedName("id")
    private int mId;

    @SerializedName("text")
    private String mText;

    // selection made by the user, not sent by the server
    private boolean mChecked;

    protected Answer(Parcel in) {
        mId = in.readInt();
        mText = in.readString();
        // The boolean travels as a byte, written as 1 for checked and 0 otherwise. Any non-zero
        // byte reads back as true.
        mChecked = in.readByte() != 0;
    }

    public int getId() {
        return mId;
    }

    public String getText() {
        return mText;
    }

    public boolean isChecked() {
        return mChecked;
    }

    public void setChecked(boolean checked) {
        mChecked = checked;
    }

    public static final Creator<Answer> CREATOR = new Creator<Answer>() {
        @Override
        public Answer createFromParcel(Parcel in) {
            return new Answer(in);
        }

        @Override
        public Answer[] newArray(int size) {
            return new Answer[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(mId);
        dest.writeString(mText);
        dest.writeByte((byte) (mChecked ? 1 : 0));
    }
}
