/*
 * Finds the appointment calendar screen's views once, in the constructor, by id from the root
 * view. It holds the calendar, the slot list, a today button, the available-slots text and the
 * no-slot layout. A field is null when the root has no view with that id.
 */
package com.jalnero.conseilbienetre.databinding;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.applandeo.materialcalendarview.CalendarView;
import com.jalnero.conseilbienetre.R;

public abstract class ActivityAppointmentCalendarBinding extends BaseBinding {
    public final CalendarView calendarView;
    public final ListView listSlots;
    public final View btnToday;
    public final TextView txtAvailableSlots;
    public final View layoutNoSlotAvailable;

    protected ActivityAppointmentCalendarBinding(Object bindingComponent, View root) {
        super(bindingComponent, root);
        // Each lookup runs once, so later changes to the layout are not seen by these fields.
        calendarView = root.findViewById(R.id.calendarView);
        listSlots = root.findViewById(R.id.listSlots);
        btnToday = root.findViewById(R.id.btnToday);
        txtAvailableSlots = root.findViewById(R.id.txtAvailableSlots);
        layoutNoSlotAvailable = root.findViewById(R.id.layoutNoSlotAvailable);
    }
}
