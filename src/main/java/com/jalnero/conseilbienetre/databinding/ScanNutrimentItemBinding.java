/*
 * Binding for a nutriment row that keeps the name, quantity and detail-image views, each looked up
 * once by id in the root view.
 */
package com.jalnero.conseilbienetre.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.jalnero.conseilbienetre.R;

public abstract class ScanNutrimentItemBinding extends BaseBinding {
    public final TextView txtName;
    public final TextView txtQuantity;
    public final ImageView imgDetail;

    /**
     * Any of the three fields is null when the root layout has no view with that id.
     */
    protected ScanNutrimentItemBinding(Object bindingComponent, View root) {
        super(bindingComponent, root);
        txtName = root.findViewById(R.id.txtName);
        txtQuantity = root.findViewById(R.id.txtQuantity);
        imgDetail = root.findViewById(R.id.imgDetail);
    }
}
