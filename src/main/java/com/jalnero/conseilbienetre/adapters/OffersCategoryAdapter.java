/*
 * Shows e-shop rows in a RecyclerView from the public mOffersCategoryList, which callers fill
 * directly. Each row is drawn by ViewHolder.bind. A row that carries a product shows its brand,
 * price and a picture loaded from a URL. A plain category row hides brand and price and shows its
 * drawable icon only when one is set. Row clicks go to the hosting Context when it implements
 * OnInteractionListener, with the row's depth, name and product.
 */
package com.jalnero.conseilbienetre.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.jalnero.conseilbienetre.R;
import com.jalnero.conseilbienetre.objects.offers.EShopCategories;
import com.jalnero.conseilbienetre.objects.offers.OfferCatalog;
import com.jalnero.conseilbienetre.utils.GlideApp;
import com.jalnero.conseilbienetre.utils.Utils;

/**
 * Rows of the e-shop: categories to drill into, or products to open.
 */
public class OffersCategoryAdapter extends RecyclerView.Adapter<OffersCategoryAdapter.ViewHolder> {

    /**
     * Public and filled by callers. Nothing here calls a notify method, so whoever changes the
     * list must notify the adapter afterwards.
     */
    public EShopCategories mOffersCategoryList = new EShopCategories();

    /**
     * Stays null when the constructor's context does not implement the interface, and row clicks
     * then do nothing.
     */
    private OnInteractionListener mListener;

    public OffersCategoryAdapter(Context context) {
        // Only the Context is checked. A fragment that implements the listener is not picked up
        // unless its activity also implements it.
        if (context instanceof OnInteractionListener) {
            mListener = (OnInteractionListener) context;
        }
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_offer_category, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        OfferCategory category = mOffersCategoryList.get(position);
        holder.bind(category);
        // The lambda captures this category object, so the row reports these values until it is
        // bound again.
        holder.itemView.setOnClickListener(view -> {
            if (mListener != null) {
                mListener.onOfferCategoryInteraction(category.depth, category.categoryName, category.product);
            }
        });
    }

    @Override
    public int getItemCount() {
        return mOffersCategoryList != null ? mOffersCategoryList.size() : 0;
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        private final ImageView mImageView;
        private final TextView mNameView;
        private final TextView mBrandView;
        private final TextView mPriceView;

        ViewHolder(View itemView) {
            super(itemView);
            mImageView = itemView.findViewById(R.id.category_image);
            mNameView = itemView.findViewById(R.id.category_name);
            mBrandView = itemView.findViewById(R.id.category_product_brand);
            mPriceView = itemView.findViewById(R.id.category_product_price);
        }

        void bind(OfferCategory category) {
            mNameView.setText(category.categoryName);
            // Clears any Glide load still running or finished on this recycled view first. Without
            // it, a picture requested for an earlier product row could land on the category row
            // bound now.
            GlideApp.with(mImageView).clear(mImageView);

            OfferCatalog offer = category.product;
            // A product row needs both the catalog entry and its product. An offer without a
            // product falls through to the category layout.
            if (offer != null && offer.getProduct() != null) {
                mBrandView.setText(offer.getProduct().getBrand());
                mPriceView.setText(Utils.getPriceFormatted(itemView.getContext(),
                        offer.isPromoPrice() ? offer.getOfferDetails().getPromoPrice() : offer.getFullPrice()));
                mBrandView.setVisibility(View.VISIBLE);
                mPriceView.setVisibility(View.VISIBLE);
                // Visibility is reset on every bind because a recycled view may last have been a
                // category row with these views gone.
                mImageView.setVisibility(View.VISIBLE);
                GlideApp.with(mImageView)
                        .load(offer.getProduct().getDefaultImageUrl())
                        .placeholder(R.drawable.product_placeholder)
                        .into(mImageView);
            } else {
                mBrandView.setVisibility(View.GONE);
                mPriceView.setVisibility(View.GONE);
                // 0 when there is no ic_category_ drawable for this category
                mImageView.setVisibility(category.iconResId != 0 ? View.VISIBLE : View.GONE);
                // Runs even when the icon is 0 and the view is hidden, so the recycled view does
                // not keep the previous row's image.
                mImageView.setImageResource(category.iconResId);
            }
        }
    }

    /**
     * A category of the given depth (the e-shop page it is shown on), or a product when product is set.
     * Cached with Gson (offers_categories_list_cache_key).
     */
    public static class OfferCategory {
        public String categoryName;
        /**
         * Depth of the page the row belongs to. It is passed to the listener as newCategoryDepth.
         */
        public int depth;
        /**
         * Set only by the icon constructor. Product rows keep 0.
         */
        public int iconResId;
        public OfferCatalog product;

        /**
         * Constructor for product rows; iconResId stays 0.
         */
        public OfferCategory(String categoryName, int depth, OfferCatalog product) {
            this.categoryName = categoryName;
            this.depth = depth;
            this.product = product;
        }

        /**
         * Constructor for category rows; product stays null, so bind uses the icon layout.
         */
        public OfferCategory(String categoryName, int depth, int iconResId) {
            this.categoryName = categoryName;
            this.depth = depth;
            this.iconResId = iconResId;
        }
    }

    /**
     * Implemented by the hosting Context. It receives the clicked row's depth, name and product,
     * which is null for rows made with the icon constructor.
     */
    public interface OnInteractionListener {
        void onOfferCategoryInteraction(int newCategoryDepth, String categoryName, OfferCatalog offerCatalog);
    }
}
