/*
 * Request body whose single field is serialized under the JSON key "questionnaire".
 */
package com.jalnero.conseilbienetre.objects.questionnaire;

import com.google.gson.annotations.SerializedName;

public class PostObject {
    @SerializedName("questionnaire")
    public PostQuestionaire postQuestionaire;
}
