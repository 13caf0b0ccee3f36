/*
 * Builds the rows of a scrolling feed from a list of FeedElement objects, putting up to two
 * optional header rows (loyalty card, product scan) before the feed elements, which are sorted by
 * descending id. getCount adds the header count, plus one slot when AdManager reports a native ad.
 * getItem maps a list position back to a feed index by subtracting the headers. getView picks a
 * layout from each element's type and hands it to an inflate helper, which binds the data and
 * attaches a CustomOnClickListener that reports the type and index to the ArticleItemListener.
 * updateDataSet syncs article saved state with the cached favourites, and the reflection helpers
 * read a view's click listener back.
 */
package com.jalnero.conseilbienetre.adapters;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Build;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.text.style.StrikethroughSpan;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import androidx.cardview.widget.CardView;

import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.target.Target;
import com.bumptech.glide.request.transition.Transition;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.formats.UnifiedNativeAd;
import com.google.android.gms.ads.formats.UnifiedNativeAdView;
import com.google.zxing.BarcodeFormat;
import com.jalnero.conseilbienetre.ConstFlavors;
import com.jalnero.conseilbienetre.R;
import com.jalnero.conseilbienetre.activities.TabsFragmentActivity;
import com.jalnero.conseilbienetre.app.AdManager;
import com.jalnero.conseilbienetre.custom.RoundCornersDrawable;
import com.jalnero.conseilbienetre.custom.images.FPImageView;
import com.jalnero.conseilbienetre.fragments.FavoriteArticlesFragment;
import com.jalnero.conseilbienetre.objects.article.Article;
import com.jalnero.conseilbienetre.objects.article.ArticleList;
import com.jalnero.conseilbienetre.objects.banner.Banner;
import com.jalnero.conseilbienetre.objects.client.ClientNewApi;
import com.jalnero.conseilbienetre.objects.client.LoyaltyCard;
import com.jalnero.conseilbienetre.objects.common.Image;
import com.jalnero.conseilbienetre.objects.feed.elements.FeedElement;
import com.jalnero.conseilbienetre.objects.feed.elements.PrescriptionElement;
import com.jalnero.conseilbienetre.objects.feed.elements.ProductElement;
import com.jalnero.conseilbienetre.objects.offers.OfferCatalog;
import com.jalnero.conseilbienetre.objects.scan.products.ScanProduct;
import com.jalnero.conseilbienetre.tracking.GATracker;
import com.jalnero.conseilbienetre.utils.CacheHandler;
import com.jalnero.conseilbienetre.utils.Const;
import com.jalnero.conseilbienetre.utils.GlideApp;
import com.jalnero.conseilbienetre.utils.Utils;
import com.jalnero.conseilbienetre.utils.WalletUtils;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Collections;

import mehdi.sakout.fancybuttons.FancyButton;

/**
 * Holds the caller's list by reference, both as the ArrayAdapter backing list and as
 * mFeedElementList, so edits to that list appear after notifyDataSetChanged.
 */
public class NewsFeedFragmentAdapter extends ArrayAdapter<FeedElement> {

    /**
     * The same list instance passed to the superclass constructor; it is sorted in place there.
     */
    private ArrayList<FeedElement> mFeedElementList;

    /**
     * Must be an Activity: getView casts it to get a LayoutInflater, and inflateProduct casts it
     * further to TabsFragmentActivity.
     */
    private Context context;
    /**
     * May be null; CustomOnClickListener then ignores taps.
     */
    private ArticleItemListener mListener;
    private AdLoader adLoader;

    /**
     * Receives the element type string and an index. For feed rows the index is the position
     * within the feed list; for header rows it is the raw list position.
     */
    public interface ArticleItemListener {
        void feedElementTapped(String type, int position);
    }

    public NewsFeedFragmentAdapter(Context context, ArrayList<FeedElement> feedElementList, ArticleItemListener listener) {
        super(context, 0, feedElementList);
        this.mFeedElementList = feedElementList;

        // Sorts the caller's list in place, newest id first: ids 3, 7, 5 become 7, 5, 3.
        Collections.sort(feedElementList, (u1, u2) -> Integer.compare(u2.getId(), u1.getId()));

        this.context = context;
        this.mListener = listener;
    }


