/*
 * Finds the accept button and the txtGcu text view by id, and holds a GCU string as a variable. A
 * subclass's setGCU writes that string, and getGCU reads it back.
 */
package com.jalnero.conseilbienetre.databinding;

import android.view.View;
import android.widget.TextView;

import com.jalnero.conseilbienetre.R;

public abstract class FragmentGcuBinding extends BaseBinding {
    public final View btnAccept;
    public final TextView txtGcu;

    protected String mGCU;

    protected FragmentGcuBinding(Object bindingComponent, View root) {
        super(bindingComponent, root);
        btnAccept = root.findViewById(R.id.btnAccept);
        txtGcu = root.findViewById(R.id.txtGcu);
    }

    public abstract void setGCU(String GCU);

    public String getGCU() {
        return mGCU;
    }
}
