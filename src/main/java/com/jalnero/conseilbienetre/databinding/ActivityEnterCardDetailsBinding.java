/*
 * Base binding for the card details entry screen that declares no view fields.
 */
package com.jalnero.conseilbienetre.databinding;

import android.view.View;

public abstract class ActivityEnterCardDetailsBinding extends BaseBinding {
    protected ActivityEnterCardDetailsBinding(Object bindingComponent, View root) {
        super(bindingComponent, root);
    }
}
