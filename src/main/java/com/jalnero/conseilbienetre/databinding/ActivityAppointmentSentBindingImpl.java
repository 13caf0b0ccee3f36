/*
 * Concrete binding for the appointment-sent screen; it only passes the component and root view on.
 */
package com.jalnero.conseilbienetre.databinding;

import android.view.View;

import androidx.databinding.DataBindingComponent;

public class ActivityAppointmentSentBindingImpl extends ActivityAppointmentSentBinding {

    public ActivityAppointmentSentBindingImpl(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root);
    }
}
