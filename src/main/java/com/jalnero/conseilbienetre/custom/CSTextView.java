/*
 * TextView that sets its typeface from the fontType XML attribute through CSFont.loadFontByType.
 * When no attributes or no value are given, the type is 0.
 */
package com.jalnero.conseilbienetre.custom;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

import com.jalnero.conseilbienetre.R;
import com.jalnero.conseilbienetre.utils.CSFont;

public class CSTextView extends AppCompatTextView {

    public CSTextView(Context context) {
        super(context);
        setCustomFont(context, null);
    }

    public CSTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setCustomFont(context, attrs);
    }

    public CSTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setCustomFont(context, attrs);
    }

    /**
     * Can be called at any time to switch fonts. If loading fails, the trace is printed and the
     * current typeface stays.
     */
    public void setCustomFont(Context context, int fontType) {
        try {
            Typeface tf = CSFont.loadFontByType(context, fontType);
            setTypeface(tf);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The TypedArray is recycled right after the fontType value is read.
     */
    private void setCustomFont(Context context, AttributeSet attrs) {
        int type = 0;
        if (attrs != null) {
            TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.CSTextView);
            type = getFontType(a.getInt(R.styleable.CSTextView_fontType, 0));
            a.recycle();
        }
        setCustomFont(context, type);
    }

    /**
     * Returns its argument unchanged, so the attribute value is used as the font type directly.
     */
    private int getFontType(int fontType) {
        return fontType;
    }
}
