/*
 * Keeps one shared shopping basket per process. getInstance lazily restores the item list from the
 * cache, and every change (addProduct, changeQuantity, removeItem) writes the whole list back
 * through saveCart. Lines are matched by product id, so two offers for the same product share one
 * line. Totals sum each BasketItem's total, and the BasketDetails delivery price is added only for
 * home delivery. createParams packs items and details into the order request, and updateBadge
 * shows the unit count in the activity's badge.
 */
package com.jalnero.conseilbienetre.objects.basket;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.jalnero.conseilbienetre.activities.BaseActivity;
import com.jalnero.conseilbienetre.objects.offers.OfferCatalog;
import com.jalnero.conseilbienetre.utils.CacheHandler;

import java.util.ArrayList;

public class Basket
{
    /**
     * Upper bound applied when an added quantity is merged into an existing line.
     */
    public static final int MAX_QUANTITY = 10;
    private static final String TAG_BASKET = "basket";

    private static Basket instance = null;

    private ArrayList<BasketItem> items;
    private BasketDetails details;
    /**
     * Set by getInstance on every call rather than in the constructors; saveCart and clear depend
     * on it being set.
     */
    private CacheHandler cacheHandler;

    private Basket()
    {
        this(new ArrayList<BasketItem>());
    }

    private Basket(ArrayList<BasketItem> basketItems)
    {
        this.items = basketItems;
        this.details = new BasketDetails();
    }

    public static Basket getInstance(Context context) {
        if (instance == null) {
            // The TypeToken carries the generic element type so the cached data is read back as a
            // list of BasketItem; a null result (nothing cached) gives an empty basket.
            ArrayList<BasketItem> items = CacheHandler.getInstance(context).ReadDataFromCache(TAG_BASKET, new TypeToken<ArrayList<BasketItem>>() {}.getType());

            if (items != null) {
                instance = new Basket(items);
            } else {
                instance = new Basket();
            }
        }

        // Refreshed on each call, so the handler follows the most recent context passed in.
        instance.cacheHandler = CacheHandler.getInstance(context);
        return instance;
    }

    public void addProduct(OfferCatalog offer, int quantity)
    {
        for(BasketItem item : items)
        {
            // Example: with 8 units of a product in the basket and 4 more added, the line becomes
            // min(12, 10) = 10.
            if(item.getProduct().getId() == offer.getProduct().getId())
            {
                // item exists in basket, increase quantity instead
                item.setQuantity(Math.min(item.getQuantity() + quantity, MAX_QUANTITY));
                saveCart();
                return;
            }
        }

        // new item
        BasketItem item = new BasketItem(offer, quantity);
        // A new line keeps the quantity as passed, without the MAX_QUANTITY bound.
        items.add(item);
        saveCart();
    }

    public void changeQuantity(BasketItem item, int quantity)
    {
        for(BasketItem i : items)
        {
            // Once a line with the same product id is found, the quantity is written to the item
            // passed in; the list is saved whether or not a match was found.
            if(item.getProduct().getId() == i.getProduct().getId())
            {
                item.setQuantity(quantity);
                break;
            }
        }

        saveCart();
    }

    public void removeItem(BasketItem item)
    {
        int position = -1;

        // The loop runs to the end, so if several lines share the product id the last one is
        // removed; with no match nothing is removed, but the list is still saved.
        for(int i = 0; i < items.size(); i++)
        {
            if(items.get(i).getProduct().getId() == item.getProduct().getId())
            {
                position = i;
            }
        }

        if(position != -1) {
            items.remove(position);
        }

        saveCart();
    }

    public int getItemsSize()
    {
        return items.size();
    }

    /**
     * Sums quantities, so lines of 3 and 2 give 5, while getItemsSize gives 2.
     */
    public int getItemCount()
    {
        int count = 0;

        for(BasketItem item : items) {
            count += item.getQuantity();
        }

        return count;
    }

    public BasketItem getItem(int position)
    {
        return items.get(position);
    }

    public float getItemsTotal()
    {
        float total = 0;

        for(BasketItem item : items)
        {
            total += item.getTotal();
        }

        return total;
    }

    /**
     * Example: items totalling 12.50 with home delivery priced 4.90 give 17.40; with pharmacy
     * delivery the result stays 12.50.
     */
    public float getTotal()
    {
        float total = 0;

        for(BasketItem item : items)
        {
            total += item.getTotal();
        }

        if(details.getDeliveryType() == BasketDetails.DELIVERY_HOME) {
            total += details.getDeliveryPrice();
        }

        return total;
    }

    public BasketDetails getDetails()
    {
        return this.details;
    }

    public PurchaseData createParams()
    {
        return new PurchaseData(items, details);
    }

    /**
     * Drops the shared instance and stores null under the basket key, so the next getInstance
     * finds no cached list and starts empty.
     */
    public void clear() {
        instance = null;
        cacheHandler.SaveDataToCache(TAG_BASKET, null);
    }

    private void saveCart() {
        cacheHandler.SaveDataToCache(TAG_BASKET, items);
    }

    /**
     * Does nothing unless the context is a BaseActivity with a badge view; the badge is hidden
     * when the count is 0.
     */
    public static void updateBadge(Context context) {
        if (context instanceof BaseActivity) {
            TextView basketBadge = ((BaseActivity) context).getBasketBadge();

            if (basketBadge != null) {
                int count = getInstance(context).getItemCount();

                basketBadge.setText(String.valueOf(count));
                basketBadge.setVisibility(count > 0 ? View.VISIBLE : View.GONE);
            }
        }
    }
}
