/*
 * Concrete binding for the GCU screen; it only passes the component and root view on.
 */
package com.jalnero.conseilbienetre.databinding;

import android.view.View;

import androidx.databinding.DataBindingComponent;

public class ActivityGcuBindingImpl extends ActivityGcuBinding {

    public ActivityGcuBindingImpl(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root);
    }
}
