/*
 * Shows a pharmacy's profile (people, contacts, address, timetable, images) and, when opened from
 * a list, lets the user pick it. Tapping the phone, email or address calls, mails or opens a map.
 * Confirming runs a chain of paired network stages that all share the mRequests counter. First
 * come two registrations, then two token callbacks from validate, then two client loads. Each
 * stage moves on only when its second response arrives. The chain ends with a banner request that
 * replaces the whole task with either the banner screen or the tabs screen.
 */
package com.jalnero.conseilbienetre.fragments;

import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.volley.ServerError;
import com.android.volley.VolleyError;
import com.jalnero.conseilbienetre.ConstFlavors;
import com.jalnero.conseilbienetre.R;
import com.jalnero.conseilbienetre.activities.BannerActivity;
import com.jalnero.conseilbienetre.activities.TabsFragmentActivity;
import com.jalnero.conseilbienetre.broadcastReceivers.NotificationHandler;
import com.jalnero.conseilbienetre.custom.BaseFragment;
import com.jalnero.conseilbienetre.custom.ConseilbienetrePrefs;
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
import com.jalnero.conseilbienetre.objects.client.IPharmacy;
import com.jalnero.conseilbienetre.tracking.GATracker;
import com.jalnero.conseilbienetre.utils.DialogUtils;
import com.jalnero.conseilbienetre.utils.GlideApp;
import com.jalnero.conseilbienetre.utils.NetworkingHandler;
import com.jalnero.conseilbienetre.utils.Utils;

import java.net.URLEncoder;

public class PharmacyFragment extends BaseFragment implements View.OnClickListener, VolleyListener<Token> {

    /**
     * Argument keys written by getInstance and read in onCreate.
     */
    private static final String TAG_PHARMACY = "pharmacy";
    private static final String TAG_FROM_LIST = "from_list";

    private IPharmacy mPharmacy;

    private boolean mIsFromList;

    /**
     * Callbacks still awaited in the current stage. Each stage starts at 2 and proceeds at 0, then
     * resets to 2 before starting the next stage.
     */
    private int mRequests = 2;
    /**
     * Fid from the old-API registration. It is sent to validate together with mNewApiFidNumber.
     */
    private String mFidNumber;
    private String mNewApiFidNumber;

    /**
     * Listener for the old-API registration. It works in tandem with mNewApiListener through
     * mRequests.
     */
    private VolleyListener<RegisterResponse> mRegisterListener = new VolleyListener<RegisterResponse>() {

        @Override
        public void onErrorResponse(VolleyError error) {
            // A server 404 is wrapped so the dialog shows the local code_not_ok text. Every other
            // error is shown unchanged.
            if (error instanceof ServerError) {
                if (error.networkResponse.statusCode == 404) {
                    CustomError customError = new CustomError(error);
                    customError.setLocalErrorResource(R.string.code_not_ok);
                    error = customError;
                }
            }

            DialogUtils.getInstance().dismiss();
            DialogUtils.getInstance().showErrorDialog(getActivity(), error);
        }

        @Override
        public void onResponse(RegisterResponse response) {
            mRequests--;

            if (response != null) {
                mFidNumber = response.getFidNumber();

                // Whichever of the two registration responses arrives second finds the counter at
                // 0 and starts validate exactly once. Example: register answers first (2→1), then
                // the booking token answers (1→0) and triggers validate with both fids.
                if (mRequests == 0) {
                    mRequests = 2;
                    DialogUtils.getInstance().dismiss();
                    Requests.validate(PharmacyFragment.this, mFidNumber, mNewApiFidNumber, getContext());
                }

                // The fid is saved to preferences on every non-null response, not only on the one
                // that triggers validate.
                ConseilbienetrePrefs.putFid(response.getFidNumber());
            }
        }
    };

    /**
     * Same logic as mRegisterListener, but for the booking-token request; it stores the new-API
     * fid instead.
     */
    private VolleyListener<BookingRegisterResponse> mNewApiListener = new VolleyListener<BookingRegisterResponse>() {
        @Override
        public void onErrorResponse(VolleyError error) {
            if (error instanceof ServerError) {
                if (error.networkResponse.statusCode == 404) {
                    CustomError customError = new CustomError(error);
                    customError.setLocalErrorResource(R.string.code_not_ok);
                    error = customError;
                }
            }

            DialogUtils.getInstance().dismiss();
            DialogUtils.getInstance().showErrorDialog(getActivity(), error);
        }

        @Override
        public void onResponse(BookingRegisterResponse response) {
            mRequests--;

            if (response != null) {
                mNewApiFidNumber = response.getFidNumber();

                if (mRequests == 0) {
                    mRequests = 2;
                    DialogUtils.getInstance().dismiss();
                    Requests.validate(PharmacyFragment.this, mFidNumber, mNewApiFidNumber, getContext());
                }

                ConseilbienetrePrefs.putNewApiFid(response.getFidNumber());
            }
        }
    };

