/*
 * Picks a country code once into the static COUNTRY_CODE and maps codes to display names through
 * the flavor's country table. The precedence is: the app's fixed code unless it is "*", then the
 * SIM, then the network operator, then the device locale, and otherwise null. initCountryCode must
 * run before getCountryName, which reads the stored code.
 */
package com.jalnero.conseilbienetre.managers;

import android.content.Context;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Log;

import androidx.annotation.Nullable;

import com.jalnero.conseilbienetre.ConstFlavors;

public class CountryManager {
    // Constantes
    public static final String TAG = "CountryManager";

    // Variables
    @Nullable
    public static String COUNTRY_CODE;

    public static void initCountryCode(Context context) {
        // All three device sources are read up front, even when the app code wins, so every one of
        // them appears in the log line below.
        String simIso = getCountrySim(context);
        String networkIso = getCountryNetwork(context);
        String locale = getCountryLocale(context);

        String appIso = ConstFlavors.getAppCountryCode();

        // Si on a un code différent de * (ignore et accepte tout) on prend notre code
        if (!appIso.equals("*")) {
            COUNTRY_CODE = appIso;
        }
        // Sinon, on met le SIM
        else if (!TextUtils.isEmpty(simIso)) {
            COUNTRY_CODE = simIso;
        }
        // Sinon, on met l'opérateur
        else if (!TextUtils.isEmpty(networkIso)) {
            COUNTRY_CODE = networkIso;
        }
        // Sinon, on met la locale
        else if (!TextUtils.isEmpty(locale)) {
            COUNTRY_CODE = locale;
        }
        // Ca ne fera pas grand chose...
        else {
            COUNTRY_CODE = null;
        }

        Log.d(TAG, COUNTRY_CODE + " => " + simIso + " ou " + networkIso + " ou " + locale);
    }

    public static String getCountryName() {
        // A code missing from the table yields an empty string rather than null.
        if (ConstFlavors.getAvailableCountries().containsKey(COUNTRY_CODE)) {
            return ConstFlavors.getAvailableCountries().get(COUNTRY_CODE);
        }
        else {
            return "";
        }
    }

    public static String[] getCountryNames() {
        return ConstFlavors.getAvailableCountries().values().toArray(new String[0]);
    }

    public static String[] getCountryKeys() {
        return ConstFlavors.getAvailableCountries().keySet().toArray(new String[0]);
    }

    public static String getCountryLocale(Context context) {
        // Lowercased to match the SIM and network values, which are lowercased too.
        return context.getResources().getConfiguration().locale.getCountry().toLowerCase();
    }

    public static String getCountrySim(Context context) {
        TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        // Null without a telephony service; an empty result such as "" counts as absent in
        // initCountryCode through TextUtils.isEmpty.
        return telephonyManager != null ? telephonyManager.getSimCountryIso().toLowerCase() : null;
    }

    public static String getCountryNetwork(Context context) {
        TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        return telephonyManager != null ? telephonyManager.getNetworkCountryIso().toLowerCase() : null;
    }
}
