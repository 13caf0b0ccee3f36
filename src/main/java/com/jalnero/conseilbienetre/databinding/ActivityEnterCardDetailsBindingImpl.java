/*
 * Concrete binding for the card details entry screen; it only passes the component and root view
 * on.
 */
package com.jalnero.conseilbienetre.databinding;

import android.view.View;

import androidx.databinding.DataBindingComponent;

public class ActivityEnterCardDetailsBindingImpl extends ActivityEnterCardDetailsBinding {

    public ActivityEnterCardDetailsBindingImpl(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root);
    }
}
