/*
 * Concrete scan screen binding; construction is forwarded and no variable is held.
 */
package com.jalnero.conseilbienetre.databinding;

import android.view.View;

import androidx.databinding.DataBindingComponent;

public class ScanFragmentBindingImpl extends ScanFragmentBinding {

    public ScanFragmentBindingImpl(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root);
    }
}
