/*
 * Concrete barcode binding; construction is forwarded and all views are found in the parent.
 */
package com.jalnero.conseilbienetre.databinding;

import android.view.View;

import androidx.databinding.DataBindingComponent;

public class PrefabBarcodeLayoutBindingImpl extends PrefabBarcodeLayoutBinding {

    public PrefabBarcodeLayoutBindingImpl(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root);
    }
}
