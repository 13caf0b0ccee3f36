/*
 * Holds the promotion values of one catalog offer, filled by Gson from the server's JSON keys and
 * carried between Android components as a Parcel. Per the field comments, each value serves one
 * offer kind. A value whose key the server leaves out stays at its Java default: 0 for the
 * numbers, null for the refund text.
 */
package com.jalnero.conseilbienetre.objects.offers;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

/**
 * Promotion details of an offer of the catalog
 */
public class OfferDetails implements Parcelable {

    // unit price of a "price" offer
    @SerializedName("promoPrice")
    private double mPromoPrice;

    // discount of a "percentage" offer
    @SerializedName("percentage")
    private int mPercentage;

    // number of products of a "lot" offer
    @SerializedName("lotSize")
    private int mLotSize;

    // text of a "refund" offer
    @SerializedName("refund")
    private String mRefund;

    /**
     * Reads the fields in the same order writeToParcel writes them. A Parcel stores no field
     * names, so changing one order without the other silently mixes up the values.
     */
    protected OfferDetails(Parcel in) {
        mPromoPrice = in.readDouble();
        mPercentage = in.readInt();
        mLotSize = in.readInt();
        mRefund = in.readString();
    }

    /**
     * Android looks this field up by name to rebuild an OfferDetails, or an array of them, from a
     * Parcel.
     */
    public static final Creator<OfferDetails> CREATOR = new Creator<OfferDetails>() {
        @Override
        public OfferDetails createFromParcel(Parcel in) {
            return new OfferDetails(in);
        }

        @Override
        public OfferDetails[] newArray(int size) {
            return new OfferDetails[size];
        }
    };

    public double getPromoPrice() {
        return mPromoPrice;
    }

    public int getPercentage() {
        return mPercentage;
    }

    public int getLotSize() {
        return mLotSize;
    }

    public String getRefund() {
        return mRefund;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeDouble(mPromoPrice);
        dest.writeInt(mPercentage);
        dest.writeInt(mLotSize);
        dest.writeString(mRefund);
    }
}
