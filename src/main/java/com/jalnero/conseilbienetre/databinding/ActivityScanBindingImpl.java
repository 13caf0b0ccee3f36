/*
 * Concrete binding for the scan screen; the scanner lookup is done by its parent.
 */
package com.jalnero.conseilbienetre.databinding;

import android.view.View;

import androidx.databinding.DataBindingComponent;

public class ActivityScanBindingImpl extends ActivityScanBinding {

    public ActivityScanBindingImpl(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root);
    }
}
