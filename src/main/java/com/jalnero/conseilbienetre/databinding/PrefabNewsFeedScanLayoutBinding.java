/*
 * Binding for the news feed scan item layout, with no view fields or variables of its own.
 */
package com.jalnero.conseilbienetre.databinding;

import android.view.View;

public abstract class PrefabNewsFeedScanLayoutBinding extends BaseBinding {
    protected PrefabNewsFeedScanLayoutBinding(Object bindingComponent, View root) {
        super(bindingComponent, root);
    }
}
