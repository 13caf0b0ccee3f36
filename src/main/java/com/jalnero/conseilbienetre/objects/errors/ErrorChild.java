/*
 * Holds the errors array for one field as a list of message strings; it stays null when the key is
 * absent.
 */
package com.jalnero.conseilbienetre.objects.errors;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class ErrorChild {
    @SerializedName("errors")
    private ArrayList<String> mErrors;

    public ArrayList<String> getErrors() {
        return mErrors;
    }

    public void setErrors(ArrayList<String> errors) {
        mErrors = errors;
    }
}
