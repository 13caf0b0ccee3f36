/*
 * Holds the banners Gson reads from a JSON "entities" array, and also keeps one process-wide
 * BannerList in a static field. init only starts the network request; callers receive the parsed
 * list through the listener and may store it with setBannerList, after which getInstance returns
 * it.
 */
package com.jalnero.conseilbienetre.objects.banner;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;
import com.jalnero.conseilbienetre.network.Requests;
import com.jalnero.conseilbienetre.network.VolleyListener;

import java.util.ArrayList;

public class BannerList implements Parcelable {

    @SerializedName("entities")
    private ArrayList<Banner> mBanners;
    
    /**
     * Shared by every caller of getInstance; it lives outside the parcel, so writeToParcel does
     * not write it.
     */
    private static BannerList mInstance;

    protected BannerList(Parcel in) {
        mBanners = in.createTypedArrayList(Banner.CREATOR);
    }

    public BannerList() {
        mBanners = new ArrayList<>();
    }

    public static void init(VolleyListener<BannerList> volleyListener) {
        Requests.getBannerList(volleyListener);
    }

    public static final Creator<BannerList> CREATOR = new Creator<BannerList>() {
        @Override
        public BannerList createFromParcel(Parcel in) {
            return new BannerList(in);
        }

        @Override
        public BannerList[] newArray(int size) {
            return new BannerList[size];
        }
    };

    public ArrayList<Banner> getBanners() {
        return mBanners;
    }

    public void setBanners(ArrayList<Banner> banners) {
        mBanners = banners;
    }

    public static BannerList getInstance() {
        // Created lazily as an empty list, so before any data is stored callers get an empty
        // banner list rather than null.
        if (mInstance == null) {
            mInstance = new BannerList();
        }
        return mInstance;
    }

    /**
     * Although called on an instance, this replaces the static shared list, not this object's
     * banners.
     */
    public void setBannerList(BannerList bannerList) {
        mInstance = bannerList;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeTypedList(mBanners);
    }

}
