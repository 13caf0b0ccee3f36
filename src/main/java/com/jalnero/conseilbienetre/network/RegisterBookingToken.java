/*
 * Posts the fid returned by ConseilbienetrePrefs.getEnteredFid, read once at construction, to the
 * v2 register endpoint. It is sent as pharmacy_fid_number with the same client credentials as the
 * v2 token requests, and the reply is decoded as a BookingRegisterResponse. No delivery override
 * exists, so nothing is stored on success; the listener gets the decoded object.
 */
package com.jalnero.conseilbienetre.network;

import com.jalnero.conseilbienetre.custom.ConseilbienetrePrefs;
import com.jalnero.conseilbienetre.objects.BookingRegisterResponse;

import java.util.HashMap;
import java.util.Map;

public class RegisterBookingToken extends CustomRequest<BookingRegisterResponse> {

    public RegisterBookingToken(VolleyListener<BookingRegisterResponse> listener) {
        // Both trailing flags are false, so no token is attached.
        super(Method.POST,
                "https://www.wellness-api.example/api/oauth/v2/token/register",
                BookingRegisterResponse.class,
                listener,
                getParams(ConseilbienetrePrefs.getEnteredFid()),
                null,
                null,
                false, false);
    }

    /**
     * Unlike the token requests, there is no isPharmacy switch: the pharmacy key is always used.
     */
    private static Map<String, String> getParams(String fid) {
        Map<String, String> params = new HashMap<>();
        params.put("client_id", "CLIENT_ID_PLACEHOLDER_B");
        params.put("client_secret", "CLIENT_SECRET_PLACEHOLDER_B");
        params.put("_format", "json");
        params.put("pharmacy_fid_number", fid);
        return params;
    }
}
