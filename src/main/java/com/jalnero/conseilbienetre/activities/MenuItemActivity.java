/*
 * Single-fragment host chosen by a FragmentType enum that is passed in the intent. onCreate reads
 * the type before anything else, and both getStringTitle and createFragment then switch on it to
 * pick a title and a fragment. A missing type gives a null title and no fragment, which leaves the
 * container empty. The score case also reads a questionnaire from the intent, so callers that open
 * it must add EXTRA_QUESTIONNAIRE.
 */
package com.jalnero.conseilbienetre.activities;

import android.os.Bundle;

import com.jalnero.conseilbienetre.R;
import com.jalnero.conseilbienetre.custom.BaseFragment;
import com.jalnero.conseilbienetre.fragments.FavoriteArticlesFragment;
import com.jalnero.conseilbienetre.fragments.GCUFragment;
import com.jalnero.conseilbienetre.fragments.PharmacyFragment;
import com.jalnero.conseilbienetre.fragments.ProfileFragment;
import com.jalnero.conseilbienetre.fragments.details.HealthScoreFragment;
import com.jalnero.conseilbienetre.fragments.details.ReservedProductsFragment;
import com.jalnero.conseilbienetre.objects.client.ClientNewApi;
import com.jalnero.conseilbienetre.objects.questionnaire.Questionnaire;
import com.jalnero.conseilbienetre.utils.FragmentTransactionUtils;

/**
 * Hosts the single fragment of a drawer entry (or of the settings button of the benefits tab).
 */
public class MenuItemActivity extends BaseActivity {

    /**
     * Intent key for the FragmentType, sent as a Serializable enum value.
     */
    public static final String EXTRA_FRAGMENT_TYPE = "fragment_type";
    /**
     * Intent key for the Parcelable Questionnaire; only TYPE_SCORE reads it.
     */
    public static final String EXTRA_QUESTIONNAIRE = "extra_questionnaire";

    /**
     * One value per screen this activity can host; getStringTitle and createFragment each need a
     * case for any value added here.
     */
    public enum FragmentType {
        TYPE_ARTICLES, TYPE_PRODUCTS, TYPE_PHARMACY, TYPE_SCORE, TYPE_SETTINGS, TYPE_GCU
    }

    /**
     * Stays null if the intent carries no type; both switches check for that first.
     */
    private FragmentType mFragmentType;

    @Override
    protected String getStringTitle() {
        // Guards the switch, which would throw on a null enum.
        if (mFragmentType == null) {
            return null;
        }
        switch (mFragmentType) {
            case TYPE_ARTICLES:
                return getString(R.string.vos_conseils_button_title);
            case TYPE_PRODUCTS:
                return getString(R.string.vos_produits_button_title);
            case TYPE_PHARMACY:
                return getString(R.string.votre_pharmacie_button_title);
            case TYPE_SCORE:
                return getString(R.string.votre_score_sante);
            case TYPE_SETTINGS:
                return getString(R.string.your_settings);
            case TYPE_GCU:
                return getString(R.string.text_gcu);
            default:
                return null;
        }
    }

    @Override
    protected boolean shouldDisplayBack() {
        return true;
    }

    @Override
    protected boolean shouldDisplayBasket() {
        return false;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Read before setContentView, so the type is set before anything that may ask for the
        // title.
        mFragmentType = (FragmentType) getIntent().getSerializableExtra(EXTRA_FRAGMENT_TYPE);
        setContentView(R.layout.activity_menu_item);

        // On a re-creation the fragment manager restores the fragment it already had, so none is
        // built again.
        if (savedInstanceState == null) {
            BaseFragment fragment = createFragment();
            // createFragment returns null for a missing type; the container then stays empty.
            if (fragment != null) {
                FragmentTransactionUtils.replaceFragment(getSupportFragmentManager(), R.id.menu_item_container, fragment, false);
            }
        }
    }

    private BaseFragment createFragment() {
        if (mFragmentType == null) {
            return null;
        }
        switch (mFragmentType) {
            case TYPE_ARTICLES:
                return FavoriteArticlesFragment.getInstance();
            case TYPE_PRODUCTS:
                return ReservedProductsFragment.getInstance();
            case TYPE_PHARMACY:
                // Shows the pharmacy stored on the client singleton, with the from-list flag
                // false, the same flag PharmacyActivity passes for the user's own pharmacy.
                return PharmacyFragment.getInstance(ClientNewApi.getInstance().getPharmacy(), false);
            case TYPE_SCORE:
                // May be null if the caller did not add EXTRA_QUESTIONNAIRE; it is passed on as it
                // is.
                Questionnaire questionnaire = getIntent().getParcelableExtra(EXTRA_QUESTIONNAIRE);
                return HealthScoreFragment.getInstance(questionnaire);
            case TYPE_SETTINGS:
                return ProfileFragment.getInstance(false);
            case TYPE_GCU:
                return GCUFragment.getInstance(false);
            default:
                return null;
        }
    }
}
