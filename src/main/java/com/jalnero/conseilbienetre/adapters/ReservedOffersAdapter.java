/*
 * Shows a list of purchases in a RecyclerView, one row_offers_item row each. updateItems swaps in
 * a new list and redraws every row, and getItemCount treats a missing list as empty, so no row is
 * bound before the first update. Each ViewHolder.bind fills the row's image, status, article
 * count, total and date from one Purchase.
 */
package com.jalnero.conseilbienetre.adapters;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.jalnero.conseilbienetre.R;
import com.jalnero.conseilbienetre.objects.basket.Purchase;
import com.jalnero.conseilbienetre.utils.GlideApp;
import com.jalnero.conseilbienetre.utils.Utils;

import java.util.List;

public class ReservedOffersAdapter extends RecyclerView.Adapter<ReservedOffersAdapter.ViewHolder> {

    /**
     * Held by reference and replaced in updateItems; null until the first update.
     */
    private List<Purchase> mPurchases;

    public void updateItems(List<Purchase> items) {
        this.mPurchases = items;
        // Redraws all rows, with no per-item change tracking.
        notifyDataSetChanged();
    }
    

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        View view = inflater.inflate(R.layout.row_offers_item, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        holder.bind(mPurchases.get(position));
    }

    @Override
    public int getItemCount() {
        return mPurchases != null ? mPurchases.size() : 0;
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        ViewHolder(View itemView) {
            super(itemView);
        }

        /**
         * Looks the views up on every bind instead of caching them in the holder.
         */
        void bind(Purchase purchase) {
            ImageView imageView = itemView.findViewById(R.id.offer_image_view);
            GlideApp.with(imageView)
                    .load(purchase.getImageUrl())
                    .placeholder(R.drawable.product_placeholder)
                    .into(imageView);

            TextView statusTextView = itemView.findViewById(R.id.status);
            // getStatusString supplies a string resource id; it is resolved here and then inserted
            // into the purchase_status format string.
            String status = itemView.getResources().getString(purchase.getStatusString());
            statusTextView.setText(itemView.getResources().getString(R.string.purchase_status, status));

            TextView articleCountTextView = itemView.findViewById(R.id.articlesCount);
            articleCountTextView.setText(itemView.getResources().getString(R.string.purchase_articles, purchase.itemsCount()));

            TextView totalTextView = itemView.findViewById(R.id.total);
            // The total is formatted by Utils.formatDecimals and then placed into the
            // currency_string format.
            totalTextView.setText(itemView.getResources().getString(R.string.currency_string, Utils.formatDecimals(purchase.getTotal())));

            TextView dateTextView = itemView.findViewById(R.id.date);
            dateTextView.setText(Utils.parseDate(purchase.getCreatedAt()));
        }
    }
}
