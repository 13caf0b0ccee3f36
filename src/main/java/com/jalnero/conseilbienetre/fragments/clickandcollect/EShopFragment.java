/*
 * Presents a pharmacy's click-and-collect catalogue as a drill-down of pages: a main page of
 * top-level categories plus two extra entries, subcategory pages, and product lists, alongside a
 * featured-offers pager and a search list. Navigation state is static and shared by every
 * instance: the page level, the current category name and a breadcrumb stack that getInstance
 * pushes onto and backPressed pops from. Catalogue data is read from the cache in initializeData
 * and reloaded by two broadcast receivers, which are created in onCreate only for partner
 * pharmacies and registered between onStart and onStop. Lists are built on background threads and
 * handed to the adapters through runOnUiThread, while non-partner pharmacies only see a notice
 * layout.
 */
package com.jalnero.conseilbienetre.fragments.clickandcollect;

import android.app.SearchManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;
import androidx.core.view.MenuItemCompat;
import androidx.databinding.DataBindingUtil;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import com.android.volley.VolleyError;
import com.jalnero.conseilbienetre.R;
import com.jalnero.conseilbienetre.activities.TabsFragmentActivity;
import com.jalnero.conseilbienetre.adapters.OffersCategoryAdapter;
import com.jalnero.conseilbienetre.adapters.TabsFragmentAdapter;
import com.jalnero.conseilbienetre.custom.BaseFragment;
import com.jalnero.conseilbienetre.databinding.FragmentEshopBinding;
import com.jalnero.conseilbienetre.fragments.FeaturedOfferFragment;
import com.jalnero.conseilbienetre.fragments.TabsFragment;
import com.jalnero.conseilbienetre.network.Requests;
import com.jalnero.conseilbienetre.network.VolleyListener;
import com.jalnero.conseilbienetre.objects.client.ClientNewApi;
import com.jalnero.conseilbienetre.objects.client.PharmacyNewApi;
import com.jalnero.conseilbienetre.objects.offers.EShopCategories;
import com.jalnero.conseilbienetre.objects.offers.OfferCatalog;
import com.jalnero.conseilbienetre.objects.offers.OffersCatalogList;
import com.jalnero.conseilbienetre.objects.offers.ProductCategoriesList;
import com.jalnero.conseilbienetre.tracking.GATracker;
import com.jalnero.conseilbienetre.utils.CacheHandler;
import com.jalnero.conseilbienetre.utils.Const;
import com.jalnero.conseilbienetre.utils.DialogUtils;
import com.jalnero.conseilbienetre.utils.NetworkingHandler;
import com.jalnero.conseilbienetre.utils.Utils;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Stack;

/**
 * Page levels run from MAIN_PAGE (1) to SUBCAT3_PAGE (4). A page at level n expects n-1 names in
 * breadcrumbCategories, one per category chosen on the way down.
 */
public class EShopFragment extends BaseFragment {
    /**
     * The two synthetic entries appended to the main page. Their names are what isBrandsList and
     * isPromotionsList test, so renaming them changes which pages show products.
     */
    private static final String CATEGORY_MARQUES_EXTRA = "Marques";
    private static final String CATEGORY_NAME = "category_name";
    private static final String CATEGORY_PROMOTIONS_EXTRA = "Promotions";
    public static final int MAIN_PAGE = 1;
    private static final String NUM_PAGE = "num_page";
    /**
     * Static, so all instances share these caches. They are read in initializeData and replaced by
     * the offers-categories broadcast; either may be null when nothing is cached.
     */
    private static OffersCatalogList offersCatalogList;
    private static EShopCategories offersCategories;
    private ProductCategoriesList productCategoriesList;
    public static final int SUBCAT1_PAGE = 2;
    public static final int SUBCAT2_PAGE = 3;
    public static final int SUBCAT3_PAGE = 4;
    private TabsFragmentActivity activity;
    FragmentEshopBinding binding;
    private OffersCatalogList featuredOffersList;
    private boolean isPharmacyPartner = false;
    /**
     * Static navigation state, written by initializeData and backPressed and read by most methods
     * of every instance.
     */
    public static int currentNumPage = 0;
    public static String currentCategoryName;
    public static Stack<String> breadcrumbCategories = new Stack<>();
    private ScreenSlidePagerAdapter mFeaturedOffersPagerAdapter;
    /**
     * Starts empty and is replaced by the background thread in initializeData or by the
     * offers-categories broadcast. The SUBCAT1 page of "Marques" lists whatever it holds at that
     * moment.
     */
    private List<String> mProductsBrands = new ArrayList();
    /**
     * Once set, later product-list rebuilds filter this list instead of the full catalogue, so
     * each rebuild narrows the previous result.
     */
    private OffersCatalogList mOffersCatalogList;
    private OffersCategoryAdapter mOffersCategoryAdapter;
    private BroadcastReceiver mOffersCategoriesBroadcastReceiver;
    private IntentFilter mOffersCategoriesIntentFilter;
    private OffersCategoryAdapter mOffersSearchAdapter;
    /**
     * Changes the visibility rules in setSearchMode and makes the sort key a product name rather
     * than a category name.
     */
    private boolean searchMode = false;

