/*
 * Collects the buyer's personal details and, when one is needed, a billing address during
 * checkout, then moves the host on to the payment step. Setting up the view reads the shared
 * basket details to prefill the billing form and to decide which sections show. The validate
 * button starts a chain: sendPersonalInfoData validates and, if anything changed, posts the
 * personal info before calling sendAddress. sendAddress either goes straight to payment or
 * validates and posts the billing address, storing the returned copy in the basket first.
 * Navigation goes through mListener, which is set only while an implementing host is attached.
 */
package com.jalnero.conseilbienetre.fragments.purchase;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

import com.android.volley.VolleyError;
import com.jalnero.conseilbienetre.R;
import com.jalnero.conseilbienetre.activities.PurchaseActivity;
import com.jalnero.conseilbienetre.custom.AddressView;
import com.jalnero.conseilbienetre.custom.PersonalInfoView;
import com.jalnero.conseilbienetre.network.Requests;
import com.jalnero.conseilbienetre.network.VolleyListener;
import com.jalnero.conseilbienetre.objects.basket.Basket;
import com.jalnero.conseilbienetre.objects.basket.BasketDetails;
import com.jalnero.conseilbienetre.objects.basket.PurchaseAddress;
import com.jalnero.conseilbienetre.objects.client.ClientNewApi;
import com.jalnero.conseilbienetre.utils.DialogUtils;

public class PersonalInfoAndAddressFragment extends Fragment {

    // Variables
    private DeliveryTypeFragment.PurchaseListener mListener;

    // Views
    private PersonalInfoView personalInfoView;
    private AddressView billingAddressView;

    public static PersonalInfoAndAddressFragment newInstance() {
        return new PersonalInfoAndAddressFragment();
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_personal_info_and_address, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        personalInfoView = view.findViewById(R.id.personalInfoView);

        billingAddressView = view.findViewById(R.id.billingAddress);
        // Prefills the billing form from the billing address already stored in the basket, tagged
        // with the billing type.
        billingAddressView.initWithAddress(Basket.getInstance(getContext()).getDetails().getBillingAddress(), PurchaseAddress.BILLING);
        view.findViewById(R.id.validateOrder).setOnClickListener(view1 -> {
            sendPersonalInfoData();
        });

        // Must run after billingAddressView is assigned, since the toggle below hides or shows it.
        setupBillingAddress(view);
    }

    private void setupBillingAddress(View view) {
        // The "same as delivery" toggle only appears for home delivery; for other delivery types
        // it is hidden and the basket flag is left untouched.
        if (Basket.getInstance(getContext()).getDetails().getDeliveryType() == BasketDetails.DELIVERY_HOME) {
            view.findViewById(R.id.sameAsDelivery).setVisibility(View.VISIBLE);
            view.findViewById(R.id.sameAsDelivery).setSelected(Basket.getInstance(getContext()).getDetails().isBillingSameAsDelivery());
            billingAddressView.setVisibility(Basket.getInstance(getContext()).getDetails().isBillingSameAsDelivery() ? View.GONE : View.VISIBLE);
            view.findViewById(R.id.sameAsDelivery).setOnClickListener(view1 -> {
                // The flag is read from the basket rather than the view. For example, false
                // becomes true, the toggle shows selected and the billing form is hidden.
                boolean isSelected = Basket.getInstance(getContext()).getDetails().isBillingSameAsDelivery();
                Basket.getInstance(getContext()).getDetails().setBillingSameAsDelivery(!isSelected);
                view1.setSelected(!isSelected);
                billingAddressView.setVisibility(!isSelected ? View.GONE : View.VISIBLE);
            });
        }
        else {
            view.findViewById(R.id.sameAsDelivery).setVisibility(View.GONE);
        }

        // Paying in the pharmacy needs no billing address, so the whole holder is hidden whatever
        // the toggle says; sendAddress skips the address in that case too.
        if (Basket.getInstance(getContext()).getDetails().getPayType() == BasketDetails.PAY_IN_PHARMACY) {
            view.findViewById(R.id.billingAddressHolder).setVisibility(View.GONE);
        }
        else {
            view.findViewById(R.id.billingAddressHolder).setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        if (context instanceof DeliveryTypeFragment.PurchaseListener) {
            mListener = (DeliveryTypeFragment.PurchaseListener) context;
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        mListener = null;
    }

    private void sendPersonalInfoData() {
        // A null result means the form is valid; otherwise the returned message is shown in an
        // error dialog.
        String error = personalInfoView.validate();
        if (error == null) {
            // The network is only called when the view reports changes; otherwise the flow goes
            // straight to the address step.
            if (personalInfoView.shouldUpdate()) {
                DialogUtils.getInstance().showProgressDialog(getContext());
                Requests.updateUserDetails(new VolleyListener<ClientNewApi>() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        DialogUtils.getInstance().dismiss();
                        // On failure the chain stops here and sendAddress is never reached, so the
                        // user stays on this screen.
                        DialogUtils.getInstance().showErrorDialog(getActivity(), error);
                    }

                    @Override
                    public void onResponse(ClientNewApi response) {
                        DialogUtils.getInstance().dismiss();
                        // The cached client is replaced with the server's copy before continuing,
                        // so later steps see the updated details.
                        ClientNewApi.getInstance().setClient(response);
                        sendAddress();
                    }
                }, personalInfoView.getParams());
            }
            else {
                sendAddress();
            }
        }
        else {
            DialogUtils.getInstance().showErrorDialog(getActivity(), error);
        }
    }

    private void sendAddress() {
        // No billing address is posted when it matches delivery or when payment is made in the
        // pharmacy.
        if (Basket.getInstance(getContext()).getDetails().isBillingSameAsDelivery() || Basket.getInstance(getContext()).getDetails().getPayType() == BasketDetails.PAY_IN_PHARMACY) {
            if (mListener != null) {
                mListener.goToNext(PurchaseActivity.STEP_PAYMENT);
            }
        }
        else {
            String error = billingAddressView.validate();

            if (error == null) {
                // The locally built address is kept so its type can be copied onto the response,
                // which is otherwise stored as received.
                PurchaseAddress address = billingAddressView.createAddress();

                DialogUtils.getInstance().showProgressDialog(getContext());

                billingAddressView.addAddress(new VolleyListener<PurchaseAddress>() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        DialogUtils.getInstance().dismiss();
                        DialogUtils.getInstance().showErrorDialog(getContext(), error);
                    }

                    @Override
                    public void onResponse(PurchaseAddress response) {
                        DialogUtils.getInstance().dismiss();
                        response.setType(address.getType());
                        // Stored in the shared basket so later purchase steps read the saved
                        // billing address.
                        Basket.getInstance(getContext()).getDetails().setBillingAddress(response);
                        if (mListener != null) {
                            mListener.goToNext(PurchaseActivity.STEP_PAYMENT);
                        }
                    }
                });
            }
            else {
                DialogUtils.getInstance().showErrorDialog(getContext(), error);
            }
        }
    }
}
