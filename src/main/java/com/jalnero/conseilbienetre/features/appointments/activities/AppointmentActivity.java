/*
 * Shows the booking screen for the slot picked in the calendar, reusing the AppointmentFragment
 * embedded in the layout. It reads the chosen event, day and time from Session.Appointment, which
 * AppointmentCalendarActivity fills before it starts this activity. It hides the fragment's date,
 * time and comment fields and writes a subtitle that describes the booking. The hidden date and
 * time fields still get their text from the session values.
 */
package com.jalnero.conseilbienetre.features.appointments.activities;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.databinding.DataBindingUtil;

import com.jalnero.conseilbienetre.R;
import com.jalnero.conseilbienetre.activities.BaseActivity;
import com.jalnero.conseilbienetre.app.Session;
import com.jalnero.conseilbienetre.databinding.ActivityAppointmentBinding;
import com.jalnero.conseilbienetre.fragments.AppointmentFragment;

import java.text.SimpleDateFormat;
import java.util.Locale;

public class AppointmentActivity extends BaseActivity {

    private ActivityAppointmentBinding binding;

    @Override
    protected String getStringTitle() {
        return null;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = DataBindingUtil.setContentView(this, R.layout.activity_appointment);

        initializeView();
    }

    private void initializeView() {
        // The fragment is declared in the layout, so it can only be found after setContentView has
        // run in onCreate. If it is not found, nothing on screen is changed.
        AppointmentFragment fragment = (AppointmentFragment) getSupportFragmentManager().findFragmentById(R.id.fragment_appointment);

        if (fragment != null) {
            fragment.binding.txtDate.setVisibility(View.GONE);
            fragment.binding.txtTime.setVisibility(View.GONE);
            fragment.binding.editComment.setVisibility(View.GONE);

            // Subtitle
            SimpleDateFormat df = new SimpleDateFormat("EEEE dd MMMM", Locale.getDefault());
            fragment.binding.txtSubtitle.setVisibility(View.VISIBLE);
            // eventChose is used without a null check, so this screen depends on an event being
            // chosen first. The date part becomes an empty string when no day is stored. The
            // pattern gives the full weekday, a two-digit day and the full month name in the
            // device locale, and the time is inserted as stored, for example "09:30".
            fragment.binding.txtSubtitle.setText(getString(R.string.text_appointment_description, Session.Appointment.eventChose.getTitle(), Session.Appointment.slotDateChose != null ? df.format(Session.Appointment.slotDateChose) : "", Session.Appointment.slotTimeChose));

            // Date / Time
            SimpleDateFormat df2 = new SimpleDateFormat("dd/MM/yyyy", Locale.getDefault());
            // Numeric day/month/year form, written only when a day is stored.
            if (Session.Appointment.slotDateChose != null) {
                fragment.binding.txtDate.setText(df2.format(Session.Appointment.slotDateChose));
            }

            // isEmpty covers both null and "". In either case the field keeps its layout text.
            if (!TextUtils.isEmpty(Session.Appointment.slotTimeChose)) {
                fragment.binding.txtTime.setText(Session.Appointment.slotTimeChose);
            }
        }
    }
}
