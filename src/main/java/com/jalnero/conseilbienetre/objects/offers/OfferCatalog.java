/*
 * Catalog offer that adds a type string, a full price and offer details to Offer's id, product and
 * dates. The is* methods classify the offer by comparing the type with four constants, and isBasic
 * covers everything else. It is Parcelable: the constructor and writeToParcel handle the inherited
 * and own fields in the same order. addToBasket puts it into the shared Basket and refreshes the
 * badge.
 */
package com.jalnero.conseilbienetre.objects.offers;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;
import com.jalnero.conseilbienetre.objects.basket.Basket;

/**
 * Offer of the pharmacy catalog, with its price and promotion
 */
public class OfferCatalog extends Offer implements Parcelable {

    // offer types: strike-through promo price, percentage discount, lot, refund; any other type is a basic offer
    private static final String TYPE_PRICE = "price";
    private static final String TYPE_PERCENTAGE = "percentage";
    private static final String TYPE_LOT = "lot";
    private static final String TYPE_REFUND = "refund";

    @SerializedName("type")
    private String mType;

    @SerializedName("fullPrice")
    private float mFullPrice;

    @SerializedName("offerDetails")
    private OfferDetails mOfferDetails;

    /**
     * Reads the inherited Offer fields first, then this class's fields, in exactly the order
     * writeToParcel writes them.
     */
    protected OfferCatalog(Parcel in) {
        mId = in.readInt();
        mProduct = in.readParcelable(OfferProduct.class.getClassLoader());
        mStartDate = in.readString();
        mEndDate = in.readString();
        mType = in.readString();
        mFullPrice = in.readFloat();
        mOfferDetails = in.readParcelable(OfferDetails.class.getClassLoader());
    }

    public static final Creator<OfferCatalog> CREATOR = new Creator<OfferCatalog>() {
        @Override
        public OfferCatalog createFromParcel(Parcel in) {
            return new OfferCatalog(in);
        }

        @Override
        public OfferCatalog[] newArray(int size) {
            return new OfferCatalog[size];
        }
    };

    public String getType() {
        return mType;
    }

    public float getFullPrice() {
        return mFullPrice;
    }

    public OfferDetails getOfferDetails() {
        return mOfferDetails;
    }

    // the product is sold at the promo price of the offer details
    public boolean isPromoPrice() {
        // Calling equals on the constant makes a null type give false instead of throwing.
        return TYPE_PRICE.equals(mType);
    }

    public boolean isPercentage() {
        return TYPE_PERCENTAGE.equals(mType);
    }

    public boolean isLot() {
        return TYPE_LOT.equals(mType);
    }

    public boolean isRefund() {
        return TYPE_REFUND.equals(mType);
    }

    // no promotion at all
    public boolean isBasic() {
        // A null or unknown type, such as "bundle", fails all four checks and counts as basic.
        return !isPromoPrice() && !isPercentage() && !isLot() && !isRefund();
    }

    public void addToBasket(Context context, int quantity) {
        // The badge is refreshed after the add, so it includes this product.
        Basket.getInstance(context).addProduct(this, quantity);
        Basket.updateBadge(context);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Any change to this order must be mirrored in the Parcel constructor.
        dest.writeInt(mId);
        dest.writeParcelable(mProduct, flags);
        dest.writeString(mStartDate);
        dest.writeString(mEndDate);
        dest.writeString(mType);
        dest.writeFloat(mFullPrice);
        dest.writeParcelable(mOfferDetails, flags);
    }
}
