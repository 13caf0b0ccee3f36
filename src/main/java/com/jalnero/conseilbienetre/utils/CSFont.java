package com.jalnero.conseilbienetre.utils;

import android.content.Context;
import android.graphics.Typeface;

public class CSFont {

    /**
     * Returns the typeface of a font type: Typeface.BOLD (1) is bold, any other type is regular.
     * The system font is used, the app ships no font files.
     */
    public static Typeface loadFontByType(Context context, int type) {
        return Typeface.create(Typeface.DEFAULT, type == Typeface.BOLD ? Typeface.BOLD : Typeface.NORMAL);
    }
}
