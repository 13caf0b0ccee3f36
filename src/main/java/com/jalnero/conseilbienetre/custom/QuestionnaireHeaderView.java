/*
 * Header view that inflates its own layout and binds a title, a subtitle and a separator view at
 * construction. setTitle replaces the title and always hides the subtitle and separator.
 */
package com.jalnero.conseilbienetre.custom;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jalnero.conseilbienetre.R;

public class QuestionnaireHeaderView extends LinearLayout {
    private TextView mTitle;
    private TextView mSubtitle;
    private View mSeparator;

    public QuestionnaireHeaderView(Context context) {
        super(context);
        init();
    }

    public QuestionnaireHeaderView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public QuestionnaireHeaderView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    public QuestionnaireHeaderView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init();
    }

    /**
     * Runs from every constructor, so the three views are bound before any setter is called.
     */
    private void init() {
        inflate(getContext(), R.layout.questionnaire_header_view, this);
        mTitle = findViewById(R.id.title);
        mSubtitle = findViewById(R.id.subtitle);
        mSeparator = findViewById(R.id.separator);
    }

    public void setTitle(String title) {
        // A null or empty title keeps the title from the layout instead of clearing it.
        if (!TextUtils.isEmpty(title))
            mTitle.setText(title);

        // Hidden even when the title was left unchanged.
        mSubtitle.setVisibility(View.GONE);
        mSeparator.setVisibility(View.GONE);
    }
}
