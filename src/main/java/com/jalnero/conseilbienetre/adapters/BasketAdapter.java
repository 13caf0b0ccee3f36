/*
 * RecyclerView adapter over a Basket that shows one row per item and then a single footer row. The
 * view type comes from the position: positions below the item count are items, and the last one is
 * the footer. User actions are not applied here; quantity changes, removal, pay type and order all
 * go to a BasketListener, and the owner is expected to call update with the new basket.
 */
package com.jalnero.conseilbienetre.adapters;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.jalnero.conseilbienetre.R;
import com.jalnero.conseilbienetre.objects.basket.Basket;
import com.jalnero.conseilbienetre.objects.basket.BasketDetails;
import com.jalnero.conseilbienetre.objects.basket.BasketItem;
import com.jalnero.conseilbienetre.utils.GlideApp;
import com.jalnero.conseilbienetre.utils.Utils;

/**
 * The basket lines (quantity, removal), then a footer with the total, the payment choice and the order button.
 */
public class BasketAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private static final int TYPE_ITEM = 0;
    private static final int TYPE_FOOTER = 1;

    /**
     * Replaced by update; the rows always read from this reference.
     */
    private Basket mBasket;
    private final BasketListener mListener;

    public BasketAdapter(Basket basket, BasketListener listener) {
        this.mBasket = basket;
        this.mListener = listener;
    }

    /**
     * Swaps the basket and redraws all rows, since a quantity or pay type change can affect items
     * and footer alike.
     */
    public void update(Basket basket) {
        this.mBasket = basket;
        notifyDataSetChanged();
    }

    @Override
    public int getItemViewType(int position) {
        // Example with 3 items: positions 0 to 2 are items and position 3 is the footer.
        return position < mBasket.getItemsSize() ? TYPE_ITEM : TYPE_FOOTER;
    }

    @Override
    public int getItemCount() {
        // no footer for an empty basket
        return mBasket.getItemsSize() == 0 ? 0 : mBasket.getItemsSize() + 1;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        if (viewType == TYPE_ITEM) {
            // Items and the footer use their own layouts; the view type from getItemViewType picks
            // which holder is created.
            return new ItemViewHolder(inflater.inflate(R.layout.row_basket_item, parent, false));
        }
        return new FooterViewHolder(inflater.inflate(R.layout.row_basket_footer, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof ItemViewHolder) {
            ((ItemViewHolder) holder).bind(mBasket.getItem(position));
        } else {
            ((FooterViewHolder) holder).bind();
        }
    }

    /**
     * Binds one basket line. The click listeners capture the item bound here and are set again on
     * every bind, so a recycled row acts on its current item.
     */
    class ItemViewHolder extends RecyclerView.ViewHolder {

        ItemViewHolder(View itemView) {
            super(itemView);
        }

        void bind(BasketItem item) {
            ImageView imageView = itemView.findViewById(R.id.basket_item_image);
            GlideApp.with(imageView)
                    .load(item.getProduct().getDefaultImageUrl())
                    .placeholder(R.drawable.product_placeholder)
                    .into(imageView);

            ((TextView) itemView.findViewById(R.id.basket_item_name)).setText(item.getProduct().getName());
            ((TextView) itemView.findViewById(R.id.basket_item_brand)).setText(item.getProduct().getBrand());
            ((TextView) itemView.findViewById(R.id.basket_item_price)).setText(Utils.getPriceFormatted(itemView.getContext(), item.getTotal()));
            ((TextView) itemView.findViewById(R.id.basket_item_quantity)).setText(String.valueOf(item.getQuantity()));

            itemView.findViewById(R.id.basket_item_minus).setOnClickListener(view -> {
                // The quantity goes no lower than 1 from here; taking the item out is left to the
                // remove button.
                if (item.getQuantity() > 1) {
                    mListener.onQuantityChanged(item, item.getQuantity() - 1);
                }
            });
            itemView.findViewById(R.id.basket_item_plus).setOnClickListener(view -> {
                // The same upper bound that OfferDetailsActivity uses when adding.
                if (item.getQuantity() < Basket.MAX_QUANTITY) {
                    mListener.onQuantityChanged(item, item.getQuantity() + 1);
                }
            });
            itemView.findViewById(R.id.basket_item_remove).setOnClickListener(view -> mListener.remove(item));
        }
    }

    class FooterViewHolder extends RecyclerView.ViewHolder {

        FooterViewHolder(View itemView) {
            super(itemView);
        }

        /**
         * Shows the items total and the payment choice from the basket details, and wires the
         * order button.
         */
        void bind() {
            BasketDetails details = mBasket.getDetails();

            ((TextView) itemView.findViewById(R.id.basket_total)).setText(Utils.getPriceFormatted(itemView.getContext(), mBasket.getItemsTotal()));

            RadioGroup payTypeGroup = itemView.findViewById(R.id.basket_pay_type);
            // Removing the listener before check() keeps the programmatic selection from firing
            // payTypeSelected during binding.
            payTypeGroup.setOnCheckedChangeListener(null);
            // Hidden when the details say payment cannot be chosen, but the checked option is
            // still set from the current pay type.
            payTypeGroup.setVisibility(details.shouldDisplayPaymentOption() ? View.VISIBLE : View.GONE);
            payTypeGroup.check(details.getPayType() == BasketDetails.PAY_NOW ? R.id.basket_pay_now : R.id.basket_pay_in_pharmacy);
            // Added only after the current value is checked, so only user selections reach the
            // listener.
            payTypeGroup.setOnCheckedChangeListener((group, checkedId) -> mListener.payTypeSelected(
                    checkedId == R.id.basket_pay_now ? BasketDetails.PAY_NOW : BasketDetails.PAY_IN_PHARMACY));

            itemView.findViewById(R.id.basket_place_order).setOnClickListener(view -> mListener.placeOrder());
        }
    }

    /**
     * Callbacks for the basket owner, which changes the basket and then calls update.
     */
    public interface BasketListener {
        void remove(BasketItem item);

        void onQuantityChanged(BasketItem item, int newQty);

        void placeOrder();

        void payTypeSelected(int payType);
    }
}
