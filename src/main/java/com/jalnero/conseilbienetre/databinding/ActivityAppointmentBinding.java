/*
 * Base binding for the appointment screen that adds no view fields of its own.
 */
package com.jalnero.conseilbienetre.databinding;

import android.view.View;

public abstract class ActivityAppointmentBinding extends BaseBinding {
    protected ActivityAppointmentBinding(Object bindingComponent, View root) {
        super(bindingComponent, root);
    }
}
