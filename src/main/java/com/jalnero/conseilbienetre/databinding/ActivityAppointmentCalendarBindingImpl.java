/*
 * Concrete binding for the appointment calendar screen; the view lookups are done by its parent.
 */
package com.jalnero.conseilbienetre.databinding;

import android.view.View;

import androidx.databinding.DataBindingComponent;

public class ActivityAppointmentCalendarBindingImpl extends ActivityAppointmentCalendarBinding {

    public ActivityAppointmentCalendarBindingImpl(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root);
    }
}
