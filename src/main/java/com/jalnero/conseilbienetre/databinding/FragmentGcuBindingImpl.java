/*
 * Stores the GCU text and asks for a rebind. executeBindings then puts that text into txtGcu.
 */
package com.jalnero.conseilbienetre.databinding;

import android.view.View;

import androidx.databinding.DataBindingComponent;

public class FragmentGcuBindingImpl extends FragmentGcuBinding {

    public FragmentGcuBindingImpl(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root);
    }

    @Override
    public void setGCU(String GCU) {
        mGCU = GCU;
        requestRebind();
    }

    @Override
    protected void executeBindings() {
        txtGcu.setText(mGCU);
    }
}
