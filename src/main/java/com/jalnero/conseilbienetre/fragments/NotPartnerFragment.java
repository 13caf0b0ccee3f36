/*
 * Tells the user that their pharmacy is not a partner, with wording chosen by a build-flavor flag.
 * onCreateView first reads the current client's pharmacy, then inflates the data-bound layout, and
 * only then sets the texts and wires the hotline link. Those last two steps must run after
 * inflation because both write through binding.
 */
package com.jalnero.conseilbienetre.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.databinding.DataBindingUtil;
import androidx.fragment.app.Fragment;

import com.jalnero.conseilbienetre.ConstFlavors;
import com.jalnero.conseilbienetre.R;
import com.jalnero.conseilbienetre.databinding.FragmentNotPartnerBinding;
import com.jalnero.conseilbienetre.objects.client.Client;
import com.jalnero.conseilbienetre.objects.client.IPharmacy;
import com.jalnero.conseilbienetre.utils.Utils;

public class NotPartnerFragment extends Fragment {
    FragmentNotPartnerBinding binding;

    IPharmacy pharmacy;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        initializeData();
        // initializeView and initializeListeners both dereference binding, so inflation has to
        // come first.
        binding = DataBindingUtil.inflate(inflater, R.layout.fragment_not_partner, container, false);
        initializeView();
        initializeListeners();
        return binding.getRoot();
    }

    private void initializeData() {
        pharmacy = Client.getInstance().getPharmacy();
    }

    private void initializeView() {
        // With the flag on, the first description names the app and asks the user to call the
        // hotline, and the phone link and second description stay visible. Otherwise a generic
        // description is shown and both of those views are hidden.
        if (ConstFlavors.hasTelephoneNumberIfNotPartnerFeature()) {
            binding.txtNotPartnerDescription1.setText(getString(R.string.text_contact_hotline_to_activate_partner_mode1, getString(R.string.app_name)));
        } else {
            binding.txtNotPartnerDescription1.setText(getString(R.string.text_your_pharmacy_is_not_partner_description));
            binding.txtNotPartnerPhone.setVisibility(View.GONE);
            binding.txtNotPartnerDescription2.setVisibility(View.GONE);
        }
    }

    private void initializeListeners() {
        // The number dialled comes from a string resource, not from the pharmacy. The context
        // check stops the call once the fragment is detached.
        binding.txtNotPartnerPhone.setOnClickListener(v -> {
            if (getContext() != null)
                Utils.call(getContext(), getString(R.string.text_hotline_phone_number));
        });
    }
}
