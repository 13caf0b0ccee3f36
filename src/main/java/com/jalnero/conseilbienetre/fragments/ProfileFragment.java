/*
 * Shows and edits the signed-in client's profile (name, email, phone, optional loyalty card code)
 * and the client's pharmacy. On validation, the form is checked locally. The profile update and,
 * when a code is entered, a loyalty card registration are then sent in parallel. A pending-request
 * counter and a shared failure flag make sure the completion logic runs once, after the last
 * response. On success it refreshes the screen, tracks the update, marks the benefits and news
 * feed screens for refresh, and notifies the host activity if it listens.
 */
package com.jalnero.conseilbienetre.fragments;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.util.Log;
import android.util.Patterns;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.databinding.DataBindingUtil;

import com.android.volley.VolleyError;
import com.jalnero.conseilbienetre.ConstFlavors;
import com.jalnero.conseilbienetre.R;
import com.jalnero.conseilbienetre.custom.BaseFragment;
import com.jalnero.conseilbienetre.databinding.FragmentProfileBinding;
import com.jalnero.conseilbienetre.fragments.details.NewsFeedFragment;
import com.jalnero.conseilbienetre.network.Requests;
import com.jalnero.conseilbienetre.network.VolleyListener;
import com.jalnero.conseilbienetre.objects.client.ClientNewApi;
import com.jalnero.conseilbienetre.objects.client.LoyaltyCard;
import com.jalnero.conseilbienetre.objects.client.PharmacyNewApi;
import com.jalnero.conseilbienetre.tracking.GATracker;
import com.jalnero.conseilbienetre.utils.CustomTextWatcher;
import com.jalnero.conseilbienetre.utils.DialogUtils;
import com.jalnero.conseilbienetre.utils.Utils;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import org.json.JSONObject;

public class ProfileFragment extends BaseFragment implements View.OnClickListener {

    /**
     * Bundle key written by getInstance and read back in initializeData.
     */
    private static String IS_OFFER_TAG = "isoffer";

    private FragmentProfileBinding binding;

    private ClientNewApi client;
    private PharmacyNewApi pharmacy;

    private RegistrationListener mListener;

    private boolean isOffer;

    /**
     * Number of network chains still outstanding for the current submission; it reaches zero only
     * when every chain has reported back.
     */
    private int requestsPending = 0;
    /**
     * Set by any failing request. It is reset at the start of each submission, so one error marks
     * the whole submission as failed.
     */
    private boolean requestFailed;

    /**
     * Implemented by the host activity to learn when a submission has fully succeeded.
     */
    public interface RegistrationListener {
        void onRegisterDone();
    }

