/*
 * Runs the launch screen. It reads deep-link and notification extras and initialises country,
 * user, tracking and background alarms, then waits for a start phase and a loading phase before it
 * routes onward. Two counters coordinate this. requestsStartPending counts start work: the country
 * picker, token validation and the banner fetch. When it reaches zero it starts a 2000 ms timer
 * plus optional AdMob native and interstitial loads, each counted in requestsPending. When
 * requestsPending reaches zero the activity picks Splash2, login, banners or tabs and finishes
 * itself. Every increment must be matched by exactly one later decrement, or routing stalls or
 * fires early.
 */
package com.jalnero.conseilbienetre.activities;

import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.databinding.DataBindingUtil;

import com.android.volley.ServerError;
import com.android.volley.VolleyError;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesUtil;
import com.jalnero.conseilbienetre.ConstFlavors;
import com.jalnero.conseilbienetre.R;
import com.jalnero.conseilbienetre.app.AdManager;
import com.jalnero.conseilbienetre.broadcastReceivers.NotificationHandler;
import com.jalnero.conseilbienetre.custom.ConseilbienetrePrefs;
import com.jalnero.conseilbienetre.databinding.ActivitySplashBinding;
import com.jalnero.conseilbienetre.managers.AppManager;
import com.jalnero.conseilbienetre.managers.CountryManager;
import com.jalnero.conseilbienetre.managers.UserManager;
import com.jalnero.conseilbienetre.network.CustomError;
import com.jalnero.conseilbienetre.network.GetNewBookingTokenRequest;
import com.jalnero.conseilbienetre.network.Requests;
import com.jalnero.conseilbienetre.network.VolleyHelper;
import com.jalnero.conseilbienetre.network.VolleyListener;
import com.jalnero.conseilbienetre.objects.BookingRegisterResponse;
import com.jalnero.conseilbienetre.objects.Token;
import com.jalnero.conseilbienetre.objects.banner.BannerList;
import com.jalnero.conseilbienetre.objects.client.ClientNewApi;
import com.jalnero.conseilbienetre.tracking.GATracker;
import com.jalnero.conseilbienetre.utils.Const;
import com.jalnero.conseilbienetre.utils.DialogUtils;
import com.jalnero.conseilbienetre.utils.NetworkingHandler;
import com.jalnero.conseilbienetre.utils.Utils;
import com.jalnero.conseilbienetre.utils.autoupdate.UpdateUtils;

import java.util.Set;

/**
 * Splash Screen activity containing client program and banners requests using Volley
 */

public class SplashActivity extends AppCompatActivity {

    /**
     * Minimum time in milliseconds the splash stays visible; the timer is itself one of the items
     * counted in requestsPending.
     */
    private static final int SPLASH_STAY_DELAY = 2000;
    private static final int GOOGLE_PLAY_SERVICES_REQUEST_CODE = 2321;

    /**
     * Outstanding loading-phase items (timer and ad loads); routing runs when this drops back to
     * zero.
     */
    private int requestsPending = 0;
    /**
     * Outstanding start-phase items; reaching zero triggers startTimer and the ad requests, so it
     * must be incremented before starting any work that later calls onRequestsStartFinished.
     */
    private int requestsStartPending = 0;

