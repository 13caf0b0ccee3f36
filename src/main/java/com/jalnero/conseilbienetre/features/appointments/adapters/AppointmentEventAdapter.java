/*
 * RecyclerView adapter that lists appointment events from the public mAppointmentEvents list,
 * which callers fill directly and then notify. Each row loads the event image through Glide with a
 * placeholder and shows the title, subtitle and a formatted duration. A tap on a row is passed to
 * the registered OnInteractionListener, if one is set.
 */
package com.jalnero.conseilbienetre.features.appointments.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.RecyclerView;

import com.jalnero.conseilbienetre.R;
import com.jalnero.conseilbienetre.databinding.PrefabAppointmentEventBinding;
import com.jalnero.conseilbienetre.features.appointments.models.AppointmentEvent;
import com.jalnero.conseilbienetre.utils.GlideApp;

import java.util.ArrayList;
import java.util.List;

public class AppointmentEventAdapter extends RecyclerView.Adapter<AppointmentEventAdapter.ViewHolder> {
    private final Context context;
    /**
     * Public and mutated from outside. After changing it, callers must call notifyDataSetChanged
     * so that getItemCount and the rows stay in step.
     */
    public List<AppointmentEvent> mAppointmentEvents = new ArrayList<>();
    /**
     * Optional. While it is null, onPressed drops taps.
     */
    private OnInteractionListener mListener;

    public AppointmentEventAdapter(Context context) {
        this.context = context;
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        PrefabAppointmentEventBinding binding;

        ViewHolder(PrefabAppointmentEventBinding binding) {
            super(binding.getRoot());
            this.binding = binding;
        }
    }

    @NonNull
    @Override
    public AppointmentEventAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches the row view itself.
        PrefabAppointmentEventBinding binding = DataBindingUtil.inflate(LayoutInflater.from(parent.getContext()), R.layout.prefab_appointment_event, parent, false);
        return new AppointmentEventAdapter.ViewHolder(binding);
    }

    @Override
    public void onBindViewHolder(final AppointmentEventAdapter.ViewHolder viewHolder, int position) {
        final AppointmentEvent appointmentEvent = mAppointmentEvents.get(position);

        // A null entry returns early. A recycled holder then keeps the views and click listener
        // from the row it showed before.
        if (appointmentEvent == null) {
            return;
        }

        // Image
        GlideApp.with(viewHolder.binding.imgEvent)
                .load(appointmentEvent.getImageUrl())
                .placeholder(R.drawable.product_placeholder)
                .into(viewHolder.binding.imgEvent);

        // Title
        viewHolder.binding.txtTitle.setText(appointmentEvent.getTitle());
        viewHolder.binding.txtSubtitle.setText(appointmentEvent.getSubtitle());
        // The duration value is placed into the text_duration_min format string.
        viewHolder.binding.txtDuration.setText(context.getString(R.string.text_duration_min, appointmentEvent.getAppointmentDuration()));

        // The listener is set on each bind and captures this position's event, which replaces any
        // listener left by a recycled row.
        viewHolder.binding.getRoot().setOnClickListener(v -> onPressed(appointmentEvent));
    }

    public void setListener(OnInteractionListener l) {
        mListener = l;
    }

    @Override
    public int getItemCount() {
        return mAppointmentEvents.size();
    }

    private void onPressed(AppointmentEvent event) {
        if (mListener != null) {
            mListener.onEventPressed(event);
        }
    }

    /**
     * Implemented by the screen that starts booking. It receives the event that was tapped.
     */
    public interface OnInteractionListener {
        void onEventPressed(AppointmentEvent event);
    }
}