    /**
     * Packs the pharmacy as a Parcelable, together with the from-list flag, into the arguments.
     */
    public static PharmacyFragment getInstance(IPharmacy pharmacy, boolean isFromList) {
        PharmacyFragment fragment = new PharmacyFragment();
        Bundle extras = new Bundle();
        extras.putParcelable(TAG_PHARMACY, pharmacy);
        extras.putBoolean(TAG_FROM_LIST, isFromList);
        fragment.setArguments(extras);

        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Bundle bundle = getArguments();
        if (bundle != null) {
            mPharmacy = bundle.getParcelable(TAG_PHARMACY);
            mIsFromList = bundle.getBoolean(TAG_FROM_LIST);
        }

        // Tracking runs even without arguments, in which case mPharmacy is null here.
        GATracker.track(getActivity(), mPharmacy);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.pharmacy_fragment, container, false);

        fillTextViews(view);

        ImageView pharmacyImageView = view.findViewById(R.id.pharmacy_image);
        ImageView pharmacistImageView = view.findViewById(R.id.pharmacist_image);

        // Without a pharmacy, both URLs stay empty; each load still sets its placeholder drawable.
        String pharmacyImageUrl = "";
        String pharmacistImageUrl = "";
        if (mPharmacy != null) {
            pharmacyImageUrl = mPharmacy.getPharmacyImageUrl();
            pharmacistImageUrl = mPharmacy.getPharmacistImageUrl();
        }

        GlideApp.with(this).load(pharmacyImageUrl).placeholder(R.drawable.pharmacy_defaut).into(pharmacyImageView);
        GlideApp.with(this).load(pharmacistImageUrl).placeholder(R.drawable.pharmacist_placeholder).into(pharmacistImageView);

        view.findViewById(R.id.pharmacy_phone).setOnClickListener(this);
        view.findViewById(R.id.pharmacy_email).setOnClickListener(this);
        view.findViewById(R.id.pharmacy_address).setOnClickListener(this);
        // The confirm button has its own lambda instead of going through the onClick switch.
        view.findViewById(R.id.confirm_button).setOnClickListener(v -> onConfirmButtonClicked());

        // Outside the list flow, the screen is a read-only profile: the confirm button is hidden
        // and a profile view is tracked.
        if (!mIsFromList) {
            view.findViewById(R.id.confirm_button).setVisibility(View.GONE);

            GATracker.trackPharmacyProfileShow(getActivity());
        }

