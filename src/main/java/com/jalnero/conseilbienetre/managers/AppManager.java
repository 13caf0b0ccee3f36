/*
 * Holds a log tag and one mutable, app-wide static boolean flag.
 */
package com.jalnero.conseilbienetre.managers;

public class AppManager {
    // Constantes
    public static final String TAG = "AppManager";

    // Variables
    public static boolean HAS_BANNERS;
}
