/*
 * Binding for the news feed ad item layout, with no view fields or variables of its own.
 */
package com.jalnero.conseilbienetre.databinding;

import android.view.View;

public abstract class PrefabNewsFeedAdLayoutBinding extends BaseBinding {
    protected PrefabNewsFeedAdLayoutBinding(Object bindingComponent, View root) {
        super(bindingComponent, root);
    }
}
