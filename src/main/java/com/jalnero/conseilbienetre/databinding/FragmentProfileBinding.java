/*
 * Looks up the profile form by id: five EditText fields for first name, last name, email, phone
 * and benefits code, the validate button, the pharmacy and benefits sections, and the pharmacy
 * name, address and title texts. It has no variables, so the profile screen reads the fields and
 * fills the texts itself, and no rebind alters them.
 */
package com.jalnero.conseilbienetre.databinding;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.jalnero.conseilbienetre.R;

public abstract class FragmentProfileBinding extends BaseBinding {
    public final EditText editFirstName;
    public final EditText editLastName;
    public final EditText editEmail;
    public final EditText editPhone;
    public final EditText editBenefitsCode;
    public final View btnValidate;
    public final View sectionPharmacy;
    public final View sectionBenefits;
    public final TextView txtPharmacyName;
    public final TextView txtPharmacyAddress1;
    public final TextView txtPharmacyAddress2;
    public final TextView txtTitle1;
    public final TextView txtSubtitle1;

    /**
     * All thirteen lookups run once here against the same root. The fields are final, so if the
     * layout lacks an id, that field is null and stays null.
     */
    protected FragmentProfileBinding(Object bindingComponent, View root) {
        super(bindingComponent, root);
        editFirstName = root.findViewById(R.id.editFirstName);
        editLastName = root.findViewById(R.id.editLastName);
        editEmail = root.findViewById(R.id.editEmail);
        editPhone = root.findViewById(R.id.editPhone);
        editBenefitsCode = root.findViewById(R.id.editBenefitsCode);
        btnValidate = root.findViewById(R.id.btnValidate);
        sectionPharmacy = root.findViewById(R.id.sectionPharmacy);
        sectionBenefits = root.findViewById(R.id.sectionBenefits);
        txtPharmacyName = root.findViewById(R.id.txtPharmacyName);
        txtPharmacyAddress1 = root.findViewById(R.id.txtPharmacyAddress1);
        txtPharmacyAddress2 = root.findViewById(R.id.txtPharmacyAddress2);
        txtTitle1 = root.findViewById(R.id.txtTitle1);
        txtSubtitle1 = root.findViewById(R.id.txtSubtitle1);
    }
}
