/*
 * Feed payload for the product kind, holding an OfferCatalog and the inherited campaign id. It
 * reports the fixed type product and a fixed layout resource, and round-trips through a Parcel as
 * the catalog followed by the campaign id.
 */
package com.jalnero.conseilbienetre.objects.feed.elements;

import android.os.Parcel;
import android.os.Parcelable;

import com.jalnero.conseilbienetre.R;
import com.jalnero.conseilbienetre.objects.CampaignItem;
import com.jalnero.conseilbienetre.objects.offers.OfferCatalog;

/**
 * Class to modelize a feed element product in the news feed
 */
public class ProductElement extends CampaignItem implements Parcelable, IFeedElement{


    /**
     * Matched by the switch in FeedElement.getLayoutId to route product entries to this payload.
     */
    public static final String TYPE = "product";
    private OfferCatalog mOfferCatalog;

    protected ProductElement(Parcel in) {
        // Reads the catalog first and the campaign id second, the order writeToParcel uses; a
        // catalog that was never set is written and read back as null.
        mOfferCatalog = in.readParcelable(OfferCatalog.class.getClassLoader());
        mCampaignId = in.readInt();
    }

    /**
     * Leaves the catalog null until setOfferCatalog is called.
     */
    public ProductElement() {
    }

    public static final Creator<ProductElement> CREATOR = new Creator<ProductElement>() {
        @Override
        public ProductElement createFromParcel(Parcel in) {
            return new ProductElement(in);
        }

        @Override
        public ProductElement[] newArray(int size) {
            return new ProductElement[size];
        }
    };

    public OfferCatalog getOfferCatalog() {
        return mOfferCatalog;
    }

    public void setOfferCatalog(OfferCatalog offerCatalog) {
        mOfferCatalog = offerCatalog;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeParcelable(mOfferCatalog, i);
        parcel.writeInt(mCampaignId);
    }

    @Override
    public String getFeedElementType() {
        return TYPE;
    }

    @Override
    public int getLayoutId() {
        return R.layout.prefab_news_feed_product_layout;
    }

    @Override
    public String toString(){
        return getFeedElementType();
    }
}
