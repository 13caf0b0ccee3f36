package com.jalnero.conseilbienetre.objects.offers;

import com.google.gson.annotations.SerializedName;
import com.jalnero.conseilbienetre.utils.Utils;

/**
 * Offer of a product by the pharmacy
 */
public class Offer {

    @SerializedName("id")
    protected int mId;

    @SerializedName("product")
    protected OfferProduct mProduct;

    // validity period, yyyy/MM/dd (format of Utils.isValidFutureDate / isValidPastDate)
    @SerializedName("startDate")
    protected String mStartDate;

    @SerializedName("endDate")
    protected String mEndDate;

    public int getId() {
        return mId;
    }

    public OfferProduct getProduct() {
        return mProduct;
    }

    /**
     * @return true if the offer has started (start date not in the future) and has not expired
     * (end date not in the past); a missing date sets no limit
     */
    public boolean hasValidDate() {
        return (mStartDate == null || !Utils.isValidFutureDate(mStartDate))
                && (mEndDate == null || !Utils.isValidPastDate(mEndDate));
    }
}