    /**
     * Factory instance
     * @param isOffer true instance is to called from an offer context
     */
    public static ProfileFragment getInstance(boolean isOffer) {
        Bundle arguments = new Bundle();
        arguments.putBoolean(IS_OFFER_TAG, isOffer);
        ProfileFragment instance = new ProfileFragment();
        instance.setArguments(arguments);
        return instance;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The listener is only kept when the activity implements the interface; otherwise it stays
        // null and completion skips the notification.
        if (getActivity() instanceof RegistrationListener) {
            mListener = (RegistrationListener) getActivity();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View rootView = inflater.inflate(R.layout.fragment_profile, container, false);
        binding = DataBindingUtil.bind(rootView);
        if (binding != null) {
            // Each watcher receives the field's background as it is before areDataValid can
            // replace it with the red error background.
            binding.editFirstName.addTextChangedListener(new CustomTextWatcher(binding.editFirstName, binding.editFirstName.getBackground()));
            binding.editLastName.addTextChangedListener(new CustomTextWatcher(binding.editLastName, binding.editLastName.getBackground()));
            binding.editEmail.addTextChangedListener(new CustomTextWatcher(binding.editEmail, binding.editEmail.getBackground()));
            binding.editPhone.addTextChangedListener(new CustomTextWatcher(binding.editPhone, binding.editPhone.getBackground()));

            binding.btnValidate.setOnClickListener(this);
        }

        // Data must be loaded before initializeView, which reads client, pharmacy and isOffer.
        initializeData();
        initializeView();

        GATracker.trackUserProfileShow(getActivity());

        return rootView;
    }

    private void initializeData() {
        // Client is the shared singleton instance, so updates stored into it elsewhere are seen
        // here.
        client = ClientNewApi.getInstance();
        pharmacy = client.getPharmacy();

        if(getArguments() != null) {
            // Without arguments or the key, isOffer keeps its default of false.
            isOffer = getArguments().getBoolean(IS_OFFER_TAG, false);
        }
    }

    private void initializeView() {
        // Update sections visibility
        binding.sectionPharmacy.setVisibility(ConstFlavors.hasPharmacyInformationsInParametersFeature() ? View.VISIBLE : View.GONE);
        // The benefits section needs both flavor features to be enabled to be shown.
        binding.sectionBenefits.setVisibility(ConstFlavors.hasBenefitsFeature() && ConstFlavors.canStillScanFidAfterLogin() ? View.VISIBLE : View.GONE);

        // The form is prefilled only when the client has a first name; otherwise the fields stay
        // as the layout defines them.
        if (client != null && client.getFirstName() != null) {
            binding.editFirstName.setText(client.getFirstName());
            binding.editLastName.setText(client.getLastName());
            binding.editEmail.setText(client.getEmail());
            binding.editPhone.setText(client.getPhoneNumber());

            if (client.hasLoyaltyCard()) {
                binding.editBenefitsCode.setText(client.getLoyaltyCard().getCardNumber());
            }
        }

        if (pharmacy != null) {
            binding.txtPharmacyName.setText(pharmacy.getName());
            binding.txtPharmacyAddress1.setText(pharmacy.getAddress());
            // Second address line is the zip code and city name joined by a single space.
            binding.txtPharmacyAddress2.setText(String.format(Locale.FRANCE, "%s %s", pharmacy.getZipCode(), pharmacy.getCity().getName()));
            // The title and subtitle texts are only replaced in offer mode; otherwise the layout's
            // default texts remain.
            if (isOffer) {
                binding.txtTitle1.setText(getString(R.string.your_info_offer, pharmacy.getName()));
                binding.txtSubtitle1.setText(R.string.your_info_subtitle_offer);
            }
            binding.txtSubtitle1.setVisibility(isOffer ? View.VISIBLE : View.GONE);
        }
    }

    @Override
    public void onClick(View view) {
        if (getActivity() != null) {

            // Validation runs only for the validate button; any other clicked view just hides the
            // keyboard.
            if (view.getId() == R.id.btnValidate) {
                Utils.hideKeyboard(getActivity());
                if (areDataValid())
                    sendData();
            } else
                Utils.hideKeyboard(getActivity());
        }
    }

    /**
     * Increments requestsPending before each chain starts, so the counter cannot reach zero while
     * another chain is still pending. Example with a card code: the counter goes to 2, the profile
     * response brings it to 1, and the card fetch brings it to 0, which runs the completion once.
     */
    private void sendData() {
        DialogUtils.getInstance().showProgressDialog(getContext());
        requestFailed = false;
        requestsPending++;
        Requests.updateUserDetails(new VolleyListener<ClientNewApi>() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Log.e("Test", "Failure: " + error);
                requestFailed = true;
                onRequestsFinished();
            }

            @Override
            public void onResponse(ClientNewApi response) {
                // The server's returned client replaces the singleton's data before completion
                // rerenders the screen.
                ClientNewApi.getInstance().setClient(response);
                onRequestsFinished();
            }
        }, getParams());

