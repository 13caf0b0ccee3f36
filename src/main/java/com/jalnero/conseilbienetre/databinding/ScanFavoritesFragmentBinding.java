/*
 * Finds the favorite products ListView and the no-product layout by id. Nothing is bound, so the
 * owner sets the adapter and shows the empty layout itself.
 */
package com.jalnero.conseilbienetre.databinding;

import android.view.View;
import android.widget.ListView;

import com.jalnero.conseilbienetre.R;

public abstract class ScanFavoritesFragmentBinding extends BaseBinding {
    public final ListView listFavoritesProducts;
    public final View layoutNoProduct;

    protected ScanFavoritesFragmentBinding(Object bindingComponent, View root) {
        super(bindingComponent, root);
        listFavoritesProducts = root.findViewById(R.id.listFavoritesProducts);
        layoutNoProduct = root.findViewById(R.id.layoutNoProduct);
    }
}
