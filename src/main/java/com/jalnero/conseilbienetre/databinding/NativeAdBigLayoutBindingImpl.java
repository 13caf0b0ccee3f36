/*
 * Concrete large ad binding; construction is passed to the parent and no view is looked up.
 */
package com.jalnero.conseilbienetre.databinding;

import android.view.View;

import androidx.databinding.DataBindingComponent;

public class NativeAdBigLayoutBindingImpl extends NativeAdBigLayoutBinding {

    public NativeAdBigLayoutBindingImpl(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root);
    }
}
