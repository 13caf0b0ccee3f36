/*
 * Shows one featured catalog offer as a card with the product name, brand, image, price and an
 * optional promotion label, and reports taps on the card to its host. newInstance stores the offer
 * as a Parcelable argument and onCreate reads it back, so the offer is kept when the fragment is
 * re-created. The host context must implement OnInteractionListener; onAttach enforces this and
 * onDetach drops the reference.
 */
package com.jalnero.conseilbienetre.fragments;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.text.style.StrikethroughSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.jalnero.conseilbienetre.R;
import com.jalnero.conseilbienetre.objects.offers.OfferCatalog;
import com.jalnero.conseilbienetre.utils.GlideApp;
import com.jalnero.conseilbienetre.utils.Utils;

public class FeaturedOfferFragment extends Fragment {

    // the fragment initialization parameters
    public static final String ARG_PARAM_OFFER_CATALOG = "offerCatalog";

    /**
     * Read from the arguments in onCreate, then used by onCreateView and onPressed.
     */
    OfferCatalog offerCatalog;

    /**
     * Set in onAttach and cleared in onDetach; while it is null, taps are ignored.
     */
    private OnInteractionListener mListener;

    /**
     * The system re-creates fragments through this constructor, so data must arrive through
     * arguments, as newInstance does.
     */
    public FeaturedOfferFragment() {
        // Required empty public constructor
    }


    /**
     * Use this factory method to create a new instance of
     * this fragment using the provided parameters.
     *
     * @param offerCatalog Featured offer info as supplied by the catalog
     */
    public static FeaturedOfferFragment newInstance(OfferCatalog offerCatalog) {
        FeaturedOfferFragment fragment = new FeaturedOfferFragment();
        Bundle args = new Bundle();
        args.putParcelable(ARG_PARAM_OFFER_CATALOG, offerCatalog);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without arguments, offerCatalog stays null.
        if (getArguments() != null) {
            offerCatalog = getArguments().getParcelable(ARG_PARAM_OFFER_CATALOG);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View rootView = inflater.inflate(R.layout.fragment_featured_offer, container, false);

        TextView titleView = rootView.findViewById(R.id.featured_offer_title);
        TextView brandView = rootView.findViewById(R.id.featured_offer_brand);
        ImageView image = rootView.findViewById(R.id.featured_offer_image);
        TextView priceView = rootView.findViewById(R.id.featured_offer_price);
        TextView promotionView = rootView.findViewById(R.id.featured_offer_promotion);

        final ProgressBar progressBar = rootView.findViewById(R.id.featured_offer_progressbar);

        titleView.setText(offerCatalog.getProduct().getName());
        brandView.setText(offerCatalog.getProduct().getBrand());
        // The displayed price is the promo price when the offer has one, and the full price
        // otherwise.
        CharSequence priceText =
                Utils.getPriceDecorated(getContext(), offerCatalog.isPromoPrice() ? offerCatalog.getOfferDetails().getPromoPrice() :
                        offerCatalog.getFullPrice());

        // The progress bar is hidden whether the image loads or fails. Returning false from both
        // callbacks lets Glide still set the image or apply its usual failure handling.
        GlideApp.with(this)
                .load(offerCatalog.getProduct().getDefaultImageUrl())
                .placeholder(R.drawable.product_placeholder)
                .listener(new RequestListener<Drawable>() {
                    @Override
                    public boolean onLoadFailed(GlideException e, Object model,
                                                Target<Drawable> target, boolean isFirstResource) {
                        progressBar.setVisibility(View.GONE);
                        return false;
                    }

                    @Override
                    public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target,
                                                   DataSource dataSource, boolean isFirstResource) {
                        progressBar.setVisibility(View.GONE);
                        return false;
                    }
                })
                .into(image);

        // A price-type offer shows the full price struck through in the struck colour, then a
        // space, then the price chosen above; for example, a full price of 10 and a promo price of
        // 8 shows the 10 struck out with the 8 after it. This type gets no promotion label.
        if ("price".equals(offerCatalog.getType())) {
            SpannableString strikePriceText = Utils.getPriceFormatted(getContext(), offerCatalog.getFullPrice());
            strikePriceText.setSpan(new StrikethroughSpan(), 0, strikePriceText.length(),
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            strikePriceText.setSpan(
                    new ForegroundColorSpan(getResources().getColor(R.color.priceStrikedColor)),
                    0, strikePriceText.length(),
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

            priceText = TextUtils.concat(strikePriceText, " ", priceText);
            promotionView.setText("");
        } else if (offerCatalog.isPromoPrice()) {
            promotionView.setText(R.string.featured_offer_promotion);
        } else if (offerCatalog.isPercentage()) {
            // The percentage and the lot size are inserted into format strings taken from
            // resources.
            promotionView.setText(String.format(getString(R.string.featured_offer_percentage),
                    offerCatalog.getOfferDetails().getPercentage()));
        } else if (offerCatalog.isLot()) {
            promotionView.setText(String.format(getString(R.string.featured_offer_lot),
                    offerCatalog.getOfferDetails().getLotSize()));
        } else if (offerCatalog.isRefund()) {
            promotionView.setText(offerCatalog.getOfferDetails().getRefund());
        } else {
            promotionView.setText("");
        }

        // An empty label hides the view instead of leaving a blank line.
        promotionView.setVisibility(TextUtils.isEmpty(promotionView.getText()) ? View.GONE : View.VISIBLE);
        priceView.setText(priceText);

        // The whole card is the tap target.
        rootView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onPressed();
            }
        });

        return rootView;
    }

    public void onPressed() {
        // Taps after onDetach are ignored.
        if (mListener != null) {
            mListener.onFeaturedOfferInteraction(offerCatalog);
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Throws at attach time, so a host that does not implement the listener fails at once
        // instead of silently losing taps.
        if (context instanceof OnInteractionListener) {
            mListener = (OnInteractionListener) context;
        } else {
            throw new RuntimeException(context.toString()
                    + " must implement OnInteractionListener");
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Releases the host so that the fragment holds no reference to it after detachment.
        mListener = null;
    }

    /**
     * The host activity implements this to receive the tapped offer.
     */
    public interface OnInteractionListener {
        void onFeaturedOfferInteraction(OfferCatalog offerCatalog);
    }
}
