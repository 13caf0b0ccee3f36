/*
 * Concrete product information binding; it adds no variables and leaves the view lookups to its
 * parent.
 */
package com.jalnero.conseilbienetre.databinding;

import android.view.View;

import androidx.databinding.DataBindingComponent;

public class FragmentScanProductInformationsBindingImpl extends FragmentScanProductInformationsBinding {

    public FragmentScanProductInformationsBindingImpl(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root);
    }
}
