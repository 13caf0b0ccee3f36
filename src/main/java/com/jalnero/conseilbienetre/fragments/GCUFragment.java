/*
 * Shows the general conditions text, read from the gcu.txt asset, with an accept button. Accepting
 * stores the agreement in preferences and may open the next sign-in step; the hosting activity is
 * then finished either way. getInstance passes the proceedToLogin flag as a fragment argument, and
 * initializeData reads it.
 */
package com.jalnero.conseilbienetre.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.databinding.DataBindingUtil;

import com.jalnero.conseilbienetre.ConstFlavors;
import com.jalnero.conseilbienetre.R;
import com.jalnero.conseilbienetre.activities.EnterCardDetailsActivity;
import com.jalnero.conseilbienetre.activities.LoginActivity;
import com.jalnero.conseilbienetre.custom.BaseFragment;
import com.jalnero.conseilbienetre.custom.ConseilbienetrePrefs;
import com.jalnero.conseilbienetre.databinding.FragmentGcuBinding;
import com.jalnero.conseilbienetre.utils.Utils;

import java.io.IOException;
import java.io.InputStream;

public class GCUFragment extends BaseFragment {

    /**
     * Argument key for the proceed-to-login flag.
     */
    private static final String EXTRA_PROCEED_TO_LOGIN = "extraProceedToLogin";
    private FragmentGcuBinding binding;
    private boolean proceedToLogin;

    /**
     * Get GCU instance, proceeding or not to the login screen once the GCU is accepted.
     *
     * @param proceedToLogin if true, the login screen is opened after acceptance
     * @return the instance for this fragment
     */
    public static GCUFragment getInstance(boolean proceedToLogin) {
        GCUFragment gcuFragment = new GCUFragment();
        Bundle args = new Bundle();
        args.putBoolean(EXTRA_PROCEED_TO_LOGIN, proceedToLogin);
        gcuFragment.setArguments(args);
        return gcuFragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        binding = DataBindingUtil.inflate(inflater, R.layout.fragment_gcu, container, false);
        View view = binding.getRoot();
        initializeData();
        initializeView();
        initializeListeners();
        return view;
    }

    private void initializeData() {
        // proceedToLogin keeps its default of false when there are no arguments.
        if (getArguments() != null) {
            proceedToLogin = getArguments().getBoolean(EXTRA_PROCEED_TO_LOGIN);
        }

        // Fill in the GCU
        if (getContext() != null) {
            InputStream gcuStream = null;
            // If the asset cannot be opened, the exception is only printed and the stream passed
            // on stays null.
            try {
                gcuStream = Utils.asset(getContext(), "gcu.txt");
            } catch (IOException e) {
                e.printStackTrace();
            }
            // The text is handed to data binding, which fills the layout.
            binding.setGCU(Utils.readStream(gcuStream));
        }
    }

    private void initializeView() {
        // The button shows when the flavor presents the conditions before login, or when they have
        // not yet been agreed; otherwise the screen is read-only.
        binding.btnAccept.setVisibility(ConstFlavors.hasGCUBeforeLogin() || !ConseilbienetrePrefs.isGcuAgreed() ?
                View.VISIBLE : View.GONE);
    }

    private void initializeListeners() {
        binding.btnAccept.setOnClickListener(v -> {
            // Agree and close the activity
            ConseilbienetrePrefs.putGcuAgreed();
            // When proceeding, the flavor picks the next screen: card entry for flavors that scan
            // the loyalty card before login, and the login screen otherwise.
            if (proceedToLogin) {
                if (ConstFlavors.hasScanFidBeforeLoginFeature()) {
                    startActivity(new Intent(getContext(), EnterCardDetailsActivity.class));
                } else {
                    startActivity(new Intent(getContext(), LoginActivity.class));

                }
            }

            // The activity is finished whether or not a next screen was opened.
            if (getActivity() != null) {
                getActivity().finish();
            }
        });
    }

}
