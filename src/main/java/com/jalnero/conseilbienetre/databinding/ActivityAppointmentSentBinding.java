/*
 * Finds the back button and a message text on the appointment-sent screen once, by id from the
 * root view.
 */
package com.jalnero.conseilbienetre.databinding;

import android.view.View;
import android.widget.TextView;

import com.jalnero.conseilbienetre.R;

public abstract class ActivityAppointmentSentBinding extends BaseBinding {
    public final View btnBack;
    public final TextView txtMessage2;

    protected ActivityAppointmentSentBinding(Object bindingComponent, View root) {
        super(bindingComponent, root);
        btnBack = root.findViewById(R.id.btnBack);
        txtMessage2 = root.findViewById(R.id.txtMessage2);
    }
}
