/*
 * Shows a questionnaire as a list of questions, preselects answers from an earlier result, and on
 * submit posts the selected answer ids as JSON. The server's answer becomes a new
 * ClientQuestionnaire kept in a field, because after an optional game-activity check it is handed
 * on asynchronously. Inside the view pager it replaces the health profile holder with
 * HealthProfileFragment; otherwise it goes to an ArticleQuestionnaireListener found on attach.
 * Inside the pager the result is also cached and made the shared instance. Pending view-tracking
 * requests from TrackableFragment are consumed in onViewStateRestored and tryTrackingView.
 */
package com.jalnero.conseilbienetre.fragments.details.questionnaire;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import androidx.annotation.Nullable;

import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.jalnero.conseilbienetre.R;
import com.jalnero.conseilbienetre.activities.TabsFragmentActivity;
import com.jalnero.conseilbienetre.adapters.QuestionsAdapter;
import com.jalnero.conseilbienetre.fragments.details.TrackableFragment;
import com.jalnero.conseilbienetre.network.Requests;
import com.jalnero.conseilbienetre.network.VolleyListener;
import com.jalnero.conseilbienetre.objects.client.Client;
import com.jalnero.conseilbienetre.objects.questionnaire.Answer;
import com.jalnero.conseilbienetre.objects.questionnaire.ClientQuestionnaire;
import com.jalnero.conseilbienetre.objects.questionnaire.PostObject;
import com.jalnero.conseilbienetre.objects.questionnaire.PostQuestionaire;
import com.jalnero.conseilbienetre.objects.questionnaire.Question;
import com.jalnero.conseilbienetre.objects.questionnaire.Questionnaire;
import com.jalnero.conseilbienetre.objects.questionnaire.QuestionnaireAnswer;
import com.jalnero.conseilbienetre.tracking.GATracker;
import com.jalnero.conseilbienetre.utils.CacheHandler;
import com.jalnero.conseilbienetre.utils.DialogUtils;
import com.jalnero.conseilbienetre.utils.FragmentTransactionUtils;

import java.util.ArrayList;

public class QuestionnaireFragment extends TrackableFragment implements QuestionsAdapter.SubmitListener {

    // Tag to get data from savedInstanceState
    private static final String TAG_CLIENT_QUESTIONNAIRE = "clientQuestionnaire";
    private static final String TAG_QUESTIONNAIRE = "questionnaire";
    private static final String TAG_IS_INSIDE_VIEWPAGER = "insideViewPager";

    /**
     * Set in the send response and read later by the game-check callbacks, so it must outlive the
     * first callback.
     */
    private ClientQuestionnaire mQuestionnaireToSend;
    private ClientQuestionnaire mClientQuestionnaire;
    /**
     * Null when neither the activity nor the parent fragment implements the interface, and cleared
     * on detach; goToHealthProfile checks it before use.
     */
    private ArticleQuestionnaireListener mListener;
    private Questionnaire mQuestionnaire;
    private boolean mIsInsideViewPager;

