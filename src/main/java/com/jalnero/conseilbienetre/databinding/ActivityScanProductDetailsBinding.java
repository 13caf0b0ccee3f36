/*
 * Finds the scanned product details views once, by id from the root: a favourite checkbox, a frame
 * for product information and a nutriment list. A field is null when the root has no view with its
 * id.
 */
package com.jalnero.conseilbienetre.databinding;

import android.view.View;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ListView;

import com.jalnero.conseilbienetre.R;

public abstract class ActivityScanProductDetailsBinding extends BaseBinding {
    public final CheckBox checkFavorite;
    public final FrameLayout frameScanProductInformations;
    public final ListView listNutriments;

    protected ActivityScanProductDetailsBinding(Object bindingComponent, View root) {
        super(bindingComponent, root);
        checkFavorite = root.findViewById(R.id.checkFavorite);
        frameScanProductInformations = root.findViewById(R.id.frameScanProductInformations);
        listNutriments = root.findViewById(R.id.listNutriments);
    }
}