        return view;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        DialogUtils.getInstance().dismiss();
        DialogUtils.getInstance().showErrorDialog(getActivity(), error);
    }

    @Override
    public void onResponse(Token token) {
        if (token != null) {
            mRequests--;

            if (mRequests == 0) {
                mRequests = 2;

                // The server update is marked done before either client load starts.
                ConseilbienetrePrefs.putUpdateServerDone(true);

                Client.init(getContext(), new VolleyListener<Client>() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        DialogUtils.getInstance().dismiss();
                        DialogUtils.getInstance().showErrorDialog(getContext(), error);
                    }

                    @Override
                    public void onResponse(Client client) {
                        // Client and ClientNewApi decrement the same counter. Whichever finishes
                        // second with a non-null result starts the banner request, so that request
                        // runs only once.
                        mRequests--;

                        if (client != null) {
                            Client.getInstance().setClient(client);
                            // trackClient reads Client.getInstance(), so setClient has to run
                            // first.
                            trackClient();
                            if (mRequests == 0) {
                                startBannerRequest();
                            }
                        }

                    }
                });

                ClientNewApi.init(getContext(), new VolleyListener<ClientNewApi>() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        DialogUtils.getInstance().dismiss();
                        DialogUtils.getInstance().showErrorDialog(getContext(), error);
                    }

                    @Override
                    public void onResponse(ClientNewApi client) {
                        mRequests--;
                        if (client != null) {
                            ClientNewApi.getInstance().setClient(client);

                            if (mRequests == 0) {
                                startBannerRequest();
                            }
                        }

                    }
                });
            }
        }
    }

    /**
     * Last stage. Both outcomes leave this screen: a banner list opens BannerActivity, and any
     * error opens TabsFragmentActivity.
     */
    private void startBannerRequest() {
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
        Intent intent = new Intent(getActivity(), BannerActivity.class);
        // NEW_TASK together with CLEAR_TASK makes the new activity the only one in the task. The
        // host activity is also finished explicitly.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);

        if (getActivity() != null) {
            getActivity().finish();
        }
    }

    private void showTabsScreen() {
        Intent intent = new Intent(getActivity(), TabsFragmentActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);

        if (getActivity() != null) {
            getActivity().finish();
        }
    }

    private void fillTextViews(View view) {
        // With no pharmacy, the views keep their layout text.
        if (mPharmacy != null) {
            ((TextView) view.findViewById(R.id.pharmacist_name)).setText(mPharmacy.getResponsibleName());
            ((TextView) view.findViewById(R.id.pharmacist_position)).setText(mPharmacy.getResponsiblePosition());
            ((TextView) view.findViewById(R.id.pharmacy_phone)).setText(mPharmacy.getPhoneNumber());
            ((TextView) view.findViewById(R.id.pharmacy_email)).setText(mPharmacy.getEmail());

            TextView addressView = view.findViewById(R.id.pharmacy_address);
            String address = mPharmacy.getAddress();
            // The address is built as street, then a newline only if the street is non-empty, then
            // zip and city. Example: street "A", zip "Z", city "C" gives "A\nZ C"; an empty street
            // gives "Z C".
            if (address.length() > 0) {
                address += "\n";
            }
            if (mPharmacy.getZipCode() != null) {
                address += mPharmacy.getZipCode() + " ";
            }
            if (mPharmacy.getCity() != null) {
                address += mPharmacy.getCity().getName();
            }

            addressView.setText(address);

            ((TextView) view.findViewById(R.id.pharmacy_timetable)).setText(mPharmacy.getTimetable());
        }
    }

    @Override
    public void onClick(View v) {
        // The three contact views share this listener; each case needs the pharmacy before acting.
        switch (v.getId()) {
            case R.id.pharmacy_phone:
                if (getContext() != null && mPharmacy != null)
                    Utils.call(getContext(), mPharmacy.getPhoneNumber());
                break;
            case R.id.pharmacy_email:
                if (getContext() != null && mPharmacy != null)
                    Utils.sendMail(getContext(), mPharmacy);
                break;
            case R.id.pharmacy_address:
                if (mPharmacy != null) {
                    try {
                        // The map search uses only the street part, without zip or city.
                        startActivity(viewOnMap(mPharmacy.getAddress()));
                    } catch (ActivityNotFoundException e) {
                        // Map app not present on the phone
                        e.printStackTrace();
                    }
                }
                break;
            default:
                break;
        }
    }

    private void onConfirmButtonClicked() {
        // With the confirmation flag on and a non-partner pharmacy, the user must decide in a
        // dialog that back and outside touches cannot dismiss. Continue starts activation, and
        // change pharmacy closes the activity. In every other case, activation starts directly.
        if (ConstFlavors.hasConfirmationBeforePharmacySelectionFeature() && !mPharmacy.isPartner()) {
            AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
            builder.setTitle(R.string.text_pharmacy_no_partner);
            // The message format receives the app name twice.
            builder.setMessage(getString(R.string.text_pharmacy_no_partner_description, getString(R.string.app_name), getString(R.string.app_name)));
            builder.setPositiveButton(R.string.text_continue, (dialog, which) -> onPharmacySelectionConfirmed());
            builder.setNegativeButton(R.string.text_change_pharmacy, (dialog, which) -> onPharmacySelectionCanceled());
            AlertDialog dialog = builder.create();
            dialog.setCancelable(false);
            dialog.setCanceledOnTouchOutside(false);
            dialog.show();
        } else {
            onPharmacySelectionConfirmed();
        }
    }

    private void onPharmacySelectionCanceled() {
        if (getActivity() != null) {
            getActivity().finish();
        }
    }

    private void onPharmacySelectionConfirmed() {
        // Activation needs an attached context and connectivity. When offline, a no-internet
        // dialog replaces it.
        if (getContext() != null) {
            if (NetworkingHandler.isConnected(getContext())) {
                activateWithFid(mPharmacy.getFidNumber());
            } else
                Utils.noInternetDialog(getContext());
        }
    }

    /**
     * First stage: saves the entered fid, subscribes to the pharmacy topic, resets the counter,
     * then fires both registrations. Their answers reach mRegisterListener and mNewApiListener in
     * either order.
     */
    private void activateWithFid(String fidNumber) {
        ConseilbienetrePrefs.putEnteredFid(fidNumber);
        NotificationHandler.subscribeToPharmacyTopic();
        mRequests = 2;
        Requests.register(mRegisterListener, GetTokenRequest.getParams(fidNumber, true), getContext());
        Requests.registerBookingToken(mNewApiListener, getContext());
    }

    private void trackClient() {
        // The pharmacy-confirmation registration event is tracked only for a client that has not
        // yet done its first login.
        if (!Client.getInstance().getEntity().didFirstLogin()) {
            GATracker.trackRegisterConfirmPharmacy(getActivity());
        }
    }

    /**
     * Builds a geo URI with a 0,0 point and the address as its search query. The address is
     * URL-encoded so spaces and symbols survive; for example, "A B" becomes geo:0,0?q=A+B.
     */
    public static Intent viewOnMap(String address) {
        return new Intent(Intent.ACTION_VIEW, Uri.parse(String.format("geo:0,0?q=%s", URLEncoder.encode(address))));
    }

}
