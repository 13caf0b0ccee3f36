/*
 * Shows the health score of a questionnaire that is passed as a parcelable extra, by hosting
 * HealthScoreFragment in the frame container. The toolbar keeps its back arrow and hides the
 * basket.
 */
package com.jalnero.conseilbienetre.activities;

import android.os.Bundle;

import com.jalnero.conseilbienetre.R;
import com.jalnero.conseilbienetre.fragments.details.HealthScoreFragment;
import com.jalnero.conseilbienetre.objects.questionnaire.Questionnaire;
import com.jalnero.conseilbienetre.utils.FragmentTransactionUtils;

public class HealthScoreActivity extends BaseActivity {

    public final static String EXTRA_QUESTIONNAIRE = "extra_questionnaire";

    private Questionnaire mQuestionnaire;

    private HealthScoreFragment mScoreFragment;

    /*----------------------------------------------------------------------------------------*/


    @Override
    protected String getStringTitle() {
        return getString(R.string.votre_score_sante);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initializeData();
        setContentView(R.layout.activity_health_score);
        initializeView();
    }


    private void initializeData() {
        // The fragment is built before setContentView. A missing extra gives a null questionnaire,
        // which is passed straight to the fragment.
        mQuestionnaire = getIntent().getParcelableExtra(EXTRA_QUESTIONNAIRE);
        mScoreFragment = HealthScoreFragment.getInstance(mQuestionnaire);
    }

    private void initializeView() {
        FragmentTransactionUtils.replaceFragment(getSupportFragmentManager(), R.id.frame, mScoreFragment,false );

    }


    @Override
    protected boolean shouldDisplayBack() {
        return true;
    }

    @Override
    protected boolean shouldDisplayBasket() {
        return false;
    }
}
