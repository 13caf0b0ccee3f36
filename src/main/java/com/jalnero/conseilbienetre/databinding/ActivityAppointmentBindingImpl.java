/*
 * Concrete binding for the appointment screen; it only passes the component and root view to its
 * parent.
 */
package com.jalnero.conseilbienetre.databinding;

import android.view.View;

import androidx.databinding.DataBindingComponent;

public class ActivityAppointmentBindingImpl extends ActivityAppointmentBinding {

    public ActivityAppointmentBindingImpl(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root);
    }
}