    /**
     * An empty category name is never pushed onto the breadcrumb, so the main page adds no level.
     */
    public static EShopFragment getInstance(int numPage) {
        return getInstance(numPage, "");
    }

    /**
     * The push happens when the fragment is built, not when it is shown. Each non-empty call
     * deepens the shared breadcrumb until backPressed pops it.
     */
    public static EShopFragment getInstance(int numPage, String categoryName) {
        EShopFragment eShopFragment = new EShopFragment();
        Bundle bundle = new Bundle();
        bundle.putInt(NUM_PAGE, numPage);
        bundle.putString(CATEGORY_NAME, categoryName);
        eShopFragment.setArguments(bundle);
        if (!TextUtils.isEmpty(categoryName)) {
            breadcrumbCategories.push(categoryName);
        }
        return eShopFragment;
    }

    /**
     * Hides the e-shop tab's progress bar when offline. The receivers are only built for partner
     * pharmacies, so for other pharmacies the fields they fill stay null.
     */
    @Override
    public void onCreate(Bundle bundle) {
        boolean isPartner;
        super.onCreate(bundle);
        if (getContext() != null && !NetworkingHandler.isConnected(getContext())) {
            TabsFragment.setTabProgressBarVisibility(TabsFragmentAdapter.REAL_TAB_ESHOP, View.GONE);
        }
        PharmacyNewApi pharmacy = ClientNewApi.getInstance().getPharmacy();
        if (pharmacy == null || !pharmacy.isPartner()) {
            isPartner = false;
        } else {
            isPartner = true;
        }
        this.isPharmacyPartner = isPartner;
        if (isPartner) {
            createBroadcastManager();
        }
    }

