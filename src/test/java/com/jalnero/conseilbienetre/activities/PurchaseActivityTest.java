/*
 * Walks a Belgian user through the e-shop under Robolectric: finding products, adding offers to
 * the basket, ordering for pickup in the pharmacy or for home delivery, and finding the orders
 * among the reserved products. Each test runs with the fr-rBE locale and starts at belgianTabs,
 * which launches the app to the terms screen, registers with BELGIAN_ZIP and enters the main
 * screen through enterMainScreen. The main screen's controller is kept in mainScreen, so relaunch
 * and restore can take it through destroy. emptyTheBasket and restore bracket every test: they
 * clear the shared Basket and put back the static country code and the Stripe test token.
 */
package com.jalnero.conseilbienetre.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.jalnero.conseilbienetre.Phone;
import com.jalnero.conseilbienetre.R;
import com.jalnero.conseilbienetre.adapters.TabsFragmentAdapter;
import com.jalnero.conseilbienetre.managers.CountryManager;
import com.jalnero.conseilbienetre.objects.basket.Basket;
import com.jalnero.conseilbienetre.objects.offers.ProductCategoriesList;
import com.jalnero.conseilbienetre.utils.CacheHandler;
import com.jalnero.conseilbienetre.utils.DrawerHandler;
import com.stripe.android.Stripe;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.TimeUnit;

/** E-shop of the Belgian users, basket, orders and reserved products. */
@RunWith(RobolectricTestRunner.class)
public class PurchaseActivityTest {

    /**
     * Four digits; the delivery test first enters a three-digit zip code and then falls back to
     * this one.
     */
    private static final String BELGIAN_ZIP = "1000";

    /**
     * Set by enterMainScreen and ended by relaunch and restore.
     */
    private ActivityController<TabsFragmentActivity> mainScreen;
    private String countryCode;

    @Before
    public void emptyTheBasket() {
        // Saved before the test so restore can put back the static value that the Belgian locale
        // may change at the start.
        countryCode = CountryManager.COUNTRY_CODE;
        // The basket is one instance fetched from the application, so it outlives each activity
        // and is emptied before every test.
        Basket.getInstance(RuntimeEnvironment.getApplication()).clear();
    }

    /** The main screen keeps its tab fragments in static fields: it ends as the next start of the app ends it. */
    @After
    public void restore() {
        // Null when a test never reached the main screen.
        if (mainScreen != null) {
            mainScreen.pause().stop().destroy();
        }
        CountryManager.COUNTRY_CODE = countryCode;
        // Clears the token that the delivery test sets, so it does not carry over into other
        // tests.
        Stripe.setTokenIdForTests(null);
    }

    @Test
    @Config(qualifiers = "fr-rBE")
    public void belgianUserFindsTheProductsAndFeaturedOffersInTheEShopAndAddsAtMostTenOfAnOfferAfterItsDisclaimer() {
        TabsFragmentActivity tabs = belgianTabs();
        assertTrue(Phone.screen(tabs).contains("E-shop"));
        // The Belgian tab set shows the e-shop and has no scan tab.
        assertFalse(Phone.screen(tabs).contains("Scan"));

        View product = eShopProduct(tabs, "Crème pieds secs");
        assertEquals(4, ((RecyclerView) tabs.findViewById(R.id.searchList)).getAdapter().getItemCount());
        ViewPager featured = tabs.findViewById(R.id.featuredOffersViewPager);
        // Featured offers load on their own, so the test waits for all three before checking that
        // they are shown.
        Phone.waitFor(() -> featured.getAdapter().getCount() == 3);
        assertTrue(featured.isShown());

        // The found row may not handle clicks itself, so click climbs to the view that does.
        click(product);
        Activity offer = Phone.next(tabs);
        String screen = Phone.screen(offer);
        assertTrue(screen.contains("Podocare"));
        assertTrue(screen.contains("8,90€"));
        assertTrue(screen.contains("Lot de 3"));
        // From a starting quantity of 1, eleven clicks would reach 12, but the quantity must stop
        // at 10.
        for (int i = 0; i < 11; i++) {
            offer.findViewById(R.id.offer_quantity_plus).performClick();
        }
        assertEquals("10", ((TextView) offer.findViewById(R.id.offer_quantity)).getText().toString());

        offer.findViewById(R.id.offer_add_to_basket).performClick();
        // The disclaimer is a dialog fragment tagged popup_disclaimer; a null result, until the
        // fragment and its dialog exist, keeps the wait going.
        Dialog disclaimer = Phone.waitFor(() -> {
            DialogFragment popup = (DialogFragment) ((BaseActivity) offer).getSupportFragmentManager()
                    .findFragmentByTag("popup_disclaimer");
            return popup != null ? popup.getDialog() : null;
        });
        assertEquals("Usage externe uniquement.",
                ((TextView) disclaimer.findViewById(R.id.popup_description)).getText().toString());
        disclaimer.findViewById(R.id.validate).performClick();

        // After the disclaimer is validated, the basket badge counts all ten units.
        assertEquals("10", ((TextView) offer.findViewById(R.id.basketBadge)).getText().toString());
    }

