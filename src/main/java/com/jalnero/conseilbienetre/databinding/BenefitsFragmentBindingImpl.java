/*
 * Each setter stores its variable and requests a rebind, whose executeBindings turns the card into
 * the two text strings.
 */
package com.jalnero.conseilbienetre.databinding;

import android.content.Context;
import android.view.View;

import androidx.databinding.DataBindingComponent;

import com.jalnero.conseilbienetre.objects.client.LoyaltyCard;

public class BenefitsFragmentBindingImpl extends BenefitsFragmentBinding {

    public BenefitsFragmentBindingImpl(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root);
    }

    @Override
    public void setContext(Context context) {
        mContext = context;
        requestRebind();
    }

    @Override
    public void setLoyaltyCard(LoyaltyCard loyaltyCard) {
        mLoyaltyCard = loyaltyCard;
        requestRebind();
    }

    @Override
    protected void executeBindings() {
        String points = null;
        String lastPurchase = null;
        // The strings need both the card and a context, so the setters can be called in either
        // order. For example, with the card set but the context still null, both texts are set to
        // null and so cleared. The rebind that follows setContext then fills them.
        if (mLoyaltyCard != null && mContext != null) {
            points = mLoyaltyCard.getPointsString(mContext);
            lastPurchase = mLoyaltyCard.getLastPurchaseString(mContext);
        }
        txtPoints.setText(points);
        txtLastPurchase.setText(lastPurchase);
    }
}
