/*
 * Feeds a list view with a questionnaire laid out as one header row, one row per question, and a
 * trailing submit row. getCount adds two to the question count, and getItemViewType maps the first
 * position to the header and the last to the submit button. getView builds or reuses a view for
 * each of these row kinds, shifting question rows down by one to index the question list. A press
 * on the submit button is forwarded to the SubmitListener given at construction.
 */
package com.jalnero.conseilbienetre.adapters;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jalnero.conseilbienetre.R;
import com.jalnero.conseilbienetre.custom.AnswersView;
import com.jalnero.conseilbienetre.custom.QuestionnaireHeaderView;
import com.jalnero.conseilbienetre.objects.questionnaire.Question;
import com.jalnero.conseilbienetre.objects.questionnaire.Questionnaire;

import java.util.ArrayList;

public class QuestionsAdapter extends ArrayAdapter<Question> {

    /**
     * Row kinds returned by getItemViewType; they must stay below MAX_TYPE, which getViewTypeCount
     * reports so the list keeps a separate recycle pool per kind.
     */
    private static final int ITEM_VIEW_TYPE = 0;
    private static final int BUTTON_VIEW_TYPE = 1;
    private static final int HEADER_TYPE = 2;
    private static final int MAX_TYPE = 3;

    private Questionnaire mQuestionnaire;

    private SubmitListener mListener;

    /**
     * Whether a newly built header shows the questionnaire title; the four-argument constructor
     * leaves it false.
     */
    private boolean mShouldUpdateTitle;

    public QuestionsAdapter(Context context, int resource, Questionnaire questionnaire, SubmitListener listener) {
        super(context, resource);
        this.mShouldUpdateTitle = false;
        this.mQuestionnaire = questionnaire;
        this.mListener = listener;
    }

    public QuestionsAdapter(Context context, int resource, Questionnaire questionnaire, SubmitListener listener, boolean shouldUpdateTitle) {
        super(context, resource);
        this.mQuestionnaire = questionnaire;
        this.mListener = listener;
        this.mShouldUpdateTitle = shouldUpdateTitle;
    }

    @Override
    public int getCount() {
        // A missing questionnaire or question list yields no rows at all, not even the header or
        // submit row.
        if (mQuestionnaire == null || mQuestionnaire.getQuestions() == null)
            return 0;
        // Example: 5 questions give 7 rows, with the header at 0, questions at 1 to 5 and the
        // submit button at 6.
        return mQuestionnaire.getQuestions().size() + 2;
    }

    @Override
    public int getItemViewType(int position) {
        // With an empty question list the count is 2, so position 0 is the header and position 1
        // the submit button.
        if (position == 0) {
            return HEADER_TYPE;
        } else if (position == getCount() - 1) {
            return BUTTON_VIEW_TYPE;
        } else {
            return ITEM_VIEW_TYPE;
        }
    }

    @Override
    public int getViewTypeCount() {
        return MAX_TYPE;
    }

    @SuppressLint("InflateParams")
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View rowView = convertView;
        LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        switch (getItemViewType(position)) {
            case HEADER_TYPE:
                if (rowView == null) {
                    rowView = new QuestionnaireHeaderView(getContext());
                    // The title is set only when the header view is first created; a recycled
                    // header keeps the title it already shows.
                    if (mShouldUpdateTitle) {
                        ((QuestionnaireHeaderView) rowView).setTitle(mQuestionnaire.getTitle());
                    }
                }
                break;
            case ITEM_VIEW_TYPE:
                // Check if an existing view is being reused, otherwise inflate the view
                if (rowView == null) {
                    rowView = inflater.inflate(R.layout.question_layout, null);
                }
                LinearLayout view = (LinearLayout) rowView;
                // Get the data item for this position
                ArrayList<Question> questions = mQuestionnaire.getQuestions();
                // Row position minus one gives the question index; example: row 3 shows question
                // index 2, numbered "3." by initQuestionView.
                initQuestionView(view, questions.get(position - 1), position - 1);
                break;
            case BUTTON_VIEW_TYPE:
                // The submit row is inflated on every call, ignoring convertView, and its click
                // listener is attached again each time.
                rowView = inflater.inflate(R.layout.submit_view, null);
                rowView.findViewById(R.id.submit_btn).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Without a listener the button press does nothing.
                        if (mListener != null) {
                            mListener.submitPressed();
                        }
                    }
                });
                break;
            default:
                rowView = super.getView(position, rowView, parent);
        }
        return rowView;
    }

    /**
     * Looks up the statement view and numbers it from one, then clears every child and adds back
     * only the statement plus a new AnswersView. This stops a reused row from piling up answer
     * views, and because the statement is re-added it can still be found on the next reuse.
     */
    private void initQuestionView(LinearLayout questionLayout, Question question, int position) {
        TextView statment = questionLayout.findViewById(R.id.question_statament);
        statment.setText((position + 1) + ". " + question.getStatement());
        questionLayout.removeAllViews();
        questionLayout.addView(statment);

        AnswersView answers = new AnswersView(getContext());
        answers.addAnswers(question.getAnswers());
        questionLayout.addView(answers);
    }

    /**
     * Callback run when the submit row's button is pressed.
     */
    public interface SubmitListener{
        void submitPressed();
    }
}
