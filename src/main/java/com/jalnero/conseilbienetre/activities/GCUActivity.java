/*
 * Shows the terms-of-use fragment. Callers build the intent with getIntent(context,
 * proceedToLogin). The flag is read from the extras, hides the back arrow when true, and is handed
 * on to the fragment.
 */
package com.jalnero.conseilbienetre.activities;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.databinding.DataBindingUtil;

import com.jalnero.conseilbienetre.R;
import com.jalnero.conseilbienetre.databinding.ActivityGcuBinding;
import com.jalnero.conseilbienetre.fragments.GCUFragment;
import com.jalnero.conseilbienetre.utils.FragmentTransactionUtils;

public class GCUActivity extends BaseActivity {

    private static final String EXTRA_PROCEED_TO_LOGIN = "extraProceedToLogin";

    private ActivityGcuBinding binding;
    private boolean proceedToLogin;

    @Override
    protected String getStringTitle() {
        return getString(R.string.text_gcu);
    }

    @Override
    protected boolean shouldDisplayBasket() {
        return false;
    }

    @Override
    protected boolean shouldDisplayBack() {
        return !proceedToLogin;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // proceedToLogin must be read before the fragment is created and before setContentView,
        // because setContentView builds the toolbar from shouldDisplayBack.
        initializeData();
        initializeView();

        binding = DataBindingUtil.setContentView(this, R.layout.activity_gcu);
    }


    /*
     * Initialization
     */

    private void initializeData() {
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            // A missing key reads as false, so the back arrow is shown.
            proceedToLogin = bundle.getBoolean(EXTRA_PROCEED_TO_LOGIN);
        }
    }

    private void initializeView() {
        FragmentTransactionUtils.replaceFragment(getSupportFragmentManager(), R.id.fragment_gcu, GCUFragment.getInstance(proceedToLogin), false);
    }

    /*
     * Public Methods
     * */

    public static Intent getIntent(Context context, boolean proceedToLoginArg) {
        // The static factory keeps the extra's key private to this class. It overloads
        // Activity.getIntent() with different parameters.
        return new Intent(context, GCUActivity.class)
                .putExtra(EXTRA_PROCEED_TO_LOGIN, proceedToLoginArg);
    }

}