    /**
     * Reads the saved-article list from the cache and, for each article element, sets its saved
     * state to whether the cache contains it. Only mismatches count as changes. When the cache
     * returns null, nothing is touched.
     */
    public void updateDataSet() {
        ArticleList savedArticles = CacheHandler.getInstance(context).ReadDataFromCache(FavoriteArticlesFragment.TAG_SAVED_ARTICLES, ArticleList.class);
        if(savedArticles != null) {
            boolean shouldUpdate = false;
            for(FeedElement fe: mFeedElementList) {
                if(fe.getFeedElementType().equals(Article.TYPE)) {

                    Article feedArticle = fe.getArticle();
                    boolean isArticleSavedLocally = savedArticles.containsArticle(feedArticle);

                    // The null check on feedArticle only guards the state comparison and update.
                    if(feedArticle != null && isArticleSavedLocally != feedArticle.getArticleState()) {
                        feedArticle.setArticleState(isArticleSavedLocally);
                        shouldUpdate = true;
                    }
                }
            }

            // One notifyDataSetChanged after the loop, so the list redraws once however many
            // articles flipped.
            if(shouldUpdate) {
                notifyDataSetChanged();
            }
        }
    }

    /**
     * Yields 0, 1 or 2. With the benefits feature on, a loyalty card present and the scan feature
     * on, it is 2, so list positions 0 and 1 are headers and feed rows start at 2.
     */
    private int countHeaders() {
        int counter = 0;
        if(ConstFlavors.hasBenefitsFeature() && ClientNewApi.getInstance().hasLoyaltyCard()) {
            counter++;
        }
        if(ConstFlavors.hasProductsScanFeature()) {
            counter++;
        }
        return counter;
    }

    /**
     * Returns 0 for every position, and the hasNativeAd result is discarded. getItem and getView
     * therefore offset feed positions by the header count alone.
     */
    private int countAdsBefore(int position) {
        AdManager.instance().hasNativeAd();
        return 0;
    }

    @Override
    public int getCount() {
        // A null list gives 0 rows. Example: 10 elements, 2 headers and an available native ad
        // give 13.
        return mFeedElementList != null ? mFeedElementList.size() + countHeaders() + (AdManager.instance().hasNativeAd() ? 1 : 0) : 0;
    }

