/*
 * Binding for the splash layout, with no views or variables beyond BaseBinding's root setup.
 */
package com.jalnero.conseilbienetre.databinding;

import android.view.View;

public abstract class ActivitySplashBinding extends BaseBinding {
    protected ActivitySplashBinding(Object bindingComponent, View root) {
        super(bindingComponent, root);
    }
}
