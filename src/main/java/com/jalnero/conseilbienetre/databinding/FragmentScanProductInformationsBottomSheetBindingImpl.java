/*
 * Concrete bottom sheet binding; it forwards the component and root view, and its rebinds run the
 * empty executeBindings.
 */
package com.jalnero.conseilbienetre.databinding;

import android.view.View;

import androidx.databinding.DataBindingComponent;

public class FragmentScanProductInformationsBottomSheetBindingImpl extends FragmentScanProductInformationsBottomSheetBinding {

    public FragmentScanProductInformationsBottomSheetBindingImpl(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root);
    }
}
