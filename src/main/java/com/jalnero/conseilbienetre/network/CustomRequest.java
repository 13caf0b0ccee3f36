package com.jalnero.conseilbienetre.network;

import android.text.TextUtils;
import android.util.Log;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.NetworkResponse;
import com.android.volley.NoConnectionError;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.HttpHeaderParser;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.jalnero.conseilbienetre.custom.ConseilbienetrePrefs;
import com.jalnero.conseilbienetre.objects.Token;
import com.jalnero.conseilbienetre.objects.errors.CBEServerErrorResponse;
import com.jalnero.conseilbienetre.objects.errors.CBEServerErrorResponseToken;

import java.io.UnsupportedEncodingException;
import java.util.Map;

/**
 * Make an HTTP request and return a parsed object from JSON.
 * <p/>
 * Only works for JSON objects returned directly.
 * 
 * @param <T>
 *            JSON type of response expected
 */
public class CustomRequest<T> extends Request<T> {

    private static final String TAG = "CustomRequest";
    private static final String PROTOCOL_CHARSET = "utf-8";
    /**
     * Compared ignoring case against the server error code in deliverError.
     */
    protected static final String INVALID_TOKEN_ERROR = "invalid_grant";

    /** Content type for request. */
    private static final String PROTOCOL_CONTENT_TYPE = String.format(
            "application/json; charset=%s", PROTOCOL_CHARSET);

    /**
     * May be null; delivery checks it before use.
     */
    protected final VolleyListener<T> mListener;
    protected final Gson mGson;
    protected final Class<T> mClazz;
    protected Map<String, String> mParams;
    protected String mBaseUrl;
    protected Map<String, String> mHeaders;

    protected String mBodyString;
    protected boolean mNewAPI = false;

    /**
     * Make a request and return a parsed object from JSON.
     * 
     * @param url
     *            URL of the request to make
     * @param clazz
     *            Relevant class object, for Gson's reflection
     * @param listener
     *            Listener to receive the JSON response.
     */
    public CustomRequest(int method, String url, Class<T> clazz,
            VolleyListener<T> listener, boolean newApi) {
        this(method, url, clazz, listener, new Gson(), newApi);
    }

    /**
     * Make a request and return a parsed object from JSON.
     * 
     * @param url
     *            URL of the request to make
     * @param clazz
     *            Relevant class object, for Gson's reflection
     * @param listener
     *            Listener to receive the JSON response.
     * @param gson
     *            Serializer for the object.
     */
    public CustomRequest(int method, String url, Class<T> clazz,
            VolleyListener<T> listener, Gson gson, boolean newApi) {
        this(method, url, clazz, listener, null, null, gson, newApi);
    }

    /**
     * Make a request and return a parsed object from JSON.
     * 
     * @param url
     *            URL of the request to make
     * @param clazz
     *            Relevant class object, for Gson's reflection
     * @param listener
     *            Listener to receive the JSON response.
     * @param params
     *            Parameters for the POST request
     */
    public CustomRequest(int method, String url, Class<T> clazz,
            VolleyListener<T> listener, Map<String, String> params,
            boolean newApi) {
        this(method, url, clazz, listener, params, null, null, newApi);
    }

    /**
     * Make a POST/PUT request with a String body that needs to be parsed into a
     * JSON object.
     * 
     * @param url
     *            URL of the request to make
     * @param clazz
     *            Relevant class object, for Gson's reflection
     * @param listener
     *            Listener to receive the JSON response.
     * @param body
     *            String to post as the request body
     */
    public CustomRequest(int method, String url, Class<T> clazz,
            VolleyListener<T> listener, String body) {
        // Without the newApi flag this targets the old API.
        this(method, url, clazz, listener, null, body, null, false);
    }

    /**
     * Make a POST/PUT request with a String body that needs to be parsed into a
     * JSON object.
     * 
     * @param url
     *            URL of the request to make
     * @param clazz
     *            Relevant class object, for Gson's reflection
     * @param listener
     *            Listener to receive the JSON response.
     * @param body
     *            String to post as the request body
     * @param newApi
     *            whether the request targets the new API
     */
    public CustomRequest(int method, String url, Class<T> clazz,
            VolleyListener<T> listener, String body, boolean newApi) {
        this(method, url, clazz, listener, null, body, null, newApi);
    }