    /**
     * Partner status is read again here, so a change since onCreate decides which layout this view
     * shows. Data and view setup run only for partners.
     */
    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        boolean isPartner;
        this.binding = DataBindingUtil.inflate(layoutInflater, R.layout.fragment_eshop, viewGroup, false);
        TabsFragmentActivity tabsFragmentActivity = (TabsFragmentActivity) getActivity();
        this.activity = tabsFragmentActivity;
        this.toolbar = tabsFragmentActivity != null ? (Toolbar) tabsFragmentActivity.findViewById(R.id.toolbar) : null;
        PharmacyNewApi pharmacy = ClientNewApi.getInstance().getPharmacy();
        if (pharmacy == null || !pharmacy.isPartner()) {
            isPartner = false;
        } else {
            isPartner = true;
        }
        this.isPharmacyPartner = isPartner;
        if (!isPartner) {
            this.binding.layoutNotPartner.setVisibility(View.VISIBLE);
        } else {
            this.binding.layoutNotPartner.setVisibility(View.GONE);
            initializeData();
            initializeView();
        }
        return this.binding.getRoot();
    }

    /**
     * Copies the page arguments into the binding and the static state. It then loads the three
     * cached collections and starts computing the brand list off the UI thread.
     */
    private void initializeData() {
        Bundle arguments = getArguments();
        if (arguments != null) {
            // A missing page number falls back to the main page.
            this.binding.setNumPage(arguments.getInt(NUM_PAGE, MAIN_PAGE));
            this.binding.setCategoryName(arguments.getString(CATEGORY_NAME, ""));
            currentNumPage = this.binding.getNumPage();
            currentCategoryName = this.binding.getCategoryName();
            // Pops the activity back stack only when the category name is empty, that is, when
            // arriving on the main page.
            clearBackStack();
        }
        offersCatalogList = CacheHandler.getInstance(getContext()).ReadDataFromCache(getString(R.string.offers_catalog_list_cache_key), OffersCatalogList.class);
        offersCategories = CacheHandler.getInstance(getContext()).ReadDataFromCache(getString(R.string.offers_categories_list_cache_key), EShopCategories.class);
        this.productCategoriesList = CacheHandler.getInstance(getContext()).ReadDataFromCache(getString(R.string.product_categories_list_cache_key), ProductCategoriesList.class);
        // Until this thread finishes, mProductsBrands is still the empty list, so a "Marques" page
        // built before then shows no brands.
        new Thread(new Runnable() {
            public void run() {
                EShopFragment.this.mProductsBrands = EShopFragment.this.getProductsBrands();
            }
        }).start();
    }

    /**
     * The featured pager is always wired up, but the search adapter exists only on the main page;
     * updateSearchListItems skips its update when that adapter is null.
     */
    private void initializeView() {
        this.mFeaturedOffersPagerAdapter = new ScreenSlidePagerAdapter(getChildFragmentManager());
        this.binding.featuredOffersViewPager.setAdapter(this.mFeaturedOffersPagerAdapter);
        // With the request limited to three offers, an offscreen limit of 2 keeps every featured
        // page alive next to the current one.
        this.binding.featuredOffersViewPager.setOffscreenPageLimit(2);
        this.binding.featuredOffersTabLayout.setupWithViewPager(this.binding.featuredOffersViewPager, true);
        if (currentNumPage == MAIN_PAGE) {
            this.mOffersSearchAdapter = new OffersCategoryAdapter(getContext());
            this.binding.searchList.setAdapter(this.mOffersSearchAdapter);
            // the cached products: the catalogue's broadcast may have come before this fragment started
            updateSearchListItems(null);
        }
        this.mOffersCategoryAdapter = new OffersCategoryAdapter(getContext());
        this.binding.categoriesList.setAdapter(this.mOffersCategoryAdapter);
        // The action bar is only retitled here when at least one category has been chosen.
        Stack<String> stack = breadcrumbCategories;
        if (stack != null && stack.size() > 0) {
            updateActionBar(this.activity);
        }
        updateView();
        // Analytics fire only when the e-shop tab is the one currently selected.
        if (TabsFragment.pageSelectedId == TabsFragmentAdapter.REAL_TAB_ESHOP) {
            trackBreadcrumbCategories();
        }
    }

    /**
     * Needs both the activity and the toolbar with its btn_search item. It wires the query
     * listener to the search list and the expand/collapse listener to search mode.
     */
    private void initializeSearchView() {
        if (this.activity != null && this.toolbar != null) {
            SearchManager searchManager = (SearchManager) this.activity.getSystemService(Context.SEARCH_SERVICE);
            SearchView searchView = (SearchView) this.toolbar.getMenu().findItem(R.id.btn_search).getActionView();
            if (searchView != null) {
                if (searchManager != null) {
                    searchView.setSearchableInfo(searchManager.getSearchableInfo(this.activity.getComponentName()));
                }
                searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {

                    @Override
                    public boolean onQueryTextSubmit(String str) {
                        return false;
                    }

                    @Override
                    public boolean onQueryTextChange(String str) {
                        // Each keystroke filters on a new thread; updateSearchListItems posts its
                        // result back to the UI thread. Returning false keeps SearchView's default
                        // handling.
                        new Thread(() -> EShopFragment.this.updateSearchListItems(str)).start();
                        return false;
                    }
                });
                MenuItemCompat.setOnActionExpandListener(this.toolbar.getMenu().getItem(0), new MenuItemCompat.OnActionExpandListener() {

                    @Override
                    public boolean onMenuItemActionExpand(MenuItem menuItem) {
                        // Expanding the search item enters search mode; collapsing it leaves
                        // search mode, and setSearchMode recomputes the three section visibilities
                        // either way.
                        GATracker.trackSearchClicked(EShopFragment.this.activity);
                        EShopFragment.this.setSearchMode(true);
                        return true;
                    }

                    @Override
                    public boolean onMenuItemActionCollapse(MenuItem menuItem) {
                        EShopFragment.this.setSearchMode(false);
                        return true;
                    }
                });
            }
        }
    }

    /**
     * A null catalogue counts as not small, so the featured section stays visible when nothing is
     * cached. A catalogue of 2 offers returns true, and the featured section is hidden.
     */
    private static boolean hasLessThan3Products() {
        OffersCatalogList catalogList = offersCatalogList;
        return catalogList != null && catalogList.size() < 3;
    }

    /**
     * Counts search-list entries, not catalogue offers. Below Const.MIN_NB_PRODUCTS the flat
     * search list replaces the category list on the main page.
     */
    public static boolean hasLessThan50Products() {
        EShopCategories eShopCategories = offersCategories;
        return eShopCategories != null && eShopCategories.size() < Const.MIN_NB_PRODUCTS;
    }

    private static boolean hasAtLeastOneProduct() {
        EShopCategories eShopCategories = offersCategories;
        return eShopCategories != null && eShopCategories.size() > 0;
    }

    /**
     * Titles the bar with the pharmacy name on the main page or when the category name is empty,
     * and otherwise with the category, e.g. page 2 under "Marques" shows "Marques". The search
     * view is only wired on the main page.
     */
    public void updateActionBar(TabsFragmentActivity tabsFragmentActivity) {
        if (!this.isPharmacyPartner) {
            return;
        }
        PharmacyNewApi pharmacy = ClientNewApi.getInstance().getPharmacy();
        if (pharmacy != null) {
            tabsFragmentActivity.updateActionBar(currentNumPage, "".equals(currentCategoryName) || currentNumPage <= MAIN_PAGE ? pharmacy.getName() : currentCategoryName);
        }
        if (currentNumPage == MAIN_PAGE) {
            initializeSearchView();
        }
    }

    /**
     * Joins the breadcrumb from bottom to top with ';', e.g. a stack of "Visage" then "Soins"
     * gives "Visage;Soins". No separator comes before the first name, because the builder is still
     * empty at that point.
     */
    private void trackBreadcrumbCategories() {
        StringBuilder sb = new StringBuilder();
        Iterator<String> it = breadcrumbCategories.iterator();
        while (it.hasNext()) {
            String next = it.next();
            sb.append((sb.toString().equals("") ? "" : ";").toString() + next);
        }
        GATracker.trackCatalogCategoryShow(this.activity, sb.toString());
    }

    /**
     * Only the main page refreshes on becoming visible, but the catalogue-show event is tracked on
     * every level.
     */
    @Override
    public void onFragmentVisible() {
        super.onFragmentVisible();
        if (currentNumPage == MAIN_PAGE) {
            updateView();
        }
        GATracker.trackCatalogShow(this.activity);
    }

    /**
     * Registration is paired with onStop, so the receivers only react while the fragment is
     * started.
     */
    @Override
    public void onStart() {
        super.onStart();
        registerBroadcastReceiver();
        registerBroadcastReceiver(this.mOffersCategoriesBroadcastReceiver, this.mOffersCategoriesIntentFilter);
    }

    @Override
    public void onStop() {
        super.onStop();
        unregisterBroadcastReceiver();
        unregisterBroadcastReceiver(this.mOffersCategoriesBroadcastReceiver);
    }

    /**
     * popBackStack is asynchronous, so the count read on each pass does not drop during the loop.
     * With 3 entries, three pops are queued.
     */
    private void clearBackStack() {
        if (TextUtils.isEmpty(currentCategoryName)) {
            FragmentActivity fragmentActivity = getActivity();
            for (int i = 0; i < (fragmentActivity != null ? fragmentActivity.getSupportFragmentManager().getBackStackEntryCount() : 0); i++) {
                fragmentActivity.getSupportFragmentManager().popBackStack();
            }
        }
    }

    /**
     * The progress dialog is dismissed on both outcomes. On success the list is kept and the pager
     * fragments are built off the UI thread.
     */
    private void requestCatalogFilterFeaturedOffers(Map<String, String> map) {
        Requests.getOffersCatalogFilter(new VolleyListener<OffersCatalogList>() {

            @Override
            public void onErrorResponse(VolleyError volleyError) {
                DialogUtils.getInstance().dismiss();
                DialogUtils.getInstance().showErrorDialog(EShopFragment.this.getContext(), volleyError);
            }

            @Override
            public void onResponse(OffersCatalogList offersCatalogList) {
                DialogUtils.getInstance().dismiss();
                if (offersCatalogList != null) {
                    EShopFragment.this.featuredOffersList = offersCatalogList;
                    new Thread(() -> EShopFragment.this.updateCatalogFilterFeaturedOffers()).start();
                }
            }
        }, map);
    }

    /**
     * Runs on a background thread and chooses between two modes. Product pages (promotions, a
     * chosen brand, or a leaf category) become product rows via updateCatalogFilterOffers. Every
     * other page lists category names drawn from productCategoriesList, or from the brand list
     * under "Marques".
     */
    private void updateCategories() {
        if (this.isPharmacyPartner) {
            new Thread(new Runnable() {

                public void run() {
                    if (EShopFragment.this.isProductsList()) {
                        OffersCatalogList list = null;
                        if (EShopFragment.this.isPromotionsList()) {
                            list = new OffersCatalogList();
                            list.addAll(EShopFragment.this.getProductsPromotions());
                        } else if (EShopFragment.this.isBrandsList()) {
                            list = new OffersCatalogList();
                            // isBrandsList guarantees exactly two breadcrumb entries, so index 1
                            // is the chosen brand.
                            list.addAll(EShopFragment.this.getProductsByBrand(EShopFragment.breadcrumbCategories.get(1)));
                        } else {
                            // CatalogFilterParams is built from this fragment. The list it filters
                            // is the previous product list if there is one, else the full cached
                            // catalogue.
                            CatalogFilterParams filterParams = new CatalogFilterParams(EShopFragment.this);
                            if (EShopFragment.this.mOffersCatalogList != null) {
                                list = EShopFragment.this.mOffersCatalogList.getProductsList(filterParams);
                            } else if (EShopFragment.offersCatalogList != null) {
                                list = EShopFragment.offersCatalogList.getProductsList(filterParams);
                            }
                        }
                        if (list != null) {
                            EShopFragment.this.mOffersCatalogList = list;
                            EShopFragment.this.updateCatalogFilterOffers();
                        }
                        // Product pages stop here, so the category-name path below never
                        // overwrites their rows.
                        return;
                    }
                    Collection<String> collection = null;
                    if (EShopFragment.this.productCategoriesList != null && EShopFragment.this.productCategoriesList.size() > 0) {
                        int numPage = EShopFragment.this.binding.getNumPage();
                        if (numPage == MAIN_PAGE) {
                            List<String> categoryNames = new ArrayList<>(EShopFragment.this.productCategoriesList.keySet());
                            // The comparator treats a null name as equal to anything and compares
                            // the others after Utils.filterableString.
                            Collections.sort(categoryNames, (first, second) -> first != null && second != null
                                    ? Utils.filterableString(first).compareTo(Utils.filterableString(second)) : 0);
                            // Added after sorting so the two extras always come last. The main
                            // page is also skipped by the later sort, which keeps that order.
                            Collections.addAll(categoryNames, EShopFragment.CATEGORY_PROMOTIONS_EXTRA, EShopFragment.CATEGORY_MARQUES_EXTRA);
                            collection = categoryNames;
                        } else if (numPage == SUBCAT1_PAGE) {
                            if (EShopFragment.CATEGORY_MARQUES_EXTRA.equals(EShopFragment.currentCategoryName)) {
                                collection = EShopFragment.this.mProductsBrands;
                            } else if (EShopFragment.breadcrumbCategories != null && EShopFragment.breadcrumbCategories.size() > 0) {
                                // SUBCAT1 lists the second-level keys under the first chosen
                                // category. SUBCAT2 lists the names stored under the first two
                                // chosen categories.
                                Map<String, List<String>> map = EShopFragment.this.productCategoriesList.get(EShopFragment.breadcrumbCategories.get(0));
                                if (map != null) {
                                    collection = map.keySet();
                                }
                            }
                        } else if (numPage == SUBCAT2_PAGE) {
                            if (EShopFragment.breadcrumbCategories != null && EShopFragment.breadcrumbCategories.size() > 0) {
                                Map<String, List<String>> map = EShopFragment.this.productCategoriesList.get(EShopFragment.breadcrumbCategories.get(0));
                                if (map != null) {
                                    collection = map.get(EShopFragment.breadcrumbCategories.get(1));
                                }
                            }
                        }
                    }
                    if (collection != null) {
                        EShopCategories eShopCategories = new EShopCategories();
                        Iterator<String> it = collection.iterator();
                        while (it.hasNext()) {
                            String categoryName = it.next();
                            // Each icon is looked up as a drawable named from the category, e.g.
                            // "Soins-Visage" becomes "ic_category_soins_visage". getIdentifier
                            // returns 0 when no such drawable exists.
                            eShopCategories.add(new OffersCategoryAdapter.OfferCategory(categoryName, EShopFragment.this.binding.getNumPage(), EShopFragment.this.getResources().getIdentifier("ic_category_" + categoryName.replace("-", "_").toLowerCase(), "drawable", EShopFragment.this.activity.getPackageName())));
                        }
                        EShopFragment.this.activity.runOnUiThread(() -> EShopFragment.this.binding.searchList.setVisibility(eShopCategories.size() > 0 ? View.VISIBLE : View.GONE));
                        if (EShopFragment.currentNumPage != MAIN_PAGE) {
                            EShopFragment.this.sortCategoriesAlphabetically(eShopCategories);
                        }
                        EShopFragment.this.activity.runOnUiThread(() -> {
                            EShopFragment.this.mOffersCategoryAdapter.mOffersCategoryList = eShopCategories;
                            EShopFragment.this.mOffersCategoryAdapter.notifyDataSetChanged();
                        });
                    }
                }
            }).start();
        }
    }

    /**
     * Sorts in place. In product lists or search mode, and when first carries a product, both
     * sides are compared by product name; otherwise both are compared by category name. Either
     * side null compares as equal.
     */
    private void sortCategoriesAlphabetically(List<OffersCategoryAdapter.OfferCategory> list) {
        if (list != null) {
            Collections.sort(list, new Comparator<OffersCategoryAdapter.OfferCategory>() {

                public int compare(OffersCategoryAdapter.OfferCategory first, OffersCategoryAdapter.OfferCategory second) {
                    if (second == null || first == null) {
                        return 0;
                    }
                    return Utils.filterableString(first.product != null && (EShopFragment.this.isProductsList() || EShopFragment.this.searchMode) ? first.product.getProduct().getName() : first.categoryName).compareTo(Utils.filterableString(first.product != null && (EShopFragment.this.isProductsList() || EShopFragment.this.searchMode) ? second.product.getProduct().getName() : second.categoryName));
                }
            });
        }
    }

    /**
     * Builds one FeaturedOfferFragment per offer off the UI thread, then swaps the pager list on
     * the UI thread. The section is hidden unless at least 3 fragments exist.
     */
    private void updateCatalogFilterFeaturedOffers() {
        if (this.featuredOffersList != null && this.mFeaturedOffersPagerAdapter != null) {
            ArrayList fragments = new ArrayList();
            Iterator<OfferCatalog> it = this.featuredOffersList.iterator();
            while (it.hasNext()) {
                fragments.add(FeaturedOfferFragment.newInstance(it.next()));
            }
            this.activity.runOnUiThread(() -> {
                this.mFeaturedOffersPagerAdapter.mFeaturedOffers = fragments;
                this.mFeaturedOffersPagerAdapter.notifyDataSetChanged();
                this.binding.parentFeaturedOffers.setVisibility(this.mFeaturedOffersPagerAdapter.mFeaturedOffers.size() < 3 ? View.GONE : View.VISIBLE);
            });
        }
    }

    /**
     * Toggles the empty-state layout against the content layout. It then turns each offer into a
     * row named after its product at the current level, sorts the rows, and hands them to the
     * category adapter.
     */
    private void updateCatalogFilterOffers() {
        boolean noProducts;
        OffersCatalogList catalogList = this.mOffersCatalogList;
        if (catalogList == null || catalogList.size() <= 0) {
            noProducts = true;
        } else {
            noProducts = false;
        }
        this.activity.runOnUiThread(() -> {
            this.binding.layoutNoProducts.setVisibility(noProducts ? View.VISIBLE : View.GONE);
            this.binding.layoutContent.setVisibility(noProducts ? View.GONE : View.VISIBLE);
        });
        // Rows are built only when there are offers and the category adapter exists, so with no
        // products the adapter keeps its previous rows behind the empty-state layout.
        if (!noProducts && this.mOffersCategoryAdapter != null) {
            EShopCategories eShopCategories = new EShopCategories();
            Iterator<OfferCatalog> it = this.mOffersCatalogList.iterator();
            while (it.hasNext()) {
                OfferCatalog next = it.next();
                eShopCategories.add(new OffersCategoryAdapter.OfferCategory(next.getProduct().getName(), currentNumPage, next));
            }
            sortCategoriesAlphabetically(eShopCategories);
            this.activity.runOnUiThread(() -> {
                this.mOffersCategoryAdapter.mOffersCategoryList = eShopCategories;
                this.mOffersCategoryAdapter.notifyDataSetChanged();
                this.binding.searchList.setVisibility(this.mOffersCategoryAdapter.mOffersCategoryList.size() <= 0 ? View.GONE : View.VISIBLE);
            });
        }
    }

    /**
     * Search list shown while searching, or when the catalogue is small but non-empty. Category
     * list hidden while searching or when small. Featured offers hidden while searching or below 3
     * offers. Example: not searching, with a few categories below the minimum, shows the search
     * list and hides the categories.
     */
    private void setSearchMode(boolean searchMode) {
        this.binding.parentSearchList.setVisibility((!searchMode && (!hasLessThan50Products() || !hasAtLeastOneProduct())) ? View.GONE : View.VISIBLE);
        this.binding.parentCategoriesList.setVisibility((searchMode || hasLessThan50Products()) ? View.GONE : View.VISIBLE);
        this.binding.parentFeaturedOffers.setVisibility((searchMode || hasLessThan3Products()) ? View.GONE : View.VISIBLE);
        this.searchMode = searchMode;
    }

    /**
     * An empty cached catalogue hides all three sections and stops. A null catalogue falls through
     * to the normal path, and the first visibility pass is later overridden for featured offers by
     * the catalogue size and the network state.
     */
    private void updateView() {
        if (this.isPharmacyPartner) {
            OffersCatalogList catalogList = offersCatalogList;
            if (catalogList != null && catalogList.size() <= 0) {
                this.binding.parentFeaturedOffers.setVisibility(View.GONE);
                this.binding.parentCategoriesList.setVisibility(View.GONE);
                this.binding.parentSearchList.setVisibility(View.GONE);
                return;
            }
            updateCategories();
            this.binding.parentFeaturedOffers.setVisibility(hasLessThan3Products() ? View.GONE : View.VISIBLE);
            this.binding.parentSearchList.setVisibility(hasLessThan50Products() ? View.VISIBLE : View.GONE);
            this.binding.parentCategoriesList.setVisibility(hasLessThan50Products() ? View.GONE : View.VISIBLE);
            if (hasLessThan3Products() || !NetworkingHandler.isConnected(this.activity)) {
                this.binding.parentFeaturedOffers.setVisibility(View.GONE);
                return;
            }
            this.binding.parentFeaturedOffers.setVisibility(View.VISIBLE);
            // For page n the request carries limit=3 and level1 to level(n-1) from the breadcrumb,
            // e.g. page 3 with "Visage","Soins" sends level1=Visage and level2=Soins. The
            // breadcrumb must hold at least n-1 names or get throws.
            requestCatalogFilterFeaturedOffers(new HashMap<String, String>() {

                {
                    put("limit", String.valueOf(3));
                    if (EShopFragment.this.binding.getNumPage() >= 2) {
                        int i = 0;
                        while (i <= EShopFragment.this.binding.getNumPage() - 2) {
                            int level = i + 1;
                            put("level" + level, EShopFragment.breadcrumbCategories.get(i));
                            i = level;
                        }
                    }
                }
            });
        }
    }

    /**
     * May be called from any thread. Filtering happens on the caller's thread, and only the
     * adapter swap is posted to the UI thread. Visibility is only adjusted while in search mode.
     */
    private void updateSearchListItems(String query) {
        if (this.isPharmacyPartner) {
            final EShopCategories categories = filterOfferCategories(offersCategories, query);
            if (categories != null) {
                this.activity.runOnUiThread(new Runnable() {

                    public void run() {
                        if (EShopFragment.this.mOffersSearchAdapter != null) {
                            // The recycled views are dropped before the swap, so rows bound to the
                            // previous list are not reused for the new items.
                            EShopFragment.this.binding.searchList.getRecycledViewPool().clear();
                            EShopFragment.this.mOffersSearchAdapter.mOffersCategoryList = categories;
                            EShopFragment.this.mOffersSearchAdapter.notifyDataSetChanged();
                            if (EShopFragment.this.searchMode) {
                                EShopFragment.this.binding.parentSearchList.setVisibility(EShopFragment.this.mOffersSearchAdapter.getItemCount() <= 0 ? View.GONE : View.VISIBLE);
                            }
                        }
                    }
                });
            }
        }
    }

    /**
     * A null or empty query returns the given object itself, unfiltered. Otherwise an entry is
     * kept when its normalized name contains the normalized query, keeping the original order.
     */
    private EShopCategories filterOfferCategories(EShopCategories eShopCategories, String query) {
        if (query == null || query.equals("") || eShopCategories == null) {
            return eShopCategories;
        }
        EShopCategories filtered = new EShopCategories();
        Iterator<OffersCategoryAdapter.OfferCategory> it = eShopCategories.iterator();
        while (it.hasNext()) {
            OffersCategoryAdapter.OfferCategory next = it.next();
            if (Utils.filterableString(next.categoryName).contains(Utils.filterableString(query))) {
                filtered.add(next);
            }
        }
        return filtered;
    }

    /**
     * Only rewinds the shared state and navigates nothing; on the main page it does nothing.
     * Example: page 3 with "A","B" becomes page 2 with "A" and category "A". Above the main page
     * the stack must not be empty, or pop throws.
     */
    public void backPressed() {
        int i = currentNumPage;
        if (i > MAIN_PAGE) {
            currentNumPage = i - 1;
            breadcrumbCategories.pop();
            Stack<String> stack = breadcrumbCategories;
            if (stack == null || stack.size() <= 0) {
                currentCategoryName = "";
            } else {
                currentCategoryName = stack.get(stack.size() - 1);
            }
        }
    }

    /**
     * Returns the distinct non-empty brands in catalogue order, or an empty list when there is no
     * catalogue.
     */
    private List<String> getProductsBrands() {
        ArrayList brands = new ArrayList();
        OffersCatalogList catalogList = offersCatalogList;
        if (catalogList != null && catalogList.size() > 0) {
            Iterator<OfferCatalog> it = offersCatalogList.iterator();
            while (it.hasNext()) {
                String brand = it.next().getProduct().getBrand();
                if (!brands.contains(brand) && !TextUtils.isEmpty(brand)) {
                    brands.add(brand);
                }
            }
        }
        return brands;
    }

    /**
     * Matches the brand by exact equality and skips offers already added. An empty brand gives an
     * empty list.
     */
    private List<OfferCatalog> getProductsByBrand(String brand) {
        ArrayList products = new ArrayList();
        OffersCatalogList catalogList = offersCatalogList;
        if (catalogList != null && catalogList.size() > 0 && !TextUtils.isEmpty(brand)) {
            Iterator<OfferCatalog> it = offersCatalogList.iterator();
            while (it.hasNext()) {
                OfferCatalog next = it.next();
                if (brand.equals(next.getProduct().getBrand()) && !products.contains(next)) {
                    products.add(next);
                }
            }
        }
        return products;
    }

    /**
     * Promotions are every offer not marked basic, taken in catalogue order without duplicates.
     */
    private List<OfferCatalog> getProductsPromotions() {
        ArrayList products = new ArrayList();
        OffersCatalogList catalogList = offersCatalogList;
        if (catalogList != null && catalogList.size() > 0) {
            Iterator<OfferCatalog> it = offersCatalogList.iterator();
            while (it.hasNext()) {
                OfferCatalog next = it.next();
                if (!next.isBasic() && !products.contains(next)) {
                    products.add(next);
                }
            }
        }
        return products;
    }

    private boolean isPromotionsList() {
        return CATEGORY_PROMOTIONS_EXTRA.equals(currentCategoryName);
    }

    /**
     * True only when exactly one brand has been picked under "Marques".
     */
    private boolean isBrandsList() {
        return breadcrumbCategories.size() == 2 && breadcrumbCategories.get(0).equals(CATEGORY_MARQUES_EXTRA);
    }

    /**
     * Promotions and brand pages are always product lists. From SUBCAT2 on, page 4 always lists
     * products. Page 3 lists products only when the names under the first two breadcrumb entries
     * form an empty list; a missing entry keeps it a category page. From page 3 on, the breadcrumb
     * must hold two names.
     */
    private boolean isProductsList() {
        List<String> list;
        if (isPromotionsList() || isBrandsList()) {
            return true;
        }
        if (currentNumPage < SUBCAT2_PAGE) {
            return false;
        }
        ProductCategoriesList categoriesList = this.productCategoriesList;
        if (categoriesList == null || categoriesList.size() <= 0) {
            return false;
        }
        Map<String, List<String>> map = this.productCategoriesList.get(breadcrumbCategories.get(0));
        list = map != null ? map.get(breadcrumbCategories.get(1)) : null;
        if (currentNumPage == SUBCAT3_PAGE || (list != null && list.size() <= 0)) {
            return true;
        }
        return false;
    }

    /**
     * The UPDATE_OFFERS receiver reloads the category tree. The UPDATE_OFFERS_CATEGORIES receiver
     * reloads both shared caches and the brands. In both, the main page refreshes at once and
     * deeper pages go through needUpdate.
     */
    private void createBroadcastManager() {
        this.mIntentFilter = new IntentFilter(TabsFragment.UPDATE_OFFERS);
        this.mBroadcastReceiver = new BroadcastReceiver() {

            @Override
            public void onReceive(Context context, Intent intent) {
                EShopFragment.this.productCategoriesList = CacheHandler.getInstance(EShopFragment.this.getContext()).ReadDataFromCache(EShopFragment.this.getString(R.string.product_categories_list_cache_key), ProductCategoriesList.class);
                if (EShopFragment.currentNumPage == MAIN_PAGE) {
                    EShopFragment.this.updateCategories();
                } else {
                    EShopFragment.this.needUpdate();
                }
            }
        };
        this.mOffersCategoriesIntentFilter = new IntentFilter(TabsFragment.UPDATE_OFFERS_CATEGORIES);
        this.mOffersCategoriesBroadcastReceiver = new BroadcastReceiver() {

            @Override
            public void onReceive(Context context, Intent intent) {
                EShopFragment.offersCategories = CacheHandler.getInstance(EShopFragment.this.getContext()).ReadDataFromCache(EShopFragment.this.getString(R.string.offers_categories_list_cache_key), EShopCategories.class);
                EShopFragment.offersCatalogList = CacheHandler.getInstance(EShopFragment.this.getContext()).ReadDataFromCache(EShopFragment.this.getString(R.string.offers_catalog_list_cache_key), OffersCatalogList.class);
                // Recomputed on the receiving thread here, not on a new thread as in
                // initializeData.
                EShopFragment.this.mProductsBrands = EShopFragment.this.getProductsBrands();
                if (EShopFragment.currentNumPage == MAIN_PAGE) {
                    EShopFragment.this.updateView();
                } else {
                    EShopFragment.this.needUpdate();
                }
                // Refreshed on every level so the search list matches the reloaded categories.
                EShopFragment.this.updateSearchListItems(null);
            }
        };
    }

    /**
     * Pages are the featured-offer fragments held in mFeaturedOffers, which
     * updateCatalogFilterFeaturedOffers replaces wholesale before notifyDataSetChanged. Only the
     * current page is resumed.
     */
    private class ScreenSlidePagerAdapter extends FragmentStatePagerAdapter {
        /**
         * getCount runs while this field is still null, so it returns 0 and the list starts with
         * capacity 0.
         */
        List<FeaturedOfferFragment> mFeaturedOffers = new ArrayList(getCount());

        ScreenSlidePagerAdapter(FragmentManager fragmentManager) {
            super(fragmentManager, FragmentStatePagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
        }

        @Override
        public int getCount() {
            List<FeaturedOfferFragment> list = this.mFeaturedOffers;
            if (list != null) {
                return list.size();
            }
            return 0;
        }

        @Override
        public Fragment getItem(int i) {
            List<FeaturedOfferFragment> list = this.mFeaturedOffers;
            // An out-of-range or missing page yields null instead of throwing.
            if (list == null || i < 0 || i >= getCount()) {
                return null;
            }
            return list.get(i);
        }
    }
}
