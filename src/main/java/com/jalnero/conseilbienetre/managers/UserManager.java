/*
 * Caches the login state and the entered pharmacy id in static fields read from preferences;
 * initUser must run before they are read and again after those preferences change.
 */
package com.jalnero.conseilbienetre.managers;

import android.content.Context;

import androidx.annotation.Nullable;

import com.jalnero.conseilbienetre.custom.ConseilbienetrePrefs;

public class UserManager {
    // Constantes
    public static final String TAG = "UserManager";

    // Variables
    public static boolean IS_LOGGED;
    @Nullable
    public static String PHARMACY_ID;

    public static void initUser(Context context) {
        // Any non-null stored token counts as logged in.
        IS_LOGGED = ConseilbienetrePrefs.getToken() != null;
        PHARMACY_ID = ConseilbienetrePrefs.getEnteredFid();
    }
}
