/*
 * Shows one questionnaire answer as a row and marks its checked state by selecting a background
 * view. setAnswer must run before setChecked, because setChecked writes into the held Answer.
 */
package com.jalnero.conseilbienetre.custom;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jalnero.conseilbienetre.R;
import com.jalnero.conseilbienetre.objects.questionnaire.Answer;

public class AnswerView extends LinearLayout {

    private View mBackground;
    private TextView mAnswerLabel;
    private Answer mAnswer;

    public AnswerView(Context context) {
        super(context);
        init();
    }

    public AnswerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public AnswerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    public AnswerView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init();
    }

    /**
     * Inflates into this view, so the label and background exist as soon as the constructor
     * returns.
     */
    private void init() {
        inflate(getContext(), R.layout.component_answer_view, this);
        mAnswerLabel = findViewById(R.id.answer);
        mBackground = findViewById(R.id.background);
    }

    public void setAnswer(Answer answer) {
        mAnswer = answer;
        mAnswerLabel.setText(answer.getText());
        // The selected state of the background tracks the answer's checked flag, so state-based
        // drawables can show the choice.
        mBackground.setSelected(answer.isChecked());
    }

    public Answer getAnswer() {
        return mAnswer;
    }

    /**
     * Updates both the model and the background so the two never disagree.
     */
    public void setChecked(boolean isChecked) {
        mAnswer.setChecked(isChecked);
        mBackground.setSelected(isChecked);
    }
}
