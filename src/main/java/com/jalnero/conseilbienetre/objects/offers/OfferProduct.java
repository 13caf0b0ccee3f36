/*
 * Describes the product an offer applies to. Gson fills it from the server JSON, and Parcelable
 * lets it travel in Intents and Bundles. getLevel exposes the three category fields by number. The
 * Parcel constructor and writeToParcel must keep the same field order.
 */
package com.jalnero.conseilbienetre.objects.offers;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

/**
 * Product of an offer
 */
public class OfferProduct implements Parcelable {

    @SerializedName("id")
    private int mId;

    @SerializedName("name")
    private String mName;

    @SerializedName("brand")
    private String mBrand;

    @SerializedName("disclaimer")
    private String mDisclaimer;

    @SerializedName("defaultImageUrl")
    private String mDefaultImageUrl;

    // product categories, from the most general to the most specific (same names as /product/categories
    // and as the levelN parameters of /offers/catalog/filter)
    @SerializedName("level1")
    private String mLevel1;

    @SerializedName("level2")
    private String mLevel2;

    @SerializedName("level3")
    private String mLevel3;

    /**
     * Parcel.writeString accepts null and readString gives it back as null, so a category the
     * server did not send survives the round trip as null.
     */
    protected OfferProduct(Parcel in) {
        mId = in.readInt();
        mName = in.readString();
        mBrand = in.readString();
        mDisclaimer = in.readString();
        mDefaultImageUrl = in.readString();
        mLevel1 = in.readString();
        mLevel2 = in.readString();
        mLevel3 = in.readString();
    }

    public static final Creator<OfferProduct> CREATOR = new Creator<OfferProduct>() {
        @Override
        public OfferProduct createFromParcel(Parcel in) {
            return new OfferProduct(in);
        }

        @Override
        public OfferProduct[] newArray(int size) {
            return new OfferProduct[size];
        }
    };

    public int getId() {
        return mId;
    }

    public String getName() {
        return mName;
    }

    public String getBrand() {
        return mBrand;
    }

    public String getDisclaimer() {
        return mDisclaimer;
    }

    public String getDefaultImageUrl() {
        return mDefaultImageUrl;
    }

    /**
     * @param level category level, from 1
     * @return the product category at this level, or null
     */
    public String getLevel(int level) {
        // Levels are 1-based, so getLevel(2) gives mLevel2. Level 0, negative levels and levels 4
        // and up return null, the same as a category the server did not send, so a caller cannot
        // tell an unknown level from a missing one.
        switch (level) {
            case 1:
                return mLevel1;
            case 2:
                return mLevel2;
            case 3:
                return mLevel3;
            default:
                return null;
        }
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Must match the Parcel constructor: the int id first, then the seven strings in
        // declaration order.
        dest.writeInt(mId);
        dest.writeString(mName);
        dest.writeString(mBrand);
        dest.writeString(mDisclaimer);
        dest.writeString(mDefaultImageUrl);
        dest.writeString(mLevel1);
        dest.writeString(mLevel2);
        dest.writeString(mLevel3);
    }
}
