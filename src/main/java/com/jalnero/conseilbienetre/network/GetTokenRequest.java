/*
 * Requests an access token from the legacy admin endpoint by posting the given fid with client
 * credentials. It saves the access token, refresh token, request time and lifetime in
 * ConseilbienetrePrefs under the non-v2 keys before the listener runs. An invalid-token reply
 * resets the preferences. RefreshTokenRequest uses it as its one fallback when a refresh token is
 * refused.
 */
package com.jalnero.conseilbienetre.network;

import android.text.TextUtils;

import com.android.volley.VolleyError;
import com.jalnero.conseilbienetre.R;
import com.jalnero.conseilbienetre.custom.ConseilbienetrePrefs;
import com.jalnero.conseilbienetre.objects.Token;

import java.util.HashMap;
import java.util.Map;

public class GetTokenRequest extends CustomRequest<Token> {

    /**
     * Both trailing flags are false, so no token is attached and the request is not marked for the
     * new API.
     */
    public GetTokenRequest(VolleyListener<Token> listener, String fid) {
        super(Method.POST,
                "https://admin.wellness-api.example/api/oauth/token/new",
                Token.class,
                listener,
                getParams(fid, false),
                null,
                null,
                false, false);
    }

    /**
     * Unlike the v2 variant, the same credential pair is sent either way; isPharmacy changes only
     * the fid key.
     */
    public static Map<String, String> getParams(String fid, boolean isPharmacy) {
        Map<String, String> params = new HashMap<>();
        params.put("client_id", "CLIENT_ID_PLACEHOLDER_A");
        params.put("client_secret", "CLIENT_SECRET_PLACEHOLDER_A");
        params.put("_format", "json");
        if (isPharmacy) {
            params.put("pharmacy_fid_number", fid);
        } else {
            params.put("fid_number", fid);
        }

        return params;
    }

    @Override
    public void deliverError(VolleyError volleyError) {
        CustomError customError = parseError(volleyError);
        // An invalid-token code clears ConseilbienetrePrefs and shows the local code_not_ok text
        // instead of the server's.
        if (customError != null && INVALID_TOKEN_ERROR.equalsIgnoreCase(customError.getServerErrorCode())) {
            ConseilbienetrePrefs.reset();
            customError.setLocalErrorResource(R.string.code_not_ok);

        } else if (customError instanceof CustomError &&
                TextUtils.isEmpty(customError.getErrorMessage(null))) {
            // A parsed error with an empty message gets the same local text.
            customError.setLocalErrorResource(R.string.code_not_ok);
        }
        if (mListener != null)
            mListener.onErrorResponse(customError);
    }

    @Override
    protected void deliverResponse(Token token) {
        if (token != null) {
            ConseilbienetrePrefs.putToken(token.getAccessToken());
            ConseilbienetrePrefs.putRefreshToken(token.getRefreshToken());
            // The delivery time is stored so the relative lifetime stored next to it can later be
            // measured from it.
            ConseilbienetrePrefs.putRequestTime(System.currentTimeMillis());
            ConseilbienetrePrefs.putExpirationTime(token.getExpiresIn());
        }

        // The preferences are written before super hands the token to the listener.
        super.deliverResponse(token);
    }
}
