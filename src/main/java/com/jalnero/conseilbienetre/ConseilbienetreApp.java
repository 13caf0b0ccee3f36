/*
 * Application class that prepares shared services when the process starts and lazily creates
 * analytics objects. onCreate first sets up preferences, the Volley helper and the Registry with
 * this context, and then starts Firebase by hand from string resources unless an app is already
 * registered. The two synchronized getters each build their object on the first call and return
 * that same instance afterwards.
 */
package com.jalnero.conseilbienetre;

import android.app.Application;

import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.Tracker;
import com.google.firebase.FirebaseApp;
import com.google.firebase.FirebaseOptions;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.jalnero.conseilbienetre.app.Registry;
import com.jalnero.conseilbienetre.custom.ConseilbienetrePrefs;
import com.jalnero.conseilbienetre.network.VolleyHelper;
import com.jalnero.conseilbienetre.utils.Const;

public class ConseilbienetreApp extends Application {

    private Tracker mTracker;
    private FirebaseAnalytics mFirebaseAnalytics;

    @Override
    public void onCreate() {
        super.onCreate();
        // Runs before any activity is created, so preferences, networking and the registry can be
        // used from every screen's onCreate.
        ConseilbienetrePrefs.initPrefs(this);
        VolleyHelper.init(this);
        Registry.initialize(this);

        // library manifests are not merged, so FirebaseInitProvider does not run: start Firebase here
        if (FirebaseApp.getApps(this).isEmpty()) {
            // The options come from string resources; getApps() being non-empty means Firebase was
            // already started, and the setup is then skipped.
            FirebaseApp.initializeApp(this, new FirebaseOptions.Builder()
                    .setApplicationId(getString(R.string.google_app_id))
                    .setApiKey(getString(R.string.google_api_key))
                    .setGcmSenderId(getString(R.string.gcm_defaultSenderId))
                    .setProjectId(getString(R.string.project_id))
                    .build());
        }
    }

    /**
     * Synchronized, so two threads calling at the same time cannot create two trackers; the first
     * call creates one for Const.PROPERTY_ID and later calls return it.
     */
    public synchronized Tracker getTracker() {
        if (mTracker == null) {
            mTracker = GoogleAnalytics.getInstance(this).newTracker(Const.PROPERTY_ID);
        }
        return mTracker;
    }

    /**
     * Same lazy, synchronized pattern as getTracker: one FirebaseAnalytics instance is fetched for
     * this application and then cached.
     */
    public synchronized FirebaseAnalytics getFirebaseAnalytics() {
        if (mFirebaseAnalytics == null) {
            mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);
        }
        return mFirebaseAnalytics;
    }
}
