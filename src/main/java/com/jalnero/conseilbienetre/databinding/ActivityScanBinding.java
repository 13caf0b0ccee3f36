/*
 * Finds the scan screen's decorated barcode scanner view once, by id from the root; it is null if
 * the id is missing.
 */
package com.jalnero.conseilbienetre.databinding;

import android.view.View;

import com.jalnero.conseilbienetre.R;
import com.journeyapps.barcodescanner.DecoratedBarcodeView;

public abstract class ActivityScanBinding extends BaseBinding {
    public final DecoratedBarcodeView barcodeScanner;

    protected ActivityScanBinding(Object bindingComponent, View root) {
        super(bindingComponent, root);
        barcodeScanner = root.findViewById(R.id.barcodeScanner);
    }
}
