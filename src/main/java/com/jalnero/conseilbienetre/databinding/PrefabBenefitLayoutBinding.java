/*
 * Binding for the benefit item layout, exposing only the root view set up by BaseBinding.
 */
package com.jalnero.conseilbienetre.databinding;

import android.view.View;

public abstract class PrefabBenefitLayoutBinding extends BaseBinding {
    protected PrefabBenefitLayoutBinding(Object bindingComponent, View root) {
        super(bindingComponent, root);
    }
}
