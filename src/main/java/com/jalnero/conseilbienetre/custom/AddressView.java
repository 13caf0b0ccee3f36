/*
 * Shows a four-field address form and fills it from a PurchaseAddress; it also checks the fields
 * and writes them back into that same object. initWithAddress must run first, because it sets the
 * address that createAddress and addAddress write into. The field references are looked up in
 * onFinishInflate, after the layout's children exist. addAddress compares the edited fields with
 * the basket's current delivery address. When all four match, it answers the listener at once with
 * the old id; otherwise it sends the fields through Requests.addAddress.
 */
package com.jalnero.conseilbienetre.custom;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;

import com.jalnero.conseilbienetre.ConstFlavors;
import com.jalnero.conseilbienetre.R;
import com.jalnero.conseilbienetre.network.Requests;
import com.jalnero.conseilbienetre.network.VolleyListener;
import com.jalnero.conseilbienetre.objects.basket.Basket;
import com.jalnero.conseilbienetre.objects.basket.PurchaseAddress;
import com.jalnero.conseilbienetre.utils.ValidationUtils;

import java.util.HashMap;

public class AddressView extends FrameLayout {

    /**
     * Input fields found in component_address_view; only addressExtraEditText is optional in
     * validate.
     */
    private CSEditText addressEditText, addressExtraEditText, zipCodeEditText, cityEditText;

    /**
     * The object being edited; it stays null until initWithAddress runs, and createAddress writes
     * into it.
     */
    private PurchaseAddress address;

    public AddressView(Context context) {
        super(context);
        init(context);
    }

    public AddressView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public AddressView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        LayoutInflater.from(context).inflate(R.layout.component_address_view, this, true);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        addressEditText = findViewById(R.id.address);
        addressExtraEditText = findViewById(R.id.addressExtra);
        zipCodeEditText = findViewById(R.id.zipCode);
        cityEditText = findViewById(R.id.city);
    }

    /**
     * A null address becomes a new empty PurchaseAddress of the given type, so createAddress
     * always has an object to fill.
     */
    public void initWithAddress(PurchaseAddress purchaseAddress, int addressType) {
        if (purchaseAddress == null) {
            purchaseAddress = new PurchaseAddress(addressType);
        }
        this.address = purchaseAddress;

        addressEditText.setText(purchaseAddress.getAddress());
        addressExtraEditText.setText(purchaseAddress.getExtraAddress());
        zipCodeEditText.setText(purchaseAddress.getZipCode());
        cityEditText.setText(purchaseAddress.getCity());

        // The subtitle is hidden only for BILLING addresses and shown for every other type.
        findViewById(R.id.subtitle).setVisibility(addressType == PurchaseAddress.BILLING ? GONE : VISIBLE);
    }

    /**
     * Returns null when the form is acceptable, otherwise a message to show. An empty street, zip
     * code or city all give the same address_error text.
     */
    public String validate() {
        if (addressEditText.getText().toString().isEmpty()) {
            return getResources().getString(R.string.address_error);
        } else if (zipCodeEditText.getText().toString().isEmpty()) {
            return getResources().getString(R.string.address_error);
        } else if (cityEditText.getText().toString().isEmpty()) {
            return getResources().getString(R.string.address_error);
        } else {
            // The zip format is checked only once the three required fields are non-empty. The
            // message wording depends on whether the flavor accepts 4 to 6 digit zip codes.
            if (!ValidationUtils.isValidZipCode(zipCodeEditText.getText().toString())) {
                return getResources().getString(ConstFlavors.has4to6zipcodeNumberFeature() ? R.string.invalid_zipcode_4_to_6 : R.string.address_zip_code_error);
            }
        }
        return null;
    }

    /**
     * Changes and returns the same instance held in address, so the object passed to
     * initWithAddress also sees the edits.
     */
    public PurchaseAddress createAddress() {
        address.setAddress(addressEditText.getText().toString());
        address.setExtraAddress(addressExtraEditText.getText().toString());
        address.setZipCode(zipCodeEditText.getText().toString());
        address.setCity(cityEditText.getText().toString());
        return address;
    }

    public void addAddress(VolleyListener<PurchaseAddress> listener) {
        PurchaseAddress newAddress = createAddress();
        PurchaseAddress oldAddress = Basket.getInstance(getContext()).getDetails().getDeliveryAddress();
        // Only an exact match on all four fields counts as unchanged; for example, a different
        // city alone forces a new request.
        if (oldAddress != null && oldAddress.getAddress().equals(newAddress.getAddress())
                && oldAddress.getExtraAddress().equals(newAddress.getExtraAddress())
                && oldAddress.getCity().equals(newAddress.getCity())
                && oldAddress.getZipCode().equals(newAddress.getZipCode())) {
            // The new address reuses the stored id, so the caller gets a usable address without a
            // network call.
            newAddress.setId(oldAddress.getId());
            listener.onResponse(newAddress);
        } else {
            // Map keys are the parameter names sent with the add-address request.
            HashMap<String, String> values = new HashMap<>();
            values.put("cityName", newAddress.getCity());
            values.put("addressDetails", newAddress.getAddress());
            values.put("addressExtraInfo", newAddress.getExtraAddress());
            values.put("zipCode", newAddress.getZipCode());
            Requests.addAddress(listener, values);
        }
    }
}
