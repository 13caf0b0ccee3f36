/*
 * Gson-mapped reply to a booking registration, holding the fid number from the "fidNumber" key and
 * a pharmacy object read from a "pharmacy" key.
 */
package com.jalnero.conseilbienetre.objects;

import com.google.gson.annotations.SerializedName;
import com.jalnero.conseilbienetre.objects.client.PharmacyNewApi;

public class BookingRegisterResponse {

    @SerializedName("fidNumber")
    private String mFidNumber;

    private PharmacyNewApi pharmacy;

    public String getFidNumber() {
        return mFidNumber;
    }

    public PharmacyNewApi getPharmacy() {
        return pharmacy;
    }

}
