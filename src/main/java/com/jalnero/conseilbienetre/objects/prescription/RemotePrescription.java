/*
 * Holds a single id, filled by Gson from the JSON key "id".
 */
package com.jalnero.conseilbienetre.objects.prescription;

import com.google.gson.annotations.SerializedName;

public class RemotePrescription {
    @SerializedName("id")
    private int mId;

    public int getId() {
        return mId;
    }
}