    /**
     * Make a request and return a parsed object from JSON.
     * 
     * @param url
     *            URL of the request to make
     * @param clazz
     *            Relevant class object, for Gson's reflection
     * @param listener
     *            Listener to receive the JSON response.
     * @param params
     *            Parameters for the POST request.
     * @param gson
     *            Serializer for the object.
     * @param body
     *            String to post as the request body
     */
    public CustomRequest(int method, String url, Class<T> clazz,
            VolleyListener<T> listener, Map<String, String> params,
            String body, Gson gson, boolean newApi) {
        // Every constructor except the last passes withToken true, so only that one can send a
        // request without the access token.
        this(method, url, clazz, listener, params, body, gson, true, newApi);
    }

    /**
     * Make a request and return a parsed object from JSON.
     * 
     * @param url
     *            URL of the request to make
     * @param clazz
     *            Relevant class object, for Gson's reflection
     * @param listener
     *            Listener to receive the JSON response.
     * @param params
     *            Parameters for the POST request.
     * @param gson
     *            Serializer for the object.
     * @param body
     *            String to post as the request body
     * @param withToken
     *            whether the access token is appended to the URL
     * @param newApi
     *            whether the request targets the new API
     */
    public CustomRequest(int method, String url, Class<T> clazz,
            VolleyListener<T> listener, Map<String, String> params,
            String body, Gson gson, boolean withToken, boolean newApi) {
        // The superclass gets the URL with the token already appended, while mBaseUrl keeps the
        // bare URL so clone() can append a token read anew.
        super(method, getUrlWithToken(url, withToken, newApi), listener);
        mClazz = clazz;
        mBaseUrl = url;
        mListener = listener;
        mGson = gson == null ? new Gson() : gson;
        mParams = params;
        mBodyString = body;
        mNewAPI = newApi;
        // Timeout of 120 s with two retries; with a backoff multiplier of 1 Volley doubles the
        // timeout on each retry, so the attempts wait 120, 240 and 480 s.
        setRetryPolicy(new DefaultRetryPolicy(120 * 1000, 2, 1f));
    }

    public boolean isNewApi() {
        return mNewAPI;
    }

    public void setHeaders(Map<String, String> headers) {
        mHeaders = headers;
    }

    protected static String getUrlWithToken(String url, boolean withToken,
            boolean newApi) {
        // log the URL before the access token is appended
        Log.i(TAG, url);
        if (withToken) {
            // get CBEP access token
            // add token to request
            String token = newApi ? ConseilbienetrePrefs.getNewApiToken()
                    : ConseilbienetrePrefs.getToken();
            // Appends with & when the URL already has a query, e.g. "list?page=2" becomes
            // "list?page=2&access_token=T". A null token becomes the text "null".
            url += (url.contains("?") ? "&" : "?") + "access_token" + "="
                    + token;
        }
        return url;
    }

    @Override
    protected void deliverResponse(T response) {
        if (null != mListener) {
            mListener.onResponse(response); // UI thread

        }
    }

