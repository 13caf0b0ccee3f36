/*
 * Concrete appointment events binding with no variables, so its rebinds run BaseBinding's empty
 * executeBindings and change no view.
 */
package com.jalnero.conseilbienetre.databinding;

import android.view.View;

import androidx.databinding.DataBindingComponent;

public class AppointmentEventsFragmentBindingImpl extends AppointmentEventsFragmentBinding {

    public AppointmentEventsFragmentBindingImpl(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root);
    }
}
