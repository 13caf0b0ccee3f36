/*
 * Holds a scored result for a questionnaire: points, a percentage, the chosen Answer objects and a
 * response string, mapped from JSON by Gson and converted to and from a Parcel. The public
 * constructor starts with an empty answers list, so a caller such as
 * ClientQuestionnaire.isAnswered can read it without meeting null.
 */
package com.jalnero.conseilbienetre.objects.questionnaire;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class QuestionnaireAnswer implements Parcelable {
    @SerializedName("points")
    private int mPoints;
    @SerializedName("answers")
    private ArrayList<Answer> mAnswers;
    @SerializedName("response")
    private String mResponse;
    @SerializedName("percentage")
    private int mPercentage;

    protected QuestionnaireAnswer(Parcel in) {
        // The Parcel order is points, percentage, answers, response, which differs from the order
        // the fields are declared in. writeToParcel uses the same sequence, and both must change
        // together or values land in the wrong fields.
        mPoints = in.readInt();
        mPercentage = in.readInt();
        mAnswers = in.createTypedArrayList(Answer.CREATOR);
        mResponse = in.readString();
    }

    public QuestionnaireAnswer() {
        // Points and percentage start at 0 and the response at null.
        mAnswers = new ArrayList<>();
    }

    public int getPoints() {
        return mPoints;
    }

    public void setPoints(int points) {
        mPoints = points;
    }

    public int getPercentage() {
        return mPercentage;
    }

    public void setPercentage(int percentage) {
        mPercentage = percentage;
    }

    public ArrayList<Answer> getAnswers() {
        return mAnswers;
    }

    public void setAnswers(ArrayList<Answer> answers) {
        mAnswers = answers;
    }

    public String getResponse() {
        return mResponse;
    }

    public static final Creator<QuestionnaireAnswer> CREATOR = new Creator<QuestionnaireAnswer>() {
        @Override
        public QuestionnaireAnswer createFromParcel(Parcel in) {
            return new QuestionnaireAnswer(in);
        }

        @Override
        public QuestionnaireAnswer[] newArray(int size) {
            return new QuestionnaireAnswer[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(mPoints);
        dest.writeInt(mPercentage);
        dest.writeTypedList(mAnswers);
        dest.writeString(mResponse);
    }
}
