/*
 * Screen that shows the app name with no back or menu button and puts a ValidateFragment into its
 * container.
 */
package com.jalnero.conseilbienetre.activities;

import android.os.Bundle;

import com.jalnero.conseilbienetre.R;
import com.jalnero.conseilbienetre.fragments.client.ValidateFragment;
import com.jalnero.conseilbienetre.utils.FragmentTransactionUtils;

/**
 * Registration entry: hosts the zip code / GCU form, which opens the pharmacy list.
 */
public class LoginActivity extends BaseActivity {

    @Override
    protected String getStringTitle() {
        return getString(R.string.app_name);
    }

    @Override
    protected boolean shouldDisplayBack() {
        return false;
    }

    @Override
    protected boolean shouldDisplayMenu() {
        return false;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);

        // Only on the first creation; after a re-creation the fragment manager restores the
        // fragment, and replacing it again would lose its state.
        if (savedInstanceState == null) {
            FragmentTransactionUtils.replaceFragment(getSupportFragmentManager(), R.id.fragment_login, ValidateFragment.getInstance(), false);
        }
    }
}
