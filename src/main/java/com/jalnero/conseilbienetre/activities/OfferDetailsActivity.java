/*
 * Detail screen for one catalog offer. onCreate gets the offer as a Parcelable, or else finds it
 * by product id in the cached catalog, and closes the screen when there is no offer or no product.
 * initializeView then fills in name, brand, image, price and quantity and wires the buttons. The
 * quantity field is shared by the stepper and addToBasket, which either adds to the basket at once
 * or, when the product has a disclaimer, hands offer and quantity to a popup.
 */
package com.jalnero.conseilbienetre.activities;

import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.text.style.StrikethroughSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.jalnero.conseilbienetre.R;
import com.jalnero.conseilbienetre.fragments.clickandcollect.OffersDisclaimerPopupFragment;
import com.jalnero.conseilbienetre.objects.basket.Basket;
import com.jalnero.conseilbienetre.objects.offers.OfferCatalog;
import com.jalnero.conseilbienetre.objects.offers.OffersCatalogList;
import com.jalnero.conseilbienetre.tracking.GATracker;
import com.jalnero.conseilbienetre.utils.CacheHandler;
import com.jalnero.conseilbienetre.utils.GlideApp;
import com.jalnero.conseilbienetre.utils.Utils;

/**
 * One offer of the pharmacy catalog: the product, its price or promotion, and add to basket.
 */
public class OfferDetailsActivity extends BaseActivity {

    public static final String EXTRA_OFFER_CATALOG = "offerCatalog";
    // product id of a "productPromo" notification, looked up in the cached catalog
    public static final String EXTRA_PRODUCT_ID = "productId";

    /**
     * Set once in onCreate; every later method assumes both it and its product are non-null.
     */
    private OfferCatalog mOffer;
    /**
     * Starts at 1 and is always kept within 1 to Basket.MAX_QUANTITY by setQuantity.
     */
    private int mQuantity = 1;

    /**
     * Assigned in initializeView before the first setQuantity call, which writes to it.
     */
    private TextView mQuantityView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mOffer = getIntent().getParcelableExtra(EXTRA_OFFER_CATALOG);
        // The notification path: no Parcelable offer, but a product id; 0 is the default if the
        // extra is not an int.
        if (mOffer == null && getIntent().hasExtra(EXTRA_PRODUCT_ID)) {
            mOffer = findOffer(getIntent().getIntExtra(EXTRA_PRODUCT_ID, 0));
        }
        setContentView(R.layout.activity_offer_details);

        // finish() alone does not stop onCreate, so the return keeps initializeView from
        // dereferencing a null offer or product.
        if (mOffer == null || mOffer.getProduct() == null) {
            finish();
            return;
        }

        initializeView();
        GATracker.trackProductShow(this, mOffer.getProduct().getName());
    }

    /**
     * Reads the catalog list from the cache and does a linear search. Returns the first offer
     * whose product id matches, or null when the cache is empty or no product matches.
     */
    private OfferCatalog findOffer(int productId) {
        OffersCatalogList catalogList = CacheHandler.getInstance(this)
                .ReadDataFromCache(getString(R.string.offers_catalog_list_cache_key), OffersCatalogList.class);
        if (catalogList != null) {
            for (OfferCatalog offer : catalogList) {
                if (offer.getProduct() != null && offer.getProduct().getId() == productId) {
                    return offer;
                }
            }
        }
        return null;
    }

    private void initializeView() {
        ((TextView) findViewById(R.id.offer_name)).setText(mOffer.getProduct().getName());
        ((TextView) findViewById(R.id.offer_brand)).setText(mOffer.getProduct().getBrand());

        ImageView imageView = findViewById(R.id.offer_image);
        GlideApp.with(this)
                .load(mOffer.getProduct().getDefaultImageUrl())
                .placeholder(R.drawable.product_placeholder)
                .into(imageView);

        // The price has to be set before the quantity controls; it does not depend on them.
        setPrice();

        mQuantityView = findViewById(R.id.offer_quantity);
        findViewById(R.id.offer_quantity_minus).setOnClickListener(view -> setQuantity(mQuantity - 1));
        findViewById(R.id.offer_quantity_plus).setOnClickListener(view -> setQuantity(mQuantity + 1));
        // Shows the starting value of 1 in the view right away.
        setQuantity(mQuantity);

        findViewById(R.id.offer_add_to_basket).setOnClickListener(view -> addToBasket());
    }

    private void setPrice() {
        TextView priceView = findViewById(R.id.offer_price);
        TextView promotionView = findViewById(R.id.offer_promotion);

        // The main price shown is the promo price when the offer is a price promotion, and the
        // full price otherwise.
        CharSequence priceText = Utils.getPriceDecorated(this, mOffer.isPromoPrice()
                ? mOffer.getOfferDetails().getPromoPrice() : mOffer.getFullPrice());

        // The checks run in order, so a promo price wins over percentage, lot or refund. Only one
        // promotion label is shown.
        if (mOffer.isPromoPrice()) {
            // full price struck through before the promo price
            SpannableString strikePriceText = Utils.getPriceFormatted(this, mOffer.getFullPrice());
            strikePriceText.setSpan(new StrikethroughSpan(), 0, strikePriceText.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            strikePriceText.setSpan(new ForegroundColorSpan(ContextCompat.getColor(this, R.color.priceStrikedColor)),
                    0, strikePriceText.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            // Gives the struck-through full price, a space, then the decorated promo price in one
            // TextView.
            priceText = TextUtils.concat(strikePriceText, " ", priceText);
            promotionView.setText(R.string.featured_offer_promotion);
        } else if (mOffer.isPercentage()) {
            promotionView.setText(getString(R.string.featured_offer_percentage, mOffer.getOfferDetails().getPercentage()));
        } else if (mOffer.isLot()) {
            promotionView.setText(getString(R.string.featured_offer_lot, mOffer.getOfferDetails().getLotSize()));
        } else if (mOffer.isRefund()) {
            promotionView.setText(mOffer.getOfferDetails().getRefund());
        } else {
            promotionView.setText("");
        }

        // The label is hidden when no branch set any text, for example for a plain offer.
        promotionView.setVisibility(TextUtils.isEmpty(promotionView.getText()) ? View.GONE : View.VISIBLE);
        priceView.setText(priceText);
    }

    /**
     * Clamps the requested quantity. With the minus button at 1, the request for 0 gives max(1, 0)
     * = 1, and a request above Basket.MAX_QUANTITY gives MAX_QUANTITY, so the buttons can never
     * move the value out of range.
     */
    private void setQuantity(int quantity) {
        mQuantity = Math.max(1, Math.min(quantity, Basket.MAX_QUANTITY));
        mQuantityView.setText(String.valueOf(mQuantity));
    }

    private void addToBasket() {
        String disclaimer = mOffer.getProduct().getDisclaimer();
        // A disclaimer that is empty or the literal text "null" counts as none, so the offer is
        // added directly and tracked.
        if (TextUtils.isEmpty(disclaimer) || disclaimer.equals("null")) {
            mOffer.addToBasket(this, mQuantity);
            GATracker.trackProductAddToCart(this, mOffer.getProduct().getName());
        } else {
            // the popup adds to the basket once the disclaimer is accepted
            OffersDisclaimerPopupFragment.getInstance(mOffer, mQuantity, true)
                    .show(getSupportFragmentManager(), "popup_disclaimer");
        }
    }

    /*
     * Override super
     */

    @Override
    protected String getStringTitle() {
        return "";
    }

    @Override
    protected boolean shouldDisplayBack() {
        return true;
    }
}
