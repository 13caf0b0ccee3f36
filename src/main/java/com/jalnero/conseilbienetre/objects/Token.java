package com.jalnero.conseilbienetre.objects;

import com.google.gson.annotations.SerializedName;

/**
 * OAuth token received by the server (old and new API)
 */
public class Token {

    @SerializedName("access_token")
    private String mAccessToken;

    @SerializedName("refresh_token")
    private String mRefreshToken;

    // validity of the access token, in seconds (read by VolleyHelper with the request time)
    @SerializedName("expires_in")
    private int mExpiresIn;

    public String getAccessToken() {
        return mAccessToken;
    }

    public String getRefreshToken() {
        return mRefreshToken;
    }

    public int getExpiresIn() {
        return mExpiresIn;
    }
}
