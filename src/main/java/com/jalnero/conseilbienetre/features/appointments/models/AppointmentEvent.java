/*
 * Model that Gson fills from a JSON appointment event, one field per JSON key, with getters only.
 * Keys missing from the JSON leave ints at 0 and strings at null.
 */
package com.jalnero.conseilbienetre.features.appointments.models;

import com.google.gson.annotations.SerializedName;

public class AppointmentEvent {

    @SerializedName("id")
    private int id;
    @SerializedName("title")
    private String title;
    @SerializedName("subtitle")
    private String subtitle;
    @SerializedName("imageUrl")
    private String imageUrl;
    /** Duration of an appointment, in minutes */
    @SerializedName("appointmentDuration")
    private int appointmentDuration;

    public int getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getSubtitle() {
        return subtitle;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public int getAppointmentDuration() {
        return appointmentDuration;
    }
}
