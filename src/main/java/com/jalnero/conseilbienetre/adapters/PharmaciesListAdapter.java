/*
 * Lists pharmacy search results in a ListView. Each row shows the pharmacy name and an address of
 * up to two lines built by getAddress. Data only grows through addAll, which does not notify the
 * view, so the owner must call notifyDataSetChanged afterwards. Each bind decides afresh whether
 * the select button is shown: only when the parent's Context is both a FragmentActivity and a
 * PharmacySelectedListener. In that case the button opens a confirmation dialog that answers to
 * that activity.
 */
package com.jalnero.conseilbienetre.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.jalnero.conseilbienetre.R;
import com.jalnero.conseilbienetre.fragments.details.PharmacyConfirmationFragment;
import com.jalnero.conseilbienetre.objects.client.PharmacyRegistration;

import java.util.ArrayList;
import java.util.List;

/**
 * Rows of the pharmacy search result. A row click (handled by the list's owner) opens the pharmacy page;
 * the row's select button asks for confirmation, answered to the hosting activity when it is a
 * {@link PharmacyConfirmationFragment.PharmacySelectedListener}.
 */
public class PharmaciesListAdapter extends BaseAdapter {

    private static final String CONFIRMATION_TAG = "pharmacy_confirmation";

    /**
     * Owned by the adapter. addAll copies the element references in, so the caller's list can
     * change later without affecting this one.
     */
    private final List<PharmacyRegistration> mPharmacies = new ArrayList<>();

    public void addAll(List<PharmacyRegistration> pharmacies) {
        mPharmacies.addAll(pharmacies);
    }

    @Override
    public int getCount() {
        return mPharmacies.size();
    }

    @Override
    public PharmacyRegistration getItem(int position) {
        return mPharmacies.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The row id is the pharmacy's own id, not its position.
        return getItem(position).getId();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Reuses a recycled row. Every view below is set again on each call, so nothing from
        // another pharmacy remains.
        View view = convertView;
        if (view == null) {
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_pharmacy_item, parent, false);
        }

        PharmacyRegistration pharmacy = getItem(position);
        String address = getAddress(pharmacy);
        ((TextView) view.findViewById(R.id.pharmacy_name)).setText(pharmacy.getName());
        ((TextView) view.findViewById(R.id.pharmacy_address)).setText(address);

        Context context = parent.getContext();
        View selectButton = view.findViewById(R.id.select_pharmacy_button);
        // Both checks are needed: showing the dialog needs a FragmentActivity, and setListener
        // needs the listener interface.
        if (context instanceof FragmentActivity && context instanceof PharmacyConfirmationFragment.PharmacySelectedListener) {
            selectButton.setVisibility(View.VISIBLE);
            selectButton.setOnClickListener(v -> {
                // The dialog gets the same formatted address that the row shows.
                PharmacyConfirmationFragment fragment = PharmacyConfirmationFragment.newInstance(pharmacy.getName(), address, pharmacy.getFidNumber());
                fragment.setListener((PharmacyConfirmationFragment.PharmacySelectedListener) context);
                fragment.show(((FragmentActivity) context).getSupportFragmentManager(), CONFIRMATION_TAG);
            });
        } else {
            selectButton.setVisibility(View.GONE);
        }

        return view;
    }

    /**
     * Builds the street address, a newline, then "zip city", skipping missing parts. For example,
     * with no address, zip 75001 and city name Paris, city becomes "75001 Paris" and the result
     * has no newline. With every part null the result is an empty string.
     */
    private static String getAddress(PharmacyRegistration pharmacy) {
        String address = pharmacy.getAddress() != null ? pharmacy.getAddress() : "";
        String city = "";
        if (pharmacy.getZipCode() != null) {
            city += pharmacy.getZipCode() + " ";
        }
        if (pharmacy.getCity() != null && pharmacy.getCity().getName() != null) {
            city += pharmacy.getCity().getName();
        }
        // Removes the trailing space left when there is a zip code but no city name.
        city = city.trim();
        // The newline is added only when both lines have text, so the result never starts or ends
        // with a line break.
        if (address.length() > 0 && city.length() > 0) {
            address += "\n";
        }
        return address + city;
    }
}
