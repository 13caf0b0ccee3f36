/*
 * Resets an EditText's background to a given drawable as soon as its text starts to change. Only
 * beforeTextChanged acts, and the constructor fixes both the field and the default drawable.
 */
package com.jalnero.conseilbienetre.utils;

import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

/**
 * TextWatcher that restores the default background of the attached EditText when its text is about to change.
 */
public class CustomTextWatcher implements TextWatcher {

    private EditText mEditText;
    private Drawable mDefaultDrawable;

    public CustomTextWatcher(EditText editText, Drawable defaultDrawable) {
        mEditText = editText;
        mDefaultDrawable = defaultDrawable;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        // Compares ConstantState objects rather than the drawables themselves, because separate
        // Drawable instances made from one source share a ConstantState. The reset is skipped when
        // the background already matches the default.
        if (!mEditText.getBackground().getConstantState().equals(mDefaultDrawable.getConstantState())) {
            Utils.setBackgroundDrawable(mEditText, mDefaultDrawable);
        }
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {

    }

    public EditText getEditText() {
        return mEditText;
    }
}
