/*
 * Refreshes the legacy API token for requests that failed with an expired one. Failed requests
 * collect in a static queue, and sInstance makes one refresh serve them all. A successful refresh
 * stores the new tokens under the non-v2 keys and resends each queued request as a clone. An
 * invalid-token answer triggers one GetTokenRequest for the stored fid, whose result either
 * replays the queue or fails it. Other errors are passed to every queued request with the server
 * code and description removed.
 */
package com.jalnero.conseilbienetre.network;

import com.android.volley.VolleyError;
import com.jalnero.conseilbienetre.custom.ConseilbienetrePrefs;
import com.jalnero.conseilbienetre.objects.Token;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class RefreshTokenRequest extends CustomRequest<Token> {

    /**
     * Set while a refresh is outstanding and cleared on success or final failure.
     */
    private static RefreshTokenRequest sInstance;
    private static ArrayList<CustomRequest<?>> sWaitingRequests = new ArrayList<>();

    /**
     * Handles the fallback GetTokenRequest. On success that request has already saved the tokens,
     * so only the replay is left. On error it passes true to block a second fallback.
     */
    private VolleyListener<Token> mGetTokenListener = new VolleyListener<Token>() {
        @Override
        public void onErrorResponse(VolleyError error) {
            deliverError(error, true);
        }

        @Override
        public void onResponse(Token response) {
            notifyListeners();
        }
    };

    /**
     * The refresh token is read from preferences at construction, so it is whatever value is
     * stored when the refresh begins.
     */
    private RefreshTokenRequest() {
        super(Method.POST,
                "https://admin.wellness-api.example/api/oauth/token/refresh",
                Token.class,
                null,
                getRefreshParams(),
                null, null, false, false);
    }

    /**
     * Later callers only append while a refresh is pending; the first caller also creates and
     * enqueues the refresh request.
     */
    public static void refreshToken(CustomRequest<?> failedRequest) {

        synchronized (sWaitingRequests) {
            sWaitingRequests.add(failedRequest);
        }

        if (sInstance == null) {
            sInstance = new RefreshTokenRequest();
            VolleyHelper.addRequest(sInstance, true);
        }
    }

    private static Map<String, String> getRefreshParams() {

        String refreshToken = ConseilbienetrePrefs.getRefreshToken();

        Map<String, String> params = new HashMap<>();
        params.put("client_id", "CLIENT_ID_PLACEHOLDER_A");
        params.put("client_secret", "CLIENT_SECRET_PLACEHOLDER_A");
        params.put("refresh_token", refreshToken);
        return params;
    }

    @Override
    protected void deliverResponse(Token token) {
        ConseilbienetrePrefs.putToken(token.getAccessToken());
        ConseilbienetrePrefs.putRefreshToken(token.getRefreshToken());
        ConseilbienetrePrefs.putRequestTime(System.currentTimeMillis());
        ConseilbienetrePrefs.putExpirationTime(token.getExpiresIn());

        notifyListeners();
    }

    private void notifyListeners() {
        synchronized (sWaitingRequests) {
            for (CustomRequest<?> request : sWaitingRequests) {
                // Queued requests are resent as fresh clones, built from their own fields.
                VolleyHelper.addRequest(request.clone(), true);
            }
            sWaitingRequests.clear();
        }
        // Cleared only after the queue is drained, so a later failure opens a new cycle.
        sInstance = null;
    }

    @Override
    public void deliverError(VolleyError error) {
        deliverError(error, false);
    }

    private void deliverError(VolleyError error,boolean isCombRequest) {
        CustomError customError;
        if (error instanceof CustomError) {
            customError = (CustomError) error;
        } else {
            customError = parseError(error);
        }

        // A rejected refresh token is answered once by requesting a brand new token
        if (customError != null && INVALID_TOKEN_ERROR.equalsIgnoreCase(customError.getServerErrorCode()) && !isCombRequest) {
            VolleyHelper.addRequest(
                    new GetTokenRequest(mGetTokenListener, ConseilbienetrePrefs.getFid()),
                    true);
        } else {

            // Copying and clearing first lets an error handler that calls refreshToken again start
            // a separate queue.
            ArrayList<CustomRequest<?>> requests = (ArrayList<CustomRequest<?>>) sWaitingRequests.clone();
            sWaitingRequests.clear();
            sInstance = null;

            if (customError != null) {
                // The refresh endpoint's own code is removed, so queued requests get a generic
                // error; a null error is passed on as null.
                customError.setServerErrorCode(null);
                customError.setServerErrorDescription(null);
            }

            for (CustomRequest<?> request : requests) {
                request.deliverError(customError);
            }
        }
    }

}
