/*
 * Gson-mapped registration reply holding a numeric id and the fid number read from the
 * "fid_number" key.
 */
package com.jalnero.conseilbienetre.objects;

import com.google.gson.annotations.SerializedName;

public class RegisterResponse {

    @SerializedName("id")
    private int mId;

    @SerializedName("fid_number")
    private String mFidNumber;

    public int getId() {
        return mId;
    }

    public String getFidNumber() {
        return mFidNumber;
    }
}
