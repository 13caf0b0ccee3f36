package com.jalnero.conseilbienetre.objects.errors;

import com.google.gson.annotations.SerializedName;

/**
 * Class to catch the form validation errors received by the server
 */
public class ValidationError {

    @SerializedName("errors")
    private Errors mErrors;

    public Errors getErrors() {
        return mErrors;
    }
}
