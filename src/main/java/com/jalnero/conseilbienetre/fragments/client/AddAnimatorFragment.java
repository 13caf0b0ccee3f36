/*
 * Form that takes a user name and an optional e-mail, sends both to Requests.validateGame, and
 * finishes the host activity on success. Tapping validate and pressing Done on the e-mail keyboard
 * run the same check-then-send path. isInputValid requires a non-empty name, plus a valid format
 * only when an e-mail is typed. Errors are shown on the fields, and text watchers clear them on
 * the next edit. A progress dialog covers the request and is dismissed on either outcome.
 */
package com.jalnero.conseilbienetre.fragments.client;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.jalnero.conseilbienetre.R;
import com.jalnero.conseilbienetre.custom.CSEditText;
import com.jalnero.conseilbienetre.fragments.details.TrackableFragment;
import com.jalnero.conseilbienetre.network.Requests;
import com.jalnero.conseilbienetre.network.VolleyListener;
import com.jalnero.conseilbienetre.utils.DialogUtils;
import com.jalnero.conseilbienetre.utils.ValidationUtils;

public class AddAnimatorFragment extends TrackableFragment implements View.OnClickListener {

    /**
     * The server's HTTP 409 Conflict status is read as the e-mail already being registered.
     */
    private static final int EMAIL_USED_ERROR_CODE=409;
    private CSEditText mUsername;
    private CSEditText mEmail;

    public static AddAnimatorFragment getInstance() {
        return new AddAnimatorFragment();
    }

    /**
     * Left empty, so this screen records no view event.
     */
    @Override
    protected void tryTrackingView() {

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_add_animator, container, false);
        v.findViewById(R.id.validate).setOnClickListener(this);
        mUsername = v.findViewById(R.id.username);
        mEmail = v.findViewById(R.id.email);
        addInputListeners();
        return v;
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.validate) {
            validate();
        }
    }

    private void validate() {
        if (isInputValid()) {
            // The progress dialog and request start only after the local checks pass, so invalid
            // input never reaches the network.
            DialogUtils.getInstance().showProgressDialog(getContext());
            Requests.validateGame(new VolleyListener<Void>() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    DialogUtils.getInstance().dismiss();
                    // networkResponse is null for errors that got no HTTP reply, such as a lost
                    // connection, so it is checked before the status is read. Every other error
                    // goes to the generic error dialog.
                    if(error.networkResponse != null && error.networkResponse.statusCode==EMAIL_USED_ERROR_CODE){
                        DialogUtils.getInstance().showErrorDialog(getContext(),
                                getString(R.string.email_taken));
                    }else{
                        DialogUtils.getInstance().showErrorDialog(getContext(), error);
                    }
                }

                @Override
                public void onResponse(Void response) {
                    DialogUtils.getInstance().dismiss();
                    getActivity().finish();
                }
            }, mUsername.getText().toString(), mEmail.getText().toString());
        }
    }

    private boolean isInputValid() {
        String username = mUsername.getText().toString();
        // The name is checked first and the method returns at once on failure, so only one field
        // shows an error per attempt.
        if (TextUtils.isEmpty(username)) {
            mUsername.setError(getString(R.string.mandatory_field));
            return false;
        }
        String email = mEmail.getText().toString();
        // An empty e-mail is accepted; only a non-empty one has to pass
        // ValidationUtils.isValidEmail.
        if (!TextUtils.isEmpty(email) && !ValidationUtils.isValidEmail(email)) {
            mEmail.setError(getString(R.string.please_enter_a_valid_e_mail));
            return false;
        }
        return true;
    }

    private void addInputListeners() {
        mUsername.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Clears a shown error as soon as the user edits the field, so a stale message
                // does not stay after a correction.
                if (mUsername.getError() != null) {
                    mUsername.setError(null);
                }
            }
        });
        mEmail.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Same clearing as for the name, applied to the e-mail field.
                if (mEmail.getError() != null) {
                    mEmail.setError(null);
                }
            }
        });
        mEmail.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int i, KeyEvent keyEvent) {
                if (i == EditorInfo.IME_ACTION_DONE) {
                    validate();
                }
                // Returning false leaves the Done action unconsumed, so the keyboard's default
                // handling still runs after validate.
                return false;
            }
        });
    }

}
