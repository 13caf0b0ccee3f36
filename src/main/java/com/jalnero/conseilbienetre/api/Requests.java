/*
 * Static access to the appointment endpoints through one Retrofit service, built once when the
 * class loads, with Gson conversion. Each public method reads the current token from preferences
 * at call time and enqueues the request. Results arrive later through the caller's callback on the
 * main thread.
 */
package com.jalnero.conseilbienetre.api;

import android.os.Handler;
import android.os.Looper;

import com.jalnero.conseilbienetre.custom.ConseilbienetrePrefs;
import com.jalnero.conseilbienetre.features.appointments.models.AppointmentEvent;

import java.util.List;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.http.GET;
import retrofit2.http.Path;
import retrofit2.http.Query;

public class Requests {

    private static final String ENDPOINT = "https://www.wellness-portal.example/api/";

    interface AppointmentService {

        @GET("pharmacist-meetings/events")
        Call<List<AppointmentEvent>> getAppointmentEvents(@Query("access_token") String token);

        /**
         * Gson turns the response into a map from string keys to lists of strings.
         */
        @GET("pharmacist-meetings/events/{eventId}/slots")
        Call<Map<String, List<String>>> getAppointmentEventSlots(@Path("eventId") int eventId, @Query("access_token") String token);
    }

    /**
     * Built during static initialisation, so the base URL and converter are fixed for the life of
     * the process.
     */
    private static final AppointmentService service = new Retrofit.Builder()
            .baseUrl(ENDPOINT)
            .addConverterFactory(GsonConverterFactory.create())
            // callbacks on the UI thread, as Retrofit does by default on a device
            .callbackExecutor(command -> new Handler(Looper.getMainLooper()).post(command))
            .build()
            .create(AppointmentService.class);

    public static void getAppointmentEvents(Callback<List<AppointmentEvent>> callback) {

        // The token is read on every call, so the next request picks up a token newly stored in
        // preferences.
        service.getAppointmentEvents(ConseilbienetrePrefs.getNewApiToken()).enqueue(callback);

    }

    public static void getAppointmentEventSlots(int eventId, Callback<Map<String, List<String>>> callback) {

        service.getAppointmentEventSlots(eventId, ConseilbienetrePrefs.getNewApiToken()).enqueue(callback);

    }
}
