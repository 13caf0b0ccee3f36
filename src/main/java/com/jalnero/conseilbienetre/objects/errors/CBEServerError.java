package com.jalnero.conseilbienetre.objects.errors;

import com.google.gson.annotations.SerializedName;

/**
 * Error details received by the server, inside a {@link CBEServerErrorResponse}
 */
public class CBEServerError {

    @SerializedName("code")
    private String mCode;

    @SerializedName("message")
    private String mMessage;

    public String getCode() {
        return mCode;
    }

    public String getMessage() {
        return mMessage;
    }
}
