/*
 * Shrinks the text size by binary search until the text measured by measureText fits the space
 * available. That space is the width or the height, chosen by the targetSize attribute. The size
 * stays between the action_bar_title_min_size dimension and the text size at construction (100px
 * if that is not positive). Refitting runs from onMeasure, onTextChanged and onSizeChanged.
 */
package com.jalnero.conseilbienetre.custom;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.ViewGroup;

import androidx.appcompat.widget.AppCompatTextView;

import com.jalnero.conseilbienetre.R;
import com.jalnero.conseilbienetre.objects.TargetSize;

public class AutoResizeTextView extends AppCompatTextView {

    private Paint mTestPaint;
    private float mMinTextSize;
    private float mMaxSize;

    private TargetSize attrTargetSize;

    public AutoResizeTextView(Context context) {
        super(context);
        createView(context, null);
    }

    public AutoResizeTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        createView(context, attrs);
    }

    public AutoResizeTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        createView(context, attrs);
    }

    private void createView(Context context, AttributeSet attrs) {
        initializeData(context, attrs);
        initializeView();
        initializeListeners();
    }

    private void initializeData(Context context, AttributeSet attrs) {
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.AutoResizeTextView);
        // The attribute is read as an enum ordinal; when it is absent the default is WIDTH.
        int ordinal = a.getInt(R.styleable.AutoResizeTextView_targetSize, TargetSize.WIDTH.ordinal());
        attrTargetSize = TargetSize.values()[ordinal];
        a.recycle();
    }

    private void initializeView() {
        mTestPaint = new Paint();
        mTestPaint.set(this.getPaint());
        // The pixel dimension is cut to a whole number before it is stored as a float.
        mMinTextSize = (int) getResources().getDimension(R.dimen.action_bar_title_min_size);

        // The upper bound of the search is the text size at construction, in pixels.
        mMaxSize = getTextSize();
        if (mMaxSize <= 0) {
            mMaxSize = 100;
        }
    }

    public void setMinTextSize(int minT) {
        mMinTextSize = minT;
    }

    /**
     * The null fallback covers calls made before initializeData has set attrTargetSize.
     */
    private void refitText(String text, int textWidth, int textHeight) {
        if (attrTargetSize == null) {
            attrTargetSize = TargetSize.WIDTH;
        }
        int targetWidth;
        if (attrTargetSize.isWidth()) {
            // Returns early when no size is known yet or the text is already at or below the
            // minimum. In that case it never grows back.
            if (textWidth <= 0 || getTextSize() <= mMinTextSize) {
                return;
            }
            // Padding is removed, so only the content area must hold the text.
            targetWidth = textWidth - this.getPaddingLeft()
                    - this.getPaddingRight();
        } else {
            if (textHeight <= 0 || getTextSize() <= mMinTextSize) {
                return;
            }
            targetWidth = textHeight - this.getPaddingTop()
                    - this.getPaddingBottom();
        }

        // For example, with min 12, max 40 and a 200px target, size 26 measures 220 and becomes
        // hi. Size 19 measures 160 and becomes lo. The loop repeats until hi and lo are at most
        // 0.5 apart.
        float hi = mMaxSize;
        float lo = mMinTextSize;
        final float threshold = 0.5f;

        mTestPaint.set(this.getPaint());

        while ((hi - lo) > threshold) {
            float size = (hi + lo) / 2;
            mTestPaint.setTextSize(size);
            if (mTestPaint.measureText(text) >= targetWidth) {
                hi = size; // too big
            } else {
                lo = size; // too small
            }
        }
        // Use lo so that we undershoot rather than overshoot
        if (lo < mMinTextSize) {
            lo = mMinTextSize;
        }
        // The size is set in raw pixels because every bound above is in pixels.
        setTextSize(TypedValue.COMPLEX_UNIT_PX, lo);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        if (attrTargetSize == null) {
            attrTargetSize = TargetSize.WIDTH;
        }
        int width = getMeasuredWidth();
        int height = getMeasuredHeight();
        if (attrTargetSize.isWidth()) {
            // For wrap_content, the size allowed by the parent is used as the space to fit, not
            // the measured text size.
            if (getLayoutParams().width == ViewGroup.LayoutParams.WRAP_CONTENT) {
                width = MeasureSpec.getSize(widthMeasureSpec);
            }
        } else {
            if (getLayoutParams().height == ViewGroup.LayoutParams.WRAP_CONTENT) {
                height = MeasureSpec.getSize(heightMeasureSpec);
            }
        }
        setMeasuredDimension(width, height);
        String text = getText().toString();
        refitText(text, width, height);
    }

    @Override
    protected void onTextChanged(final CharSequence text, final int start,
                                 final int before, final int after) {
        // Before layout, the width and height are 0, so refitText returns at once.
        refitText(text.toString(), getWidth(), getHeight());
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        // Refits only when the dimension that matters has changed.
        if ((attrTargetSize.isWidth() && w != oldw) || (attrTargetSize.isHeight() && h != oldh)) {
            refitText(getText().toString(), w, h);
        }
    }

    private void initializeListeners() {

    }

}
