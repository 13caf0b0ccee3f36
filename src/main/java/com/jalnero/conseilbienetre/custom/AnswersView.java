/*
 * Stacks AnswerView rows vertically and keeps a single choice among them. Each row carries its
 * Answer as its tag and sends clicks here. onClick matches rows by answer id, checks the clicked
 * row and unchecks the others.
 */
package com.jalnero.conseilbienetre.custom;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import com.jalnero.conseilbienetre.objects.questionnaire.Answer;

import java.util.ArrayList;

public class AnswersView extends LinearLayout implements View.OnClickListener {

    /**
     * Filled by addAddress's sibling addAnswers; onClick needs it to be non-null.
     */
    ArrayList<AnswerView> mAnswerViews;

    public AnswersView(Context context) {
        super(context);
        init();
    }

    public AnswersView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public AnswersView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    public AnswersView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init();
    }

    /**
     * With ids 1, 2 and 3 and row 2 checked, a click on 3 unchecks 1 and 2 and then checks 3.
     * Clicking 2 again unchecks 1, then returns on reaching 2 and leaves 3 untouched.
     */
    @Override
    public void onClick(View v) {
        Answer answer = (Answer) v.getTag();

        for (AnswerView answerView : mAnswerViews) {
            if (answerView.getAnswer().getId() == answer.getId()) {
                if (!answerView.getAnswer().isChecked()) {
                    answerView.setChecked(true);
                }
                else {
                    return;
                }
            }
            else {
                answerView.setChecked(false);
            }
        }
    }

    private void init() {
        setOrientation(LinearLayout.VERTICAL);
    }

    /**
     * A null list leaves the view unchanged. Each answer gets a new row with this view as its
     * click listener.
     */
    public void addAnswers(ArrayList<Answer> answers) {
        if (answers != null) {
            mAnswerViews = new ArrayList<>();

            for (Answer answer : answers) {
                AnswerView answerView = new AnswerView(getContext());
                answerView.setAnswer(answer);
                answerView.setTag(answer);
                answerView.setOnClickListener(this);
                mAnswerViews.add(answerView);

                addView(answerView);
            }
        }
    }
}
