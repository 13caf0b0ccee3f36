/*
 * Retrofit interface for the version endpoint. The shared service instance, built once when the
 * interface is initialised, parses responses with Gson into a JsonElement.
 */
package com.jalnero.conseilbienetre.utils.autoupdate;

import android.os.Handler;
import android.os.Looper;

import com.google.gson.JsonElement;

import retrofit2.Call;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.http.GET;

public interface VersionService {

    String ENDPOINT = "http://versions.example/versioning/api/";

    Retrofit retrofit = new Retrofit.Builder()
            .baseUrl(ENDPOINT)
            .addConverterFactory(GsonConverterFactory.create())
            .callbackExecutor(command -> new Handler(Looper.getMainLooper()).post(command))
            .build();

    VersionService service = retrofit.create(VersionService.class);

    @GET("versions/conseilsante_android_espacediabete")
    Call<JsonElement> getVersion();
}
