/*
 * Read-only holder for an error code and its error_description text as Gson parses them from JSON;
 * either one stays null when its key is absent.
 */
package com.jalnero.conseilbienetre.objects.errors;

import com.google.gson.annotations.SerializedName;

public class CBEServerErrorResponseToken {
    @SerializedName("error")
    private String mError;

    @SerializedName("error_description")
    private String mDescription;

    public String getError() {
        return mError;
    }

    public String getDescription() {
        return mDescription;
    }
}
