/*
 * Base for feed items that belong to a campaign; subclasses parcel the protected campaign id
 * themselves.
 */
package com.jalnero.conseilbienetre.objects;

import com.google.gson.annotations.SerializedName;

public class CampaignItem {

    @SerializedName("campaign_id")
    protected int mCampaignId;

    public int getCampaignId() {
        return mCampaignId;
    }
}
