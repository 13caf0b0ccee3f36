/*
 * Rebuilds the prescriptions tab every time it resumes. updateView chooses between the list and a
 * child NotPartnerFragment from a flavor flag and the partner status of the client's pharmacy. It
 * then redraws the rows by hand from PrescriptionsList. A delete sends a server request, removes
 * the entry locally and redraws. The binding lives only from onCreateView to onDestroyView, so
 * updateView does nothing outside that span.
 */
package com.jalnero.conseilbienetre.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.databinding.DataBindingUtil;

import com.bumptech.glide.Glide;
import com.jalnero.conseilbienetre.ConstFlavors;
import com.jalnero.conseilbienetre.R;
import com.jalnero.conseilbienetre.activities.NewAddPrescriptionActivity;
import com.jalnero.conseilbienetre.adapters.TabsFragmentAdapter;
import com.jalnero.conseilbienetre.custom.BaseFragment;
import com.jalnero.conseilbienetre.databinding.PrescriptionsFragmentBinding;
import com.jalnero.conseilbienetre.network.Requests;
import com.jalnero.conseilbienetre.objects.client.ClientNewApi;
import com.jalnero.conseilbienetre.objects.client.PharmacyNewApi;
import com.jalnero.conseilbienetre.objects.prescription.Prescription;
import com.jalnero.conseilbienetre.objects.prescription.PrescriptionsList;
import com.jalnero.conseilbienetre.tracking.GATracker;

import java.util.List;

/**
 * The prescriptions tab: the prescriptions sent from this device (kept in PrescriptionsList), a button to send a new
 * one, or the not-partner notice when prescriptions need a partner pharmacy.
 */
public class PrescriptionsFragment extends BaseFragment {

    private PrescriptionsFragmentBinding binding;

    public static PrescriptionsFragment getInstance() {
        return new PrescriptionsFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Hides this tab's progress bar in TabsFragment at creation; nothing in this fragment
        // shows it again.
        TabsFragment.setTabProgressBarVisibility(TabsFragmentAdapter.REAL_TAB_PRESCRIPTIONS, View.GONE);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.prescriptions_fragment, container, false);
        // bind on the already inflated root returns the generated binding for
        // prescriptions_fragment.
        binding = DataBindingUtil.bind(rootView);
        // No result is awaited; the list is redrawn by onResume when the user comes back.
        binding.btnAddPrescription.setOnClickListener(v -> startActivity(new Intent(getContext(), NewAddPrescriptionActivity.class)));
        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();
        // back from NewAddPrescriptionActivity, the list may have a new prescription
        updateView();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clearing the binding frees the destroyed views and makes updateView a no-op until the
        // view is created again.
        binding = null;
    }

    @Override
    public void onFragmentVisible() {
        super.onFragmentVisible();
        GATracker.trackPrescriptionShow(getActivity());
    }

    /** Shows the not-partner notice, or the list of the sent prescriptions. */
    public void updateView() {
        // Guards calls made while the view is destroyed or the fragment is detached.
        if (binding == null || getContext() == null) {
            return;
        }
        PharmacyNewApi pharmacy = ClientNewApi.getInstance().getPharmacy();
        // If the flavor does not tie prescriptions to partners, the tab is always active.
        // Otherwise it is active only with a known partner pharmacy. For example, flag on and no
        // pharmacy gives inactive.
        boolean isActive = !ConstFlavors.arePrescriptionsActiveIfPartnerFeature() || (pharmacy != null && pharmacy.isPartner());
        binding.layoutNotPartner.setVisibility(isActive ? View.GONE : View.VISIBLE);
        binding.layoutPrescriptions.setVisibility(isActive ? View.VISIBLE : View.GONE);
        if (!isActive) {
            // The child is added only once, so repeated updateView calls on each resume do not
            // stack replacements. commitAllowingStateLoss avoids an exception if the state is
            // already saved.
            if (getChildFragmentManager().findFragmentById(R.id.layoutNotPartner) == null) {
                getChildFragmentManager().beginTransaction().replace(R.id.layoutNotPartner, new NotPartnerFragment()).commitAllowingStateLoss();
            }
            return;
        }

        // The list is read again on each call, so additions and deletions made elsewhere appear.
        List<Prescription> prescriptions = new PrescriptionsList(getContext()).getPrescriptions();
        binding.txtNoPrescriptions.setVisibility(prescriptions.isEmpty() ? View.VISIBLE : View.GONE);
        // Old rows are removed first; without this every refresh would append duplicates.
        binding.listPrescriptions.removeAllViews();
        LayoutInflater inflater = LayoutInflater.from(getContext());
        // the latest first
        for (int i = prescriptions.size() - 1; i >= 0; i--) {
            Prescription prescription = prescriptions.get(i);
            // Inflated with the list as parent for layout params but not attached; addView below
            // attaches it.
            View row = inflater.inflate(R.layout.row_prescription_item, binding.listPrescriptions, false);
            ((TextView) row.findViewById(R.id.prescription_item_date)).setText(prescription.getDate());
            ((TextView) row.findViewById(R.id.prescription_item_patient)).setText(prescription.getPatientName());
            // Glide.with(this) ties the image load to this fragment's lifecycle.
            Glide.with(this).load(prescription.getImageURI()).into((ImageView) row.findViewById(R.id.prescription_item_photo));
            // Each row's listener captures its own prescription instance.
            row.findViewById(R.id.prescription_item_delete).setOnClickListener(v -> deletePrescription(prescription));
            binding.listPrescriptions.addView(row);
        }
    }

    private void deletePrescription(Prescription prescription) {
        // The server result is not checked here; the local removal and redraw happen right away.
        Requests.deletePrescription(prescription.getId());
        PrescriptionsList.deletePrescription(prescription, getContext());
        updateView();
    }
}
