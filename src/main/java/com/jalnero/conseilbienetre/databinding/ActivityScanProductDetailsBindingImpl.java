/*
 * Concrete binding for the scan product details layout; the constructor passes the component and
 * root view to its parent.
 */
package com.jalnero.conseilbienetre.databinding;

import android.view.View;

import androidx.databinding.DataBindingComponent;

public class ActivityScanProductDetailsBindingImpl extends ActivityScanProductDetailsBinding {

    public ActivityScanProductDetailsBindingImpl(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root);
    }
}
