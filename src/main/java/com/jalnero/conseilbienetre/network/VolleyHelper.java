/*
 * Keeps one app-wide Volley RequestQueue, created by init, which must run before any other call,
 * and decides how each CustomRequest reaches it. A request whose isNewApi is true is checked
 * against the new token's stored time and lifetime, any other against the old token's. A missing
 * token or auto set means the request is enqueued directly.
 */
package com.jalnero.conseilbienetre.network;

import android.content.Context;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;
import com.jalnero.conseilbienetre.custom.ConseilbienetrePrefs;

public class VolleyHelper {

    private static RequestQueue mRequestQueue;

    private VolleyHelper() {
    }

    public static void init(Context context) {
        mRequestQueue = Volley.newRequestQueue(context);
    }

    public static RequestQueue getRequestQueue() {
        if (mRequestQueue != null) {
            return mRequestQueue;
        } else {
            throw new IllegalStateException("RequestQueue not initialized");
        }
    }

    public static <T> void addRequest(CustomRequest<T> request) {
        addRequest(request, false);

    }

    public static void cancelAllRequests() {
        mRequestQueue.cancelAll(request -> !request.hasHadResponseDelivered() && !request.isCanceled());
    }

    //manage request: refresh the expired token first, unless auto is set
    public static <T> void addRequest(CustomRequest<T> request, boolean auto) {

        if (!request.isNewApi()) {

            if (ConseilbienetrePrefs.getToken() == null || auto) {
                mRequestQueue.add(request);

                return;
            }

            // Expired when requestTime plus expirationTime×1000 lies before now. For example,
            // requestTime 1,000,000 ms with expirationTime 3600 s expires after 4,600,000 ms, and
            // refreshToken then takes the request over.
            if (ConseilbienetrePrefs.getRequestTime() + ConseilbienetrePrefs.getExpirationTime() * 1000 < System.currentTimeMillis()) {

                RefreshTokenRequest.refreshToken(request);

            } else {
                mRequestQueue.add(request);
            }

        } else {

            if (ConseilbienetrePrefs.getNewApiToken() == null || auto) {
                mRequestQueue.add(request);

                return;
            }

            if (ConseilbienetrePrefs.getNewApiRequestTime() + ConseilbienetrePrefs.getNewApiExpirationTime() * 1000 < System.currentTimeMillis()) {

                NewApiRefreshTokenRequest.refreshToken(request);

            } else {
                mRequestQueue.add(request);
            }
        }

    }


}
