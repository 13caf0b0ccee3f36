package com.jalnero.conseilbienetre.databinding;

import android.view.View;

public abstract class PrescriptionsFragmentBinding extends BaseBinding {
    protected PrescriptionsFragmentBinding(Object bindingComponent, View root) {
        super(bindingComponent, root);
    }
}
