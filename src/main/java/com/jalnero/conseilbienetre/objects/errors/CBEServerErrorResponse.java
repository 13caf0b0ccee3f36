package com.jalnero.conseilbienetre.objects.errors;

import com.google.gson.annotations.SerializedName;

/**
 * Class to catch an error message received by the server
 */

public class CBEServerErrorResponse {

    /**
     * This is null when the response has no error key.
     */
    @SerializedName("error")
    private CBEServerError mError;

    public CBEServerError getError() {
        return mError;
    }

    public void setError(CBEServerError error) {
        mError = error;
    }
}
