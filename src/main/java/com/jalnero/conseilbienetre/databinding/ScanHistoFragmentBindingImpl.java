/*
 * Concrete binding for the scan history layout; it adds nothing and only hands the component and
 * root view to its parent.
 */
package com.jalnero.conseilbienetre.databinding;

import android.view.View;

import androidx.databinding.DataBindingComponent;

public class ScanHistoFragmentBindingImpl extends ScanHistoFragmentBinding {

    public ScanHistoFragmentBindingImpl(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root);
    }
}
