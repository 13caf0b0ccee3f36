/*
 * Subclass of AppCompatImageView whose constructors only pass their arguments to the parent.
 */
package com.jalnero.conseilbienetre.custom;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

public class CSImageView extends AppCompatImageView {

    public CSImageView(Context context) {
        super(context);
    }

    public CSImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CSImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
