/*
 * Models a questionnaire with a title, its questions and a best percentage value, filled from JSON
 * and passed through a Parcel. getQuestions sorts the stored list by ascending question id before
 * returning it. Callers, isAnswered included, therefore see the questions in id order and receive
 * the same list object, not a copy.
 */
package com.jalnero.conseilbienetre.objects.questionnaire;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.Collections;

public class Questionnaire implements Parcelable {
    @SerializedName("id")
    private int mId;
    @SerializedName("title")
    private String mTitle;
    @SerializedName("questions")
    private ArrayList<Question> mQuestions;
    @SerializedName("best_percentage")
    private int mBestPercentage;

    protected Questionnaire(Parcel in) {
        mId = in.readInt();
        mTitle = in.readString();
        mQuestions = in.createTypedArrayList(Question.CREATOR);
        mBestPercentage = in.readInt();
    }

    public int getId() {
        return mId;
    }

    public void setId(int id) {
        mId = id;
    }

    public String getTitle() {
        return mTitle;
    }

    public void setTitle(String title) {
        mTitle = title;
    }

    public ArrayList<Question> getQuestions() {
        // The sort runs in place on every call, so the field itself is reordered; for ids 5, 2 and
        // 9 the list becomes 2, 5, 9.
        Collections.sort(mQuestions, (a, b) -> a.getId() - b.getId());
        return mQuestions;
    }

    public void setQuestions(ArrayList<Question> questions) {
        mQuestions = questions;
    }

    public int getBestPercentage() {
        return mBestPercentage;
    }

    public void setBestPercentage(int bestPercentage) {
        mBestPercentage = bestPercentage;
    }

    public static final Creator<Questionnaire> CREATOR = new Creator<Questionnaire>() {
        @Override
        public Questionnaire createFromParcel(Parcel in) {
            return new Questionnaire(in);
        }

        @Override
        public Questionnaire[] newArray(int size) {
            return new Questionnaire[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(mId);
        dest.writeString(mTitle);
        dest.writeTypedList(mQuestions);
        dest.writeInt(mBestPercentage);
    }

    public boolean isAnswered() {
        int answeredQuestions = 0;
        for (Question question : getQuestions()) {
            if (question.isAnswered()) {
                answeredQuestions++;
            }
        }

        // Compares the count of answered questions with the total. With 3 questions of which 2 are
        // answered the result is false, and an empty questionnaire counts as answered because 0
        // equals 0.
        return answeredQuestions == getQuestions().size();
    }
}
