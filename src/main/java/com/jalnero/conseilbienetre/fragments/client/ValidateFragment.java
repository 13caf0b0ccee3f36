/*
 * Registration step that takes a postal code and agreement to the terms of use, then opens
 * SelectPharmacyActivity with that code. getInstance can prefill the code through arguments. The
 * terms checkbox is bound both ways to ConseilbienetrePrefs, so its state persists between visits.
 * Tapping validate first checks connectivity, then requires a non-empty code, a checked box, and a
 * code accepted by ValidationUtils; each failed check shows a field error or a toast. The terms
 * text opens GCUActivity.
 */
package com.jalnero.conseilbienetre.fragments.client;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.annotation.NonNull;

import com.jalnero.conseilbienetre.ConstFlavors;
import com.jalnero.conseilbienetre.R;
import com.jalnero.conseilbienetre.activities.GCUActivity;
import com.jalnero.conseilbienetre.activities.SelectPharmacyActivity;
import com.jalnero.conseilbienetre.custom.BaseFragment;
import com.jalnero.conseilbienetre.custom.ConseilbienetrePrefs;
import com.jalnero.conseilbienetre.databinding.ValidateFragmentBinding;
import com.jalnero.conseilbienetre.tracking.GATracker;
import com.jalnero.conseilbienetre.utils.NetworkingHandler;
import com.jalnero.conseilbienetre.utils.Utils;
import com.jalnero.conseilbienetre.utils.ValidationUtils;

public class ValidateFragment extends BaseFragment implements View.OnClickListener {

    private static final String POST_CODE_KEY = "post-code";
    private ValidateFragmentBinding binding;

    public static ValidateFragment getInstance() {
        return getInstance(null);
    }

    /**
     * Arguments are set only for a non-null code; without them onCreateView leaves the field with
     * an empty string.
     */
    public static ValidateFragment getInstance(String postCode) {
        ValidateFragment fragment = new ValidateFragment();
        if (postCode != null) {
            Bundle bundle = new Bundle();
            bundle.putString(POST_CODE_KEY, postCode);
            fragment.setArguments(bundle);
        }
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // InitBinding
        binding = ValidateFragmentBinding.inflate(inflater, container, false);
        // Runs each time the view is inflated, so returning to this fragment from the back stack
        // tracks the show again.
        GATracker.trackRegisterShow(getActivity());

        /// View Clicks
        binding.validate.setOnClickListener(this);
        binding.gcuTextview.setOnClickListener(this);
        String zipCode = "";
        if (getArguments() != null) {
            zipCode = getArguments().getString(POST_CODE_KEY, "");
        }
        if (zipCode != null) {
            binding.postalCode.setText(zipCode);
        }
        addTextListeners();
        return binding.getRoot();
    }

    @Override
    public void onViewCreated(@NonNull View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The stored agreement is restored before the listener is attached, so restoring it does
        // not write the same value back to preferences.
        binding.gcuCheckbox.setChecked(ConseilbienetrePrefs.isGcuAgreed());
        binding.gcuCheckbox.setOnCheckedChangeListener((compoundButton, isChecked) -> ConseilbienetrePrefs.putGcuAgreed(isChecked));
    }

    private void addTextListeners() {
        binding.postalCode.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if (binding.postalCode.getError() != null) {
                    binding.postalCode.setError(null);
                }
            }
        });
    }

    private void validate() {
        // An empty code does nothing at all, not even an error. getView is null once the view has
        // been destroyed.
        if (binding.postalCode.getText().length() > 0 && getView() != null) {
            hideKeyboard();
            if (binding.gcuCheckbox.isChecked()) {
                if (ValidationUtils.isValidZipCode(binding.postalCode.getText().toString())) {
                    handleZipCodeActivation();
                } else {
                    // The error message is chosen by ConstFlavors.has4to6zipcodeNumberFeature.
                    binding.postalCode.setError(ConstFlavors.has4to6zipcodeNumberFeature() ?
                            getString(R.string.invalid_zipcode_4_to_6) : getString(R.string.invalid_zipcode_5_to_6));
                }
            } else {
                // When the box is unchecked, the toast blocks the step and the code format is not
                // checked at all.
                Toast.makeText(getContext(), "Veuillez cocher la case des Conditions G\u00e9n\u00e9rales d'Utilisation", Toast.LENGTH_SHORT).show();
            }
        }
    }

    private void handleZipCodeActivation() {
        Intent intent = new Intent(getContext(), SelectPharmacyActivity.class);
        // The code is sent exactly as typed under SelectPharmacyActivity.ZIP_CODE_KEY. This screen
        // is not finished, so back returns to it.
        intent.putExtra(SelectPharmacyActivity.ZIP_CODE_KEY, binding.postalCode.getText().toString());
        startActivity(intent);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.gcu_textview:
                openGCUActivity();
                break;
            case R.id.validate:
                // Connectivity is checked before any field check, so an offline user sees the
                // no-internet dialog even when the code is empty.
                if (NetworkingHandler.isConnected(getContext())) {
                    validate();
                } else {
                    Utils.noInternetDialog(getContext());
                }
                break;
        }
    }

    private void openGCUActivity() {
        startActivity(new Intent(getContext(), GCUActivity.class));
    }
}
