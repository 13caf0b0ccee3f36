/*
 * Concrete news feed prescription binding; it forwards the component and root view and adds no
 * lookups or variables.
 */
package com.jalnero.conseilbienetre.databinding;

import android.view.View;

import androidx.databinding.DataBindingComponent;

public class PrefabNewsFeedPrescriptionLayoutBindingImpl extends PrefabNewsFeedPrescriptionLayoutBinding {

    public PrefabNewsFeedPrescriptionLayoutBindingImpl(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root);
    }
}
