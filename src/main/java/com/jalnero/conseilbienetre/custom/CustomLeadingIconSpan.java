/*
 * Draws a Drawable icon in a paragraph's leading margin and reserves the icon's width plus a gap
 * for that margin. The icon is drawn only on the line where the span starts, vertically centred
 * between that line's top and bottom.
 */
package com.jalnero.conseilbienetre.custom;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.text.Layout;
import android.text.Spanned;
import android.text.style.LeadingMarginSpan;

public class CustomLeadingIconSpan implements LeadingMarginSpan {
    private final int mGapWidth;
    private final Drawable leadingIconDrawable;

    public CustomLeadingIconSpan(int mGapWidth, Drawable leadingIconDrawable) {
        this.mGapWidth = mGapWidth;
        this.leadingIconDrawable = leadingIconDrawable;
    }

    @Override
    public int getLeadingMargin(boolean first) {
        // The first flag is ignored, so every line of the paragraph is indented by the same
        // amount; a 24 px wide icon with a gap of 8 gives 32.
        return leadingIconDrawable.getIntrinsicWidth() + mGapWidth;
    }

    @Override
    public void drawLeadingMargin(Canvas c, Paint p, int x, int dir,
                                  int top, int baseline, int bottom,
                                  CharSequence text, int start, int end,
                                  boolean first, Layout layout) {
        // The text must be Spanned or this cast throws; the check limits drawing to the first line
        // of the span while later lines keep only the blank margin.
        if (((Spanned) text).getSpanStart(this) == start)
        {
            Paint.Style prevStyle = p.getStyle();

            // The bounds start at the origin because the canvas is translated below instead.
            leadingIconDrawable.setBounds(0,0, leadingIconDrawable.getIntrinsicWidth()-1, leadingIconDrawable.getIntrinsicHeight()-1);
            // save and restore keep the translation from affecting anything drawn on the canvas
            // after the icon.
            c.save();
            float transx = x;
            // Centres the icon on the line: top 0, bottom 40 and an icon 24 high give 20 - 12 = 8.
            float transy = (top+bottom)/2.0F - (leadingIconDrawable.getIntrinsicHeight()/2.0F);
            c.translate(transx, transy);
            leadingIconDrawable.draw(c);
            c.restore();

            p.setStyle(prevStyle);
        }
    }
}
