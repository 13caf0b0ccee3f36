/*
 * Static holders for the appointment being booked: the chosen slot date and time, the chosen event
 * and the event's slots, shared across screens.
 */
package com.jalnero.conseilbienetre.app;

import com.jalnero.conseilbienetre.features.appointments.models.AppointmentEvent;

import java.util.Date;
import java.util.List;
import java.util.Map;

public class Session {

    public static class Appointment {
        public static Date slotDateChose;
        public static String slotTimeChose;
        public static AppointmentEvent eventChose;
        public static Map<String, List<String>> eventSlots;
    }

}
