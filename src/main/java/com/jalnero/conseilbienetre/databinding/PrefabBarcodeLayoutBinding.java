/*
 * Finds the barcode layout's title, close button, barcode image, barcode text and
 * imgSaveToGooglePay view by id. The close button and imgSaveToGooglePay are plain View, used for
 * listeners and visibility. The caller sets the image and texts, as no variable drives them.
 */
package com.jalnero.conseilbienetre.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.jalnero.conseilbienetre.R;

public abstract class PrefabBarcodeLayoutBinding extends BaseBinding {
    public final TextView txtTitle;
    public final View btnClose;
    public final ImageView imgBarCode;
    public final TextView txtBarCode;
    public final View imgSaveToGooglePay;

    protected PrefabBarcodeLayoutBinding(Object bindingComponent, View root) {
        super(bindingComponent, root);
        txtTitle = root.findViewById(R.id.txtTitle);
        btnClose = root.findViewById(R.id.btnClose);
        imgBarCode = root.findViewById(R.id.imgBarCode);
        txtBarCode = root.findViewById(R.id.txtBarCode);
        imgSaveToGooglePay = root.findViewById(R.id.imgSaveToGooglePay);
    }
}
