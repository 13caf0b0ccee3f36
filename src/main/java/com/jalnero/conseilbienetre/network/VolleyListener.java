/*
 * Joins Volley's success and error callbacks into one listener type.
 */
package com.jalnero.conseilbienetre.network;

import com.android.volley.Response;

public interface VolleyListener<T> extends Response.Listener<T>, Response.ErrorListener {
}
