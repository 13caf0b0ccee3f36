/*
 * Hosts one child fragment for the health score tab. The child is a health profile when the
 * client's questionnaire is already answered, and the questionnaire form otherwise. The
 * questionnaire arrives as a parcelable argument and is written back on save, so onCreate can read
 * it from either bundle. onViewCreated places the child only on first creation and looks it up
 * again after a restore; visibility and view-tracking calls to this host are passed on to that
 * child.
 */
package com.jalnero.conseilbienetre.fragments.details;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.jalnero.conseilbienetre.R;
import com.jalnero.conseilbienetre.adapters.TabsFragmentAdapter;
import com.jalnero.conseilbienetre.custom.BaseFragment;
import com.jalnero.conseilbienetre.fragments.TabsFragment;
import com.jalnero.conseilbienetre.fragments.details.questionnaire.HealthProfileFragment;
import com.jalnero.conseilbienetre.fragments.details.questionnaire.QuestionnaireFragment;
import com.jalnero.conseilbienetre.objects.questionnaire.ClientQuestionnaire;
import com.jalnero.conseilbienetre.objects.questionnaire.Questionnaire;
import com.jalnero.conseilbienetre.tracking.GATracker;
import com.jalnero.conseilbienetre.utils.FragmentTransactionUtils;

public class HealthScoreFragment extends TrackableFragment
{

    private static final String TAG_QUESTIONNAIRE = "questionnaire";

    private Questionnaire mQuestionnaire;
    /**
     * Set only when onCreate found a bundle; goToFragment reads it without a null check, so it
     * must be set before the first onViewCreated.
     */
    private ClientQuestionnaire mClientQuestionnaire;

    private BaseFragment mCurrentFragment;

    public static HealthScoreFragment getInstance(Questionnaire questionnaire) {
        HealthScoreFragment fragment = new HealthScoreFragment();
        Bundle args = new Bundle();
        args.putParcelable(TAG_QUESTIONNAIRE, questionnaire);
        fragment.setArguments(args);
        return fragment;
    }


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The tab's progress bar is hidden as soon as the fragment is created.
        TabsFragment.setTabProgressBarVisibility(TabsFragmentAdapter.REAL_TAB_HEALTH_SCORE, ProgressBar.GONE);

        Bundle bundle = savedInstanceState;
        if (bundle == null) {
            bundle = getArguments();
        }

        if (bundle != null) {
            mQuestionnaire = bundle.getParcelable(TAG_QUESTIONNAIRE);
            mClientQuestionnaire = ClientQuestionnaire.getInstance();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        // Tracking is sent only while the questionnaire is unanswered and the health score tab is
        // the selected page, so a page built off-screen by the pager sends nothing.
        if (mQuestionnaire != null && !mQuestionnaire.isAnswered()
                && TabsFragment.pageSelectedId == TabsFragmentAdapter.REAL_TAB_HEALTH_SCORE)
        {
            GATracker.trackScoreSanteQuestionnaire(getActivity(), mQuestionnaire.getId());
        }

        View rootView = inflater.inflate(R.layout.profile_fragment, null);
        return rootView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // On a restore the child fragment manager has already re-added the previous child, so only
        // the reference is recovered rather than adding a second child.
        if (savedInstanceState == null) {

            goToFragment();

            if (shouldTrackView() && mCurrentFragment instanceof TrackableFragment) {
                ((TrackableFragment) mCurrentFragment).trackViewVisible();
            }
        } else {
            mCurrentFragment = (BaseFragment) getChildFragmentManager().findFragmentById(R.id.health_profile_holder);
        }
    }

    private void goToFragment() {
        // An answered client questionnaire gives the profile under the tag
        // "HealthProfileFragment"; otherwise the form is added with an empty tag. Either way,
        // replace removes whatever the holder contained.
        if (mClientQuestionnaire.isAnswered()) {
            mCurrentFragment = HealthProfileFragment.getInstance(mClientQuestionnaire, mQuestionnaire, true);
            FragmentTransactionUtils.replaceFragment(getChildFragmentManager(), R.id.health_profile_holder, mCurrentFragment, false, "HealthProfileFragment");
        } else {
            mCurrentFragment = QuestionnaireFragment.getInstance(mQuestionnaire, true, null);
            FragmentTransactionUtils.replaceFragment(getChildFragmentManager(), R.id.health_profile_holder, mCurrentFragment, false, "");
        }
    }

    @Override
    public void onFragmentVisible() {
        super.onFragmentVisible();

        // getChildFragmentManager throws IllegalStateException while the fragment is not attached;
        // the visibility call is then dropped.
        try {
            Fragment fragment = getChildFragmentManager().findFragmentById(R.id.health_profile_holder);
            if (fragment instanceof BaseFragment) {
                ((BaseFragment) fragment).onFragmentVisible();
            }
        } catch(IllegalStateException e){}
    }

    @Override
    public void onSaveInstanceState(Bundle outState)
    {
        // Uses the same key as the argument, so onCreate's saved-state branch finds it.
        outState.putParcelable(TAG_QUESTIONNAIRE, mQuestionnaire);
        super.onSaveInstanceState(outState);
    }

    @Override
    protected void tryTrackingView() {
        Activity activity = getActivity();
        if (activity != null && mCurrentFragment instanceof TrackableFragment) {
            if (shouldTrackView()) {
                ((TrackableFragment) mCurrentFragment).trackViewVisible();
            }
        }
    }

}
