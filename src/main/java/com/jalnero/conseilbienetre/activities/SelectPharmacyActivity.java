/*
 * Lists the pharmacies found for a searched zip code and registers the user with the pharmacy they
 * confirm. If the first search comes back empty, it repeats the same request with the last
 * argument set to true, and a row tap opens PharmacyActivity. A confirmation from
 * PharmacyConfirmationFragment fires two registration requests in parallel, and validate is called
 * only once both have answered. The resulting Token callbacks then load Client and ClientNewApi in
 * parallel, fetch banners, and replace the task with BannerActivity, or with TabsFragmentActivity
 * when the banner request fails. A single counter, mRequests, paces each of these three stages.
 */
package com.jalnero.conseilbienetre.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import com.android.volley.ServerError;
import com.android.volley.VolleyError;
import com.jalnero.conseilbienetre.R;
import com.jalnero.conseilbienetre.adapters.PharmaciesListAdapter;
import com.jalnero.conseilbienetre.broadcastReceivers.NotificationHandler;
import com.jalnero.conseilbienetre.custom.ConseilbienetrePrefs;
import com.jalnero.conseilbienetre.fragments.details.PharmacyConfirmationFragment;
import com.jalnero.conseilbienetre.network.CustomError;
import com.jalnero.conseilbienetre.network.GetTokenRequest;
import com.jalnero.conseilbienetre.network.Requests;
import com.jalnero.conseilbienetre.network.VolleyListener;
import com.jalnero.conseilbienetre.objects.BookingRegisterResponse;
import com.jalnero.conseilbienetre.objects.RegisterResponse;
import com.jalnero.conseilbienetre.objects.Token;
import com.jalnero.conseilbienetre.objects.banner.BannerList;
import com.jalnero.conseilbienetre.objects.client.Client;
import com.jalnero.conseilbienetre.objects.client.ClientNewApi;
import com.jalnero.conseilbienetre.objects.client.PharmacyList;
import com.jalnero.conseilbienetre.objects.client.PharmacyRegistration;
import com.jalnero.conseilbienetre.tracking.GATracker;
import com.jalnero.conseilbienetre.utils.DialogUtils;

public class SelectPharmacyActivity extends BaseActivity implements VolleyListener<Token>, PharmacyConfirmationFragment.PharmacySelectedListener {

    /**
     * Intent extra holding the searched zip code; onCreate reads it for the search and trackClient
     * reads it again for analytics.
     */
    public static final String ZIP_CODE_KEY = "fid_key";

    private View mNoPharmaciesFoundView;

    private PharmaciesListAdapter mAdapter;

    /**
     * The fid numbers returned by the two registration endpoints are kept here until both have
     * arrived, because validate needs them together.
     */
    private String zipCodeSearched, mFidNumber, mNewApiFidNumber;
    /**
     * Countdown of outstanding parallel requests: each stage sets it to 2, each success callback
     * decrements it, and the stage's next step runs when it reaches 0; the client error callbacks
     * set it to -1 so a later decrement reaches -2, never 0.
     */
    private int mRequests = 2;

    @Override
    protected String getBackTitle() {
        return getString(R.string.pharmacy_list_new_search);
    }

    @Override
    protected String getStringTitle() {
        return null;
    }

    @Override
    protected boolean shouldDisplayMenu() {
        return false;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_pharmacy);
        zipCodeSearched = getIntent().getStringExtra(ZIP_CODE_KEY);
        mNoPharmaciesFoundView = findViewById(R.id.noPharmaciesFound);
        ListView pharmaciesListView = findViewById(R.id.pharmaciesList);
        mAdapter = new PharmaciesListAdapter();
        pharmaciesListView.setAdapter(mAdapter);

        // The chosen PharmacyRegistration is passed under the "pharmacy" extra, with "from_list"
        // set to true.
        pharmaciesListView.setOnItemClickListener((parent, view, position, id) -> {
            PharmacyRegistration pharmacy = mAdapter.getItem(position);
            Intent intent = new Intent(SelectPharmacyActivity.this, PharmacyActivity.class);
            intent.putExtra("pharmacy", pharmacy);
            intent.putExtra("from_list", true);
            startActivity(intent);
        });

