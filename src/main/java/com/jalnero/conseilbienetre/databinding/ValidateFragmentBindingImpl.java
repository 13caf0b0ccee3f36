/*
 * Concrete validation-form binding; it adds nothing and only forwards both arguments to
 * ValidateFragmentBinding.
 */
package com.jalnero.conseilbienetre.databinding;

import android.view.View;

import androidx.databinding.DataBindingComponent;

public class ValidateFragmentBindingImpl extends ValidateFragmentBinding {

    public ValidateFragmentBindingImpl(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root);
    }
}