    @Override
    public FeedElement getItem(int position) {

        // Converts a list position to a feed index. With 2 headers, position 5 maps to index 3.
        int index = position - countHeaders() - countAdsBefore(position);

        // Out-of-range indexes return null. With 10 elements and 2 headers, the extra ad slot at
        // position 12 gives index 10 and returns null, so getView shows the empty layout there.
        if(mFeedElementList != null && mFeedElementList.size() > (index) && (index) >= 0)
            return mFeedElementList.get(index);

        return null;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        // convertView is never reused; each call inflates a fresh row.
        LayoutInflater inflater = ((Activity) context).getLayoutInflater();
        View rowView = null;
        FeedElement feedElement = null;

        if (position < countHeaders()) {
            // i tracks which header slot is being tested. Position 0 takes the loyalty card when
            // it applies. Otherwise the ++i test lets position 0 or 1 become the scan row. With
            // both headers on, position 1 fails the first test (1 <= 0) and passes the second (1
            // <= 1).
            int i = 0;

            if (position <= i && ConstFlavors.hasBenefitsFeature() && ClientNewApi.getInstance().hasLoyaltyCard()) {

                LoyaltyCard loyaltyCard = ClientNewApi.getInstance().getLoyaltyCard();
                // A synthetic element with id 0. It only feeds the type switch in the
                // header-background code at the end of getView.
                feedElement = new FeedElement(0, LoyaltyCard.TYPE);
                feedElement.setLoyaltyCard(loyaltyCard);

                rowView = inflater.inflate(R.layout.prefab_benefit_layout, parent, false);
                inflateBenefit(rowView, loyaltyCard, position);

            } else if (position <= ++i && ConstFlavors.hasProductsScanFeature()) {

                feedElement = new FeedElement(0, ScanProduct.TYPE);
                rowView = inflater.inflate(R.layout.prefab_news_feed_scan_layout, parent, false);
                inflateScanProduct(rowView, position);

            } else {
                // Reached when position is a header slot but neither header condition holds at
                // this moment.
                feedElement = new FeedElement(0, "");
                rowView = inflater.inflate(R.layout.prefab_news_feed_empty_layout, parent, false);
            }
        } else {
            AdManager.instance().hasNativeAd();
            // The feed index passed to the inflate helpers and, through them, to the click
            // listeners. It equals getItem's index.
            int pos = position - countHeaders() - countAdsBefore(position);

            feedElement = getItem(position);
            if(feedElement != null) {

                switch (feedElement.getFeedElementType()) {
                    case Article.TYPE:
                        Article article = feedElement.getArticle();
                        if (article != null) {

                            // Each article chooses its own layout resource.
                            rowView = inflater.inflate(article.getLayoutId(), parent, false);
                            if (article.isVideo()) {
                                // Video and regular articles differ only in the binding helper
                                // called.
                                inflateArticleVideo(rowView, article, pos);
                            } else {
                                inflateArticle(rowView, article, pos);
                            }

                        }
                        break;

                    case Banner.TYPE:
                        Banner banner = feedElement.getBanner();
                        if (banner != null) {

                            // A banner carrying the AdMob campaign id is a slot for a native ad.
                            // It renders only while an ad is available; otherwise rowView stays
                            // null and the empty layout is used below.
                            if(banner.getCampaignId() == Const.ADMOB_CAMPAIGN_ID) {
                                if (AdManager.instance().hasNativeAd()) {
                                    rowView = inflater.inflate(R.layout.prefab_news_feed_ad_layout, parent, false);
                                    inflateAdMob(rowView);
                                }
                            } else {
                                // Banners without an image also leave rowView null and fall
                                // through to the empty layout.
                                if (banner.hasImage()) {
                                    rowView = inflater.inflate(banner.getLayoutId(), parent, false);
                                    inflateBanner(rowView, banner, pos);
                                }
                            }


                        }
                        break;
                    case ProductElement.TYPE:
                        ProductElement product = feedElement.getProduct();
                        if (product != null) {

                            rowView = inflater.inflate(product.getLayoutId(), parent, false);
                            inflateProduct(rowView, product, pos);
                        }
                        break;


                    case PrescriptionElement.TYPE:
                        PrescriptionElement prescription = feedElement.getPrescription();
                        if (prescription != null) {

                            rowView = inflater.inflate(prescription.getLayoutId(), parent, false);
                            inflatePrescription(rowView, prescription, pos);

                        }
                        break;
                    case LoyaltyCard.TYPE:
                        // Binds the client's current loyalty card rather than any card stored on
                        // the element.
                        LoyaltyCard loyaltyCard = ClientNewApi.getInstance().getLoyaltyCard();
                        if(loyaltyCard != null) {
                            rowView = inflater.inflate(R.layout.prefab_benefit_layout, parent, false);
                            inflateBenefit(rowView, loyaltyCard, pos);
                        }
                        break;

                    default:
                        rowView = inflater.inflate(R.layout.prefab_news_feed_empty_layout, parent, false);
                        break;
                }
            }
        }

        // Covers every unmatched case (null item, null payload, missing ad or image), so getView
        // returns an inflated row in those cases too.
        if(rowView == null) {
            rowView = inflater.inflate(R.layout.prefab_news_feed_empty_layout, parent, false);
        }

        if (rowView != null) {

            // compute view to move header bg
            if(position == 0) {

                // Copies into effectively final locals so the posted lambda can capture them.
                View v = rowView;
                FeedElement fe = feedElement;

                // Posting defers the work until after layout, when getHeight returns the measured
                // height instead of 0.
                rowView.post(() -> {
                    int height = v.getHeight();

                    // Picks how much of the row's bottom the header background should overlap, by
                    // element type. If 30 dp converts to 60 px and the row is 400 px tall, the
                    // background gets a 340 px margin through setMargins.
                    int pixels = 0;
                    if (fe != null) {
                        switch (fe.getFeedElementType()) {
                            case Article.TYPE:
                                pixels = (int) Utils.convertDpToPixel(30,context);
                                break;
                            case LoyaltyCard.TYPE:
                                pixels = (int) Utils.convertDpToPixel(90,context);
                                break;
                            case PrescriptionElement.TYPE:
                                pixels = (int) Utils.convertDpToPixel(30,context);
                                break;
                            case ScanProduct.TYPE:
                                pixels = (int) Utils.convertDpToPixel(90,context);
                                break;

                        }
                    }

                    // Banners, products and empty rows leave pixels at 0, and their background is
                    // not moved.
                    if(pixels > 0) {
                        // Depends on the layouts for these four types containing a view with id
                        // background.
                        View background = v.findViewById(R.id.background);
                        Utils.setMargins(background, 0, height-pixels, 0, 0);
                    }
                });


            }


            return rowView;
        }

        return convertView;
    }

