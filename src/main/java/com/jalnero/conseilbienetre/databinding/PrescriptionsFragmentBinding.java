/*
 * Finds the add button, the not-partner and prescriptions layouts, the prescriptions LinearLayout
 * and the empty-list text by id. The list is a LinearLayout rather than an adapter view, so
 * prescription rows are shown by adding child views to it. Switching between the layouts is also
 * left to the caller.
 */
package com.jalnero.conseilbienetre.databinding;

import android.view.View;
import android.widget.LinearLayout;

import com.jalnero.conseilbienetre.R;

public abstract class PrescriptionsFragmentBinding extends BaseBinding {
    public final View btnAddPrescription;
    public final View layoutNotPartner;
    public final View layoutPrescriptions;
    public final LinearLayout listPrescriptions;
    public final View txtNoPrescriptions;

    protected PrescriptionsFragmentBinding(Object bindingComponent, View root) {
        super(bindingComponent, root);
        btnAddPrescription = root.findViewById(R.id.btnAddPrescription);
        layoutNotPartner = root.findViewById(R.id.layoutNotPartner);
        layoutPrescriptions = root.findViewById(R.id.layoutPrescriptions);
        listPrescriptions = root.findViewById(R.id.listPrescriptions);
        txtNoPrescriptions = root.findViewById(R.id.txtNoPrescriptions);
    }
}
