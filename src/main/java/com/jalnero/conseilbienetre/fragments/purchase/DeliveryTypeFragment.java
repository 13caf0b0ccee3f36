/*
 * Drives the delivery step of checkout against the shared basket's BasketDetails. The radio groups
 * write the chosen type and option straight into the details, and validate moves on through the
 * hosting PurchaseListener. Pickup goes on at once. Home delivery needs a chosen option and a
 * valid address, which AddressView sends before the step advances. Options come from the cached
 * list in the details, or from a download when none is cached, and are shown as generated radio
 * buttons tagged with their DeliveryOption.
 */
package com.jalnero.conseilbienetre.fragments.purchase;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.jalnero.conseilbienetre.R;
import com.jalnero.conseilbienetre.custom.AddressView;
import com.jalnero.conseilbienetre.network.VolleyListener;
import com.jalnero.conseilbienetre.objects.basket.Basket;
import com.jalnero.conseilbienetre.objects.basket.BasketDetails;
import com.jalnero.conseilbienetre.objects.basket.DeliveryOption;
import com.jalnero.conseilbienetre.objects.basket.DeliveryOptionList;
import com.jalnero.conseilbienetre.objects.basket.PurchaseAddress;
import com.jalnero.conseilbienetre.tracking.GATracker;
import com.jalnero.conseilbienetre.utils.DialogUtils;
import com.jalnero.conseilbienetre.utils.Utils;

/**
 * First checkout step, for pharmacies that deliver: home delivery (delivery option and address) or pickup in pharmacy.
 */
public class DeliveryTypeFragment extends Fragment {

    /**
     * Step index handed to the host when this step is done.
     */
    public static final int STEP_PERSONAL_INFO = 2;

    // Variables
    private PurchaseListener mListener;

    // Views
    private RadioGroup deliveryTypeGroup;
    private RadioGroup deliveryOptionsGroup;
    private View deliveryHomeHolder;
    private AddressView deliveryAddressView;

