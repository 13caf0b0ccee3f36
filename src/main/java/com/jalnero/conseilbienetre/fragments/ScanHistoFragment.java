/*
 * Lists the scan history stored in the cache and provides static helpers to append an entry or
 * remove one by position. Unlike favorites, history keeps duplicates, so entries are removed by
 * position rather than by value. The stored list is oldest first and is displayed reversed, so a
 * display position must be converted into a stored index. The screen reloads from the cache on
 * creation and on every resume.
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
import com.jalnero.conseilbienetre.databinding.ScanHistoFragmentBinding;
import com.jalnero.conseilbienetre.objects.scan.products.ScanProduct;
import com.jalnero.conseilbienetre.utils.CacheHandler;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public class ScanHistoFragment extends BaseFragment {

    private ScanHistoFragmentBinding binding;

    private ScanProductAdapter histoAdapter;

    public static ScanHistoFragment getInstance() {
        return new ScanHistoFragment();
    }

    /**
     * Reloads the history each time the fragment resumes, so scans recorded while it was paused
     * appear.
     */
    @Override
    public void onResume() {
        super.onResume();
        updateData();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View rootView = inflater.inflate(R.layout.scan_histo_fragment, container, false);
        binding = DataBindingUtil.bind(rootView);

        // initializeData must come first, because updateData creates the adapter that
        // initializeView attaches to the list.
        initializeData();
        initializeView();
        initializeListeners();

        return rootView;
    }

    private void initializeData() {
        updateData();
    }

    private void initializeView() {
        binding.listHistoProducts.setAdapter(histoAdapter);
    }

    private void initializeListeners() {
    }

    /**
     * Rebuilds the list from the cache. It returns early without a context. The adapter and
     * listener are created once and then reused.
     */
    private void updateData() {
        if (getContext() == null)
            return;

        ScanProduct[] cachedProducts = CacheHandler.getInstance(getContext()).ReadDataFromCache(getContext().getString(R.string.cache_scan_products_histo), ScanProduct[].class);
        List<ScanProduct> cachedProductsList = new ArrayList<>();
        if(cachedProducts != null && cachedProducts.length > 0) {
            cachedProductsList.addAll(Arrays.asList(cachedProducts));
        }

        if(histoAdapter == null) {
            histoAdapter = new ScanProductAdapter(getContext());
            histoAdapter.setOnProductListener(new ScanProductAdapter.OnProductListener() {
                @Override
                public void onPressProduct(int productPos, ScanProduct product) {
                    startScanProductDetailsActivity(product);
                }

                @Override
                public void onRemoveProduct(int productPos, ScanProduct product) {
                    // Passes the position in the displayed list, which removeProductFromHisto
                    // converts into the stored index.
                    removeProductFromHisto(ScanHistoFragment.this.getContext(), productPos, product);
                    updateData();
                }
            });
        }
        if(histoAdapter.getCount() > 0) {
            histoAdapter.clear();
        }

        // Reverses the stored oldest-first order so the latest scan is shown at the top.
        Collections.reverse(cachedProductsList);
        histoAdapter.addAll(cachedProductsList);

        binding.listHistoProducts.setVisibility(cachedProductsList.size() > 0 ? View.VISIBLE : View.GONE);
        binding.layoutNoProduct.setVisibility(cachedProductsList.size() > 0 ? View.GONE : View.VISIBLE);
    }

    /**
     * The display position must come from the reversed list shown by updateData; the product
     * argument is not used to find the entry.
     */
    public static void removeProductFromHisto(Context context, int productPos, ScanProduct product) {
        // Get old cached list
        List<ScanProduct> cachedProductsList = new ArrayList<>();
        ScanProduct[] cachedProducts = CacheHandler.getInstance(context).ReadDataFromCache(context.getString(R.string.cache_scan_products_histo), ScanProduct[].class);
        if(cachedProducts != null && cachedProducts.length > 0) {
            cachedProductsList.addAll(Arrays.asList(cachedProducts));
        }

        // Remove old product
        cachedProductsList.remove(cachedProductsList.size() - 1 - productPos);

        // Save updated cached list
        CacheHandler.getInstance(context).SaveDataToCache(context.getString(R.string.cache_scan_products_histo), cachedProductsList);
    }

    /**
     * Always appends, even if the same product is already present, so repeated scans show up as
     * separate history entries.
     */
    public static void addProductToHisto(Context context, ScanProduct product) {
        // Get old cached list
        List<ScanProduct> cachedProductsList = new ArrayList<>();
        ScanProduct[] cachedProducts = CacheHandler.getInstance(context).ReadDataFromCache(context.getString(R.string.cache_scan_products_histo), ScanProduct[].class);
        if(cachedProducts != null && cachedProducts.length > 0) {
            cachedProductsList.addAll(Arrays.asList(cachedProducts));
        }

        // Add product to bottom of list
        cachedProductsList.add(product);

        // Save updated cached list
        CacheHandler.getInstance(context).SaveDataToCache(context.getString(R.string.cache_scan_products_histo), cachedProductsList);
    }

    private void startScanProductDetailsActivity(ScanProduct product) {
        Intent intent = new Intent(getContext(), ScanProductDetailsActivity.class);
        intent.putExtra(ScanProductDetailsActivity.EXTRA_PRODUCT, product);
        startActivity(intent);
    }

}
