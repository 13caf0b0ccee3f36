/*
 * Binding for the validation form, holding the validate control, the conditions text and checkbox
 * and the postal code field, looked up by id once in the root view.
 */
package com.jalnero.conseilbienetre.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;

import androidx.databinding.DataBindingUtil;

import com.jalnero.conseilbienetre.R;

public abstract class ValidateFragmentBinding extends BaseBinding {
    public final View validate;
    public final View gcuTextview;
    public final EditText postalCode;
    public final CheckBox gcuCheckbox;

    protected ValidateFragmentBinding(Object bindingComponent, View root) {
        super(bindingComponent, root);
        validate = root.findViewById(R.id.validate);
        gcuTextview = root.findViewById(R.id.gcu_textview);
        postalCode = root.findViewById(R.id.postal_code);
        gcuCheckbox = root.findViewById(R.id.gcu_checkbox);
    }

    /**
     * DataBindingUtil inflates validate_fragment and returns the binding registered for it.
     * attachToParent works as in LayoutInflater: when false, parent only supplies layout params.
     */
    public static ValidateFragmentBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        return DataBindingUtil.inflate(inflater, R.layout.validate_fragment, parent, attachToParent);
    }
}
