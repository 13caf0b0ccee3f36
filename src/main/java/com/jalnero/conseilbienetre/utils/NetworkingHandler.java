/*
 * Reports whether the device has internet access by delegating to UpdateUtils.hasInternet.
 */
package com.jalnero.conseilbienetre.utils;

import android.content.Context;

import com.jalnero.conseilbienetre.utils.autoupdate.UpdateUtils;

public class NetworkingHandler {

    public static boolean isConnected(Context context) {
        return UpdateUtils.hasInternet(context);
    }
}
