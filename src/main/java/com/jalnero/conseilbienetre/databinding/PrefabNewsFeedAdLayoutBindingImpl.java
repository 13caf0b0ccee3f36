/*
 * Concrete news feed ad binding; it forwards construction, and its rebinds change no view.
 */
package com.jalnero.conseilbienetre.databinding;

import android.view.View;

import androidx.databinding.DataBindingComponent;

public class PrefabNewsFeedAdLayoutBindingImpl extends PrefabNewsFeedAdLayoutBinding {

    public PrefabNewsFeedAdLayoutBindingImpl(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root);
    }
}
