/*
 * Finds the not-partner layout and the events RecyclerView by id. There are no variables, so
 * callers set visibility and the adapter directly on these fields.
 */
package com.jalnero.conseilbienetre.databinding;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.jalnero.conseilbienetre.R;

public abstract class AppointmentEventsFragmentBinding extends BaseBinding {
    public final View layoutNotPartner;
    public final RecyclerView listEvents;

    protected AppointmentEventsFragmentBinding(Object bindingComponent, View root) {
        super(bindingComponent, root);
        layoutNotPartner = root.findViewById(R.id.layoutNotPartner);
        listEvents = root.findViewById(R.id.listEvents);
    }
}
