/*
 * Concrete score wheel binding; it adds nothing and only forwards both arguments to
 * ScoreWheelBinding.
 */
package com.jalnero.conseilbienetre.databinding;

import android.view.View;

import androidx.databinding.DataBindingComponent;

public class ScoreWheelBindingImpl extends ScoreWheelBinding {

    public ScoreWheelBindingImpl(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root);
    }
}
