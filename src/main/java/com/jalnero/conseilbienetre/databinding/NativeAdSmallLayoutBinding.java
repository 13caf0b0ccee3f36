/*
 * Binding for the small native ad layout that exposes no views or variables of its own.
 */
package com.jalnero.conseilbienetre.databinding;

import android.view.View;

public abstract class NativeAdSmallLayoutBinding extends BaseBinding {
    protected NativeAdSmallLayoutBinding(Object bindingComponent, View root) {
        super(bindingComponent, root);
    }
}
