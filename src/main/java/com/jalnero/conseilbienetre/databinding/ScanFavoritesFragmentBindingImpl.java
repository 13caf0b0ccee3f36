/*
 * Concrete favorites binding; it forwards the component and root view and adds no variables.
 */
package com.jalnero.conseilbienetre.databinding;

import android.view.View;

import androidx.databinding.DataBindingComponent;

public class ScanFavoritesFragmentBindingImpl extends ScanFavoritesFragmentBinding {

    public ScanFavoritesFragmentBindingImpl(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root);
    }
}