        // Loyalty requests are made only when the code field is non-empty; its length was already
        // checked by areDataValid.
        if(binding.editBenefitsCode.getText().length() > 0) {
            requestsPending++;
            Requests.putLoyaltyCardCode(binding.editBenefitsCode.getText().toString(), new VolleyListener<JSONObject>() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    Log.e("Test", "Failure: " + error);
                    requestFailed = true;
                    onRequestsFinished();
                }
                @Override
                public void onResponse(JSONObject response) {
                    // The card is fetched only after the code was stored. The pair counts as a
                    // single pending chain, because only the end of the chain decrements the
                    // counter.
                    Requests.getLoyaltyCard(new VolleyListener<LoyaltyCard>() {
                        @Override
                        public void onErrorResponse(VolleyError error) {
                            Log.e("Test", "Failure: " + error);
                            requestFailed = true;
                            onRequestsFinished();
                        }

                        @Override
                        public void onResponse(LoyaltyCard response) {
                            ClientNewApi.getInstance().setLoyaltyCard(response);
                            onRequestsFinished();
                        }
                    });
                }
            });
        }
    }

    /**
     * Called once per finished chain, whether it succeeded or failed; only the last call does the
     * completion work.
     */
    private void onRequestsFinished() {
        requestsPending--;

        if (requestsPending == 0) {
            DialogUtils.getInstance().dismiss();
            if (requestFailed) {
                // On failure the dialog is shown only while still attached, and the return skips
                // tracking, refresh flags and the listener.
                if (isAdded()) DialogUtils.getInstance().showErrorDialog(getContext(), getString(R.string.text_error_occurred));
                return;
            }
            if (isAdded()) {
                Utils.showShortToast(getContext(), getString(R.string.profile_updated));
                // Re-renders the form from the client and pharmacy fields after the responses were
                // stored.
                initializeView();
            }

            GATracker.trackUserProfileUpdate(getActivity());

            // Flags the benefits and news feed screens so they reload with the updated profile.
            BenefitsFragment.getInstance().needUpdate();
            NewsFeedFragment.getInstance().needUpdate();

            if (mListener != null)
                mListener.onRegisterDone();
        }
    }

    /**
     * Builds the profile update body from the four text fields; the loyalty code is not part of it
     * and is sent by its own request.
     */
    private Map<String, String> getParams() {
        Map<String, String> params = new HashMap<>();
        params.put("firstName", binding.editFirstName.getText().toString());
        params.put("lastName", binding.editLastName.getText().toString());
        params.put("email", binding.editEmail.getText().toString());
        params.put("phoneNumber", binding.editPhone.getText().toString());

        return params;
    }

    /**
     * Checks every field without stopping at the first error, so each invalid field gets the red
     * background in a single pass. Returns false if any check fails.
     */
    private boolean areDataValid() {
        boolean res = true;
        Drawable errorBackground = getResources().getDrawable(R.drawable.red_box_background);

        if (binding.editFirstName.getText().length() == 0) {
            Utils.setBackgroundDrawable(binding.editFirstName, errorBackground);
            res = false;
        }
        if (binding.editLastName.getText().length() == 0) {
            Utils.setBackgroundDrawable(binding.editLastName, errorBackground);
            res = false;
        }

        // Uses the Android email and phone patterns; an empty field matches neither, so both
        // fields are in effect required.
        if (!(Patterns.EMAIL_ADDRESS.matcher(binding.editEmail.getText().toString()).matches())) {
            Utils.setBackgroundDrawable(binding.editEmail, errorBackground);
            res = false;
        }

        if (!(Patterns.PHONE.matcher(binding.editPhone.getText().toString()).matches())) {
            Utils.setBackgroundDrawable(binding.editPhone, errorBackground);
            res = false;
        }

        // An empty benefits code is accepted; a non-empty one must be exactly 13 characters long.
        if (binding.editBenefitsCode.getText().length() > 0) {
            if(binding.editBenefitsCode.getText().length() != 13) {
                Utils.setBackgroundDrawable(binding.editBenefitsCode, errorBackground);
                res = false;
            }
        }

        return res;
    }
}
