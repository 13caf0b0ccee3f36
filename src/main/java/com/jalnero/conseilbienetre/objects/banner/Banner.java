/*
 * Models a banner shown in the news feed: Gson fills its image names, links and video references
 * from JSON, Parcelable carries it between components, and IFeedElement supplies the "banner" type
 * tag and the banner row layout. The parcel constructor and writeToParcel share one fixed field
 * order that ends with the inherited campaign id. Banners compare equal by id alone.
 */
package com.jalnero.conseilbienetre.objects.banner;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;
import com.jalnero.conseilbienetre.R;
import com.jalnero.conseilbienetre.objects.CampaignItem;
import com.jalnero.conseilbienetre.objects.feed.elements.IFeedElement;

public class Banner extends CampaignItem implements Parcelable, IFeedElement {
    public static final String TYPE = "banner";
    @SerializedName("id")
    private int mId;
    @SerializedName("name")
    private String mName;
    @SerializedName("leaderboard_image_name")
    private String mLeaderBoardImage;
    @SerializedName("square_image_name")
    private String mSquareImage;
    @SerializedName("url")
    private String mUrl;
    @SerializedName("video_url")
    private String mVideoUrl;
    @SerializedName("video_file_name")
    private String mVideoFileName;
    @SerializedName("in_app_url")
    private String mInAppUrl;
    @SerializedName("mobile_leaderboard_image_name")
    private String mMobileImage;
    @SerializedName("iphone5_image_name")
    private String miPhoneImage;

    /**
     * Reads values in the order writeToParcel writes them: the id, then nine strings, then the
     * campaign id. Any new field must go at the same position in both methods.
     */
    protected Banner(Parcel in) {
        mId = in.readInt();
        mName = in.readString();
        mLeaderBoardImage = in.readString();
        mSquareImage = in.readString();
        mUrl = in.readString();
        mVideoUrl = in.readString();
        mVideoFileName = in.readString();
        mInAppUrl = in.readString();
        mMobileImage = in.readString();
        miPhoneImage = in.readString();
        mCampaignId = in.readInt();
    }

    public static final Creator<Banner> CREATOR = new Creator<Banner>() {
        @Override
        public Banner createFromParcel(Parcel in) {
            return new Banner(in);
        }

        @Override
        public Banner[] newArray(int size) {
            return new Banner[size];
        }
    };

    public int getId() {
        return mId;
    }

    public void setId(int id) {
        mId = id;
    }

    public String getMobileImage() {
        return mMobileImage;
    }

    public void setMobileImage(String mobileImage) {
        mMobileImage = mobileImage;
    }

    public String getName() {
        return mName;
    }

    public void setName(String name) {
        mName = name;
    }

    public String getLeaderBoardImage() {
        return mLeaderBoardImage;
    }

    public void setLeaderBoardImage(String LeaderBoardImage) {
        mLeaderBoardImage = LeaderBoardImage;
    }

    public String getSquareImage() {
        return mSquareImage;
    }

    public void setSquareImage(String squareImage) {
        mSquareImage = squareImage;
    }

    public String getUrl() {
        return mUrl;
    }

    public void setUrl(String url) {
        mUrl = url;
    }

    public String getVideoUrl() {
        return mVideoUrl;
    }

    public void setVideoUrl(String videoUrl) {
        mVideoUrl = videoUrl;
    }

    public String getVideoFileName() {
        return mVideoFileName;
    }

    public void setVideoFileName(String videoFileName) {
        mVideoFileName = videoFileName;
    }

    public String getInAppUrl() {
        return mInAppUrl;
    }

    public void setInAppUrl(String inAppUrl) {
        mInAppUrl = inAppUrl;
    }

    public String getiPhoneImage() {
        return miPhoneImage;
    }

    public void setiPhoneImage(String iPhoneImage) {
        miPhoneImage = iPhoneImage;
    }

    public boolean hasImage() {
        // Only the mobile leaderboard image counts here, so a banner with just a square or
        // leaderboard image still reports no image; null and "" both count as missing.
        return !TextUtils.isEmpty(getMobileImage());
    }

    public boolean hasVideo() {
        // Either a video URL or a video file name is enough, so a banner with only a file name
        // still counts as having a video.
        return !TextUtils.isEmpty(getVideoUrl()) || !TextUtils.isEmpty(getVideoFileName());
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(mId);
        dest.writeString(mName);
        dest.writeString(mLeaderBoardImage);
        dest.writeString(mSquareImage);
        dest.writeString(mUrl);
        dest.writeString(mVideoUrl);
        dest.writeString(mVideoFileName);
        dest.writeString(mInAppUrl);
        dest.writeString(mMobileImage);
        dest.writeString(miPhoneImage);
        dest.writeInt(mCampaignId);
    }

    @Override
    public String getFeedElementType() {
        return TYPE;
    }

    @Override
    public boolean equals(Object o) {
        // Compares ids only, as Article does, so a refreshed copy of banner 3 equals the old one.
        return o instanceof Banner && this.mId == ((Banner) o).mId;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public int getLayoutId() {
        // Every banner uses the same row layout, whereas Article switches layouts on its type.
        return R.layout.prefab_news_feed_banner_layout;
    }
}
