/*
 * Concrete benefit item binding with no fields; it only forwards the component and root view.
 */
package com.jalnero.conseilbienetre.databinding;

import android.view.View;

import androidx.databinding.DataBindingComponent;

public class PrefabBenefitLayoutBindingImpl extends PrefabBenefitLayoutBinding {

    public PrefabBenefitLayoutBindingImpl(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root);
    }
}
