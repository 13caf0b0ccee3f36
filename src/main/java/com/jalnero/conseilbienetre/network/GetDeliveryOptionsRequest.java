/*
 * Fetches delivery options with a GET and decodes the JSON body, an object whose values are
 * numbers, into a String-to-Float map wrapped in a DeliveryOptionList. Charset and JSON failures
 * both reach the listener as a ParseError.
 */
package com.jalnero.conseilbienetre.network;

import android.util.Log;

import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;
import com.jalnero.conseilbienetre.objects.basket.DeliveryOptionList;

import java.io.UnsupportedEncodingException;
import java.lang.reflect.Type;
import java.util.Map;

public class GetDeliveryOptionsRequest extends CustomRequest<DeliveryOptionList> {
    public GetDeliveryOptionsRequest(String url, VolleyListener<DeliveryOptionList> listener) {
        // The body is not decoded straight into DeliveryOptionList.class here:
        // parseNetworkResponse is overridden to read a map first and wrap it.
        super(Method.GET, url, DeliveryOptionList.class, listener, true);
    }

    @Override
    protected Response<DeliveryOptionList> parseNetworkResponse(NetworkResponse response) {
        try {
            // HttpHeaderParser takes the charset from the Content-Type header and falls back to
            // ISO-8859-1 when none is given.
            final String json = new String(response.data, HttpHeaderParser.parseCharset(response.headers));

            // The anonymous TypeToken subclass keeps the generic Map<String, Float> type at
            // runtime; for example {"standard": 4.9, "express": 9.9} gives two entries.
            Type type = new TypeToken<Map<String, Float>>(){}.getType();
            // Gson returns null for an empty body, and that null map is passed to
            // DeliveryOptionList unchanged.
            Map<String, Float> map = mGson.fromJson(json, type);
            Log.i("GetDeliveryRequest", json);
            return Response.success(new DeliveryOptionList(map), HttpHeaderParser.parseCacheHeaders(response));
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
            return Response.error(new ParseError(e));
        } catch (JsonSyntaxException e) {
            e.printStackTrace();
            return Response.error(new ParseError(e));
        }
    }
}
