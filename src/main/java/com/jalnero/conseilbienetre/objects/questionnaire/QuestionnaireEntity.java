/*
 * Wraps a Questionnaire read from the JSON key "entity" and passes it through a Parcel as one
 * nested Parcelable. init does not fill this object; it asks Requests for the active questionnaire
 * and hands the result to the given listener.
 */
package com.jalnero.conseilbienetre.objects.questionnaire;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;
import com.jalnero.conseilbienetre.network.Requests;
import com.jalnero.conseilbienetre.network.VolleyListener;

public class QuestionnaireEntity implements Parcelable {
    @SerializedName("entity")
    private Questionnaire mQuestionnaire;

    protected QuestionnaireEntity(Parcel in) {
        // Uses the Questionnaire class loader so the nested Parcelable can be rebuilt.
        mQuestionnaire = in.readParcelable(Questionnaire.class.getClassLoader());
    }

    /**
     * Leaves the questionnaire null until Gson or a Parcel fills it, so getQuestionnaire may
     * return null.
     */
    public QuestionnaireEntity()
    {}
    public static final Creator<QuestionnaireEntity> CREATOR = new Creator<QuestionnaireEntity>() {
        @Override
        public QuestionnaireEntity createFromParcel(Parcel in) {
            return new QuestionnaireEntity(in);
        }

        @Override
        public QuestionnaireEntity[] newArray(int size) {
            return new QuestionnaireEntity[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(mQuestionnaire, flags);
    }

    public Questionnaire getQuestionnaire() {
        return mQuestionnaire;
    }

    public static void init(VolleyListener<QuestionnaireEntity> volleyListener) {
        Requests.getActiveQuestionnaire(volleyListener);
    }
}
