/*
 * Binding for a scanned-product row that looks up its name, brand, grade, sugar and image views
 * and its delete button once, by id, when it is built, so adapters read them as fields.
 */
package com.jalnero.conseilbienetre.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.jalnero.conseilbienetre.R;

public abstract class ScanProductItemBinding extends BaseBinding {
    public final TextView txtName;
    public final TextView txtBrand;
    public final TextView txtGrade;
    public final TextView txtSugar;
    public final TextView txtSugarDescription;
    /**
     * The grade image and the delete button are kept as plain View, so any widget type with those
     * ids fits.
     */
    public final View imgGrade;
    public final ImageView imgScanProduct;
    public final View btnDelete;

    /**
     * A field is null when the layout lacks that id.
     */
    protected ScanProductItemBinding(Object bindingComponent, View root) {
        super(bindingComponent, root);
        txtName = root.findViewById(R.id.txtName);
        txtBrand = root.findViewById(R.id.txtBrand);
        txtGrade = root.findViewById(R.id.txtGrade);
        txtSugar = root.findViewById(R.id.txtSugar);
        txtSugarDescription = root.findViewById(R.id.txtSugarDescription);
        imgGrade = root.findViewById(R.id.imgGrade);
        imgScanProduct = root.findViewById(R.id.imgScanProduct);
        btnDelete = root.findViewById(R.id.btnDelete);
    }
}
