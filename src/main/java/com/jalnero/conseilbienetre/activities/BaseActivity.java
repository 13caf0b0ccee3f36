/*
 * Base for screens that share the toolbar. Each setContentView(int) call builds that toolbar: a
 * back arrow according to shouldDisplayBack, a title from getStringTitle (falling back to the
 * pharmacy name when empty), an optional back title, and the default menu whose search and basket
 * items follow the subclass hooks. The basket item's action view holds a badge, and
 * Basket.updateBadge refreshes it on each onStart. Subclasses shape the toolbar by overriding
 * getStringTitle, getBackTitle and the should* methods.
 */
package com.jalnero.conseilbienetre.activities;

import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.MenuItem;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.jalnero.conseilbienetre.ConstFlavors;
import com.jalnero.conseilbienetre.R;
import com.jalnero.conseilbienetre.objects.basket.Basket;
import com.jalnero.conseilbienetre.objects.client.Client;
import com.jalnero.conseilbienetre.objects.client.ClientNewApi;
import com.jalnero.conseilbienetre.objects.client.Pharmacy;
import com.jalnero.conseilbienetre.objects.client.PharmacyNewApi;
import com.jalnero.conseilbienetre.utils.DrawerHandler;

public abstract class BaseActivity extends AppCompatActivity implements Toolbar.OnMenuItemClickListener {

    /**
     * Positions of the items in default_menu as read with getItem, so that menu must keep search
     * first and the basket second.
     */
    public static final int SEARCH_MENU_ITEM_ID = 0;
    public static final int BASKET_MENU_ITEM_ID = 1;


    /*
     * Views
     */

    protected Toolbar mToolbar;
    private TextView titleView;
    protected DrawerHandler mDrawerHandler;
    private TextView basketBadge;

    /*
     * Data
     */

    public boolean shouldDisplayBack = true;

    protected abstract String getStringTitle();
    /**
     * Requires updateMenuItems to have inflated the default menu, since getItem reads the item at
     * index 0.
     */
    public void collapseSearchBar() {
        if (mToolbar != null) {
            mToolbar.getMenu().getItem(SEARCH_MENU_ITEM_ID).collapseActionView();
        }
    }

    /*
     * Default Methods
     */

    @Override
    public void setContentView(int layoutResId) {
        super.setContentView(layoutResId);
        // Runs after inflation because the toolbar is looked up in the new layout. In a layout
        // without a toolbar, the title, back title and menu steps all find nothing and change
        // nothing.
        setupToolbar(shouldDisplayBack());
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Refreshes the badge each time the screen returns, since the basket may have changed on
        // another screen.
        Basket.updateBadge(this);
    }

    public void setupToolbar(boolean shouldDisplayBack) {
        this.shouldDisplayBack = shouldDisplayBack;

        mToolbar = findViewById(R.id.toolbar);
        if (mToolbar != null) {
            if (shouldDisplayBack) {
                mToolbar.setNavigationIcon(R.drawable.ic_back);
                mToolbar.setNavigationOnClickListener(view -> onBackPressed());
            } else {
                mToolbar.setNavigationIcon(null);
            }
            titleView = mToolbar.findViewById(R.id.toolbar_title);
        }
        // An explicit title is set as not clickable. An empty one falls back to the pharmacy name,
        // which is made clickable.
        setTitle(getStringTitle(), false);
        setBackTitle(getBackTitle());
        updateMenuItems();
    }

    public void setTitle(String title, boolean isClickable) {
        if (titleView != null) {
            // Example: BasketActivity passes "" when the client has no pharmacy. getPharmacy is
            // then null too, so the title text is left as it was.
            if (TextUtils.isEmpty(title)) {
                Pharmacy pharmacy = getPharmacy();
                if (pharmacy != null) {
                    titleView.setText(pharmacy.getName());
                    setupClickOnPharmacy(true);
                }
            } else {
                titleView.setText(title);
                setupClickOnPharmacy(isClickable);
            }
        }
    }

    private void setupClickOnPharmacy(boolean isClickable) {
        if (mToolbar != null && titleView != null) {
            // Passing null clears an earlier listener, so a title that is not clickable stops
            // opening the pharmacy page.
            titleView.setOnClickListener(isClickable ? view -> openPharmacyActivity() : null);
        }
    }

