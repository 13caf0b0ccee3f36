/*
 * Confirms a sent appointment. It reads the date and time strings from the launching intent and
 * shows them in the second message line as "date à time". Its back button returns to the tabs
 * screen.
 */
package com.jalnero.conseilbienetre.activities;

import android.content.Intent;
import android.os.Bundle;

import androidx.databinding.DataBindingUtil;

import com.jalnero.conseilbienetre.R;
import com.jalnero.conseilbienetre.databinding.ActivityAppointmentSentBinding;

import java.util.Locale;

public class AppointmentSentActivity extends BaseActivity {

    /* Constants */
    public final static String EXTRA_DATE = "extra_date";
    public final static String EXTRA_TIME = "extra_time";

    /* Views */
    ActivityAppointmentSentBinding binding;

    /* Data */
    private String date;
    private String time;


    /*----------------------------------------------------------------------------------*/

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = DataBindingUtil.setContentView(this, R.layout.activity_appointment_sent);
        // The data must be loaded before initializeView formats it. A missing extra reads as null
        // and would print as the text "null".
        initializeData();
        initializeView();
        initializeListeners();
    }

    @Override
    protected String getStringTitle() {
        // An empty title makes BaseActivity.setTitle show the pharmacy name instead, when a
        // pharmacy is set.
        return "";
    }


    /*----------------------------------------------------------------------------------*/

    private void initializeData() {
        date = getIntent().getStringExtra(EXTRA_DATE);
        time = getIntent().getStringExtra(EXTRA_TIME);
    }

    private void initializeView() {
        binding.txtMessage2.setText(String.format(Locale.FRANCE, "%s \u00e0 %s", date, time));
    }

    private void initializeListeners() {
        binding.btnBack.setOnClickListener(view -> {
            Intent intent = new Intent(this, TabsFragmentActivity.class);
            // With CLEAR_TOP, if the tabs activity is already in the back stack, the activities
            // above it (this one included) are closed rather than a new copy being stacked on top.
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
        });
    }


}
