/*
 * Finds the not-partner description and phone views by id. Only the first description is typed as
 * TextView. The second description and the phone view are plain View, so setting their text needs
 * a cast by the caller.
 */
package com.jalnero.conseilbienetre.databinding;

import android.view.View;
import android.widget.TextView;

import com.jalnero.conseilbienetre.R;

public abstract class FragmentNotPartnerBinding extends BaseBinding {
    public final TextView txtNotPartnerDescription1;
    public final View txtNotPartnerDescription2;
    public final View txtNotPartnerPhone;

    protected FragmentNotPartnerBinding(Object bindingComponent, View root) {
        super(bindingComponent, root);
        txtNotPartnerDescription1 = root.findViewById(R.id.txtNotPartnerDescription1);
        txtNotPartnerDescription2 = root.findViewById(R.id.txtNotPartnerDescription2);
        txtNotPartnerPhone = root.findViewById(R.id.txtNotPartnerPhone);
    }
}