    @Test
    @Config(qualifiers = "fr-rBE")
    public void productsFromTheFeedAndFromTheOfferPageArePaidInThePharmacyAndListedInTheReservedProducts() {
        belgianTabs();
        // the feed's product cards come from the catalogue fetched at the previous start
        TabsFragmentActivity tabs = relaunch();
        // Adding from the feed card puts one unit in the basket straight away.
        feedRow(tabs, "Lecteur de glycémie").findViewById(R.id.feed_product_add_to_basket).performClick();
        assertEquals("1", ((TextView) tabs.findViewById(R.id.basketBadge)).getText().toString());
        feedRow(tabs, "Bandelettes x50").findViewById(R.id.feed_product_product).performClick();
        Activity offer = Phone.next(tabs);
        // One plus click on the offer page raises the quantity from 1 to 2.
        offer.findViewById(R.id.offer_quantity_plus).performClick();
        offer.findViewById(R.id.offer_add_to_basket).performClick();

        Activity basket = openBasket(tabs);
        String screen = Phone.screen(basket);
        assertTrue(screen.contains("Lecteur de glycémie\nGlucoPlus\n19,90€\n-\n1\n+"));
        assertTrue(screen.contains("Bandelettes x50\nGlucoPlus\n31,00€\n-\n2\n+"));
        // 19,90 + 31,00 = 50,90, so each row shows its line price: 31,00 is the price of the two
        // boxes of strips.
        assertTrue(screen.contains("Total\n50,90€"));

        // Pharmacy payment is chosen before the order is placed.
        basket.findViewById(R.id.basket_pay_in_pharmacy).performClick();
        basket.findViewById(R.id.basket_place_order).performClick();
        Activity purchase = Phone.next(basket);
        fillPersonalInfo(purchase);
        purchase.findViewById(R.id.validateOrder).performClick();
        Phone.waitFor(() -> purchase.findViewById(R.id.paymentLayout).isShown());
        // Paying in the pharmacy shows the payment step without card fields, and the total equals
        // the basket total.
        assertFalse(purchase.findViewById(R.id.cardLayout).isShown());
        assertEquals("50,90€", ((TextView) purchase.findViewById(R.id.purchaseTotal)).getText().toString());
        purchase.findViewById(R.id.confirmOrder).performClick();

        Phone.waitFor(purchase::isFinishing);
        assertEquals("Votre commande a bien été envoyée à votre pharmacie.", ShadowToast.getTextOfLatestToast());
        Activity reserved = openFromDrawer(tabs, DrawerHandler.VOS_PRODUITS);
        Phone.waitFor(() -> Phone.screen(reserved).contains("Statut : Créée"));
        // Three articles: the meter plus the two boxes of strips.
        assertTrue(Phone.screen(reserved).contains("Articles : 3"));
        assertTrue(Phone.screen(reserved).contains("50,90 €"));
    }

