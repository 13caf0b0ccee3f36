/*
 * Tab page that lists appointment events and starts booking. Each time the tab becomes visible,
 * onFragmentVisible requests the event list and copies it into the adapter. Tapping an event
 * stores it in Session.Appointment, shows a progress dialog and fetches that event's slots keyed
 * by day; on success it saves the slots in the session and opens AppointmentCalendarActivity,
 * which reads both values. A notice appears when the client's pharmacy is missing or not a
 * partner.
 */
package com.jalnero.conseilbienetre.features.appointments.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.databinding.DataBindingUtil;

import com.jalnero.conseilbienetre.R;
import com.jalnero.conseilbienetre.adapters.TabsFragmentAdapter;
import com.jalnero.conseilbienetre.api.Requests;
import com.jalnero.conseilbienetre.app.Session;
import com.jalnero.conseilbienetre.custom.BaseFragment;
import com.jalnero.conseilbienetre.databinding.AppointmentEventsFragmentBinding;
import com.jalnero.conseilbienetre.features.appointments.activities.AppointmentCalendarActivity;
import com.jalnero.conseilbienetre.features.appointments.adapters.AppointmentEventAdapter;
import com.jalnero.conseilbienetre.features.appointments.models.AppointmentEvent;
import com.jalnero.conseilbienetre.fragments.TabsFragment;
import com.jalnero.conseilbienetre.objects.client.ClientNewApi;
import com.jalnero.conseilbienetre.objects.client.PharmacyNewApi;
import com.jalnero.conseilbienetre.utils.DialogUtils;

import java.util.List;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class AppointmentEventsFragment extends BaseFragment {
    /**
     * Created once when the class loads, and every getInstance call returns this same object.
     */
    private static AppointmentEventsFragment instance = new AppointmentEventsFragment();
    public static AppointmentEventsFragment getInstance()    {
        return instance ;
    }

    private AppointmentEventsFragmentBinding binding;

    private ClientNewApi client;
    private PharmacyNewApi pharmacy;

    private List<AppointmentEvent> appointmentEvents;
    private AppointmentEventAdapter appointmentEventAdapter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Hides the appointments tab's progress bar as soon as the fragment is created.
        TabsFragment.setTabProgressBarVisibility(TabsFragmentAdapter.REAL_TAB_APPOINTMENTS, View.GONE);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final View rootView = inflater.inflate(R.layout.appointment_events_fragment, container, false);
        // Binds the view that was inflated on the line above instead of inflating a second one.
        binding = DataBindingUtil.bind(rootView);

        // The order matters. initializeView reads pharmacy, which is set here, and
        // initializeListeners uses the adapter that initializeView creates.
        initializeData();
        initializeView();
        initializeListeners();

        return rootView;
    }

    private void initializeData() {
        client = ClientNewApi.getInstance();
        pharmacy = client.getPharmacy();
    }

    private void initializeView() {
        appointmentEventAdapter = new AppointmentEventAdapter(getContext());
        binding.listEvents.setAdapter(appointmentEventAdapter);

        // Affichage si la pharmacie n'est pas partenaire
        if (pharmacy == null || !pharmacy.isPartner()) {
            binding.layoutNotPartner.setVisibility(View.VISIBLE);
        }
    }

    private void initializeListeners() {
        appointmentEventAdapter.setListener(eventChose -> {
            Session.Appointment.eventChose = eventChose;

            // The dialog is dismissed on both the response path and the failure path below.
            DialogUtils.getInstance().showProgressDialog(getContext());
            Requests.getAppointmentEventSlots(eventChose.getId(), new Callback<Map<String, List<String>>>() {
                @Override
                public void onResponse(Call<Map<String, List<String>>> call, Response<Map<String, List<String>>> response) {
                    DialogUtils.getInstance().dismiss();

                    // Retrofit gives a null body for unsuccessful responses, so error replies
                    // leave the session slots unchanged and open nothing. isAdded stops the
                    // activity from starting once the fragment is detached.
                    if (response.body() != null && isAdded()) {
                        // Save data
                        Session.Appointment.eventSlots = response.body();

                        // Start Calendar Activity
                        startCalendarActivity();
                    }
                }

                @Override
                public void onFailure(Call<Map<String, List<String>>> call, Throwable t) {
                    DialogUtils.getInstance().dismiss();
                }
            });
        });
    }

    private void startCalendarRequest() {
        Requests.getAppointmentEvents(new Callback<List<AppointmentEvent>>() {
            @Override
            public void onResponse(Call<List<AppointmentEvent>> call, Response<List<AppointmentEvent>> response) {
                // Only successful replies replace the data. Failures are ignored and the list
                // keeps what it showed before.
                if (response.isSuccessful()) {
                    // The body may be null, in which case updateCalendar leaves the list
                    // unchanged.
                    appointmentEvents = response.body();
                    updateCalendar();
                }
            }

            @Override
            public void onFailure(Call<List<AppointmentEvent>> call, Throwable t) {

            }
        });
    }

    private void updateCalendar() {
        if (appointmentEvents != null) {
            // Clearing before adding keeps repeated visits to the tab from duplicating rows.
            appointmentEventAdapter.mAppointmentEvents.clear();
            appointmentEventAdapter.mAppointmentEvents.addAll(appointmentEvents);
            appointmentEventAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onFragmentVisible() {
        super.onFragmentVisible();

        // The event list is fetched again every time the tab becomes visible.
        startCalendarRequest();
    }

    final void startCalendarActivity() {
        Intent intent = new Intent(getContext(), AppointmentCalendarActivity.class);
        startActivity(intent);
    }
}
