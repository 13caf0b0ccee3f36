/*
 * Concrete splash binding; it only forwards the component and root view to the abstract parent.
 */
package com.jalnero.conseilbienetre.databinding;

import android.view.View;

import androidx.databinding.DataBindingComponent;

public class ActivitySplashBindingImpl extends ActivitySplashBinding {

    public ActivitySplashBindingImpl(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root);
    }
}
