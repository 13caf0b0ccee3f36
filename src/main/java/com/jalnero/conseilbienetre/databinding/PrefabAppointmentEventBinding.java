/*
 * Finds the event image and the title, subtitle and duration texts by id in one item layout. With
 * no variables, whoever inflates it fills these four views itself. An id missing from the layout
 * leaves its field null.
 */
package com.jalnero.conseilbienetre.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.jalnero.conseilbienetre.R;

public abstract class PrefabAppointmentEventBinding extends BaseBinding {
    public final ImageView imgEvent;
    public final TextView txtTitle;
    public final TextView txtSubtitle;
    public final TextView txtDuration;

    protected PrefabAppointmentEventBinding(Object bindingComponent, View root) {
        super(bindingComponent, root);
        imgEvent = root.findViewById(R.id.imgEvent);
        txtTitle = root.findViewById(R.id.txtTitle);
        txtSubtitle = root.findViewById(R.id.txtSubtitle);
        txtDuration = root.findViewById(R.id.txtDuration);
    }
}