    /**
     * Handles a booking registration response: it stores the returned fid, fetches a new booking
     * token for that fid, then loads the client profile. Only a non-null client ends a start-phase
     * item; any error along the chain shows an error dialog instead.
     */
    private VolleyListener<BookingRegisterResponse> mNewApiListener = new VolleyListener<BookingRegisterResponse>() {
        @Override
        public void onResponse(BookingRegisterResponse response) {
            if (response != null) {

                ConseilbienetrePrefs.putNewApiFid(response.getFidNumber());

                // The token value itself is not read here; a successful token response only
                // triggers the client load.
                VolleyHelper.addRequest(new GetNewBookingTokenRequest(new VolleyListener<Token>() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        DialogUtils.getInstance().dismiss();
                        DialogUtils.getInstance().showErrorDialog(SplashActivity.this, error);
                    }

                    @Override
                    public void onResponse(Token token) {
                        ClientNewApi.init(SplashActivity.this, new VolleyListener<ClientNewApi>() {
                            @Override
                            public void onErrorResponse(VolleyError error) {
                                DialogUtils.getInstance().dismiss();
                                DialogUtils.getInstance().showErrorDialog(SplashActivity.this, error);
                            }

                            @Override
                            public void onResponse(ClientNewApi response) {
                                DialogUtils.getInstance().dismiss();
                                if (response != null) {
                                    ClientNewApi.getInstance().setClient(response);
                                    onRequestsStartFinished();
                                }
                            }
                        });
                    }
                }, response.getFidNumber()));
            }
        }

        @Override
        public void onErrorResponse(VolleyError volleyError) {
            // A 404 server error is rewrapped in a CustomError carrying the local code_not_ok
            // message, so the dialog shows that text instead of the generic error.
            if (volleyError instanceof ServerError && volleyError.networkResponse.statusCode == 404) {
                CustomError error = new CustomError(volleyError);
                error.setLocalErrorResource(R.string.code_not_ok);
                volleyError = error;
            }
            DialogUtils.getInstance().showErrorDialog(SplashActivity.this, volleyError);
        }
    };

    ActivitySplashBinding binding;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = DataBindingUtil.setContentView(this, R.layout.activity_splash);

        // Initialize all data
        initializeData();

        // increase requests start pending
        requestsStartPending++;

        // The country picker appears only for country-dependent flavors when the user's pharmacy
        // id equals PITECH_FID; otherwise the start item opened in onCreate is completed at once.
        if (ConstFlavors.isAppDependingOnCountry() && Const.PITECH_FID.equals(UserManager.PHARMACY_ID)) {

            final String[] countryNames = CountryManager.getCountryNames();
            final String[] countryKeys = CountryManager.getCountryKeys();

            AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);
            alertDialogBuilder.setTitle(getString(R.string.text_app_version));
            // The dialog cannot be cancelled, so the start phase waits until a choice is made.
            // Choosing index 0 keeps the code set by initCountryCode; any other index overrides it
            // with the matching key.
            alertDialogBuilder.setSingleChoiceItems(countryNames, -1, (dialog, which) -> {
                dialog.dismiss();
                if (which > 0) {
                    CountryManager.COUNTRY_CODE = countryKeys[which];
                }

                // Initialize view
                initializeView();

                // Completes the start item that onCreate opened before showing the dialog.
                onRequestsStartFinished();

            });
            AlertDialog alertDialog = alertDialogBuilder.create();
            alertDialog.setCancelable(false);
            alertDialog.setCanceledOnTouchOutside(false);
            alertDialog.show();

        } else {

            // Initialize view
            initializeView();

            onRequestsStartFinished();
        }

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Checked on every resume, so returning from Play services setup runs the check again.
        int resultCode = GooglePlayServicesUtil.isGooglePlayServicesAvailable(this);
        if (resultCode != ConnectionResult.SUCCESS) {
            // Show error dialog to install Play services
            GooglePlayServicesUtil.getErrorDialog(resultCode, this, GOOGLE_PLAY_SERVICES_REQUEST_CODE);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Closes any dialog still held by the shared DialogUtils instance so it does not outlive
        // this activity.
        DialogUtils.getInstance().dismiss();
    }

    /**
     * Runs before onCreate opens its own start item; for a logged-in user it already opens one
     * through checkUpdateAndStartBannerRequest.
     */
    private void initializeData() {
        Intent intent = getIntent();
        if (intent != null) {
            Uri uri = intent.getData();
            if (uri != null) {
                String host = uri.getHost();
                if (!TextUtils.isEmpty(host)) {
                    // The host is stored as the REDIRECT_TO extra on the launch intent itself, so
                    // goToSplash2, goToTabs and goToBanners pass it on when they copy the launch
                    // extras.
                    intent.putExtra(TabsFragmentActivity.REDIRECT_TO, host);
                }
            }

            Bundle extras = intent.getExtras();
            if (extras != null) {
                Set<String> keys = extras.keySet();
                for (String key : keys) {
                    Log.e("SplashBundle", key + " : " + String.valueOf(extras.get(key)));
                }
            }
        }

        // Country and user must be initialised before the IS_LOGGED check below and before
        // onCreate reads UserManager.PHARMACY_ID.
        CountryManager.initCountryCode(this);

        UserManager.initUser(this);

        GATracker.trackAppOpen(this);

        if (getIntent().getBooleanExtra(NotificationHandler.FROM_NOTIF, false)) {
            GATracker.trackAppOpenByNotification(this);
        }

        // this boolean is used to prevent update dialog from displaying more than once
        UpdateUtils.alertedForUpdate = false;

        // Launch the background refresh alarm
        Utils.registerBackgroundRefreshAlarm(this);

        if (ConstFlavors.has3MonthsPushAppFeature()) {
            // Launch the push alarm
            Utils.registerBackground3MonthsPushAlarm(this);
        }

        // Only logged-in users validate tokens and fetch banners; for anyone else the start phase
        // holds only the item opened in onCreate.
        if (UserManager.IS_LOGGED) {
            checkUpdateAndStartBannerRequest();
        }
    }

    /**
     * Shows the current country name in txtExtra. It is called after the optional country choice,
     * so it reflects the picked code.
     */
    private void initializeView() {
        TextView tvCountry = findViewById(R.id.txtExtra);
        if (tvCountry != null) {
            tvCountry.setText(CountryManager.getCountryName());
        }
    }

    /**
     * Ends one start-phase item. Example for a logged-in user who is online with the update
     * already done: checkUpdateAndStartBannerRequest adds one and onCreate adds one, giving 2. The
     * banner response and onCreate's completion each subtract one, and at 0 the timer and ad loads
     * begin. Ads are requested with zero retries.
     */
    private void onRequestsStartFinished() {

        requestsStartPending--;

        if (requestsStartPending == 0) {

            startTimer();

            if (ConstFlavors.hasNativeAdFromAdMobInNewsFeed()) {
                requestNativeAdFromAdMob(0);
            }

            if (ConstFlavors.hasInterstitialAdFromAdMob()) {
                requestInterstitialAdFromAdMob(0);
            }
        }
    }

    /**
     * Ends one loading item. With the timer and both ad types the count is 3, so routing waits at
     * least 2000 ms and until both ads have loaded or failed. The isFinishing check stops routing
     * once the activity is already closing.
     */
    private void onRequestsFinished() {

        requestsPending--;

        if (requestsPending == 0 && !this.isFinishing()) {
            // Route priority: the Splash2 flavor first, then login for anonymous users, then
            // banners if the banner fetch succeeded, otherwise tabs.
            if (ConstFlavors.hasSplash2()) {
                goToSplash2();
            } else {
                if (!UserManager.IS_LOGGED) {
                    goToLogin();
                } else {
                    if (AppManager.HAS_BANNERS) {
                        goToBanners();
                    } else {
                        goToTabs();
                    }
                }
            }
        }
    }

    private void startTimer() {

        requestsPending++;

        // The no-argument Handler posts to the looper of the calling thread; the timer's
        // completion counts as just one item, so routing still waits for pending ads.
        new Handler().postDelayed(this::onRequestsFinished, SPLASH_STAY_DELAY);
    }

    /**
     * nbRetries is the number of extra attempts allowed after a failure.
     */
    private void requestNativeAdFromAdMob(final int nbRetries) {

        requestsPending++;

        AdManager.instance().requestNativeAds(this, Const.ADMOB_COUNT_NATIVE_ADS, new AdManager.NativeAdListener() {
            @Override
            public void onNativeAdLoaded() {
                onRequestsFinished();
            }

            @Override
            public void onNativeAdError() {
                if (nbRetries > 0) {
                    // Undoes this attempt's increment before the retry increments again, so the
                    // whole retry chain holds exactly one pending item.
                    requestsPending--;
                    requestNativeAdFromAdMob(nbRetries - 1);
                } else {
                    onRequestsFinished();
                }
            }
        });
    }

    private void requestInterstitialAdFromAdMob(final int nbRetries) {

        requestsPending++;

        // A fresh InterstitialAd replaces any previous one held by the shared AdManager.
        AdManager.instance().setInterstitialAd(new InterstitialAd(this));
        AdManager.instance().getInterstitialAd().setAdUnitId(getString(R.string.ad_mob_interstitial_ad_id));
        AdManager.instance().getInterstitialAd().loadAd(new AdRequest.Builder().build());
        AdManager.instance().getInterstitialAd().setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                super.onAdLoaded();
                onRequestsFinished();
            }

            @Override
            public void onAdFailedToLoad(int i) {
                super.onAdFailedToLoad(i);
                if (nbRetries > 0) {
                    // Same balancing as the native-ad retry: the interstitial chain keeps one
                    // pending item in total.
                    requestsPending--;
                    requestInterstitialAdFromAdMob(nbRetries - 1);
                } else {
                    onRequestsFinished();
                }
            }
        });
    }

    /**
     * Opens a start item that ends once banners load, once they fail with no stored token, when
     * the device is offline, or on a token error. The token validation runs first unless the prefs
     * flag records it as done.
     */
    private void checkUpdateAndStartBannerRequest() {

        requestsStartPending++;

        if (ConseilbienetrePrefs.isUpdateServerDone()) {
            startBannerRequest();
        } else {
            startNewTokenRequest();
        }
    }

    private void startBannerRequest() {
        if (NetworkingHandler.isConnected(SplashActivity.this)) {
            // On success, HAS_BANNERS later decides the route. On error the flag is cleared and
            // checkPharmacy decides whether the start item ends or the user is asked to retry.
            BannerList.init(new VolleyListener<BannerList>() {
                @Override
                public void onResponse(BannerList response) {
                    AppManager.HAS_BANNERS = true;
                    BannerList.getInstance().setBannerList(response);
                    onRequestsStartFinished();
                }

                @Override
                public void onErrorResponse(VolleyError volleyError) {
                    AppManager.HAS_BANNERS = false;
                    checkPharmacy(volleyError);
                }
            });
        } else {
            // Offline: banners are skipped and the start item ends so the splash is not blocked;
            // HAS_BANNERS keeps its current value.
            onRequestsStartFinished();
        }
    }

    private void startNewTokenRequest() {
        // A one-element array lets the anonymous listener change a counter captured from this
        // method.
        final int[] requestCount = {0};
        if (NetworkingHandler.isConnected(SplashActivity.this)) {
            String fid = ConseilbienetrePrefs.getFid();
            String nfid = ConseilbienetrePrefs.getNewApiFid();
            VolleyListener<Token> listener = new VolleyListener<Token>() {
                @Override
                public void onResponse(Token response) {
                    requestCount[0]++;
                    // Banners are fetched and the update flag is saved only on the second
                    // successful response; the first response alone does nothing, and the banner
                    // flow later ends the start item.
                    if (requestCount[0] == 2) {
                        startBannerRequest();
                        ConseilbienetrePrefs.putUpdateServerDone(true);
                    }
                }

                @Override
                public void onErrorResponse(VolleyError volleyError) {
                    // An error ends the start item without fetching banners or saving the update
                    // flag, so the validation runs again on the next launch.
                    onRequestsStartFinished();
                }
            };
            Requests.validate(listener, fid, nfid, true);
        } else {
            onRequestsStartFinished();
        }
    }

    /**
     * With no stored token the start item ends and routing continues. With a token the user either
     * retries the banner request, which keeps the start item open, or closes the whole task
     * through finishAffinity.
     */
    private void checkPharmacy(VolleyError volleyError) {

        if (volleyError != null) {
            DialogUtils.getInstance().showErrorDialog(SplashActivity.this, volleyError);
        }

        if (ConseilbienetrePrefs.getToken() == null) {
            onRequestsStartFinished();
        } else {

            androidx.appcompat.app.AlertDialog.Builder alertDialogBuilder = new androidx.appcompat.app.AlertDialog.Builder(this);
            alertDialogBuilder.setMessage(R.string.text_error_occurred_restart);

            alertDialogBuilder.setPositiveButton(getString(R.string.text_yes), (dialog, which) -> startBannerRequest());

            alertDialogBuilder.setNegativeButton(getString(R.string.text_no), (dialog, which) -> finishAffinity());

            androidx.appcompat.app.AlertDialog alertDialog = alertDialogBuilder.create();

            // No dialog is shown on an activity that is already finishing.
            if (!this.isFinishing()) {
                alertDialog.show();
            }
        }
    }

    private void goToSplash2() {
        Intent intent = new Intent(this, Splash2Activity.class);
        // With FLAG_ACTIVITY_CLEAR_TOP, an existing instance of the target in the task is brought
        // forward and the activities above it are cleared. The splash then finishes so Back does
        // not return to it.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        if (getIntent() != null) {
            // Copies all launch extras, including REDIRECT_TO and the notification flag, to the
            // next screen.
            intent.putExtras(getIntent());
        }
        startActivity(intent);
        finish();
    }

    private void goToTabs() {
        Intent intent = new Intent(this, TabsFragmentActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        if (getIntent() != null) {
            intent.putExtras(getIntent());
        }
        startActivity(intent);
        // Disables the transition animation when switching into the tabs.
        overridePendingTransition(0, 0);
        finish();
    }

    /**
     * Unlike the other routes, launch extras are not copied here. Card entry is chosen only when
     * GCU comes before login, the GCU is already agreed, and the flavor scans the fid before
     * login. Otherwise the GCU screen opens if it precedes login, or else the login screen.
     */
    private void goToLogin() {

        Intent intent;
        if (ConstFlavors.hasGCUBeforeLogin()) {
            if (ConseilbienetrePrefs.isGcuAgreed() && ConstFlavors.hasScanFidBeforeLoginFeature()) {
                intent = new Intent(this, EnterCardDetailsActivity.class);
            } else {
                intent = GCUActivity.getIntent(this, true);
            }
        } else {
            intent = new Intent(this, LoginActivity.class);
        }

        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
        finish();
    }

    private void goToBanners() {
        Intent intent = new Intent(this, BannerActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        if (getIntent() != null) {
            intent.putExtras(getIntent());
        }
        startActivity(intent);
        finish();
    }
}