    /**
     * Returns null when there is nothing to parse: null error, no connection, no response or an
     * empty body. Once the body is decoded and non-empty a CustomError is returned, with code and
     * description left null if the body matches no known format.
     */
    protected CustomError parseError(VolleyError error) {
        CustomError cError = null;
        if (error == null) {
            return cError;
        }
        String jsonString;
        Gson gson;
        NetworkResponse response = null;
        try {
            if (error instanceof NoConnectionError) {
                // cannot parse network error, but who's interested ?
                return cError;
            }
            response = error.networkResponse;
            if (response == null) {
                // response can be empty, for example in case of no network
                return cError;
            }
            // Decoded with the charset the response headers name.
            jsonString = new String(response.data,
                    HttpHeaderParser.parseCharset(response.headers));
            Log.i(TAG, jsonString);
            if (TextUtils.isEmpty(jsonString)) {
                // do not make our "custom error" holder object.
                return cError;
            }
            gson = new Gson();
             cError = new CustomError(error);
            try {
                // Requests whose response class is Token read only the token error format.
                if (isTokenRequest()) {
                    // special "token" type errors
                    CBEServerErrorResponseToken tokenError = gson.fromJson(jsonString,
                            CBEServerErrorResponseToken.class);
                    if (tokenError.getError() != null) {
                        // we got some human readable string, it can be
                        // invalid_grant for example
                        cError.setServerErrorDescription(tokenError.getDescription());
                        cError.setServerErrorCode(tokenError.getError());
                    }
                    return cError;
                }
                // this is as 'normal request', not 'token'
                // parse error
                try {
                    CBEServerErrorResponse serverError = gson.fromJson(
                            jsonString, CBEServerErrorResponse.class);
                    if (serverError.getError() != null) {
                        // we got some human readable string
                        cError.setServerErrorDescription(serverError.getError()
                                .getMessage());
                        cError.setServerErrorCode(serverError.getError()
                                .getCode());
                    }
                    // Returns even when no error field was found, so the token format below is
                    // tried only when this parse throws.
                    return cError;
                } catch (JsonSyntaxException ex) {
                    // not a structured error, try the token format below
                }
                // maybe it is 'non structured' error like
                // "{"error":"invalid_grant"}"
                try {
                    // Reached only when the structured parse threw JsonSyntaxException.
                    CBEServerErrorResponseToken serverError = gson.fromJson(
                            jsonString, CBEServerErrorResponseToken.class);
                    if (serverError.getError() != null) {
                        // we got some human readable string, it can be
                        // invalid_grant for example
                        cError.setServerErrorCode(serverError.getError());
                        cError.setServerErrorDescription(serverError
                                .getDescription());
                    }
                    return cError;
                } catch (JsonSyntaxException ex2) {
                    // seems this is something else, parsing problem ?
                }
            } catch (JsonSyntaxException jsonEx) {
                // data should be a JSON string, if it's not then we
                // have a problem...
                // Possibly we received an HTML page with error from
                // server.
            }
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return cError;
    }

    @Override
    public void deliverError(VolleyError error) {
        // Three outcomes: nothing parsed falls back to Volley's default delivery; a server code
        // equal to invalid_grant, ignoring case, starts a token refresh for this request instead
        // of notifying the listener; anything else reaches the listener as a CustomError.
        CustomError customError = parseError(error);
        if (customError == null) {
            super.deliverError(error);
        } else if (INVALID_TOKEN_ERROR.equalsIgnoreCase(customError
                .getServerErrorCode())) {
            // refresh access token
            if (mNewAPI) {
                // The flag picks which refresh flow runs, matching the token this request was
                // built with.
                NewApiRefreshTokenRequest.refreshToken(this);
            } else {
                RefreshTokenRequest.refreshToken(this);
            }
        } else if (mListener != null) {
            // propagate error to our Server Error listener
            mListener.onErrorResponse(customError);
        }

    }

    /**
     * Parse the response body from JSON.
     * 
     * @return the parsed response, or a ParseError when decoding or JSON
     *         parsing fails
     */

    @Override
    protected Response<T> parseNetworkResponse(NetworkResponse response) {
        try {
            String json = new String(response.data,
                    HttpHeaderParser.parseCharset(response.headers));
            // token responses carry credentials and are not logged
            if (!isTokenRequest()) {
                Log.i(TAG, json);
            }

            // mClazz drives Gson's reflection; cache entries come from the response headers.
            // Syntax errors become a ParseError.
            return Response.success(mGson.fromJson(json, mClazz),
                    HttpHeaderParser.parseCacheHeaders(response));

        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
            return Response.error(new ParseError(e));
        } catch (JsonSyntaxException e) {
            e.printStackTrace();
            return Response.error(new ParseError(e));
        }
    }

    @Override
    protected Map<String, String> getParams() {
        return mParams;
    }

    @Override
    public byte[] getBody() throws AuthFailureError {
        if (null != mBodyString) {
            // A set body string takes precedence over params, which Volley would otherwise encode
            // as the body.
            return mBodyString.getBytes();
        }
        return super.getBody();
    }

    @Override
    public String getBodyContentType() {
        if (null != mBodyString) {
            // The JSON content type is declared only for a string body; otherwise Volley's default
            // form content type applies.
            return PROTOCOL_CONTENT_TYPE;
        }
        return super.getBodyContentType();
    }

    @Override
    public Map<String, String> getHeaders() throws AuthFailureError {
        // Headers set here replace the defaults rather than adding to them.
        if (mHeaders != null) {
            return mHeaders;
        }
        return super.getHeaders();
    }

    protected boolean isTokenRequest() {
        // A request counts as a token request only by its response class being Token; this also
        // keeps its response body out of the log.
        return Token.class.equals(mClazz);
    }


    @Override
    public CustomRequest<T> clone() {
        // Rebuilds from the bare URL through a constructor that always appends a token, so the
        // copy carries whatever token is stored at that moment. Headers set with setHeaders are
        // not carried over.
        return new CustomRequest<T>(getMethod(), mBaseUrl, mClazz, mListener,
                mParams, mBodyString, mGson, mNewAPI);
    }
}
