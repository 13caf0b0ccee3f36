/*
 * Sends a POST as multipart form data: each param becomes a text part, and the optional image
 * bytes become one JPEG file part named prescriptionPhoto. The entity is built once in the
 * constructor and reused by getBodyContentType and getBody, so the declared boundary matches the
 * bytes written. clone builds a new instance from the same fields so a request can be sent again
 * after a token refresh.
 */
package com.jalnero.conseilbienetre.network;

import com.android.volley.AuthFailureError;
import com.android.volley.VolleyLog;
import com.google.gson.Gson;

import java.io.ByteArrayOutputStream;
import java.nio.charset.Charset;
import java.util.Map;

import org.apache.http.HttpEntity;
import org.apache.http.entity.ContentType;
import org.apache.http.entity.mime.HttpMultipartMode;
import org.apache.http.entity.mime.MultipartEntityBuilder;
import org.apache.http.entity.mime.content.ByteArrayBody;

public class MultiPartRequest<T> extends CustomRequest<T> {


    private final String FILE_PART_NAME = "prescriptionPhoto";

    /**
     * Field initializers run right after super(...), so the builder exists before the constructor
     * body configures it.
     */
    MultipartEntityBuilder mEntity = MultipartEntityBuilder.create();
    HttpEntity mHttpEntity;
    private final byte[] mData;
    private final String mFilename;


    public MultiPartRequest(String url, Class<T> clazz,
                            VolleyListener<T> listener, Map<String, String> params,
                            String body, Gson gson,
                            boolean withToken, boolean isNewApi,
                            byte[] data, String filename) {
        super(Method.POST, url, clazz, listener, params, body, gson, withToken, isNewApi);
        mData = data;
        mFilename = filename;
        // Browser-compatible mode with UTF-8 writes the part headers the way a browser form does,
        // including non-ASCII filenames.
        mEntity.setMode(HttpMultipartMode.BROWSER_COMPATIBLE);
        mEntity.setCharset(Charset.forName("UTF-8"));
        // mData and mFilename must be assigned before this call reads them, and build() must
        // follow once every part has been added.
        buildMultipartEntity();
        mHttpEntity = mEntity.build();
    }

    private void buildMultipartEntity() {
        if (mParams != null) {
            for (Map.Entry<String, String> entry : mParams.entrySet())
                mEntity.addTextBody(entry.getKey(), entry.getValue(), ContentType.APPLICATION_JSON);
        }
        // With null data, only the text parts are sent.
        if (mData != null)
            mEntity.addPart(FILE_PART_NAME, new ByteArrayBody(mData, ContentType.create("image/jpeg"), mFilename));
    }

    @Override
    public String getBodyContentType() {
        // The value carries the generated boundary, e.g. "multipart/form-data; boundary=...",
        // which the server needs to split the parts.
        return mHttpEntity.getContentType().getValue();
    }


    @Override
    public byte[] getBody() throws AuthFailureError {
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        try {
            mHttpEntity.writeTo(bos);
        } catch (Exception e) {
            // A write failure is only logged; whatever bytes were written, possibly none, are
            // still returned as the body.
            VolleyLog.e("IOException writing to ByteArrayOutputStream");
        }
        return bos.toByteArray();
    }

    // replayed after a token refresh: keep the photo, and append the new token (the URL holds the expired one)
    @Override
    public CustomRequest<T> clone() {
        // The new request shares the same byte array, params map and listener, forces withToken to
        // true whatever the original flag was, and passes a null body.
        return new MultiPartRequest<>(mBaseUrl, mClazz, mListener, mParams, null, mGson, true, mNewAPI, mData, mFilename);
    }
}
