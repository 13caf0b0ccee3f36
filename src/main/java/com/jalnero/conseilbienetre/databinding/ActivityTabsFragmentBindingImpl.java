/*
 * Concrete tabs binding that adds nothing; all view lookups happen in the parent constructor.
 */
package com.jalnero.conseilbienetre.databinding;

import android.view.View;

import androidx.databinding.DataBindingComponent;

public class ActivityTabsFragmentBindingImpl extends ActivityTabsFragmentBinding {

    public ActivityTabsFragmentBindingImpl(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root);
    }
}
