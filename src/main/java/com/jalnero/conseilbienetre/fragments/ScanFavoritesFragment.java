/*
 * Lists the favorite scanned products stored in the cache and offers static helpers to read, add,
 * remove and toggle them. The cache holds an array under one key. The helpers read it, change a
 * copy and save the whole list back, with the newest favorite stored last. The screen shows the
 * list reversed so the newest favorite is first. It reloads from the cache on creation and on
 * every resume, so changes saved elsewhere appear when the user returns.
 */
package com.jalnero.conseilbienetre.fragments;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.databinding.DataBindingUtil;

import com.jalnero.conseilbienetre.R;
import com.jalnero.conseilbienetre.activities.ScanProductDetailsActivity;
import com.jalnero.conseilbienetre.adapters.ScanProductAdapter;
import com.jalnero.conseilbienetre.custom.BaseFragment;
import com.jalnero.conseilbienetre.databinding.ScanFavoritesFragmentBinding;
import com.jalnero.conseilbienetre.objects.scan.products.ScanProduct;
import com.jalnero.conseilbienetre.utils.CacheHandler;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public class ScanFavoritesFragment extends BaseFragment {

    private ScanFavoritesFragmentBinding binding;

    private ScanProductAdapter favoritesAdapter;

    public static ScanFavoritesFragment getInstance() {
        return new ScanFavoritesFragment();
    }

    /**
     * Reloads from the cache each time the fragment resumes, for example after returning from the
     * product details screen.
     */
    @Override
    public void onResume() {
        super.onResume();
        updateData();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View rootView = inflater.inflate(R.layout.scan_favorites_fragment, container, false);
        binding = DataBindingUtil.bind(rootView);

        // initializeData must run before initializeView, because updateData creates the adapter
        // that initializeView attaches to the list.
        initializeData();
        initializeView();
        initializeListeners();

        return rootView;
    }

    private void initializeData() {
        updateData();
    }

    private void initializeView() {
        binding.listFavoritesProducts.setAdapter(favoritesAdapter);
    }

    private void initializeListeners() {
    }

    /**
     * Rebuilds the adapter's contents from the cache. It does nothing without a context. The
     * adapter and its listener are created only on the first call and reused afterwards.
     */
    private void updateData() {
        if (getContext() == null)
            return;

        ScanProduct[] cachedProducts = CacheHandler.getInstance(getContext()).ReadDataFromCache(getContext().getString(R.string.cache_scan_products_favorites), ScanProduct[].class);
        List<ScanProduct> cachedProductsList = new ArrayList<>();
        // A missing or empty cache entry gives an empty list, which shows the empty-state layout.
        if(cachedProducts != null && cachedProducts.length > 0) {
            cachedProductsList.addAll(Arrays.asList(cachedProducts));
        }

        if(favoritesAdapter == null) {
            favoritesAdapter = new ScanProductAdapter(getContext());
            favoritesAdapter.setOnProductListener(new ScanProductAdapter.OnProductListener() {
                @Override
                public void onPressProduct(int productPos, ScanProduct product) {
                    startScanProductDetailsActivity(product);
                }

                @Override
                public void onRemoveProduct(int productPos, ScanProduct product) {
                    removeProductFromFavorites(getContext(), product);
                    // After removing the product, the list is reloaded from the cache so the
                    // display matches what was saved.
                    updateData();
                }
            });
        }
        if(favoritesAdapter.getCount() > 0) {
            favoritesAdapter.clear();
        }

        // Stored order is oldest first; reversing shows the most recently added favorite at the
        // top. Example: stored [A, B, C] is displayed as C, B, A.
        Collections.reverse(cachedProductsList);
        favoritesAdapter.addAll(cachedProductsList);

        binding.listFavoritesProducts.setVisibility(cachedProductsList.size() > 0 ? View.VISIBLE : View.GONE);
        binding.layoutNoProduct.setVisibility(cachedProductsList.size() > 0 ? View.GONE : View.VISIBLE);
    }

    /**
     * Removes the first entry equal to the product, comparing with equals, then saves the list;
     * nothing changes if it is absent.
     */
    public static void removeProductFromFavorites(Context context, ScanProduct product) {
        if(product == null)
            return;

        // Get old cached list
        List<ScanProduct> cachedProductsList = new ArrayList<>();
        ScanProduct[] cachedProducts = CacheHandler.getInstance(context).ReadDataFromCache(context.getString(R.string.cache_scan_products_favorites), ScanProduct[].class);
        if(cachedProducts != null && cachedProducts.length > 0) {
            cachedProductsList.addAll(Arrays.asList(cachedProducts));
        }

        cachedProductsList.remove(product);

        // Save updated cached list
        CacheHandler.getInstance(context).SaveDataToCache(context.getString(R.string.cache_scan_products_favorites), cachedProductsList);
    }

    /**
     * Removing before appending keeps at most one equal entry and moves a re-added product to the
     * end, which is the top of the display.
     */
    public static void addProductToFavorites(Context context, ScanProduct product) {
        if(product == null)
            return;

        // Get old cached list
        List<ScanProduct> cachedProductsList = new ArrayList<>();
        ScanProduct[] cachedProducts = CacheHandler.getInstance(context).ReadDataFromCache(context.getString(R.string.cache_scan_products_favorites), ScanProduct[].class);
        if(cachedProducts != null && cachedProducts.length > 0) {
            cachedProductsList.addAll(Arrays.asList(cachedProducts));
        }

        // Remove old product if already in list
        cachedProductsList.remove(product);

        // Add product to bottom of list
        cachedProductsList.add(product);

        // Save updated cached list
        CacheHandler.getInstance(context).SaveDataToCache(context.getString(R.string.cache_scan_products_favorites), cachedProductsList);
    }

    /**
     * Returns true when the product was added and false when it was removed or is null.
     */
    public static boolean toggleProductToFavorites(Context context, ScanProduct product) {
        if(product == null)
            return false;

        boolean isAdd = true;

        if(hasProduct(context, product)) {
            removeProductFromFavorites(context, product);
            isAdd = false;
        } else {
            addProductToFavorites(context, product);
        }

        return isAdd;
    }

    /**
     * Membership is tested with equals against the cached array; a missing cache entry means
     * false.
     */
    public static boolean hasProduct(Context context, ScanProduct product) {
        if(product == null)
            return false;

        ScanProduct[] cachedProducts = CacheHandler.getInstance(context).ReadDataFromCache(context.getString(R.string.cache_scan_products_favorites), ScanProduct[].class);
        if(cachedProducts != null) {
            List<ScanProduct> cachedProductsList = new ArrayList<>(Arrays.asList(cachedProducts));
            return cachedProductsList.contains(product);
        }

        return false;
    }

    /**
     * Opens the details screen with the product passed as an intent extra.
     */
    private void startScanProductDetailsActivity(ScanProduct product) {
        Intent intent = new Intent(getContext(), ScanProductDetailsActivity.class);
        intent.putExtra(ScanProductDetailsActivity.EXTRA_PRODUCT, product);
        startActivity(intent);
    }
}
