/*
 * Shows a form with last name, first name, email and phone fields, prefilled from the ClientNewApi
 * singleton. After XML inflation completes, onFinishInflate binds the four fields and fills them,
 * so validate, getParams and shouldUpdate rely on that having run. A caller typically checks
 * validate, uses shouldUpdate to see whether anything changed, and sends getParams.
 */
package com.jalnero.conseilbienetre.custom;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Patterns;
import android.view.LayoutInflater;
import android.widget.FrameLayout;

import com.jalnero.conseilbienetre.R;
import com.jalnero.conseilbienetre.objects.client.ClientNewApi;

import java.util.HashMap;
import java.util.Map;

public class PersonalInfoView extends FrameLayout {
    private CSEditText lastNameEditText;
    private CSEditText firstNameEditText;
    private CSEditText emailEditText;
    private CSEditText phoneEditText;

    public PersonalInfoView(Context context) {
        super(context);
        init(context);
    }

    public PersonalInfoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public PersonalInfoView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    /**
     * Inflates the layout with attachToRoot true, so its views become children of this
     * FrameLayout.
     */
    private void init(Context context) {
        LayoutInflater inflater = LayoutInflater.from(context);
        inflater.inflate (R.layout.personal_info_view, this, true);
    }

    @Override
    protected void onFinishInflate () {
        // The fields are looked up here, after the view's own inflation from XML has finished, and
        // stay null until then.
        super.onFinishInflate();
        lastNameEditText = findViewById(R.id.lastName);
        firstNameEditText = findViewById(R.id.firstName);
        emailEditText = findViewById(R.id.mail);
        phoneEditText = findViewById(R.id.phone);

        updateFields();
    }

    /**
     * Returns null when the form is valid, otherwise a message to display. An empty field of any
     * kind yields the same address_error string, and the email format is checked only after all
     * four are non-empty, so an empty email never reaches the pattern check.
     */
    public String validate() {
        if (lastNameEditText.getText().toString().isEmpty())
            return getResources().getString(R.string.address_error);
        if (firstNameEditText.getText().toString().isEmpty())
            return getResources().getString(R.string.address_error);
        if (emailEditText.getText().toString().isEmpty())
            return getResources().getString(R.string.address_error);
        if (phoneEditText.getText().toString().isEmpty())
            return getResources().getString(R.string.address_error);
        if (!isValidEmail(emailEditText.getText()))
            return getResources().getString(R.string.please_enter_a_valid_e_mail);

        return null;
    }

    /**
     * Uses the platform EMAIL_ADDRESS pattern on the whole text; empty or null text is reported
     * invalid.
     */
    private boolean isValidEmail(CharSequence target) {
        if (!TextUtils.isEmpty(target))
        {
            return Patterns.EMAIL_ADDRESS.matcher(target).matches();
        } else {
            return false;
        }
    }

    /**
     * Copies all four values only when a first name is stored; otherwise the fields keep their
     * layout contents.
     */
    private void updateFields() {
        if (ClientNewApi.getInstance().getFirstName() != null) {
            firstNameEditText.setText(ClientNewApi.getInstance().getFirstName());
            lastNameEditText.setText(ClientNewApi.getInstance().getLastName());
            emailEditText.setText(ClientNewApi.getInstance().getEmail());
            phoneEditText.setText(ClientNewApi.getInstance().getPhoneNumber());
        }
    }

    /**
     * Builds a new map on each call with the untrimmed field text under the keys firstName,
     * lastName, email and phoneNumber.
     */
    public Map<String, String> getParams() {
        Map<String, String> params = new HashMap<>();
        params.put("firstName", firstNameEditText.getText().toString());
        params.put("lastName", lastNameEditText.getText().toString());
        params.put("email", emailEditText.getText().toString());
        params.put("phoneNumber", phoneEditText.getText().toString());

        return params;
    }

    /**
     * True as soon as any field differs from the stored value; since equals returns false for a
     * null argument, a field compared with a null stored value counts as changed even when it is
     * empty.
     */
    public boolean shouldUpdate() {
        return !firstNameEditText.getText().toString().equals(ClientNewApi.getInstance().getFirstName())
            || !lastNameEditText.getText().toString().equals(ClientNewApi.getInstance().getLastName())
            || !emailEditText.getText().toString().equals(ClientNewApi.getInstance().getEmail())
            || !phoneEditText.getText().toString().equals(ClientNewApi.getInstance().getPhoneNumber());
    }
}
