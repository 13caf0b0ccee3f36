/*
 * Binding for the large native ad layout that exposes no views or variables of its own.
 */
package com.jalnero.conseilbienetre.databinding;

import android.view.View;

public abstract class NativeAdBigLayoutBinding extends BaseBinding {
    protected NativeAdBigLayoutBinding(Object bindingComponent, View root) {
        super(bindingComponent, root);
    }
}
