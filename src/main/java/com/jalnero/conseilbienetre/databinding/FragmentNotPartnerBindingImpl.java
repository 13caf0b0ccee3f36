/*
 * Concrete not-partner binding with no variables; it only forwards the component and root view.
 */
package com.jalnero.conseilbienetre.databinding;

import android.view.View;

import androidx.databinding.DataBindingComponent;

public class FragmentNotPartnerBindingImpl extends FragmentNotPartnerBinding {

    public FragmentNotPartnerBindingImpl(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root);
    }
}