    @Test
    @Config(qualifiers = "fr-rBE")
    public void homeDeliveryRefusesABadZipCodeAndIsOrderedOnlyOnceTheCardIsAccepted() {
        TabsFragmentActivity tabs = belgianTabs();
        click(eShopProduct(tabs, "Vitamine D"));
        Activity offer = Phone.next(tabs);
        offer.findViewById(R.id.offer_add_to_basket).performClick();
        Activity basket = openBasket((BaseActivity) offer);
        basket.findViewById(R.id.basket_place_order).performClick();
        Activity purchase = Phone.next(basket);

        // Waits until the purchase screen shows 5,90€ before the delivery form is filled.
        Phone.waitFor(() -> Phone.screen(purchase).contains("5,90€"));
        ((EditText) purchase.findViewById(R.id.address)).setText("5 rue Neuve");
        ((EditText) purchase.findViewById(R.id.city)).setText("Bruxelles");
        EditText zip = purchase.findViewById(R.id.zipCode);
        // Three digits fall short of the four-to-six range, so validation shows the alert below.
        zip.setText("100");
        purchase.findViewById(R.id.validateDelivery).performClick();
        assertEquals("Le code postal doit contenir de 4 à 6 chiffres.",
                shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        zip.setText(BELGIAN_ZIP);
        purchase.findViewById(R.id.validateDelivery).performClick();

        Phone.waitFor(() -> purchase.findViewById(R.id.personalInfoView));
        fillPersonalInfo(purchase);
        // Uses the delivery address for the personal details as well.
        purchase.findViewById(R.id.sameAsDelivery).performClick();
        purchase.findViewById(R.id.validateOrder).performClick();
        // Home delivery asks for a card, unlike pharmacy payment.
        Phone.waitFor(() -> purchase.findViewById(R.id.cardLayout).isShown());
        assertEquals("12,40€", ((TextView) purchase.findViewById(R.id.purchaseTotal)).getText().toString());
        ((EditText) purchase.findViewById(R.id.cardNumber)).setText("4242424242424242");
        ((EditText) purchase.findViewById(R.id.cardExpMonth)).setText("12");
        ((EditText) purchase.findViewById(R.id.cardExpYear)).setText("2030");
        ((EditText) purchase.findViewById(R.id.cardCvc)).setText("123");
        purchase.findViewById(R.id.confirmOrder).performClick();

        // With no token set for tests the payment fails with this message, and the order must not
        // go through: the screen stays open and the basket keeps its item.
        Phone.waitFor(() -> "The payment service is not available".equals(
                String.valueOf(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage())));
        assertFalse(purchase.isFinishing());
        assertEquals(1, Basket.getInstance(purchase).getItemCount());

        // With a test token set, the second confirm goes through and finishes the screen.
        Stripe.setTokenIdForTests("tok_accepted");
        purchase.findViewById(R.id.confirmOrder).performClick();
        Phone.waitFor(purchase::isFinishing);
        Activity reserved = openFromDrawer(tabs, DrawerHandler.VOS_PRODUITS);
        Phone.waitFor(() -> Phone.screen(reserved).contains("Statut : Créée"));
        // Only one order is reserved, although the confirm button was clicked twice.
        assertEquals(1, ((RecyclerView) reserved.findViewById(R.id.reserved_offers_list)).getAdapter().getItemCount());
        assertTrue(Phone.screen(reserved).contains("12,40 €"));
    }

    @Test
    @Config(qualifiers = "fr-rBE")
    public void eShopSubcategoryOpensWithoutACrashOnceItsCategoryLeftTheRefreshedTree() throws InterruptedException {
        TabsFragmentActivity tabs = belgianTabs();
        eShopProduct(tabs, "Crème pieds secs");
        // Collects uncaught exceptions from every thread instead of letting them end the run; the
        // previous handler is put back once the clicks have settled.
        List<Throwable> crashes = new ArrayList<>();
        Thread.UncaughtExceptionHandler phone = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler((thread, e) -> crashes.add(e));
        // the category list's clicks: Diabète, then Glycémie once the tree was refreshed without Diabète
        tabs.onOfferCategoryInteraction(1, "Diabète", null);
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        // Replaces the cached category tree with one that holds only Nutrition, so Diabète is gone
        // when its subcategory is opened.
        ProductCategoriesList tree = new ProductCategoriesList();
        tree.put("Nutrition", new HashMap<>());
        CacheHandler.getInstance(tabs).SaveDataToCache(tabs.getString(R.string.product_categories_list_cache_key), tree);
        tabs.onOfferCategoryInteraction(2, "Glycémie", null);
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        // Gives background threads a second to reach the stale category before the handler is
        // restored.
        Thread.sleep(1000);
        Thread.setDefaultUncaughtExceptionHandler(phone);
        // Backs out of the two category levels opened above.
        tabs.onBackPressed();
        tabs.onBackPressed();

        // Comparing with an empty list prints the collected crashes if the test fails.
        assertEquals(new ArrayList<>(), crashes);
    }

    /** A Belgian user (the country comes from the phone's locale at the start, which then shows the terms). */
    private TabsFragmentActivity belgianTabs() {
        // Stops at the terms screen; registration then runs from there with the Belgian zip code.
        Phone.next(Phone.launch());
        return enterMainScreen(Phone.register(BELGIAN_ZIP));
    }

    /** The app started again: the main screen ends and the start leads to a new one. */
    private TabsFragmentActivity relaunch() {
        // The old main screen is ended here; enterMainScreen then stores the new controller in
        // mainScreen.
        mainScreen.pause().stop().destroy();
        Activity splash = Phone.launch();
        // Without terms and registration this time, the screen after the splash is the banner.
        return enterMainScreen(Phone.next(splash));
    }

    /** Closes the banner; the main screen opens the health score for a new user, left aside. */
    private TabsFragmentActivity enterMainScreen(Activity banner) {
        banner.findViewById(R.id.closeButton_id).performClick();
        // The next started activity is built with its own controller, kept in mainScreen.
        mainScreen = Robolectric.buildActivity(TabsFragmentActivity.class,
                Phone.waitFor(() -> shadowOf(banner).getNextStartedActivity())).setup();
        TabsFragmentActivity tabs = mainScreen.get();
        // The main screen is ready once the pharmacy's name and a known feed row are shown.
        Phone.waitFor(() -> Phone.screen(tabs).contains("Pharmacie de la Bourse"));
        Phone.waitFor(() -> Phone.feedRow(tabs, "Bien surveiller sa glycémie"));
        // Pops the starts the main screen made on its own, so later getNextStartedActivity calls
        // only see starts caused by the test.
        while (shadowOf(tabs).getNextStartedActivity() != null) {
            ShadowLooper.idleMainLooper();
        }
        return tabs;
    }

    private static View feedRow(Activity tabs, String text) {
        // Waits until the row with this text is found in the feed.
        return Phone.waitFor(() -> Phone.feedRow(tabs, text));
    }

    /** Opens the e-shop tab and scrolls its product list to the product, as a user does. */
    private static View eShopProduct(Activity tabs, String name) {
        ((TabLayout) tabs.findViewById(R.id.tab_layout)).getTabAt(TabsFragmentAdapter.REAL_TAB_ESHOP).view.performClick();
        RecyclerView products = tabs.findViewById(R.id.searchList);
        // Waits until the list is visible and holds at least one product.
        Phone.waitFor(() -> products.isShown() && products.getAdapter().getItemCount() > 0);
        // Scrolls one position at a time and lets 100 ms of looper time pass, since the recycler
        // only lays out rows near the visible ones.
        for (int i = 0; i < products.getAdapter().getItemCount(); i++) {
            products.scrollToPosition(i);
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
            View product = Phone.find(products, name);
            if (product != null) {
                return product;
            }
        }
        // Every position was scrolled to and none showed the name.
        throw new AssertionError(name + " is not in the e-shop");
    }

    private static Activity openFromDrawer(Activity tabs, int item) {
        // The TabLayout's first child holds the tab views, indexed by REAL_TAB_PLUS.
        ViewGroup tabViews = (ViewGroup) ((ViewGroup) tabs.findViewById(R.id.tab_layout)).getChildAt(0);
        tabViews.getChildAt(TabsFragmentAdapter.REAL_TAB_PLUS)
                .dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
        ShadowLooper.idleMainLooper();
        ListView drawer = tabs.findViewById(R.id.drawerList);
        // Lays out every row, so getChildAt can reach the clicked row by position.
        shadowOf(drawer).populateItems();
        assertTrue(drawer.getAdapter().isEnabled(item));
        drawer.performItemClick(drawer.getChildAt(item), item, item);
        return Phone.next(tabs);
    }

    private static Activity openBasket(BaseActivity from) {
        // The basket button is the action view of the toolbar menu item, so the click goes to that
        // view.
        from.getToolbar().getMenu().findItem(R.id.btn_basket).getActionView().performClick();
        return Phone.next(from);
    }

    private static void fillPersonalInfo(Activity purchase) {
        ((EditText) purchase.findViewById(R.id.firstName)).setText("Jeanne");
        ((EditText) purchase.findViewById(R.id.lastName)).setText("Dupont");
        ((EditText) purchase.findViewById(R.id.mail)).setText("jeanne.dupont@example.com");
        ((EditText) purchase.findViewById(R.id.phone)).setText("0470123456");
    }

    /** Clicks the view that handles a click on this one. */
    private static void click(View view) {
        // Climbs through the parents until a view with a click listener is found; a parent that is
        // not a View ends the climb with null.
        while (view != null && !view.hasOnClickListeners()) {
            view = view.getParent() instanceof View ? (View) view.getParent() : null;
        }
        if (view == null) {
            throw new AssertionError("Nothing handles the click");
        }
        view.performClick();
    }
}
