/*
 * Finds the loyalty card layouts, barcode image, benefits list, and the points and last purchase
 * texts by id. It also holds two variables, a Context and a LoyaltyCard. Subclasses implement the
 * setters, and BenefitsFragmentBindingImpl uses both together to fill txtPoints and
 * txtLastPurchase. The other views are left to the owning screen.
 */
package com.jalnero.conseilbienetre.databinding;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.jalnero.conseilbienetre.R;
import com.jalnero.conseilbienetre.objects.client.LoyaltyCard;

public abstract class BenefitsFragmentBinding extends BaseBinding {
    public final View btnSellPoints;
    public final ImageView imgBarCode;
    public final View layoutLoyaltyCard;
    public final View layoutNoLoyaltyCard;
    public final View layoutNoScanFidAvailable;
    public final RecyclerView listBenefits;
    public final TextView txtLastPurchase;
    public final TextView txtPoints;

    /**
     * Both fields stay null until set, and text is only produced once both are non-null.
     */
    protected Context mContext;
    protected LoyaltyCard mLoyaltyCard;

    protected BenefitsFragmentBinding(Object bindingComponent, View root) {
        super(bindingComponent, root);
        btnSellPoints = root.findViewById(R.id.btnSellPoints);
        imgBarCode = root.findViewById(R.id.imgBarCode);
        layoutLoyaltyCard = root.findViewById(R.id.layoutLoyaltyCard);
        layoutNoLoyaltyCard = root.findViewById(R.id.layoutNoLoyaltyCard);
        layoutNoScanFidAvailable = root.findViewById(R.id.layoutNoScanFidAvailable);
        listBenefits = root.findViewById(R.id.listBenefits);
        txtLastPurchase = root.findViewById(R.id.txtLastPurchase);
        txtPoints = root.findViewById(R.id.txtPoints);
    }

    public abstract void setContext(Context context);

    public Context getContext() {
        return mContext;
    }

    /**
     * Setting the card alone does not fill the texts; a Context must also have been set.
     */
    public abstract void setLoyaltyCard(LoyaltyCard loyaltyCard);

    public LoyaltyCard getLoyaltyCard() {
        return mLoyaltyCard;
    }
}
