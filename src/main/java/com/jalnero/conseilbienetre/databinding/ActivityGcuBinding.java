/*
 * Base binding for the GCU screen that adds no view fields of its own.
 */
package com.jalnero.conseilbienetre.databinding;

import android.view.View;

public abstract class ActivityGcuBinding extends BaseBinding {
    protected ActivityGcuBinding(Object bindingComponent, View root) {
        super(bindingComponent, root);
    }
}
