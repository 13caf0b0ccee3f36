/*
 * Circular score display built from a data-binding layout: the header, footer and score text come
 * from XML attributes or setters, and a chart mark image can rotate to show the score.
 * Construction inflates the layout, reads the attributes with their defaults, applies them to the
 * views and, when animateOnStart is set, starts the rotation immediately. The score is treated as
 * a percentage of maxDegrees, optionally reversed.
 */
package com.jalnero.conseilbienetre.custom;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.widget.LinearLayout;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingUtil;

import com.jalnero.conseilbienetre.R;
import com.jalnero.conseilbienetre.databinding.ScoreWheelBinding;
import com.jalnero.conseilbienetre.objects.TargetSize;

public class ScoreWheel extends LinearLayout {
    private String attrHeader;
    private String attrFooter;
    private String attrCustomScoreText;
    private float attrScore;
    private boolean attrReverse;
    private boolean attrAnimateOnStart;
    private int attrAnimDuration;
    private int attrMaxDegrees;
    private float attrWhiteRoundSize;

    private static final int MAX_DEGREES = 360;
    private static final int ANIM_DURATION = 2700;
    private ScoreWheelBinding binding;

    public ScoreWheel(Context context) {
        super(context);
        createView(context,null);
    }

    public ScoreWheel(Context context, AttributeSet attrs) {
        super(context, attrs);
        createView(context, attrs);
    }

    private void createView(Context context, AttributeSet attrs) {
        final LayoutInflater inflater = LayoutInflater.from(context);
        binding = DataBindingUtil.inflate(inflater, R.layout.score_wheel, this, true);
        initializeData(context, attrs);
        initializeView();
        initializeListeners();
    }

    /**
     * With null attrs, as from the one-argument constructor, every attribute takes its default: no
     * texts, score 0, no reverse, no auto-animation, duration 2700, maxDegrees 360 and
     * whiteRoundSize 0.5.
     */
    void initializeData(Context context, AttributeSet attrs) {
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.ScoreWheel);
        attrHeader = a.getString(R.styleable.ScoreWheel_header);
        attrFooter = a.getString(R.styleable.ScoreWheel_footer);
        attrReverse = a.getBoolean(R.styleable.ScoreWheel_reverse, false);
        attrScore = a.getFloat(R.styleable.ScoreWheel_score, 0);
        attrCustomScoreText = a.getString(R.styleable.ScoreWheel_customScoreText);
        attrAnimateOnStart = a.getBoolean(R.styleable.ScoreWheel_animateOnStart, false);
        attrAnimDuration = a.getInt(R.styleable.ScoreWheel_animDuration, ANIM_DURATION);
        attrMaxDegrees = a.getInt(R.styleable.ScoreWheel_maxDegrees, MAX_DEGREES);
        attrWhiteRoundSize = a.getFloat(R.styleable.ScoreWheel_whiteRoundSize, 0.5f);
        a.recycle();
    }

    void initializeView() {
        setViewTargetPercent(binding.imgWhiteBackground, null, attrWhiteRoundSize);
        binding.txtHeader.setText((attrHeader == null) ? "" : attrHeader);
        binding.txtFooter.setText((attrFooter == null) ? "" : attrFooter);
        // With no custom text the raw float is shown, so a score of 75 displays as "75.0".
        binding.txtScore.setText((attrCustomScoreText == null) ? String.valueOf(attrScore) : attrCustomScoreText);
        if (attrAnimateOnStart) {
            animateWheel();
        }
    }

    void initializeListeners() {

    }

    public void setHeader(String header) {
        attrHeader = header;
        binding.txtHeader.setText((attrHeader == null) ? "" : attrHeader);
    }

    public void setFooter(String footer) {
        attrFooter = footer;
        binding.txtFooter.setText((attrFooter == null) ? "" : attrFooter);
    }

    public void setCustomScoreText(String score) {
        attrCustomScoreText = score;
        binding.txtScore.setText((attrCustomScoreText == null) ? String.valueOf(attrScore) : attrCustomScoreText);
    }

    /**
     * Refreshes the displayed text only; the wheel keeps its current rotation until animateWheel
     * is called.
     */
    public void setScore(float score) {
        attrScore = score;
        setCustomScoreText(attrCustomScoreText);
    }

    /**
     * Rotates the chart mark about its centre from 0 to the score's angle. With score 75 and
     * maxDegrees 360 the angle is 270, or 360 - 270 = 90 when reversed; scores above 100 turn past
     * maxDegrees.
     */
    public void animateWheel() {
        int animDegrees;
        if (attrReverse) {
            animDegrees = (int) (attrMaxDegrees - ((attrScore / 100f) * attrMaxDegrees));
        } else {
            animDegrees = (int) ((attrScore / 100f) * attrMaxDegrees);
        }
        // Clearing first makes a new call restart from 0 instead of stacking on a running
        // animation.
        binding.chartMark.clearAnimation();
        binding.chartMark.measure(0, 0);

        RotateAnimation anim = new RotateAnimation(0f, animDegrees, Animation.RELATIVE_TO_SELF, .5f, Animation.RELATIVE_TO_SELF, .5f);
        // Duration scales with the angle in integer arithmetic: 2700 * 270 / 360 = 2025 ms. A
        // maxDegrees of 0 makes this division throw ArithmeticException.
        anim.setDuration((attrAnimDuration * animDegrees) / attrMaxDegrees);
        anim.setRepeatCount(0);
        // Keeps the mark at its final angle after the animation ends.
        anim.setFillAfter(true);
        binding.chartMark.startAnimation(anim);
    }

    /**
     * The view must use ConstraintLayout params or the cast throws; a null target sets the width
     * and height percentages together, so 0.5 sizes the view to half the constraint in both
     * directions.
     */
    private void setViewTargetPercent(View view, TargetSize target, float percent) {
        ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) view.getLayoutParams();
        if (target == null || target.isWidth()) {
            layoutParams.matchConstraintPercentWidth = percent;
        }
        if (target == null || target.isHeight()) {
            layoutParams.matchConstraintPercentHeight = percent;
        }
        view.setLayoutParams(layoutParams);
    }
}
