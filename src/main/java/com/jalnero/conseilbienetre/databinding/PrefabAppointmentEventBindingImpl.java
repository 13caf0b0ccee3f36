/*
 * Concrete appointment event item binding; it only forwards the component and root view to its
 * parent.
 */
package com.jalnero.conseilbienetre.databinding;

import android.view.View;

import androidx.databinding.DataBindingComponent;

public class PrefabAppointmentEventBindingImpl extends PrefabAppointmentEventBinding {

    public PrefabAppointmentEventBindingImpl(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root);
    }
}
