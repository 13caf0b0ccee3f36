/*
 * Concrete nutriment-row binding; it adds no behaviour and only forwards both arguments to
 * ScanNutrimentItemBinding.
 */
package com.jalnero.conseilbienetre.databinding;

import android.view.View;

import androidx.databinding.DataBindingComponent;

public class ScanNutrimentItemBindingImpl extends ScanNutrimentItemBinding {

    public ScanNutrimentItemBindingImpl(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root);
    }
}
