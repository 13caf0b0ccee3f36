/*
 * Finds the scanned product's brand text, nutriscore and product images, sugar texts and a
 * ColorfulRingProgressView by id. No variables are bound, so whoever shows the product must write
 * each view itself.
 */
package com.jalnero.conseilbienetre.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.jalnero.conseilbienetre.R;
import com.timqi.sectorprogressview.ColorfulRingProgressView;

public abstract class FragmentScanProductInformationsBinding extends BaseBinding {
    public final TextView txtBrand;
    public final ImageView imgNutriscore;
    public final ImageView imgProduct;
    public final TextView txtSugarAJR;
    public final TextView txtSugarQuantity;
    /**
     * Ring progress view from the sectorprogressview library; the caller sets it directly, since
     * nothing here binds it.
     */
    public final ColorfulRingProgressView wheelSugar;

    protected FragmentScanProductInformationsBinding(Object bindingComponent, View root) {
        super(bindingComponent, root);
        txtBrand = root.findViewById(R.id.txtBrand);
        imgNutriscore = root.findViewById(R.id.imgNutriscore);
        imgProduct = root.findViewById(R.id.imgProduct);
        txtSugarAJR = root.findViewById(R.id.txtSugarAJR);
        txtSugarQuantity = root.findViewById(R.id.txtSugarQuantity);
        wheelSugar = root.findViewById(R.id.wheelSugar);
    }
}
