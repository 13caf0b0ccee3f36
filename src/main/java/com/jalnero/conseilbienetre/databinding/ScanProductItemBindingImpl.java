/*
 * Concrete scanned-product row binding; it adds nothing and only forwards both arguments to
 * ScanProductItemBinding.
 */
package com.jalnero.conseilbienetre.databinding;

import android.view.View;

import androidx.databinding.DataBindingComponent;

public class ScanProductItemBindingImpl extends ScanProductItemBinding {

    public ScanProductItemBindingImpl(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root);
    }
}
