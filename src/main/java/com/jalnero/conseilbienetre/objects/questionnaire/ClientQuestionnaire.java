/*
 * Wraps the answer a client gave to a questionnaire, read from the JSON key "entity", and keeps
 * one shared instance in a static field. getInstance creates an empty one on first use and
 * setInstance replaces it. init stores nothing itself; it asks Requests to fetch the questionnaire
 * with the given id and passes the listener along.
 */
package com.jalnero.conseilbienetre.objects.questionnaire;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;
import com.jalnero.conseilbienetre.network.Requests;
import com.jalnero.conseilbienetre.network.VolleyListener;

public class ClientQuestionnaire implements Parcelable {

    private static ClientQuestionnaire mInstance;

    @SerializedName("entity")
    private QuestionnaireAnswer mAnswer;

    protected ClientQuestionnaire(Parcel in) {
        mAnswer = in.readParcelable(QuestionnaireAnswer.class.getClassLoader());
    }

    public QuestionnaireAnswer getAnswer() {
        return mAnswer;
    }

    public void setAnswer(QuestionnaireAnswer mAnswer) {
        this.mAnswer = mAnswer;
    }

    public static void init(Context context, int questionnaireID, VolleyListener<ClientQuestionnaire> listener) {
        Requests.getClientQuestionnaire(listener, questionnaireID);
    }

    public static ClientQuestionnaire getInstance() {
        if (mInstance == null)
            mInstance = new ClientQuestionnaire();

        return mInstance;
    }

    public ClientQuestionnaire() {
        mAnswer = new QuestionnaireAnswer();
    }

    public void setInstance(ClientQuestionnaire clientQuestionnaire) {
        // Although called on an instance, this replaces the static shared instance that
        // getInstance returns.
        mInstance = clientQuestionnaire;
    }

    public static final Creator<ClientQuestionnaire> CREATOR = new Creator<ClientQuestionnaire>() {
        @Override
        public ClientQuestionnaire createFromParcel(Parcel in) {
            return new ClientQuestionnaire(in);
        }

        @Override
        public ClientQuestionnaire[] newArray(int size) {
            return new ClientQuestionnaire[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(mAnswer, flags);
    }

    public boolean isAnswered() {
        // True only when an answer object exists and holds at least one Answer; a null answer, a
        // null list or an empty list all count as unanswered.
        return mAnswer != null && mAnswer.getAnswers() != null && mAnswer.getAnswers().size() > 0;
    }
}
