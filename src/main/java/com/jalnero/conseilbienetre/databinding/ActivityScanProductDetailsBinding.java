package com.jalnero.conseilbienetre.databinding;

import android.view.View;

public abstract class ActivityScanProductDetailsBinding extends BaseBinding {
    protected ActivityScanProductDetailsBinding(Object bindingComponent, View root) {
        super(bindingComponent, root);
    }
}
