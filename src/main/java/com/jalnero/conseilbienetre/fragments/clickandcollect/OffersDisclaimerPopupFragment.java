/*
 * Shows a product's disclaimer in a popup before its offer is added to the basket. getInstance
 * packs the offer, the quantity and an origin flag into arguments, and onCreateView reads them
 * back to fill the title and description. Confirming adds the quantity to the basket, reports the
 * add-to-cart event according to the origin, then closes the popup. The close button only
 * dismisses it.
 */
package com.jalnero.conseilbienetre.fragments.clickandcollect;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import com.jalnero.conseilbienetre.R;
import com.jalnero.conseilbienetre.objects.offers.OfferCatalog;
import com.jalnero.conseilbienetre.tracking.GATracker;

public class OffersDisclaimerPopupFragment extends DialogFragment implements View.OnClickListener {

    private static final String TAG_OFFER = "tag_offer";
    private static final String TAG_QUANTITY = "tag_quantity";
    private static final String TAG_FROM_OFFER_DETAILS = "tag_from_offer_details";

    /**
     * Filled from the arguments in onCreateView. It stays null when there are no arguments, and
     * then the title and description keep their layout text.
     */
    OfferCatalog offer;
    int quantity;
    boolean fromOfferDetails;

    private OffersPopupListener mListener;

    public interface OffersPopupListener {
        void onValidate();
    }

    /**
     * The values travel in a Bundle so they are restored when the system re-creates the fragment,
     * which plain constructor parameters would not be.
     */
    public static OffersDisclaimerPopupFragment getInstance(OfferCatalog offer, int quantity, boolean fromOfferDetails) {
        OffersDisclaimerPopupFragment disclaimerPopupFragment = new OffersDisclaimerPopupFragment();
        Bundle args = new Bundle();
        args.putParcelable(TAG_OFFER, offer);
        args.putInt(TAG_QUANTITY, quantity);
        args.putBoolean(TAG_FROM_OFFER_DETAILS, fromOfferDetails);
        disclaimerPopupFragment.setArguments(args);
        return disclaimerPopupFragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Applies the popup background style; setStyle has to run before the dialog is created for
        // the style to take effect.
        setStyle(STYLE_NORMAL, R.style.PopupBackgroundStyle);
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        // Only a parent fragment that implements the interface becomes the listener; otherwise
        // mListener stays null.
        if (getParentFragment() instanceof OffersPopupListener) {
            mListener = (OffersPopupListener) getParentFragment();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_offers_disclaimer, container, false);
        v.findViewById(R.id.close_popup).setOnClickListener(this);
        v.findViewById(R.id.validate).setOnClickListener(this);

        if (getArguments() != null) {
            offer = getArguments().getParcelable(TAG_OFFER);
            quantity = getArguments().getInt(TAG_QUANTITY);
            fromOfferDetails = getArguments().getBoolean(TAG_FROM_OFFER_DETAILS);
        }

        TextView popupTitle = v.findViewById(R.id.popup_title);
        TextView popupDescription = v.findViewById(R.id.popup_description);
        if (offer != null) {
            popupTitle.setText(offer.getProduct().getName());
            popupDescription.setText(offer.getProduct().getDisclaimer());
        }
        return v;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.close_popup:
                dismiss();
                break;
            case R.id.validate:
                // The basket update runs before tracking. fromOfferDetails picks which tracker
                // event records the product name.
                offer.addToBasket(getContext(), quantity);
                if (fromOfferDetails) {
                    GATracker.trackProductAddToCart(getActivity(), offer.getProduct().getName());
                } else {
                    GATracker.trackFeaturedProductAddToCart(getActivity(), offer.getProduct().getName());
                }
                dismiss();
                break;
        }
    }
}
