/*
 * Concrete prescriptions binding that forwards construction; every lookup is in the parent
 * constructor.
 */
package com.jalnero.conseilbienetre.databinding;

import android.view.View;

import androidx.databinding.DataBindingComponent;

public class PrescriptionsFragmentBindingImpl extends PrescriptionsFragmentBinding {

    public PrescriptionsFragmentBindingImpl(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root);
    }
}
