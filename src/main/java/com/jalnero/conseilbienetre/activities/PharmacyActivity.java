/*
 * Pharmacy page host that takes an IPharmacy and a from-list flag from the intent and passes both
 * to a PharmacyFragment. The title is the pharmacy name, or null when no pharmacy was sent.
 */
package com.jalnero.conseilbienetre.activities;

import android.os.Bundle;

import com.jalnero.conseilbienetre.R;
import com.jalnero.conseilbienetre.fragments.PharmacyFragment;
import com.jalnero.conseilbienetre.objects.client.IPharmacy;
import com.jalnero.conseilbienetre.utils.FragmentTransactionUtils;

/**
 * Pharmacy page: a pharmacy of the search list (with the confirm button) or the user's own pharmacy.
 */
public class PharmacyActivity extends BaseActivity {

    /**
     * Intent keys; both are private, so only code in this class can put these extras.
     */
    private static final String EXTRA_PHARMACY = "pharmacy";
    private static final String EXTRA_FROM_LIST = "from_list";

    private IPharmacy mPharmacy;
    private boolean mIsFromList;

    @Override
    protected String getStringTitle() {
        return mPharmacy != null ? mPharmacy.getName() : null;
    }

    @Override
    protected boolean shouldDisplayMenu() {
        return false;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The extras are read before the layout and fragment are set up, so the title and the new
        // fragment both see them.
        initializeData();
        setContentView(R.layout.activity_pharmacy);

        // After a re-creation the restored fragment keeps its own arguments, so no new one is
        // added.
        if (savedInstanceState == null) {
            FragmentTransactionUtils.replaceFragment(getSupportFragmentManager(), R.id.fragment_pharmacy,
                    PharmacyFragment.getInstance(mPharmacy, mIsFromList), false);
        }
    }

    private void initializeData() {
        mPharmacy = getIntent().getParcelableExtra(EXTRA_PHARMACY);
        // Defaults to false, meaning the user's own pharmacy, when the caller gives no flag.
        mIsFromList = getIntent().getBooleanExtra(EXTRA_FROM_LIST, false);
    }
}
