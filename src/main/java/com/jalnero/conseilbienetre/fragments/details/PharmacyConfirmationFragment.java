/*
 * Asks the user to confirm a pharmacy in a dialog showing its name and address, which are passed
 * as arguments together with its fid. The activate button dismisses the dialog and hands the fid
 * to the listener; the ignore button only dismisses it. The listener is a plain field set through
 * setListener, so it is not restored with the fragment. The activate path skips the call when the
 * listener is null.
 */
package com.jalnero.conseilbienetre.fragments.details;

import android.app.Dialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import com.jalnero.conseilbienetre.R;

public class PharmacyConfirmationFragment extends DialogFragment implements View.OnClickListener
{
    private static final String NAME_KEY = "name_key";
    private static final String ADDRESS_KEY = "address_key";
    private static final String FID_KEY = "fid_key";

    private PharmacySelectedListener mListener;

    public void setListener(PharmacySelectedListener listener) {
        mListener = listener;
    }

    public static PharmacyConfirmationFragment newInstance(String name, String address, String fid)
    {
        PharmacyConfirmationFragment fragment = new PharmacyConfirmationFragment();

        Bundle args = new Bundle();
        // The bundle is attached before it is filled; the puts that follow still reach the same
        // arguments object.
        fragment.setArguments(args);
        args.putString(NAME_KEY, name);
        args.putString(ADDRESS_KEY, address);
        args.putString(FID_KEY, fid);

        return fragment;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState)
    {
        final Dialog dialog = super.onCreateDialog(savedInstanceState);
        // The title bar is removed before the dialog gets its content, which requestFeature
        // requires.
        dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);

        return dialog;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState)
    {
        View view = inflater.inflate(R.layout.fragment_pharmacy_confirmation, container, false);

        TextView nameTextView = view.findViewById(R.id.pharmacyNameTextView);
        TextView addressTextView = view.findViewById(R.id.pharmacyAddressTextView);

        // Without arguments, both text views keep their laid-out text.
        if(getArguments() != null)
        {
            nameTextView.setText(getArguments().getString(NAME_KEY));
            addressTextView.setText(getArguments().getString(ADDRESS_KEY));
        }

        // The buttons
        view.findViewById(R.id.activatePharmacyButton).setOnClickListener(this);
        view.findViewById(R.id.ignorePharmacyButton).setOnClickListener(this);

        return view;
    }

    @Override
    public void onClick(View v)
    {
        switch(v.getId())
        {

            case R.id.activatePharmacyButton:
            {
                // The dialog is dismissed before the fid is reported; no selection is delivered
                // while mListener is null.
                dismiss();
                if (mListener != null) {
                    mListener.onPharmacySelected(getArguments().getString(FID_KEY));
                }
                break;
            }
            case R.id.ignorePharmacyButton:
            {
                dismiss();
                break;
            }
        }
    }

    /**
     * Receives the fid of the pharmacy the user chose to activate.
     */
    public interface PharmacySelectedListener {
        void onPharmacySelected(String fid);
    }
}
