/*
 * Lets the user pick a day and a time slot for the event chosen earlier.
 * Session.Appointment.eventSlots maps "yyyy-MM-dd" keys to lists of slot labels, and each key is
 * marked on the calendar with a tinted chip. Tapping a day or the today button fills the slot list
 * for that day. Choosing a slot stores the selected day and the first five characters of its label
 * in Session.Appointment, then opens AppointmentActivity, which reads them back. The adapter must
 * exist before setSlots runs, so initializeView creates it before the first selection.
 */
package com.jalnero.conseilbienetre.features.appointments.activities;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;

import androidx.appcompat.content.res.AppCompatResources;
import androidx.core.content.ContextCompat;
import androidx.core.graphics.drawable.DrawableCompat;
import androidx.databinding.DataBindingUtil;

import com.applandeo.materialcalendarview.EventDay;
import com.applandeo.materialcalendarview.exceptions.OutOfDateRangeException;
import com.jalnero.conseilbienetre.R;
import com.jalnero.conseilbienetre.activities.BaseActivity;
import com.jalnero.conseilbienetre.app.Session;
import com.jalnero.conseilbienetre.databinding.ActivityAppointmentCalendarBinding;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class AppointmentCalendarActivity extends BaseActivity {
    private ActivityAppointmentCalendarBinding binding;
    /**
     * The adapter keeps the list it was built with. setSlots reassigns this field to a session
     * list or a new one and copies the entries into the adapter, so the lists held in the session
     * map are never cleared by the adapter.
     */
    private List<String> slots = new ArrayList<>();
    private ArrayAdapter<String> slotsAdapter;

    @Override
    protected String getStringTitle() {
        // Falls back to a fixed label when no event has been chosen.
        if (Session.Appointment.eventChose != null) {
            return Session.Appointment.eventChose.getTitle();
        }

        return "Calendrier";
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = DataBindingUtil.setContentView(this, R.layout.activity_appointment_calendar);

        initializeListeners();
        initializeView();
    }

    private void initializeView() {
        // Min Date
        Calendar yesterdayCalendar = Calendar.getInstance();
        // Days before yesterday cannot be picked. Today stays inside the range, so setDate(today)
        // in selectTodayDate can succeed.
        yesterdayCalendar.add(Calendar.DATE, -1);
        binding.calendarView.setMinimumDate(yesterdayCalendar);

        // Slots
        slotsAdapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, slots);
        binding.listSlots.setAdapter(slotsAdapter);

        // First Update
        updateAvailableSlots();
        // Chips are set first. The adapter created above is needed here, because selecting today
        // fills the slot list through setSlots.
        selectTodayDate();
    }

    private void initializeListeners() {
        // Button today
        binding.btnToday.setOnClickListener(v -> {
            selectTodayDate();
        });

        // Calendar
        binding.calendarView.setOnDayClickListener(eventDay -> {
            setTitleAndSlots(eventDay.getCalendar());
        });

        // Choix de l'heure du RDV
        binding.listSlots.setOnItemClickListener((parent, view, position, id) -> {
            // The day comes from the calendar's current selection, not from the tapped label.
            // substring keeps the first five characters, for example "09:30" from a label that
            // starts with that time, so every label must be at least five characters long.
            Session.Appointment.slotDateChose = binding.calendarView.getFirstSelectedDate().getTime();
            Session.Appointment.slotTimeChose = slotsAdapter.getItem(position).substring(0, 5);
            startAppointmentActivity();
        });
    }

    private void updateAvailableSlots() {
        List<EventDay> events = new ArrayList<>();

        // Each map key becomes one EventDay, so each day that has slots gets exactly one chip.
        for (String date : Session.Appointment.eventSlots.keySet()) {
            SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
            Calendar calendar = Calendar.getInstance();

            // If parsing fails or returns null, the Calendar keeps the current time and that key's
            // chip lands on today.
            try {
                Date d = df.parse(date);

                if (d != null) {
                    calendar.setTime(d);
                }
            } catch (ParseException e) {
                e.printStackTrace();
            }

            int color = ContextCompat.getColor(this, R.color.primaryColor);
            // Each day gets its own wrapped drawable, so the tint is applied to that copy.
            Drawable d = DrawableCompat.wrap(AppCompatResources.getDrawable(this, R.drawable.ic_chip));
            DrawableCompat.setTint(d, color);

            events.add(new EventDay(calendar, d));
        }

        // Replaces any events set earlier with the current keys.
        binding.calendarView.setEvents(events);
    }

    private void selectTodayDate() {
        try {
            Calendar today = Calendar.getInstance();
            binding.calendarView.setDate(today);

            // Reads the selection back from the calendar, so the title and slots match the day it
            // actually shows.
            setTitleAndSlots(binding.calendarView.getFirstSelectedDate());
        } catch (OutOfDateRangeException e) {
            // On a range error the exception is only logged and the title and slots keep their
            // previous values.
            e.printStackTrace();
        }
    }

    private void setTitleAndSlots(Calendar c) {
        setTitle(c);
        setSlots(c);
    }

    private void setTitle(Calendar c) {
        SimpleDateFormat df = new SimpleDateFormat("EEEE dd MMMM", Locale.getDefault());
        binding.txtAvailableSlots.setText(getString(R.string.text_available_slot_for, df.format(c.getTime())));
    }

    private void setSlots(Calendar c) {
        SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());

        // The key uses the same pattern as the map keys, so a selected Calendar formats to the
        // "yyyy-MM-dd" text used for the lookup. Days without a key get an empty list.
        if (Session.Appointment.eventSlots.containsKey(df.format(c.getTime()))) {
            slots = Session.Appointment.eventSlots.get(df.format(c.getTime()));
        } else {
            slots = new ArrayList<>();
        }

        slotsAdapter.clear();
        slotsAdapter.addAll(slots);
        slotsAdapter.notifyDataSetChanged();

        // The "no slot" panel is shown exactly when the selected day has no slots.
        binding.layoutNoSlotAvailable.setVisibility(slots.size() > 0 ? View.GONE : View.VISIBLE);
    }

    private void startAppointmentActivity() {
        Intent intent = new Intent(this, AppointmentActivity.class);
        startActivity(intent);
    }
}
