/*
 * Concrete prescription photo binding that only passes the component and root view to its parent
 * constructor.
 */
package com.jalnero.conseilbienetre.databinding;

import android.view.View;

import androidx.databinding.DataBindingComponent;

public class FragmentAddPrescriptionPhotoBindingImpl extends FragmentAddPrescriptionPhotoBinding {

    public FragmentAddPrescriptionPhotoBindingImpl(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root);
    }
}
