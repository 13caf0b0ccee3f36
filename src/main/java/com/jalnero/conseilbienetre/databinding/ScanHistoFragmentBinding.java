/*
 * Finds the history products ListView and the no-product layout by id. With no variables, the
 * owner sets the list's adapter and the layout's visibility itself.
 */
package com.jalnero.conseilbienetre.databinding;

import android.view.View;
import android.widget.ListView;

import com.jalnero.conseilbienetre.R;

public abstract class ScanHistoFragmentBinding extends BaseBinding {
    public final ListView listHistoProducts;
    public final View layoutNoProduct;

    protected ScanHistoFragmentBinding(Object bindingComponent, View root) {
        super(bindingComponent, root);
        listHistoProducts = root.findViewById(R.id.listHistoProducts);
        layoutNoProduct = root.findViewById(R.id.layoutNoProduct);
    }
}