    /**
     * Expects the layout to provide titleTextView, imageView and card_article. A tap on the card
     * reports the article type and feed index. Only the first article image is used.
     */
    private void inflateArticle(View rowView, Article article, int position) {

        TextView titleTextView = rowView.findViewById(R.id.titleTextView);
        final FPImageView imageView = rowView.findViewById(R.id.imageView);
        final CardView cardView = rowView.findViewById(R.id.card_article);

        titleTextView.setText(article.getTitle());
        cardView.setOnClickListener(new CustomOnClickListener(article.getFeedElementType(), position));

        boolean hadImage = false;
        if(article.getArticleImages() != null && article.getArticleImages().size() > 0) {

            String url = article.getArticleImages().get(0).getUrl();

            // On Lollipop and later, FPImageView loads the URL itself. Older versions go through
            // Glide: the bitmap is scaled, wrapped in a RoundCornersDrawable and set as the view
            // background.
            if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                imageView.loadUrl(url);
            } else {

                // If the context is not valid for Glide, the load is skipped, but hadImage is
                // still set below.
                if(Utils.isValidContextForGlide(getContext())) {

                    GlideApp
                            .with(getContext())
                            .asBitmap()
                            .load(url).into(new SimpleTarget<Bitmap>() {
                                @Override
                                public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {

                                    // Scales to the image view's width at the moment the bitmap
                                    // arrives. A null result leaves the view unchanged.
                                    Bitmap image = Utils.scaleBitmap(resource, imageView.getWidth(), -1.0F);
                                    if(image != null) {

                                        RoundCornersDrawable rcd = new RoundCornersDrawable(image, getContext().getResources().getDimension(R.dimen.cardview_border_radius), 0);

                                        // Turning off corner-overlap prevention stops CardView
                                        // from padding its content on these older versions,
                                        // letting the rounded drawable reach the card edges.
                                        cardView.setPreventCornerOverlap(false);

                                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                                            imageView.setBackground(rcd);
                                        } else {
                                            imageView.setBackgroundDrawable(rcd);
                                        }

                                    }

                                }

                    });
                }
            }