        // The progress dialog opened by getPharmacies is dismissed by whichever callback ends the
        // search.
        getPharmacies();
        GATracker.trackRegisterShowPharmacy(this, zipCodeSearched);
    }

    private void getPharmacies() {
        DialogUtils.getInstance().showProgressDialog(this);
        Requests.getPharmacies(new VolleyListener<PharmacyList>() {

            @Override
            public void onErrorResponse(VolleyError error) {
                DialogUtils.getInstance().dismiss();
                DialogUtils.getInstance().showErrorDialog(SelectPharmacyActivity.this, error);
                mNoPharmaciesFoundView.setVisibility(View.VISIBLE);
            }

            @Override
            public void onResponse(PharmacyList response) {
                // A null or empty result leaves the dialog open and moves on to the second search,
                // which shows the dialog again and dismisses it itself.
                if (response == null || response.size() <= 0) {
                    getPharmaciesFromDepartement();
                } else {
                    DialogUtils.getInstance().dismiss();
                    mAdapter.addAll(response);
                    mAdapter.notifyDataSetChanged();
                }
            }
        }, zipCodeSearched, false);
    }

    private void getPharmaciesFromDepartement() {
        DialogUtils.getInstance().showProgressDialog(this);
        Requests.getPharmacies(new VolleyListener<PharmacyList>() {

            @Override
            public void onErrorResponse(VolleyError error) {
                DialogUtils.getInstance().dismiss();
                DialogUtils.getInstance().showErrorDialog(SelectPharmacyActivity.this, error);
                mNoPharmaciesFoundView.setVisibility(View.VISIBLE);
            }

            @Override
            public void onResponse(PharmacyList response) {
                DialogUtils.getInstance().dismiss();
                // The second search is the last one: if it also finds nothing, the
                // noPharmaciesFound view is shown instead of another retry.
                if (response != null && response.size() > 0) {
                    mAdapter.addAll(response);
                    mAdapter.notifyDataSetChanged();
                } else {
                    mNoPharmaciesFoundView.setVisibility(View.VISIBLE);
                }

            }
        }, zipCodeSearched, true);
    }

    @Override
    public void onPharmacySelected(String fid) {
        activateWithFid(fid);
    }

    private void activateWithFid(String FID) {
        // The counter is reset so that a new selection after an earlier attempt counts down from 2
        // again.
        mRequests = 2;
        ConseilbienetrePrefs.putEnteredFid(FID);
        NotificationHandler.subscribeToPharmacyTopic();
        // Both registrations run at once, and whichever listener answers second calls validate.
        Requests.register(mRegisterListener, GetTokenRequest.getParams(FID, true), this);
        Requests.registerBookingToken(mNewApiListener, this);
    }

    private VolleyListener<RegisterResponse> mRegisterListener = new VolleyListener<RegisterResponse>() {
        @Override
        public void onResponse(RegisterResponse response) {
            mRequests--;
            // Example: register answers first, so mRequests goes 2→1 and only mFidNumber is
            // stored; the booking answer then takes it 1→0, validate runs with both fids, and the
            // counter goes back to 2 for the Token stage.
            if (response != null) {
                mFidNumber = response.getFidNumber();

                if (mRequests == 0) {
                    mRequests = 2;
                    Requests.validate(SelectPharmacyActivity.this, mFidNumber, mNewApiFidNumber, SelectPharmacyActivity.this);
                }

                // The fid is persisted whether or not validate has been called yet.
                ConseilbienetrePrefs.putFid(response.getFidNumber());
            }
        }

        @Override
        public void onErrorResponse(VolleyError error) {
            // A server 404 is wrapped in a CustomError carrying the code_not_ok string, so the
            // dialog shows that local message rather than the raw server error.
            if (error instanceof ServerError && (error.networkResponse.statusCode == 404)) {
                error = new CustomError(error);
                ((CustomError) error).setLocalErrorResource(R.string.code_not_ok);
            }
            DialogUtils.getInstance().dismiss();
            DialogUtils.getInstance().showErrorDialog(SelectPharmacyActivity.this, error);
        }
    };

    private VolleyListener<BookingRegisterResponse> mNewApiListener = new VolleyListener<BookingRegisterResponse>() {
        @Override
        public void onResponse(BookingRegisterResponse response) {
            mRequests--;
            if (response != null) {
                mNewApiFidNumber = response.getFidNumber();
                if (mRequests == 0) {
                    mRequests = 2;
                    Requests.validate(SelectPharmacyActivity.this, mFidNumber, mNewApiFidNumber, SelectPharmacyActivity.this);
                }

                // Same countdown as mRegisterListener, but storing the booking fid under its own
                // preference.
                ConseilbienetrePrefs.putNewApiFid(response.getFidNumber());
            }
        }

        @Override
        public void onErrorResponse(VolleyError error) {
            if (error instanceof ServerError && (error.networkResponse.statusCode == 404)) {
                error = new CustomError(error);
                ((CustomError) error).setLocalErrorResource(R.string.code_not_ok);
            }
            DialogUtils.getInstance().dismiss();
            DialogUtils.getInstance().showErrorDialog(SelectPharmacyActivity.this, error);
        }
    };

    /**
     * Receives failures from Requests.validate, which was given this activity as its listener.
     */
    @Override
    public void onErrorResponse(VolleyError error) {
        DialogUtils.getInstance().dismiss();
        DialogUtils.getInstance().showErrorDialog(this, error);
    }

    /**
     * The counter was set to 2 just before validate, so the client load starts only on the second
     * non-null Token; a null Token returns without counting.
     */
    @Override
    public void onResponse(Token response) {
        if (response == null) {
            return;
        }

        mRequests--;

        if (mRequests == 0) {
            mRequests = 2;
            // The server update is recorded as done before the client profiles are loaded.
            ConseilbienetrePrefs.putUpdateServerDone(true);
            Client.init(this, new VolleyListener<Client>() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    // Forcing -1 means the other load's decrement can no longer reach 0, so the
                    // flow stops on the error dialog instead of going on to banners.
                    mRequests = -1;
                    DialogUtils.getInstance().dismiss();
                    DialogUtils.getInstance().showErrorDialog(SelectPharmacyActivity.this, error);
                }

                @Override
                public void onResponse(Client response) {
                    mRequests--;
                    if (response == null) {
                        return;
                    }

                    Client.getInstance().setClient(response);
                    // trackClient reads the Client singleton, so it must run after setClient.
                    trackClient();
                    if (mRequests == 0) {
                        startBannerRequest();
                    }
                }
            });
            ClientNewApi.init(this, new VolleyListener<ClientNewApi>() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    mRequests = -1;
                    DialogUtils.getInstance().dismiss();
                    DialogUtils.getInstance().showErrorDialog(SelectPharmacyActivity.this, error);
                }

                @Override
                public void onResponse(ClientNewApi response) {
                    mRequests--;
                    if (response == null) {
                        return;
                    }

                    ClientNewApi.getInstance().setClient(response);
                    if (mRequests == 0) {
                        startBannerRequest();
                    }
                }
            });
        }
    }

    private void trackClient() {
        // Sends the zip code from the launching intent together with the stored client's
        // first-login flag.
        GATracker.track(this, getIntent().getStringExtra(ZIP_CODE_KEY), Client.getInstance().getEntity().didFirstLogin());
    }

    private void startBannerRequest() {
        // A banner failure shows no error and goes to the tabs screen; success stores the list and
        // opens the banner screen.
        BannerList.init(new VolleyListener<BannerList>() {
            @Override
            public void onErrorResponse(VolleyError error) {
                showTabsScreen();
            }

            @Override
            public void onResponse(BannerList response) {
                BannerList.getInstance().setBannerList(response);
                showBannerScreen();
            }
        });
    }

    private void showBannerScreen() {
        Intent intent = new Intent(this, BannerActivity.class);
        // Starting a cleared task and calling finish prevents Back from returning into the
        // registration flow.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
        finish();
    }

    private void showTabsScreen() {
        Intent intent = new Intent(this, TabsFragmentActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
        finish();
    }
}
