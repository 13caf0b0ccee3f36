/*
 * Concrete news feed binding; construction is forwarded and its rebinds change no view.
 */
package com.jalnero.conseilbienetre.databinding;

import android.view.View;

import androidx.databinding.DataBindingComponent;

public class FragmentNewsFeedBindingImpl extends FragmentNewsFeedBinding {

    public FragmentNewsFeedBindingImpl(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root);
    }
}
