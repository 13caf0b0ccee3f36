/*
 * Feed payload for the prescription kind. It carries no data of its own beyond the inherited
 * campaign id, reports the fixed type prescription and a fixed layout resource, and round-trips
 * through a Parcel as that single int.
 */
package com.jalnero.conseilbienetre.objects.feed.elements;

import android.os.Parcel;
import android.os.Parcelable;

import com.jalnero.conseilbienetre.R;
import com.jalnero.conseilbienetre.objects.CampaignItem;

/**
 * Class to modelize a feed element prescription in the news feed
 */
public class PrescriptionElement extends CampaignItem implements Parcelable, IFeedElement{

    /**
     * FeedElement.getLayoutId switches on this value to pick the prescription payload, so changing
     * it changes which feed entries are routed here.
     */
    public static final String TYPE = "prescription";

    protected PrescriptionElement(Parcel in) {
        mCampaignId = in.readInt();
    }

    public PrescriptionElement() {
    }

    public static final Creator<PrescriptionElement> CREATOR = new Creator<PrescriptionElement>() {
        @Override
        public PrescriptionElement createFromParcel(Parcel in) {
            return new PrescriptionElement(in);
        }

        @Override
        public PrescriptionElement[] newArray(int size) {
            return new PrescriptionElement[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeInt(mCampaignId);
    }

    @Override
    public String getFeedElementType() {
        return TYPE;
    }

    @Override
    public int getLayoutId() {
        // The layout is fixed and does not depend on the campaign id.
        return R.layout.prefab_news_feed_prescription_layout;
    }

    @Override
    public String toString(){
        return getFeedElementType();
    }
}
