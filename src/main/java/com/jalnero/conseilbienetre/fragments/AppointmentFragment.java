/*
 * Sends the appointment chosen earlier (event, slot date and slot time read from
 * Session.Appointment) with the typed comment, and opens AppointmentSentActivity with the date and
 * time on success. A progress dialog is shown before the request, and both callbacks close it
 * first. An error shows the server's CustomError message when it has one, otherwise a network or
 * generic message.
 */
package com.jalnero.conseilbienetre.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.databinding.DataBindingUtil;

import com.android.volley.NoConnectionError;
import com.android.volley.VolleyError;
import com.jalnero.conseilbienetre.R;
import com.jalnero.conseilbienetre.activities.AppointmentSentActivity;
import com.jalnero.conseilbienetre.app.Session;
import com.jalnero.conseilbienetre.custom.BaseFragment;
import com.jalnero.conseilbienetre.databinding.AppointmentFragmentBinding;
import com.jalnero.conseilbienetre.network.CustomError;
import com.jalnero.conseilbienetre.network.Requests;
import com.jalnero.conseilbienetre.network.VolleyListener;
import com.jalnero.conseilbienetre.utils.DialogUtils;

import org.json.JSONObject;

import java.text.SimpleDateFormat;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

public class AppointmentFragment extends BaseFragment {

    public AppointmentFragmentBinding binding;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final View rootView = inflater.inflate(R.layout.appointment_fragment, container, false);
        // Binds the already inflated view, so the binding and rootView are the same tree.
        binding = DataBindingUtil.bind(rootView);

        initializeListeners();

        return rootView;
    }

    private void initializeListeners() {
        binding.btnSend.setOnClickListener(v -> sendAppointment());
    }

    private void sendAppointment() {
        Map<String, String> params = new HashMap<>();
        // Session.Appointment must hold an event, a date and a time before Send is pressed. These
        // are read only when the request is built.
        params.put("event", String.valueOf(Session.Appointment.eventChose.getId()));
        // The server gets the date as year-month-day. Locale.US keeps the digits and format fixed
        // whatever the device locale.
        params.put("date", new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(Session.Appointment.slotDateChose));
        params.put("time", Session.Appointment.slotTimeChose);
        // The comment is sent as typed, untrimmed, and may be empty.
        params.put("comment", binding.editComment.getText().toString());

        DialogUtils.getInstance().showProgressDialog(getContext());
        Requests.sendAppointment(new VolleyListener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                DialogUtils.getInstance().dismiss();
                startAppointmentSentActivity();
            }

            @Override
            public void onErrorResponse(VolleyError error) {
                DialogUtils.getInstance().dismiss();
                // The fragment may be detached when the answer arrives. Then no dialog is shown.
                if (getContext() == null) {
                    return;
                }

                // The server's message comes first. A null or empty one falls back to the network
                // message for a NoConnectionError, or the generic one for anything else.
                String message = error instanceof CustomError ? ((CustomError) error).getErrorMessage(getContext()) : null;
                if (TextUtils.isEmpty(message)) {
                    message = getString(error instanceof NoConnectionError ? R.string.network_problems : R.string.text_error_occurred);
                }
                DialogUtils.getInstance().showErrorDialog(getContext(), message);
            }
        }, params);
    }

    private void startAppointmentSentActivity() {
        // Skips the new screen when the fragment is no longer attached.
        if (getContext() == null) {
            return;
        }

        Intent intent = new Intent(getContext(), AppointmentSentActivity.class);
        // The shown date is day/month/year in the device locale, unlike the year-month-day sent to
        // the server.
        intent.putExtra(AppointmentSentActivity.EXTRA_DATE, new SimpleDateFormat("dd/MM/yyyy", Locale.getDefault()).format(Session.Appointment.slotDateChose));
        intent.putExtra(AppointmentSentActivity.EXTRA_TIME, Session.Appointment.slotTimeChose);
        startActivity(intent);
    }
}
