/*
 * Models one questionnaire question with its statement, its possible answers and its type, filled
 * from JSON and passed through a Parcel. The answer helpers walk the answers list and rely on each
 * Answer's checked flag. isAnswered and getselectedAnswer look for the first checked answer, and
 * uncheckAllAnswers clears the flag on every answer.
 */
package com.jalnero.conseilbienetre.objects.questionnaire;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class Question implements Parcelable {
    @SerializedName("id")
    private int mId;

    @SerializedName("statement")
    private String mStatement;

    @SerializedName("answers")
    private ArrayList<Answer> mAnswers;

    @SerializedName("question_type")
    private QuestionType mQuestionType;

    protected Question(Parcel in) {
        // The read order matches writeToParcel: id, statement, answers list, then the nested type.
        // Answer.CREATOR rebuilds each element of the answers list.
        mId = in.readInt();
        mStatement = in.readString();
        mAnswers = in.createTypedArrayList(Answer.CREATOR);
        mQuestionType = in.readParcelable(QuestionType.class.getClassLoader());
    }

    public int getId() {
        return mId;
    }

    public void setId(int id) {
        mId = id;
    }

    public String getStatement() {
        return mStatement;
    }

    public void setStatement(String statement) {
        mStatement = statement;
    }

    public ArrayList<Answer> getAnswers() {
        return mAnswers;
    }

    public void setAnswers(ArrayList<Answer> answers) {
        mAnswers = answers;
    }

    public QuestionType getQuestionType() {
        return mQuestionType;
    }

    public void setQuestionType(QuestionType questionType) {
        mQuestionType = questionType;
    }


    public static final Creator<Question> CREATOR = new Creator<Question>() {
        @Override
        public Question createFromParcel(Parcel in) {
            return new Question(in);
        }

        @Override
        public Question[] newArray(int size) {
            return new Question[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(mId);
        dest.writeString(mStatement);
        dest.writeTypedList(mAnswers);
        dest.writeParcelable(mQuestionType, flags);
    }

    public boolean isAnswered() {
        for (Answer answer : getAnswers()) {
            if (answer.isChecked())
                return true;
        }
        return false;
    }

    /**
     * Returns the id of the first checked answer in list order. For answers with ids 4, 7 and 9
     * where only 7 is checked, it returns 7; with none checked, it returns 0.
     */
    public int getselectedAnswer() {
        for (Answer answer : getAnswers()) {
            if (answer.isChecked())
                return answer.getId();
        }
        return 0;
    }

    public void uncheckAllAnswers() {
        for (Answer answer : getAnswers())
            answer.setChecked(false);
    }
}
