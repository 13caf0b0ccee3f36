/*
 * Looks up the appointment form's send button, comment field, and date, subtitle and time texts by
 * id in one constructor. No variable drives them, so the owner fills the texts and reads the
 * comment itself. Any id missing from the layout leaves its field null.
 */
package com.jalnero.conseilbienetre.databinding;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.jalnero.conseilbienetre.R;

public abstract class AppointmentFragmentBinding extends BaseBinding {
    public final Button btnSend;
    public final EditText editComment;
    public final TextView txtDate;
    public final TextView txtSubtitle;
    public final TextView txtTime;

    protected AppointmentFragmentBinding(Object bindingComponent, View root) {
        super(bindingComponent, root);
        btnSend = root.findViewById(R.id.btnSend);
        editComment = root.findViewById(R.id.editComment);
        txtDate = root.findViewById(R.id.txtDate);
        txtSubtitle = root.findViewById(R.id.txtSubtitle);
        txtTime = root.findViewById(R.id.txtTime);
    }
}
