/*
 * Refreshes the v2 API token on behalf of requests that failed. Each failed request joins a static
 * queue, and sInstance keeps one refresh in flight at a time. On success the new tokens are stored
 * and every queued request is sent again as a clone. If the server reports the refresh token as
 * invalid, one GetNewBookingTokenRequest is tried: its success replays the queue, and its failure
 * ends the cycle. Any other failure passes one shared error to every queued request, with the
 * server code and description cleared.
 */
package com.jalnero.conseilbienetre.network;

import com.android.volley.VolleyError;
import com.jalnero.conseilbienetre.custom.ConseilbienetrePrefs;
import com.jalnero.conseilbienetre.objects.Token;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class NewApiRefreshTokenRequest extends CustomRequest<Token> {

    /**
     * Non-null while a refresh is pending; both completion paths set it back to null so the next
     * failure starts a new refresh.
     */
    private static NewApiRefreshTokenRequest sInstance;
    private static ArrayList<CustomRequest<?>> sWaitingRequests = new ArrayList<>();

    /**
     * Listener for the fallback new-token request. That request stores the tokens itself, so
     * success only replays the queue. Its error passes true, so a second invalid-token code cannot
     * start another fallback.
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
     * Listener is null because results are handled in the overridden deliver methods; the refresh
     * token is read from preferences when the instance is built.
     */
    private NewApiRefreshTokenRequest() {
        super(Method.POST,
                "https://www.wellness-api.example/api/oauth/v2/token/refresh",
                Token.class,
                null,
                getRefreshParams(),
                null, null, false, true);
    }

    /**
     * For example, if three requests fail while no refresh is pending, the first creates and
     * enqueues the refresh and all three are queued; a single success then resends all three.
     */
    public static void refreshToken(CustomRequest<?> failedRequest) {

        synchronized (sWaitingRequests) {
            sWaitingRequests.add(failedRequest);
        }

        if (sInstance == null) {
            sInstance = new NewApiRefreshTokenRequest();
            VolleyHelper.addRequest(sInstance, true);
        }
    }

    private static Map<String, String> getRefreshParams() {

        String refreshToken = ConseilbienetrePrefs.getNewApiRefreshToken();

        Map<String, String> params = new HashMap<>();
        params.put("client_id", "CLIENT_ID_PLACEHOLDER_B");
        params.put("client_secret", "CLIENT_SECRET_PLACEHOLDER_B");
        params.put("refresh_token", refreshToken);
        return params;
    }

    @Override
    protected void deliverResponse(Token token) {
        ConseilbienetrePrefs.putNewApiToken(token.getAccessToken());
        ConseilbienetrePrefs.putNewApiRefreshToken(token.getRefreshToken());
        ConseilbienetrePrefs.putNewApiRequestTime(System.currentTimeMillis());
        ConseilbienetrePrefs.putNewApiExpirationTime(token.getExpiresIn());

        notifyListeners();
    }

    private void notifyListeners() {
        synchronized (sWaitingRequests) {
            for (CustomRequest<?> request : sWaitingRequests) {
                // Each request is queued again as a clone, a new object built from its fields,
                // rather than as the one that already ran.
                VolleyHelper.addRequest(request.clone(), true);
            }
            sWaitingRequests.clear();
        }
        sInstance = null;
    }

    @Override
    public void deliverError(VolleyError error) {
        deliverError(error, false);
    }

    /**
     * isCombRequest is true only when the error comes from the fallback new-token request.
     */
    private void deliverError(VolleyError error,boolean isCombRequest) {
        CustomError customError;
        // Errors from the fallback may already be CustomError instances, so they are not parsed a
        // second time.
        if (error instanceof CustomError) {
            customError = (CustomError) error;
        } else {
            customError = parseError(error);
        }

        // A rejected refresh token is answered once by requesting a brand new token
        if (customError != null && INVALID_TOKEN_ERROR.equalsIgnoreCase(customError.getServerErrorCode()) && !isCombRequest) {
            VolleyHelper.addRequest(
                    new GetNewBookingTokenRequest(mGetTokenListener, ConseilbienetrePrefs.getNewApiFid()),
                    true);
        } else {

            // The queue is copied and emptied before delivery, so a request that calls
            // refreshToken again from its error handler joins a new queue, not the list being
            // iterated.
            ArrayList<CustomRequest<?>> requests = (ArrayList<CustomRequest<?>>) sWaitingRequests.clone();
            sWaitingRequests.clear();
            sInstance = null;

            if (customError != null) {
                // Waiting requests then see a generic failure rather than the refresh endpoint's
                // own code; if parsing gave null, each one receives null.
                customError.setServerErrorCode(null);
                customError.setServerErrorDescription(null);
            }

            for (CustomRequest<?> request : requests) {
                request.deliverError(customError);
            }
        }
    }

}
