/*
 * Asks the v2 token endpoint for a new access token by posting the given fid with client
 * credentials. On success it stores the access token, refresh token, request time and lifetime in
 * ConseilbienetrePrefs before the listener is called. On an invalid-token server code it resets
 * the preferences and substitutes a local message. NewApiRefreshTokenRequest sends it as its
 * single fallback when a refresh token is rejected.
 */
package com.jalnero.conseilbienetre.network;

import android.text.TextUtils;

import com.android.volley.VolleyError;
import com.jalnero.conseilbienetre.R;
import com.jalnero.conseilbienetre.custom.ConseilbienetrePrefs;
import com.jalnero.conseilbienetre.objects.Token;

import java.util.HashMap;
import java.util.Map;

public class GetNewBookingTokenRequest extends CustomRequest<Token> {

    public GetNewBookingTokenRequest(VolleyListener<Token> listener, String fid) {
        // Going by the names MultiPartRequest gives this constructor, the last two flags are
        // withToken false and isNewApi true.
        super(Method.POST,
                "https://www.wellness-api.example/api/oauth/v2/token/new",
                Token.class,
                listener,
                getParams(fid, false),
                null,
                null,
                false, true);
    }

    /**
     * isPharmacy picks both the fid key and which client credential pair is sent; the constructor
     * always passes false, so fid_number goes out.
     */
    public static Map<String, String> getParams(String fid, boolean isPharmacy) {
        Map<String, String> params = new HashMap<>();
        params.put("_format", "json");
        if (isPharmacy) {
            params.put("pharmacy_fid_number", fid);
            params.put("client_id", "CLIENT_ID_PLACEHOLDER_A");
            params.put("client_secret", "CLIENT_SECRET_PLACEHOLDER_A");
        } else {
            params.put("fid_number", fid);
            params.put("client_id", "CLIENT_ID_PLACEHOLDER_B");
            params.put("client_secret", "CLIENT_SECRET_PLACEHOLDER_B");
        }

        return params;
    }

    @Override
    public void deliverError(VolleyError volleyError) {
        // parseError may return null; both branches check for that, and the listener then receives
        // null.
        CustomError customError = parseError(volleyError);
        if (customError != null && INVALID_TOKEN_ERROR.equalsIgnoreCase(customError.getServerErrorCode())) {
            ConseilbienetrePrefs.reset();
            customError.setLocalErrorResource(R.string.code_not_ok);

        } else if (customError != null &&
                TextUtils.isEmpty(customError.getErrorMessage(null))) {
            // A server error without any message text also falls back to code_not_ok, so the
            // listener still has something to display.
            customError.setLocalErrorResource(R.string.code_not_ok);
        }
        if (mListener != null)
            mListener.onErrorResponse(customError);
    }

    @Override
    protected void deliverResponse(Token token) {
        if (token != null) {
            ConseilbienetrePrefs.putNewApiToken(token.getAccessToken());
            ConseilbienetrePrefs.putNewApiRefreshToken(token.getRefreshToken());
            // The delivery time is stored next to the lifetime because getExpiresIn is relative to
            // issue, not an absolute moment.
            ConseilbienetrePrefs.putNewApiRequestTime(System.currentTimeMillis());
            ConseilbienetrePrefs.putNewApiExpirationTime(token.getExpiresIn());
        }

        // super runs last, so the listener sees the new values already saved.
        super.deliverResponse(token);
    }
}
