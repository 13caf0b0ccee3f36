/*
 * Concrete appointment binding; it forwards construction and leaves every view lookup to the
 * parent.
 */
package com.jalnero.conseilbienetre.databinding;

import android.view.View;

import androidx.databinding.DataBindingComponent;

public class AppointmentFragmentBindingImpl extends AppointmentFragmentBinding {

    public AppointmentFragmentBindingImpl(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root);
    }
}
