/*
 * Displays a questionnaire result: a score title, the percentage, a response text and a chart mark
 * that rotates in proportion to the score on every resume. State comes from the factory arguments
 * on first creation and from the saved bundle afterwards, under the same three keys. When the
 * rotation ends, and only inside the view pager, it may open AddAnimatorActivity depending on two
 * cached flags. The questionnaire button replaces this screen with QuestionnaireFragment carrying
 * the same objects, so earlier answers appear preselected.
 */
package com.jalnero.conseilbienetre.fragments.details.questionnaire;

import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.Spannable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.jalnero.conseilbienetre.R;
import com.jalnero.conseilbienetre.activities.AddAnimatorActivity;
import com.jalnero.conseilbienetre.custom.BaseFragment;
import com.jalnero.conseilbienetre.objects.questionnaire.ClientQuestionnaire;
import com.jalnero.conseilbienetre.objects.questionnaire.Questionnaire;
import com.jalnero.conseilbienetre.tracking.GATracker;
import com.jalnero.conseilbienetre.utils.CSFont;
import com.jalnero.conseilbienetre.utils.CacheHandler;
import com.jalnero.conseilbienetre.utils.CustomTypefaceSpan;

public class HealthProfileFragment extends BaseFragment implements View.OnClickListener {

    public static final String TAG = "HealthProfileFragment";

    // Tag to get data from savedInstanceState
    private static final String TAG_CLIENT_QUESTIONNAIRE = "clientQuestionnaire";
    private static final String TAG_QUESTIONNAIRE = "questionnaire";
    /**
     * Pager mode changes the score title, leaves the questionnaire title unset, enables the bold
     * default profile text and allows the animator screen.
     */
    private static final String TAG_IS_INSIDE_VIEWPAGER = "insideViewPager";

    // Animation duration for a full rotation
    private static final int ANIM_DURATION = 2700;
    /**
     * Degrees in a full turn; also the divisor that scales ANIM_DURATION down to a partial turn.
     */
    private static final int MAX_DEGREES = 360;

    // Object containing answers
    private ClientQuestionnaire mClientQuestionnaire = null;

    private Questionnaire mQuestionnaire = null;

    private boolean mIsInsideViewPager;

    public static HealthProfileFragment getInstance(ClientQuestionnaire clientQuestionnaire,
                                                    Questionnaire questionnaire,
                                                    boolean isInsideViewPager) {
        HealthProfileFragment fragment = new HealthProfileFragment();
        Bundle args = new Bundle();
        args.putParcelable(TAG_CLIENT_QUESTIONNAIRE, clientQuestionnaire);
        args.putParcelable(TAG_QUESTIONNAIRE, questionnaire);
        args.putBoolean(TAG_IS_INSIDE_VIEWPAGER, isInsideViewPager);
        fragment.setArguments(args);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {

        // On first creation there is no saved state, so the factory arguments are read with the
        // same keys that onSaveInstanceState writes.
        if (savedInstanceState == null) {
            savedInstanceState = getArguments();
        }

        View rootView = inflater.inflate(R.layout.health_profile_fragment, container, false);

        if (savedInstanceState != null) {
            mClientQuestionnaire = savedInstanceState
                    .getParcelable(TAG_CLIENT_QUESTIONNAIRE);
            mQuestionnaire = savedInstanceState
                    .getParcelable(TAG_QUESTIONNAIRE);
            mIsInsideViewPager = savedInstanceState.getBoolean(TAG_IS_INSIDE_VIEWPAGER);
        }

        // Must follow the restore above, since it reads mIsInsideViewPager and both questionnaire
        // objects.
        fillTextViews(rootView);

        rootView.findViewById(R.id.view_questionaire).setOnClickListener(this);
        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();

        // Runs on every resume and replays the rotation from zero; it relies on the view created
        // by onCreateView.
        animate();
    }

    @Override
    public void onFragmentVisible() {
        super.onFragmentVisible();
        if (mQuestionnaire != null) {
            GATracker.trackScoreSanteScore(getActivity(), mQuestionnaire.getId());
        }
    }

    /**
     * Animates the rotation of the mark
     */
    public void animate() {
        ImageView chartMark = getView().findViewById(R.id.chart_mark);

        // Clears any rotation left from a previous resume so the new one starts at zero.
        chartMark.clearAnimation();

        RotateAnimation anim;
        chartMark.measure(chartMark.getWidth(), chartMark.getHeight());

        // Integer arithmetic: a 25 percent score gives 360 - 25*360/100 = 270 degrees, 100 percent
        // gives 0 and 0 percent a full 360.
        int degree = MAX_DEGREES - mClientQuestionnaire.getAnswer()
                .getPercentage() * MAX_DEGREES / 100;

        // The pivot is the horizontal center of the bottom edge of the measured mark.
        anim = new RotateAnimation(0f, degree,
                chartMark.getMeasuredWidth() / 2,
                chartMark.getMeasuredHeight());

        // Duration scales with the angle so speed matches a full turn taking ANIM_DURATION: 270
        // degrees gives 270*2700/360 = 2025 ms, and 0 degrees gives 0.
        anim.setDuration(degree * ANIM_DURATION / MAX_DEGREES);
        anim.setRepeatCount(0);
        // Keeps the mark at its final angle instead of snapping back when the animation ends.
        anim.setFillAfter(true);

        chartMark.setAnimation(anim);

        anim.setAnimationListener(new Animation.AnimationListener() {

            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // Fires at the end of each rotation, so on each resume, meaning the animator
                // screen can open again while the cached flags still allow it.
                goToAddAnimator();
            }
        });
    }