    public static QuestionnaireFragment getInstance(Questionnaire questionnaire,
                                                    boolean isInsideViewPager,
                                                    ClientQuestionnaire clientQuestionnaire) {
        QuestionnaireFragment fragment = new QuestionnaireFragment();
        Bundle args = new Bundle();
        args.putParcelable(TAG_QUESTIONNAIRE, questionnaire);
        args.putBoolean(TAG_IS_INSIDE_VIEWPAGER, isInsideViewPager);
        args.putParcelable(TAG_CLIENT_QUESTIONNAIRE, clientQuestionnaire);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The activity takes priority over the parent fragment when both implement the listener.
        if (getActivity() instanceof ArticleQuestionnaireListener) {
            mListener = (ArticleQuestionnaireListener) getActivity();
        } else if (getParentFragment() instanceof ArticleQuestionnaireListener) {
            mListener = (ArticleQuestionnaireListener) getParentFragment();
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // On first creation there is no saved state, so the factory arguments are read with the
        // same keys.
        if (savedInstanceState == null) {
            savedInstanceState = getArguments();
        }

        if (savedInstanceState != null) {
            mQuestionnaire = savedInstanceState
                    .getParcelable(TAG_QUESTIONNAIRE);
            mClientQuestionnaire = savedInstanceState
                    .getParcelable(TAG_CLIENT_QUESTIONNAIRE);
            mIsInsideViewPager = savedInstanceState.getBoolean(TAG_IS_INSIDE_VIEWPAGER);
        }

        // With no earlier result passed in, falls back to the shared instance, which the pager
        // flow overwrites after a successful send.
        if (mClientQuestionnaire == null) {
            mClientQuestionnaire = ClientQuestionnaire.getInstance();
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.questionnaire_fragment, container, false);

        ListView questionList = rootView.findViewById(R.id.question_list);
        // Checks matching Answer objects inside mQuestionnaire before the adapter is built, so the
        // list shows them selected; the questionnaire and its questions must be present.
        if (mClientQuestionnaire != null && mClientQuestionnaire.getAnswer() != null) {
            selectAllAnswers();
        }

        questionList.setAdapter(new QuestionsAdapter(getActivity(), 0, mQuestionnaire, this, true));
        return rootView;
    }

    @Override
    public void onFragmentVisible() {
        super.onFragmentVisible();
        if (mQuestionnaire != null) {
            GATracker.trackScoreSanteQuestionnaire(getActivity(), mQuestionnaire.getId());
        }
    }

    @Override
    public void onViewStateRestored(@Nullable Bundle savedInstanceState) {
        super.onViewStateRestored(savedInstanceState);
        // shouldTrackView() is evaluated first and consumes one pending request even outside the
        // pager, where tracking happens regardless.
        if (shouldTrackView() || !mIsInsideViewPager) {
            GATracker.track(getActivity(), mQuestionnaire);
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        outState.putParcelable(TAG_QUESTIONNAIRE, mQuestionnaire);
        outState.putParcelable(TAG_CLIENT_QUESTIONNAIRE, mClientQuestionnaire);
        outState.putBoolean(TAG_IS_INSIDE_VIEWPAGER, mIsInsideViewPager);
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onDetach() {
        mListener = null;
        super.onDetach();
    }

    /**
     * A questionnaire button is clicked, send data to the server. If the answer
     * was successfully sent, goes on to the health profile
     */
    @Override
    public void submitPressed() {
        // An unanswered questionnaire sends nothing and shows an error dialog with an empty title.
        if (mQuestionnaire.isAnswered()) {
            Requests.sendQuestionaire(mQuestionnaireAnswerListener, getParams(), getActivity());
            GATracker.trackScoreSanteConfirm(getActivity(), mQuestionnaire.getId());
        } else {
            DialogUtils
                    .getInstance()
                    .showDialog(getActivity(), "",
                            getString(R.string.error_questionaire));
        }
    }

    private void checkGameActive() {
        // Either outcome leads to the health profile; success also caches the valid-game flag that
        // HealthProfileFragment reads before opening AddAnimatorActivity.
        Requests.checkGameActive(new VolleyListener<Void>() {
            @Override
            public void onResponse(Void aVoid) {
                DialogUtils.getInstance().dismiss();
                // The callback can arrive after the fragment is removed; getString and navigation
                // need it attached, so it stops after dismissing the dialog.
                if (!isAdded()) {
                    return;
                }
                CacheHandler.getInstance(getContext()).saveBoolean(getString(R.string.valid_game_cache_key), true);
                goToHealthProfile(mQuestionnaireToSend);
            }

            @Override
            public void onErrorResponse(VolleyError error) {
                DialogUtils.getInstance().dismiss();
                if (!isAdded()) {
                    return;
                }
                goToHealthProfile(mQuestionnaireToSend);
            }
        });
    }

    /**
     * The game check runs only until the add-animator flag is cached; an empty cache means the
     * check runs.
     */
    private boolean shouldCheckGame() {
        return !CacheHandler.getInstance(getContext()).getBoolean(getString(R.string.add_animator_cache_key), false);
    }

    /**
     * Transform the selected answers from ids to json string
     *
     * @return the correct format to be sent via Volley
     */
    private String getParams() {
        // Builds one answer entry per question, in question order, from each question's selected
        // answer, wrapped as PostObject.postQuestionaire together with the questionnaire id.
        Gson gson = new Gson();
        PostObject post = new PostObject();
        PostQuestionaire postQuestionaire = new PostQuestionaire();
        postQuestionaire.questionnaire = mQuestionnaire.getId();
        postQuestionaire.answers = new ArrayList<>();
        for (Question question : mQuestionnaire.getQuestions()) {
            postQuestionaire.answers.add(question.getselectedAnswer());
        }
        post.postQuestionaire = postQuestionaire;
        System.out.println("json " + gson.toJson(post));
        return gson.toJson(post);
    }

    /**
     * In the pager it tracks the score and swaps the health profile holder content; elsewhere it
     * defers to the listener, and does nothing if none is attached.
     */
    public void goToHealthProfile(ClientQuestionnaire clientQuestionnaire) {
        if (mIsInsideViewPager) {
            GATracker.trackScoreSanteScore(getActivity(), mQuestionnaire.getId());
            FragmentTransactionUtils.replaceFragment(getFragmentManager(), R.id.health_profile_holder,
                    HealthProfileFragment.getInstance(clientQuestionnaire, mQuestionnaire, mIsInsideViewPager), false, HealthProfileFragment.TAG);
        } else if (mListener != null) {
            mListener.onArticleQuestionnaireAnswered(clientQuestionnaire);
        }
    }

    private VolleyListener<QuestionnaireAnswer> mQuestionnaireAnswerListener = new VolleyListener<QuestionnaireAnswer>() {

        @Override
        public void onResponse(QuestionnaireAnswer questionnaireAnswer) {
            // Dismisses before returning so the dialog is not left open once the fragment is gone.
            if (!isAdded()) {
                DialogUtils.getInstance().dismiss();
                return;
            }
            mQuestionnaireToSend = new ClientQuestionnaire();
            mQuestionnaireToSend.setAnswer(questionnaireAnswer);

            // Only the pager flow persists completion, replaces the shared ClientQuestionnaire and
            // refreshes the client's login state.
            if (mIsInsideViewPager) {
                // Answer is sent, remember that the questionnaire has been completed.
                CacheHandler.getInstance(getContext()).saveBoolean(getString(R.string.completed_rbs_cache_key), true);
                ClientQuestionnaire.getInstance().setInstance(mQuestionnaireToSend);
                Client.getInstance().updateClientDidLogin(getActivity());
            }

            GATracker.track(getActivity(), mQuestionnaire, questionnaireAnswer);

            // When the game check runs, its callbacks dismiss the dialog and navigate; otherwise
            // both happen here directly.
            if (shouldCheckGame()) {
                checkGameActive();
            } else {
                DialogUtils.getInstance().dismiss();
                goToHealthProfile(mQuestionnaireToSend);
            }
        }

        @Override
        public void onErrorResponse(VolleyError error) {
            DialogUtils.getInstance().dismiss();
            if (!isAdded()) {
                return;
            }
            DialogUtils.getInstance().showErrorDialog(getActivity(), error);
            TabsFragmentActivity.checkPharmacy(error, getActivity());
        }
    };

    private void selectAllAnswers() {
        // Each earlier answer id is matched against every question, so an id may check answers in
        // several questions and an unknown id checks nothing.
        for (Answer answer : mClientQuestionnaire.getAnswer().getAnswers()) {
            selectAnswer(answer.getId());
        }
    }

    private void selectAnswer(int answerId) {
        for (Question question : mQuestionnaire.getQuestions()) {
            for (Answer a : question.getAnswers()) {
                if (a.getId() == answerId) {
                    a.setChecked(true);
                }
            }
        }
    }

    public interface ArticleQuestionnaireListener {

        void onArticleQuestionnaireAnswered(
                ClientQuestionnaire clientQuestionnaire);
    }

    @Override
    protected void tryTrackingView() {
        // shouldTrackView() comes last so the pending count is consumed only when every other
        // condition for tracking holds.
        if (mIsInsideViewPager && getActivity() != null && mQuestionnaire != null && shouldTrackView()) {
            GATracker.track(getActivity(), mQuestionnaire);
        }
    }
}
