/*
 * Holds a questionnaire id and a list of integer answers, serialized by Gson under "questionnaire"
 * and "answers".
 */
package com.jalnero.conseilbienetre.objects.questionnaire;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class PostQuestionaire {
    @SerializedName("questionnaire")
    public int questionnaire;

    @SerializedName("answers")
    public ArrayList<Integer> answers;
}
