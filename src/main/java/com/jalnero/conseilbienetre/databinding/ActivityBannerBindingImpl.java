/*
 * Concrete binding for the banner screen; the view lookups are done by its parent.
 */
package com.jalnero.conseilbienetre.databinding;

import android.view.View;

import androidx.databinding.DataBindingComponent;

public class ActivityBannerBindingImpl extends ActivityBannerBinding {

    public ActivityBannerBindingImpl(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root);
    }
}