    public void openPharmacyActivity() {
        Intent intent = new Intent(this, PharmacyActivity.class);
        // The extra comes from ClientNewApi, while the title text comes from Client through
        // getPharmacy.
        intent.putExtra("pharmacy", getPharmacyNewApi());
        intent.putExtra("from_list", false);
        startActivity(intent);
    }

    protected void setBackTitle(String backTitle) {
        // A null or empty back title leaves the layout's back-title text as it is. getBackTitle
        // returns null unless it is overridden.
        if (mToolbar != null && !TextUtils.isEmpty(backTitle)) {
            TextView backTitleView = mToolbar.findViewById(R.id.toolbar_back_title);
            backTitleView.setText(backTitle);
        }
    }

    protected boolean shouldDisplayBack() {
        return shouldDisplayBack;
    }

    protected void callPharmacy(Pharmacy pharmacy){
        if (pharmacy != null) {
            // ACTION_DIAL only opens the dialer with the number filled in; it does not place the
            // call.
            final String phone = "tel:" + pharmacy.getPhoneNumber();
            Intent intent = new Intent(Intent.ACTION_DIAL);
            intent.setData(Uri.parse(phone));
            startActivity(intent);
        }
    }

    protected void updateMenuItems() {
        if (shouldDisplayMenu()) {
            inflateMenu(R.menu.default_menu,this);
            if (mToolbar != null) {
                mToolbar.getMenu().getItem(SEARCH_MENU_ITEM_ID).setVisible(shouldDisplaySearch());
                // The basket shows only when the flavor has an e-shop, or e-shop products in the
                // news feed, and the screen also allows a basket.
                mToolbar.getMenu().getItem(BASKET_MENU_ITEM_ID).setVisible((ConstFlavors.hasEshopFeature() || ConstFlavors.hasEshopProductsInNewsFeedEvenIfNoEshop()) && shouldDisplayBasket());
            }
        }
    }

    private void inflateMenu(int menuId, Toolbar.OnMenuItemClickListener listener) {
        if (mToolbar != null) {
            if (mToolbar.getMenu() != null) {
                // Clearing first keeps repeated setupToolbar calls from stacking duplicate menu
                // items.
                mToolbar.getMenu().clear();
            }
            mToolbar.inflateMenu(menuId);
            mToolbar.setOnMenuItemClickListener(listener);
            setupCartMenuItem();
        }
    }

    private void setupCartMenuItem() {
        MenuItem cartItem = mToolbar.getMenu().findItem(R.id.btn_basket);
        if (cartItem != null) {
            // The badge lives inside the item's custom action view. Taps on such a view do not
            // reach the toolbar's menu listener, so the click is passed on to onMenuItemClick by
            // hand.
            basketBadge = cartItem.getActionView().findViewById(R.id.basketBadge);

            Basket.updateBadge(this);
            cartItem.getActionView().setOnClickListener(view -> onMenuItemClick(cartItem));
        }
    }

    /*
     * Getters / Setters
     */

    public Toolbar getToolbar() {
        return mToolbar;
    }

    public DrawerHandler getDrawerHandler() {
        return mDrawerHandler;
    }

    protected String getBackTitle() {
        return null;
    }

    @Override
    public boolean onMenuItemClick(MenuItem item) {
        if (item.getItemId() == R.id.btn_basket) {
            openBasketActivity();
            return true;
        }
        // Any other item falls back to the activity's options-menu handling, so subclasses can
        // handle it in onOptionsItemSelected.
        return super.onOptionsItemSelected(item);
    }

    public void openBasketActivity() {
        startActivity(new Intent(this, BasketActivity.class));
    }

    public TextView getBasketBadge() {
        return basketBadge;
    }

    protected Pharmacy getPharmacy() {
        return Client.getInstance().getPharmacy();
    }

    protected PharmacyNewApi getPharmacyNewApi() {
        return ClientNewApi.getInstance().getPharmacy();
    }

    protected boolean shouldDisplayMenu() {
        return true;
    }

    protected boolean shouldDisplaySearch() {
        return false;
    }

    protected boolean shouldDisplayBasket() {
        return true;
    }
}