            hadImage = true;
        }

        // Without an image, clears any drawable the inflated layout put on the image view.
        if(!hadImage) {
            imageView.setImageDrawable(null);
        }
    }

    /**
     * Binds exactly as inflateArticle does; any visual difference comes from the layout that
     * article.getLayoutId() supplies.
     */
    private void inflateArticleVideo(View rowView, Article article, int position) {

        TextView titleTextView = rowView.findViewById(R.id.titleTextView);
        final FPImageView imageView = rowView.findViewById(R.id.imageView);
        final CardView cardView = rowView.findViewById(R.id.card_article);

        titleTextView.setText(article.getTitle());
        cardView.setOnClickListener(new CustomOnClickListener(article.getFeedElementType(), position));

        boolean hadImage = false;
        if(article.getArticleImages() != null && article.getArticleImages().size() > 0) {

            String url = article.getArticleImages().get(0).getUrl();

            if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                imageView.loadUrl(url);
            } else {

                if(Utils.isValidContextForGlide(getContext())) {

                    GlideApp
                            .with(getContext())
                            .asBitmap()
                            .load(url).into(new SimpleTarget<Bitmap>() {
                        @Override
                        public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {

                            Bitmap image = Utils.scaleBitmap(resource, imageView.getWidth(), -1.0F);
                            if(image != null) {

                                RoundCornersDrawable rcd = new RoundCornersDrawable(image, getContext().getResources().getDimension(R.dimen.cardview_border_radius), 0);

                                cardView.setPreventCornerOverlap(false);

                                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                                    imageView.setBackground(rcd);
                                } else {
                                    imageView.setBackgroundDrawable(rcd);
                                }

                            }

                        }

                    });
                }
            }

            hadImage = true;
        }

        if(!hadImage) {
            imageView.setImageDrawable(null);
        }
    }

    /**
     * A tap on the banner image reports the banner type and feed index.
     */
    private void inflateBanner(View rowView, Banner banner, int position) {

        ImageView bannerImageView = rowView.findViewById(R.id.banner_image);

        bannerImageView.setOnClickListener(new CustomOnClickListener(banner.getFeedElementType(), position));

        if(Utils.isValidContextForGlide(getContext())) {

            // SIZE_ORIGINAL makes Glide load the mobile image at full size instead of downsampling
            // to the view bounds.
            GlideApp
                    .with(getContext())
                    .load(banner.getMobileImage())
                    .override(Target.SIZE_ORIGINAL)
                    .into(bannerImageView);

        }

    }

    /**
     * Expects a non-null OfferCatalog with a product. The add-to-basket button goes through the
     * listener, while the product area opens the product screen directly.
     */
    private void inflateProduct(View rowView, ProductElement product, int position) {

        final OfferCatalog offer = product.getOfferCatalog();

        final TextView nameTextView = rowView.findViewById(R.id.feed_product_name);
        final TextView brandTextView = rowView.findViewById(R.id.feed_product_brand);
        final TextView priceTextView = rowView.findViewById(R.id.feed_product_price);
        final TextView promotionTextView = rowView.findViewById(R.id.feed_product_promotion);
        final ImageView productImageView = rowView.findViewById(R.id.feed_product_image);
        final View productView = rowView.findViewById(R.id.feed_product_product);
        final Button addProductButton = rowView.findViewById(R.id.feed_product_add_to_basket);

        nameTextView.setText(offer.getProduct().getName());
        brandTextView.setText(offer.getProduct().getBrand());

        if(Utils.isValidContextForGlide(getContext())) {

            GlideApp
                    .with(getContext())
                    .load(offer.getProduct().getDefaultImageUrl())
                    .placeholder(R.drawable.product_placeholder)
                    .into(productImageView);

        }

        addProductButton.setOnClickListener(new CustomOnClickListener(product.getFeedElementType(), position));
        // Bypasses ArticleItemListener: tracks the click and starts the product activity, which
        // requires the context to be a TabsFragmentActivity.
        productView.setOnClickListener((v) -> {

            GATracker.trackFeaturedProductClick((Activity)getContext(), offer.getProduct().getName());

            TabsFragmentActivity activity = (TabsFragmentActivity)getContext();
            activity.startProductActivity(offer);

        });

        // display price
        CharSequence actualPriceString = Utils.getPriceDecorated(getContext(), offer.isPromoPrice() ? offer.getOfferDetails().getPromoPrice() : offer.getFullPrice());

        // display promotion
        if("price".equals(offer.getType())) {

            /** Print normal price striked */
            SpannableString spanString = Utils.getPriceFormatted(getContext(), offer.getFullPrice());
            // Strikes through the whole full price and colors it. For a "price" offer the row then
            // shows the struck full price, a space and the current price, which is the promo price
            // when isPromoPrice is true.
            spanString.setSpan(new StrikethroughSpan(), 0, spanString.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            spanString.setSpan(new ForegroundColorSpan(getContext().getResources().getColor(R.color.priceStrikedColor)),
                    0, spanString.length(),
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

            // TextUtils.concat keeps the spans of its CharSequence arguments, so the strikethrough
            // survives.
            actualPriceString = TextUtils.concat(spanString, " ", actualPriceString);

            //clean promo textview
            promotionTextView.setText("");

        } else if(offer.isPromoPrice()) {

            // Branch order decides precedence. A "price" type wins over every flag, then promo
            // price, percentage, lot and refund.
            promotionTextView.setText(R.string.featured_offer_promotion);

        } else if(offer.isPercentage()) {

            // Fills the percentage from the offer details into the format string resource.
            promotionTextView.setText(String.format(context.getString(R.string.featured_offer_percentage),
                    offer.getOfferDetails().getPercentage()));

        } else if(offer.isLot()) {

            // Same pattern, with the lot size as the format argument.
            String text = String.format(context.getString(R.string.featured_offer_lot), offer.getOfferDetails().getLotSize());

            promotionTextView.setText(text);

        } else if(offer.isRefund()) {

            promotionTextView.setText(offer.getOfferDetails().getRefund());
        } else {

            promotionTextView.setText("");
        }

        priceTextView.setText(actualPriceString);

        // Hides the promotion view whenever its text is empty, as in the "price" and fallback
        // branches, so no blank line remains.
        promotionTextView.setVisibility(TextUtils.isEmpty(promotionTextView.getText()) ? View.GONE : View.VISIBLE);


    }

    /**
     * Only the add button is wired; a tap reports the prescription type and feed index.
     */
    private void inflatePrescription(View rowView, PrescriptionElement prescription, int position) {

        final Button scanButton = rowView.findViewById(R.id.feed_prescription_add_button);
        scanButton.setOnClickListener(new CustomOnClickListener(prescription.getFeedElementType(), position));

    }

    /**
     * Shows the card number both as text and as an EAN-13 barcode bitmap from WalletUtils, plus
     * points and last purchase. Zoom, status and remove controls are hidden in the feed, and a tap
     * on the card reports the loyalty card type.
     */
    private void inflateBenefit(View rowView, LoyaltyCard loyaltyCard, int position) {

        // parse layout items
        final View benefitCardView = rowView.findViewById(R.id.card_benefit);

        final ImageView barCodeImageView = rowView.findViewById(R.id.imgBarCode);

        final TextView lastPurchaseTextView = rowView.findViewById(R.id.txtLastPurchase);
        final TextView pointsTextView = rowView.findViewById(R.id.txtPoints);


        final TextView barCodeTextView = rowView.findViewById(R.id.txtBarCode);
        final TextView statusTextView = rowView.findViewById(R.id.txtStatus);
        final FancyButton zoomButton = rowView.findViewById(R.id.btnZoom);


        final ImageButton removeCardButton = rowView.findViewById(R.id.btnRemove);


        barCodeImageView.setImageBitmap(WalletUtils.encodeBarcodeAsBitmap(loyaltyCard.getCardNumber(), BarcodeFormat.EAN_13));
        pointsTextView.setText(loyaltyCard.getPointsString(getContext()));
        lastPurchaseTextView.setText(loyaltyCard.getLastPurchaseString(getContext()));
        barCodeTextView.setText(loyaltyCard.getCardNumber());

        zoomButton.setVisibility(View.GONE);
        statusTextView.setVisibility(View.GONE);
        removeCardButton.setVisibility(View.GONE);

        benefitCardView.setOnClickListener(new CustomOnClickListener(loyaltyCard.getFeedElementType(), position ));

    }

    /**
     * The header scan row; its button reports ScanProduct.TYPE with the list position.
     */
    private void inflateScanProduct(View rowView, int position) {

        final Button scanButton = rowView.findViewById(R.id.btnScan);
        scanButton.setOnClickListener(new CustomOnClickListener(ScanProduct.TYPE, position));

    }

    /**
     * Takes the next ad from AdManager, so each call uses up one ad and redrawing the row needs
     * another. With no ad, the container keeps whatever the layout defined.
     */
    private void inflateAdMob(View v) {

        UnifiedNativeAd nativeAd = AdManager.instance().consumeNextAd(getContext());
        if(nativeAd != null) {

            Activity activity = (Activity) getContext();

            CardView adContainer = v.findViewById(R.id.ad_container);

            // Inflated without a parent and attached to the container at the end.
            UnifiedNativeAdView adView = (UnifiedNativeAdView) activity.getLayoutInflater().inflate(R.layout.native_ad_small_layout, null);
            // The asset views are registered on the UnifiedNativeAdView before setNativeAd so the
            // ads SDK can associate them with the ad.
            adView.setIconView(adView.findViewById(R.id.ad_icon));
            adView.setHeadlineView(adView.findViewById(R.id.ad_headline));
            adView.setAdvertiserView(adView.findViewById(R.id.ad_advertiser));
            adView.setStarRatingView(adView.findViewById(R.id.ad_rating_star));
            adView.setBodyView(adView.findViewById(R.id.ad_body));

            ((TextView) adView.getHeadlineView()).setText(nativeAd.getHeadline());
            // Each optional asset (icon, rating, body, advertiser) is hidden when the ad leaves it
            // null and shown otherwise.
            if (nativeAd.getIcon() == null) {
                adView.getIconView().setVisibility(View.GONE);
            } else {
                adView.getIconView().setVisibility(View.VISIBLE);
                ((ImageView) adView.getIconView()).setImageDrawable(
                        nativeAd.getIcon().getDrawable());
            }

            if (nativeAd.getStarRating() == null) {
                adView.getStarRatingView().setVisibility(View.GONE);
            } else {
                adView.getStarRatingView().setVisibility(View.VISIBLE);
                ((RatingBar) adView.getStarRatingView())
                        .setRating(nativeAd.getStarRating().floatValue());
            }

            if (nativeAd.getBody() == null) {
                adView.getBodyView().setVisibility(View.GONE);
            } else {
                adView.getBodyView().setVisibility(View.VISIBLE);
                ((TextView) adView.getBodyView()).setText(nativeAd.getBody());
            }

            if (nativeAd.getAdvertiser() == null) {
                adView.getAdvertiserView().setVisibility(View.GONE);
            } else {
                adView.getAdvertiserView().setVisibility(View.VISIBLE);
                ((TextView) adView.getAdvertiserView()).setText(nativeAd.getAdvertiser());
            }

            // Called after all assets are filled, which completes the ad's registration with the
            // view.
            adView.setNativeAd(nativeAd);

            // Clears the container first so it never holds more than one ad view.
            adContainer.removeAllViews();
            adContainer.addView(adView);
        }

    }

    /**
     * Captures the type and index at bind time, so the callback reports the values from when the
     * row was built.
     */
    private class CustomOnClickListener implements View.OnClickListener {

        private String mType;
        private int mPosition;

        public CustomOnClickListener(String type, int position) {
            super();
            this.mType = type;
            this.mPosition = position;
        }

        @Override
        public void onClick(View v) {
            // With no listener set, the tap does nothing.
            if(mListener != null) {
                mListener.feedElementTapped(mType, mPosition);
            }
        }
    }

    /**
     * Returns the click listener currently registered on a view, read through reflection. On API
     * 14 and later, View keeps it inside a ListenerInfo object; older versions use a field on View
     * itself. Any reflection failure is logged and yields null.
     */
    public View.OnClickListener getOnClickListener(View view) {
        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
            return getOnClickListenerV14(view);
        }
        else {
            return getOnClickListenerV(view);
        }
    }

    private View.OnClickListener getOnClickListenerV(View view) {
        View.OnClickListener retrievedListener = null;
        String viewStr = "android.view.View";
        Field field;

        try {
            // Reads View's mOnClickListener field straight from the given view.
            field = Class.forName(viewStr).getDeclaredField("mOnClickListener");
            retrievedListener = (View.OnClickListener) field.get(view);
        } catch (NoSuchFieldException ex) {
            Log.e("Reflection", "No Such Field.");
        } catch (IllegalAccessException ex) {
            Log.e("Reflection", "Illegal Access.");
        } catch (ClassNotFoundException ex) {
            Log.e("Reflection", "Class Not Found.");
        }

        return retrievedListener;
    }

    private View.OnClickListener getOnClickListenerV14(View view) {
        View.OnClickListener retrievedListener = null;
        String viewStr = "android.view.View";
        String lInfoStr = "android.view.View$ListenerInfo";

        try {
            // Fetches the view's ListenerInfo holder after making the private field accessible.
            Field listenerField = Class.forName(viewStr).getDeclaredField("mListenerInfo");
            Object listenerInfo = null;

            if (listenerField != null) {
                listenerField.setAccessible(true);
                listenerInfo = listenerField.get(view);
            }

            Field clickListenerField = Class.forName(lInfoStr).getDeclaredField("mOnClickListener");

            // A view that has never had a listener set may have no ListenerInfo, and then the
            // method returns null.
            if (clickListenerField != null && listenerInfo != null) {
                retrievedListener = (View.OnClickListener) clickListenerField.get(listenerInfo);
            }
        } catch (NoSuchFieldException ex) {
            Log.e("Reflection", "No Such Field.");
        } catch (IllegalAccessException ex) {
            Log.e("Reflection", "Illegal Access.");
        } catch (ClassNotFoundException ex) {
            Log.e("Reflection", "Class Not Found.");
        }

        return retrievedListener;
    }

}
