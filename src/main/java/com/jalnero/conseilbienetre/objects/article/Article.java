/*
 * Models one article in the news feed: Gson fills its fields from JSON, Parcelable carries it
 * between components, and IFeedElement gives the feed its type tag and row layout. The "type"
 * string decides the variant: "video" selects the video layout, and isText reports "text".
 * Articles compare equal by id alone, which ArticleList relies on in containsArticle. The parcel
 * constructor and writeToParcel must keep the same field order, including the inherited campaign
 * id at the end.
 */
package com.jalnero.conseilbienetre.objects.article;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;
import com.jalnero.conseilbienetre.R;
import com.jalnero.conseilbienetre.objects.CampaignItem;
import com.jalnero.conseilbienetre.objects.common.Image;
import com.jalnero.conseilbienetre.objects.common.Label;
import com.jalnero.conseilbienetre.objects.feed.elements.IFeedElement;
import com.jalnero.conseilbienetre.objects.questionnaire.Questionnaire;

import java.util.ArrayList;

public class Article extends CampaignItem implements Parcelable, IFeedElement {

    /**
     * CONTENT ATTRIBUTES
     */

    @SerializedName("id")
    private int mId;

    @SerializedName("title")
    private String mTitle;

    @SerializedName("message")
    private String mMessage;

    @SerializedName("treatment")
    private String mTreatment;

    @SerializedName("advice")
    private String mAdvice;

    @SerializedName("labels")
    private ArrayList<Label> mLabels;

    @SerializedName("article_images")
    private ArrayList<Image> mArticleImages;

    @SerializedName("type")
    private String mType;

    @SerializedName("is_saved")
    private boolean mIsSaved = false;


    public static final String TYPE = "article";
    /**
     * Filled from the JSON "video_name" key.
     */
    @SerializedName("video_name")
    private String mVideoUrl;


    @SerializedName("questionnaire")
    private Questionnaire mQuestionnaire;

    /**
     * Reads fields in exactly the order writeToParcel writes them; a parcel carries no field
     * names, so swapping any two reads would assign values to the wrong fields or fail on a type
     * mismatch.
     */
    protected Article(Parcel in) {
        mId = in.readInt();
        mTitle = in.readString();
        mMessage = in.readString();
        mTreatment = in.readString();
        mAdvice = in.readString();
        mLabels = in.createTypedArrayList(Label.CREATOR);
        mArticleImages = in.createTypedArrayList(Image.CREATOR);
        mType = in.readString();
        // The saved flag travels as one byte, 1 for saved and 0 otherwise.
        mIsSaved = in.readByte() != 0;
        // The Questionnaire class loader is passed so that the nested parcelable can be rebuilt.
        mQuestionnaire = in.readParcelable(Questionnaire.class.getClassLoader());
        mVideoUrl = in.readString();
        // The campaign id inherited from CampaignItem is written last, so it is read last.
        mCampaignId = in.readInt();
    }

    public static final Creator<Article> CREATOR = new Creator<Article>() {
        @Override
        public Article createFromParcel(Parcel in) {
            return new Article(in);
        }

        @Override
        public Article[] newArray(int size) {
            return new Article[size];
        }
    };

    public int getId() {
        return mId;
    }

    public void setId(int id) {
        mId = id;
    }

    @Override
    public int getLayoutId() {
        // A type of "video" picks the video row; any other type, including null, uses the plain
        // article row.
        return isVideo() ? R.layout.prefab_news_feed_article_video_layout : R.layout.prefab_news_feed_article_layout;
    }

    public String getTitle() {
        return mTitle;
    }

    public void setTitle(String title) {
        mTitle = title;
    }

    public String getMessage() {
        return mMessage;
    }

    public void setMessage(String message) {
        mMessage = message;
    }

    public String getTreatment() {
        return mTreatment;
    }

    public void setTreatment(String treatment) {
        mTreatment = treatment;
    }

    public String getAdvice() {
        return mAdvice;
    }

    public void setAdvice(String advice) {
        mAdvice = advice;
    }

    public ArrayList<Label> getLabels() {
        return mLabels;
    }

    public void setLabels(ArrayList<Label> labels) {
        mLabels = labels;
    }

    public ArrayList<Image> getArticleImages() {
        return mArticleImages;
    }

    public void setArticleImages(ArrayList<Image> articleImages) {
        mArticleImages = articleImages;
    }

    public String getType() {
        return mType;
    }

    public void setType(String type) {
        mType = type;
    }

    public boolean getArticleState() {
        return mIsSaved;
    }

    public void setArticleState(boolean articleState) {
        mIsSaved = articleState;
    }

    public Questionnaire getQuestionnaire() {
        return mQuestionnaire;
    }

    public String getVideoUrl() {
        return mVideoUrl;
    }

    public void setVideoUrl(String videoUrl) {
        mVideoUrl = videoUrl;
    }

    public boolean isText() {
        // The type is null-checked first, so an article without a type is neither text nor video.
        return getType() != null && getType().equals("text");
    }

    public boolean isVideo() {
        return getType() != null && getType().equals("video");
    }

    public boolean hasQuestionnaire() {
        return mQuestionnaire != null;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(mId);
        dest.writeString(mTitle);
        dest.writeString(mMessage);
        dest.writeString(mTreatment);
        dest.writeString(mAdvice);
        dest.writeTypedList(mLabels);
        dest.writeTypedList(mArticleImages);
        dest.writeString(mType);
        dest.writeByte((byte) (mIsSaved ? 1 : 0));
        dest.writeParcelable(mQuestionnaire, flags);
        dest.writeString(mVideoUrl);
        dest.writeInt(mCampaignId);
    }

    @Override
    public boolean equals(Object o) {
        // Only the id is compared, so two Article objects with id 5 but different titles are
        // equal, and ArticleList.containsArticle finds either one.
        return o instanceof Article && this.mId == ((Article) o).mId;
    }

    @Override
    public String toString() {
        return mTitle + "\n" + mArticleImages + "\n";
    }

    @Override
    public String getFeedElementType() {
        return TYPE;
    }

    @Override
    public int describeContents() {
        return 0;
    }
}
