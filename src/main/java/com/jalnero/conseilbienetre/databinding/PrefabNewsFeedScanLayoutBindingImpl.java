/*
 * Concrete news feed scan binding; it forwards construction to the parent and adds no lookups or
 * variables.
 */
package com.jalnero.conseilbienetre.databinding;

import android.view.View;

import androidx.databinding.DataBindingComponent;

public class PrefabNewsFeedScanLayoutBindingImpl extends PrefabNewsFeedScanLayoutBinding {

    public PrefabNewsFeedScanLayoutBindingImpl(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root);
    }
}
