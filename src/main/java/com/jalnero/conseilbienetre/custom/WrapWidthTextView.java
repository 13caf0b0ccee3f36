/*
 * Text view that, when its width is only capped, shrinks that cap to its widest laid-out line, so
 * wrapped text does not leave empty space on the right.
 */
package com.jalnero.conseilbienetre.custom;

import android.content.Context;
import android.text.Layout;
import android.util.AttributeSet;

public class WrapWidthTextView extends CSTextView {
    public WrapWidthTextView(Context context) {
        super(context);
    }

    public WrapWidthTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public WrapWidthTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        // Only an AT_MOST width is narrowed; EXACTLY and UNSPECIFIED pass through unchanged.
        if (widthMode == MeasureSpec.AT_MOST) {
            // Uses the layout from the previous pass, which is null on the first measure, so the
            // first pass measures normally.
            Layout layout = getLayout();
            if (layout != null) {
                float textRealWidth = getMaxLineWidth(layout);
                int width = (int) Math.ceil(textRealWidth) + getCompoundPaddingLeft()+getCompoundPaddingRight();
                widthMeasureSpec = MeasureSpec.makeMeasureSpec(width, MeasureSpec.AT_MOST);
            }
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    /**
     * Widest line of the layout, or 0 when it has no lines.
     */
    private float getMaxLineWidth(Layout layout) {
        float max_width = 0.0f;
        int lines = layout.getLineCount();
        for (int i = 0; i < lines; i++) {
            if (layout.getLineWidth(i) > max_width) {
                max_width = layout.getLineWidth(i);
            }
        }
        return max_width;
    }
}