    public static DeliveryTypeFragment newInstance() {
        return new DeliveryTypeFragment();
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_delivery_type, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Read once for the initial state; the listeners fetch the details again through
        // getDetails.
        BasketDetails details = getDetails();

        deliveryTypeGroup = view.findViewById(R.id.deliveryTypeGroup);
        deliveryOptionsGroup = view.findViewById(R.id.deliveryOptionsGroup);
        deliveryHomeHolder = view.findViewById(R.id.deliveryHomeHolder);
        deliveryAddressView = view.findViewById(R.id.deliveryAddress);

        // AddressView writes into the address it is given and compares it with the stored delivery address:
        // give it a copy, so that a changed address is sent
        deliveryAddressView.initWithAddress(copy(details.getDeliveryAddress()), PurchaseAddress.DELIVERY);

        // Every type other than DELIVERY_HOME selects the in-pharmacy button.
        deliveryTypeGroup.check(details.getDeliveryType() == BasketDetails.DELIVERY_HOME ? R.id.deliveryHome : R.id.deliveryInPharmacy);
        // The listener is set after the initial check, so restoring the saved type does not write
        // it back.
        deliveryTypeGroup.setOnCheckedChangeListener((group, checkedId) -> {
            getDetails().setDeliveryType(checkedId == R.id.deliveryHome ? BasketDetails.DELIVERY_HOME : BasketDetails.DELIVERY_IN_PHARMACY);
            updateDeliveryHome();
        });
        deliveryOptionsGroup.setOnCheckedChangeListener((group, checkedId) -> {
            // checkedId is -1 after a cleared selection, which gives null here and is ignored.
            View button = group.findViewById(checkedId);
            // Only generated option buttons carry a DeliveryOption tag, so only they change the
            // selection.
            if (button != null && button.getTag() instanceof DeliveryOption) {
                getDetails().setSelectedDeliveryOption((DeliveryOption) button.getTag());
            }
        });
        view.findViewById(R.id.validateDelivery).setOnClickListener(view1 -> validate());

        // Shows or hides the address block to match the restored type before the options load.
        updateDeliveryHome();
        loadDeliveryOptions();
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        // A host that does not implement PurchaseListener leaves mListener null, and goToNext then
        // does nothing.
        if (context instanceof PurchaseListener) {
            mListener = (PurchaseListener) context;
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        mListener = null;
    }

    private BasketDetails getDetails() {
        // requireContext throws once the fragment is detached, which is why the async callbacks
        // check isAdded before using it.
        return Basket.getInstance(requireContext()).getDetails();
    }

    private void updateDeliveryHome() {
        deliveryHomeHolder.setVisibility(getDetails().getDeliveryType() == BasketDetails.DELIVERY_HOME ? View.VISIBLE : View.GONE);
    }

    private void loadDeliveryOptions() {
        // checkAndDownloadDeliveryMethods answers only when it downloads them
        if (getDetails().getDeliveryOptionList() != null) {
            showDeliveryOptions(getDetails().getDeliveryOptionList());
            return;
        }
        getDetails().checkAndDownloadDeliveryMethods(new VolleyListener<DeliveryOptionList>() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // A late error after the fragment left is dropped.
                if (isAdded()) {
                    DialogUtils.getInstance().showErrorDialog(getContext(), getString(R.string.text_error_occurred));
                }
            }

            @Override
            public void onResponse(DeliveryOptionList deliveryOptionList) {
                if (isAdded()) {
                    showDeliveryOptions(deliveryOptionList);
                }
            }
        });
    }

    private void showDeliveryOptions(DeliveryOptionList deliveryOptionList) {
        // Cleared first, so showing the options twice does not duplicate buttons.
        deliveryOptionsGroup.removeAllViews();
        for (DeliveryOption option : deliveryOptionList.getOptions()) {
            RadioButton button = new RadioButton(getContext());
            // Each button needs a unique id so the RadioGroup can track which one is checked.
            button.setId(View.generateViewId());
            button.setTag(option);
            // The label is the option time, " : ", then the price formatted by
            // Utils.getPriceFormatted.
            button.setText(TextUtils.concat(option.getTime(), " : ", Utils.getPriceFormatted(getContext(), option.getPrice())));
            deliveryOptionsGroup.addView(button);
            // Compares references, so a button is checked only when the stored selection is this
            // same DeliveryOption instance.
            if (option == getDetails().getSelectedDeliveryOption()) {
                deliveryOptionsGroup.check(button.getId());
            }
        }
    }

    private void validate() {
        BasketDetails details = getDetails();
        // Pickup, or any non-home type, needs no option or address, so it is tracked and moves on
        // at once.
        if (details.getDeliveryType() != BasketDetails.DELIVERY_HOME) {
            GATracker.trackCheckoutChoseDelivery(getActivity(), details.getDeliveryType());
            goToNext();
            return;
        }

        // A missing option gives address_error. Otherwise AddressView.validate returns an error
        // text, or null when the address passes.
        String error = details.getSelectedDeliveryOption() == null ? getString(R.string.address_error) : deliveryAddressView.validate();
        if (error != null) {
            DialogUtils.getInstance().showErrorDialog(getContext(), error);
            return;
        }

        // The progress dialog stays up until either callback dismisses it.
        DialogUtils.getInstance().showProgressDialog(getContext());
        deliveryAddressView.addAddress(new VolleyListener<PurchaseAddress>() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Dismissed before the isAdded check, so the dialog closes even if the fragment
                // has left.
                DialogUtils.getInstance().dismiss();
                if (isAdded()) {
                    DialogUtils.getInstance().showErrorDialog(getContext(), getString(R.string.text_error_occurred));
                }
            }

            @Override
            public void onResponse(PurchaseAddress response) {
                DialogUtils.getInstance().dismiss();
                if (isAdded()) {
                    // The address returned by the server is marked as a delivery address before it
                    // is stored in the details.
                    response.setType(PurchaseAddress.DELIVERY);
                    getDetails().setDeliveryAddress(response);
                    GATracker.trackCheckoutChoseDelivery(getActivity(), BasketDetails.DELIVERY_HOME);
                    goToNext();
                }
            }
        });
    }

    private void goToNext() {
        if (mListener != null) {
            mListener.goToNext(STEP_PERSONAL_INFO);
        }
    }

    private static PurchaseAddress copy(PurchaseAddress address) {
        // A Gson round trip builds a separate PurchaseAddress with the same serialized fields;
        // null stays null.
        return address == null ? null : new Gson().fromJson(new Gson().toJson(address), PurchaseAddress.class);
    }

    /**
     * Implemented by the hosting activity to advance checkout to the given step.
     */
    public interface PurchaseListener {
        void goToNext(int step);
    }
}