    private void goToAddAnimator() {
        // Outside the view pager the animator screen never opens.
        if (mIsInsideViewPager && shouldShowAnimatorScreen()) {
            startActivity(new Intent(getActivity(), AddAnimatorActivity.class));
        }
    }

    private boolean shouldShowAnimatorScreen() {
        // True only when the add-animator flag is unset and the valid-game flag is set; both
        // default to false when absent, so an empty cache gives false.
        return !CacheHandler.getInstance(getContext()).getBoolean(getString(R.string.add_animator_cache_key), false) &&
                CacheHandler.getInstance(getContext()).getBoolean(getString(R.string.valid_game_cache_key), false);
    }

    /**
     * Save the instance and launch superclass
     */
    @Override
    public void onSaveInstanceState(Bundle outState) {
        // Uses the same keys as getInstance so onCreateView reads either bundle the same way.
        outState.putParcelable(TAG_CLIENT_QUESTIONNAIRE, mClientQuestionnaire);
        outState.putParcelable(TAG_QUESTIONNAIRE, mQuestionnaire);
        outState.putBoolean(TAG_IS_INSIDE_VIEWPAGER, mIsInsideViewPager);
        super.onSaveInstanceState(outState);
    }

    /**
     * Fill the {@link TextView} with proper string from {@link ClientQuestionnaire}
     *
     * @param view the root view holding the text views
     */
    private void fillTextViews(View view) {
        TextView profileTitle = view.findViewById(R.id.profile_title);
        TextView scoreTitle = view.findViewById(R.id.score_title);
        if (mIsInsideViewPager) {
            scoreTitle.setText(getString(R.string.votre_indice));
        } else {
            scoreTitle.setText(getString(R.string.votre_score));

        }

        // The questionnaire's own title is shown only outside the pager and only when non-empty;
        // otherwise the layout's text stays.
        if (!mIsInsideViewPager && mQuestionnaire != null && !TextUtils.isEmpty(mQuestionnaire.getTitle())) {
            profileTitle.setText(mQuestionnaire.getTitle());
        }

        TextView scoreText = view.findViewById(R.id.profile_score);
        // Requires mClientQuestionnaire and its answer to be set; the percentage is shown as a
        // plain integer.
        scoreText
                .setText(String.valueOf(mClientQuestionnaire.getAnswer().getPercentage()));

        TextView profileText = view.findViewById(R.id.profile_text);
        // Text choice: the server response when present, else inside the pager a built text with a
        // bold ending, else a generic default.
        if (!TextUtils.isEmpty(mClientQuestionnaire.getAnswer().getResponse())) {
            profileText.setText(mClientQuestionnaire.getAnswer().getResponse());
        } else if (mIsInsideViewPager) {
            String textCat = getString(R.string.profile_text_2_end);
            String textAll = getString(R.string.profile_text_2, textCat);
            // The SPANNABLE buffer type is what makes the cast of getText() to Spannable below
            // valid.
            profileText.setText(textAll, TextView.BufferType.SPANNABLE);
            Spannable s = (Spannable) profileText.getText();
            // Locates the ending inside the formatted text; if the format string lacks it, indexOf
            // gives -1 and the text stays unbolded.
            int start = textAll.indexOf(textCat);
            if (start != -1) {
                s.setSpan(new CustomTypefaceSpan("", CSFont
                                .loadFontByType(getContext(),
                                        Typeface.BOLD)), start, start
                                + textCat.length(),
                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
            profileText.setText(s);
        } else {
            profileText.setText(getString(R.string.article_questionnaire_default_response));
        }
    }

    @Override
    public void onClick(View v) {
        // Passes the same client questionnaire on so its earlier answers are preselected;
        // mQuestionnaire must be set for the tracking id.
        if (v.getId() == R.id.view_questionaire) {
            GATracker.trackScoreSanteQuestionnaire(getActivity(), mQuestionnaire.getId());
            replaceFragment(getFragmentManager(),
                    QuestionnaireFragment.getInstance(mQuestionnaire, mIsInsideViewPager, mClientQuestionnaire), false);
        }
    }

}
