package com.jalnero.conseilbienetre.databinding;

import android.view.View;

public abstract class ActivityScanBinding extends BaseBinding {
    protected ActivityScanBinding(Object bindingComponent, View root) {
        super(bindingComponent, root);
    }
}
