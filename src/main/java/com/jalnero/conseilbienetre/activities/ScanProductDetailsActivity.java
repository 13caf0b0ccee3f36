/*
 * Detail screen for a scanned product that is passed as a Parcelable. onCreate reads the product,
 * inflates the data-binding layout, then fills the views and sets the favorite listener in that
 * order. A missing product closes the screen. Otherwise a ScanProductInformationsFragment shows
 * the main data, a list shows the nutriments, and a checkbox mirrors and toggles the favorite
 * state kept by ScanFavoritesFragment.
 */
package com.jalnero.conseilbienetre.activities;

import android.os.Bundle;

import androidx.databinding.DataBindingUtil;

import com.jalnero.conseilbienetre.R;
import com.jalnero.conseilbienetre.adapters.ScanNutrimentAdapter;
import com.jalnero.conseilbienetre.databinding.ActivityScanProductDetailsBinding;
import com.jalnero.conseilbienetre.fragments.ScanFavoritesFragment;
import com.jalnero.conseilbienetre.fragments.ScanProductInformationsFragment;
import com.jalnero.conseilbienetre.objects.scan.products.ScanProduct;
import com.jalnero.conseilbienetre.tracking.GATracker;
import com.jalnero.conseilbienetre.utils.FragmentTransactionUtils;

public class ScanProductDetailsActivity extends BaseActivity {

    /* Constants */
    public final static String EXTRA_PRODUCT = "extra_product";

    /* Views */
    private ActivityScanProductDetailsBinding binding;

    /* Data */
    private ScanProduct product;


    /*----------------------------------------------------------------------------------*/

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Read before the view is set up, so getStringTitle and initializeView see the product.
        initializeData();
        // Keeps the generated binding, through which the later methods reach the nutriment list
        // and the favorite checkbox.
        binding = DataBindingUtil.setContentView(this, R.layout.activity_scan_product_details);
        initializeView(savedInstanceState);
        initializeListeners();

        GATracker.trackProductScanDetailsShow(this);
    }

    @Override
    protected String getStringTitle() {
        // An empty title, not null, when no product was passed.
        return product != null ? product.getName() : "";
    }

    @Override
    protected boolean shouldDisplayBasket() {
        return false;
    }


    /*----------------------------------------------------------------------------------*/

    private void initializeData() {
        product = getIntent().getParcelableExtra(EXTRA_PRODUCT);
    }

    private void initializeView(Bundle savedInstanceState) {
        // Without a product nothing can be shown, so the activity closes.
        if (product == null) {
            finish();
            return;
        }

        // Product, Nutri-Score and sugar wheel (restored by the fragment manager after a re-creation)
        if (savedInstanceState == null) {
            FragmentTransactionUtils.replaceFragment(getSupportFragmentManager(), R.id.frameScanProductInformations, ScanProductInformationsFragment.newInstance(product, false), false);
        }

        // Other nutriments
        if (product.getNutriments() != null) {
            binding.listNutriments.setAdapter(new ScanNutrimentAdapter(this, product.getNutriments().toList()));
        }

        // The first state of the checkbox comes from the saved favorites, not from what the widget
        // itself restores.
        binding.checkFavorite.setChecked(ScanFavoritesFragment.hasProduct(this, product));
    }

    private void initializeListeners() {
        // The click has already flipped the checkbox; it is then set to the state that
        // toggleProductToFavorites returns, so it shows what was really saved.
        binding.checkFavorite.setOnClickListener(v -> binding.checkFavorite.setChecked(ScanFavoritesFragment.toggleProductToFavorites(this, product)));
    }
}
