/*
 * Finds the product name text and the see-more button by id. Nothing is bound, so the owner sets
 * the name and the button's listener directly.
 */
package com.jalnero.conseilbienetre.databinding;

import android.view.View;
import android.widget.TextView;

import com.jalnero.conseilbienetre.R;

public abstract class FragmentScanProductInformationsBottomSheetBinding extends BaseBinding {
    public final TextView txtName;
    public final View btnSeeMore;

    protected FragmentScanProductInformationsBottomSheetBinding(Object bindingComponent, View root) {
        super(bindingComponent, root);
        txtName = root.findViewById(R.id.txtName);
        btnSeeMore = root.findViewById(R.id.btnSeeMore);
    }
}
