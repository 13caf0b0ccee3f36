/*
 * Holds app-wide data restored from the on-disk cache. initialize must run before usedVouchers is
 * read, otherwise the field is still null.
 */
package com.jalnero.conseilbienetre.app;

import android.content.Context;

import com.jalnero.conseilbienetre.R;
import com.jalnero.conseilbienetre.utils.CacheHandler;

import java.util.HashMap;
import java.util.Map;

public class Registry {

    // Cache
    public static Map<String, String> usedVouchers;

    public static void initialize(Context context){
        initUsedVouchers(context);
    }

    @SuppressWarnings("unchecked")
    private static void initUsedVouchers(Context context){
        // Reads the map stored under the cache_used_vouchers key, and the unchecked cast relies on
        // a Map having been stored. A missing entry gives null, which is replaced below by an
        // empty map.
        usedVouchers = (Map<String, String>) CacheHandler.getInstance(context).ReadDataFromCache(context.getString(R.string.cache_used_vouchers), Map.class);
        if (usedVouchers == null) {
            usedVouchers = new HashMap<>();
        }
    }
}
