/*
 * Wraps a Volley error so it can also carry a server-supplied description and code, plus a local
 * string resource to fall back on. getErrorMessage prefers the server description and reads the
 * resource only when that description is empty.
 */
package com.jalnero.conseilbienetre.network;

import android.content.Context;
import android.text.TextUtils;

import com.android.volley.VolleyError;

public class CustomError extends VolleyError {
    private static final long serialVersionUID = 4808462077823209694L;
    /**
     * -1 means no local resource; getErrorMessage only uses IDs above zero.
     */
    private int mLocalErrorResource = -1;
    private String mServerErrorDescription = null;
    private String mServerErrorCode = null;

    public CustomError(VolleyError error) {
        // Only the wrapped error's network response is kept; its message and cause are not passed
        // to the superclass.
        super(error.networkResponse);
    }

    public String getErrorMessage(Context context) {
        // try to get server error
        String message = mServerErrorDescription;
        if (TextUtils.isEmpty(message) && mLocalErrorResource > 0
                && context != null) {
            // read it from local resource ID
            message = context.getString(mLocalErrorResource);
        }
        // Still null when there is no description, no valid resource ID, or no context.
        return message;
    }

    /**
     * @param mLocalErrorResource
     *            the mLocalErrorResource to set
     */
    public void setLocalErrorResource(int mLocalErrorResource) {
        this.mLocalErrorResource = mLocalErrorResource;
    }

    /**
     * @param mServerErrorDescription
     *            the mServerErrorDescription to set
     */
    public void setServerErrorDescription(String mServerErrorDescription) {
        this.mServerErrorDescription = mServerErrorDescription;
    }

    public void setServerErrorCode(String serverErrorCode) {
        mServerErrorCode = serverErrorCode;
    }

    /**
     * @return the serverErrorCode
     */
    public String getServerErrorCode() {
        return mServerErrorCode;
    }

}
