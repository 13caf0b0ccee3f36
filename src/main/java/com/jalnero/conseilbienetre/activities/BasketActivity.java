/*
 * Lists the shared basket, with an empty-state view when it holds no items. The adapter reports
 * removals, quantity changes, the pay-type choice and the order button back through
 * BasketListener. Each basket change is applied to Basket and followed by updateCart, which
 * refreshes the empty view, the adapter and the toolbar badge. The basket menu item is hidden on
 * this screen.
 */
package com.jalnero.conseilbienetre.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.jalnero.conseilbienetre.R;
import com.jalnero.conseilbienetre.adapters.BasketAdapter;
import com.jalnero.conseilbienetre.objects.basket.Basket;
import com.jalnero.conseilbienetre.objects.basket.BasketItem;
import com.jalnero.conseilbienetre.objects.client.Client;
import com.jalnero.conseilbienetre.objects.client.Pharmacy;
import com.jalnero.conseilbienetre.tracking.GATracker;

public class BasketActivity extends BaseActivity implements BasketAdapter.BasketListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The adapter must exist before onStart runs updateCart, which uses it.
        setContentView(R.layout.activity_basket);
        setRecyclerView();
        GATracker.trackCheckoutShow(this);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Updating on every onStart picks up changes made on other screens, such as after
        // returning from PurchaseActivity.
        updateCart();
    }

    private BasketAdapter adapter;

    private void setRecyclerView() {
        RecyclerView recyclerView = findViewById(R.id.basketRecyclerView);

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(linearLayoutManager);

        adapter = new BasketAdapter(Basket.getInstance(this), this);
        recyclerView.setAdapter(adapter);
    }

    /*
     * Utils
     */

    @Override
    protected String getStringTitle() {
        Pharmacy pharmacy = Client.getInstance().getPharmacy();
        return pharmacy != null ? pharmacy.getName() : "";
    }

    private void updateCart() {
        if (Basket.getInstance(this).getItemCount() == 0) {
            findViewById(R.id.noBasketItems).setVisibility(View.VISIBLE);
        } else {
            findViewById(R.id.noBasketItems).setVisibility(View.GONE);
        }
        adapter.update(Basket.getInstance(this));
        Basket.updateBadge(this);
    }

    /*
     * Adapter Listener
     */

    @Override
    public void remove(BasketItem item) {
        Basket.getInstance(this).removeItem(item);
        updateCart();
        // The removed item is still used afterwards, to track its product name.
        GATracker.trackCheckoutDeleteProduct(this, item.getProduct().getName());
    }

    @Override
    public void onQuantityChanged(BasketItem item, int newQty) {
        // An unchanged value is ignored: newQty 2 for an item already at 2 does nothing.
        if (item.getQuantity() != newQty) {
            Basket.getInstance(this).changeQuantity(item, newQty);
            updateCart();
        }
    }

    @Override
    public void placeOrder() {
        startActivity(new Intent(this, PurchaseActivity.class));
    }

    @Override
    public void payTypeSelected(int payType) {
        // Only the basket details are changed; the list is not refreshed.
        Basket.getInstance(this).getDetails().setPayType(payType);
    }

    /*
     * Override super
     */

    @Override
    protected boolean shouldDisplayBasket() {
        return false;
    }

    @Override
    protected boolean shouldDisplayBack() {
        return true;
    }
}
