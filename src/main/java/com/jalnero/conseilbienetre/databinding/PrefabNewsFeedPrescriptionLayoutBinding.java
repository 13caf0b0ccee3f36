/*
 * Binding for the news feed prescription item layout, with no view fields or variables of its own.
 */
package com.jalnero.conseilbienetre.databinding;

import android.view.View;

public abstract class PrefabNewsFeedPrescriptionLayoutBinding extends BaseBinding {
    protected PrefabNewsFeedPrescriptionLayoutBinding(Object bindingComponent, View root) {
        super(bindingComponent, root);
    }
}
