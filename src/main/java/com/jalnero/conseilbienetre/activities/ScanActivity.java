/*
 * Scans one barcode at a time with the barcode scanner view and looks it up through
 * Requests.getScanProduct. A validated product is added to the scan history and shown in a bottom
 * sheet. decodeSingle reports a single result, so startScan arms the scanner again after an empty
 * result, when the error dialog closes, or when the bottom sheet calls onDismissed. The scanner
 * view is resumed and paused with the activity. "See more" opens ScanProductDetailsActivity with
 * the product.
 */
package com.jalnero.conseilbienetre.activities;

import android.Manifest;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.databinding.DataBindingUtil;
import androidx.fragment.app.Fragment;

import com.android.volley.NoConnectionError;
import com.android.volley.VolleyError;
import com.jalnero.conseilbienetre.R;
import com.jalnero.conseilbienetre.databinding.ActivityScanBinding;
import com.jalnero.conseilbienetre.fragments.ScanHistoFragment;
import com.jalnero.conseilbienetre.modals.ScanProductInformationsBottomSheet;
import com.jalnero.conseilbienetre.network.Requests;
import com.jalnero.conseilbienetre.network.VolleyListener;
import com.jalnero.conseilbienetre.objects.scan.products.ScanProduct;
import com.jalnero.conseilbienetre.tracking.GATracker;
import com.jalnero.conseilbienetre.utils.DialogUtils;
import com.journeyapps.barcodescanner.BarcodeCallback;
import com.journeyapps.barcodescanner.BarcodeResult;

public class ScanActivity extends BaseActivity implements BarcodeCallback, ScanProductInformationsBottomSheet.ScanProductInformationsBottomSheetListener {

    /* Constants */
    private static final String TAG_PRODUCT_BOTTOM_SHEET = "product_bottom_sheet";
    /**
     * Request code for the camera permission request.
     */
    private static final int REQUEST_CAMERA_PERMISSION = 1;

    /* Views */
    private ActivityScanBinding binding;


    /*----------------------------------------------------------------------------------*/

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = DataBindingUtil.setContentView(this, R.layout.activity_scan);
        initializeView();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The camera preview runs only while the activity is in the foreground.
        binding.barcodeScanner.resume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        binding.barcodeScanner.pause();
    }

    @Override
    protected String getStringTitle() {
        return getString(R.string.tab_scan);
    }

    @Override
    protected boolean shouldDisplayBasket() {
        return false;
    }


    /*----------------------------------------------------------------------------------*/

    private void initializeView() {
        GATracker.trackProductScanScannerShow(this);

        if (ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
            // Permission is asked for when missing. The scanner is still armed below either way.
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.CAMERA}, REQUEST_CAMERA_PERMISSION);
        }

        // After a re-creation, the product sheet may still be shown: listen to it instead of scanning
        Fragment bottomSheet = getSupportFragmentManager().findFragmentByTag(TAG_PRODUCT_BOTTOM_SHEET);
        // A sheet found by its tag gets this activity as its listener again, and scanning waits
        // for its onDismissed.
        if (bottomSheet instanceof ScanProductInformationsBottomSheet) {
            ((ScanProductInformationsBottomSheet) bottomSheet).setBottomSheetListener(this);
        } else {
            startScan();
        }
    }

    private void startScan() {
        // One decode: barcodeResult is called once, then the scanner stops until startScan runs
        // again.
        binding.barcodeScanner.decodeSingle(this);
    }

    @Override
    public void barcodeResult(BarcodeResult result) {
        final String barcode = result.getText();
        // An empty code arms the scanner again without any request.
        if (TextUtils.isEmpty(barcode)) {
            startScan();
            return;
        }

        DialogUtils.getInstance().showProgressDialog(this);
        Requests.getScanProduct(new VolleyListener<ScanProduct>() {
            @Override
            public void onResponse(ScanProduct product) {
                // The progress dialog is closed before the finishing check, so it is never left
                // open.
                DialogUtils.getInstance().dismiss();
                if (isFinishing()) {
                    return;
                }

                // A null or non-validated product counts as not found and is not added to the
                // history.
                if (product == null || !product.isValidated()) {
                    showScanError(getString(R.string.text_scan_product_not_found));
                } else {
                    // The scanned code is set on the product before it goes into the history and
                    // the sheet.
                    product.setBarcode(barcode);
                    ScanHistoFragment.addProductToHisto(ScanActivity.this, product);
                    showProduct(product);
                }
            }

            @Override
            public void onErrorResponse(VolleyError error) {
                DialogUtils.getInstance().dismiss();
                if (isFinishing()) {
                    return;
                }

                // A 404 means the product is not found, a NoConnectionError gives the network
                // message, and anything else the generic one. Each path ends in the dialog whose
                // closing arms the scanner again.
                if (error != null && error.networkResponse != null && error.networkResponse.statusCode == 404) {
                    showScanError(getString(R.string.text_scan_product_not_found));
                } else {
                    showScanError(getString(error instanceof NoConnectionError ? R.string.network_problems : R.string.text_error_occurred));
                }
            }
        }, barcode);
    }

    private void showProduct(ScanProduct product) {
        ScanProductInformationsBottomSheet bottomSheet = ScanProductInformationsBottomSheet.newInstance(product);
        bottomSheet.setBottomSheetListener(this);
        // The tag lets initializeView find the sheet after the activity is re-created.
        bottomSheet.show(getSupportFragmentManager(), TAG_PRODUCT_BOTTOM_SHEET);
    }

    /** Shows the message; scanning starts again once it is closed */
    private void showScanError(String message) {
        // OK only closes the dialog. The dismiss listener runs on any way of closing it, so
        // scanning always starts again.
        new AlertDialog.Builder(this)
                .setTitle(R.string.error)
                .setMessage(message)
                .setPositiveButton(R.string.ok, null)
                .setOnDismissListener(dialog -> startScan())
                .show();
    }

    @Override
    public void onDismissed() {
        // The product sheet was closed: scanning starts again.
        startScan();
    }

    @Override
    public void onSeeMore(ScanProduct scanProduct) {
        // Opens the product details screen with the scanned product as an extra.
        Intent intent = new Intent(this, ScanProductDetailsActivity.class);
        intent.putExtra(ScanProductDetailsActivity.EXTRA_PRODUCT, scanProduct);
        startActivity(intent);
    }
}
