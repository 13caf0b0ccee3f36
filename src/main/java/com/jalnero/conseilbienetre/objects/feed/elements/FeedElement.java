/*
 * Wraps one entry of the news feed: a type string, at most one payload of each kind (article,
 * banner, product, prescription, loyalty card) and the inherited campaign id. getLayoutId switches
 * on the type and asks the matching payload for its layout, so that payload must be set first.
 * Instances travel as Parcelables, with writeToParcel and the Parcel constructor sharing one field
 * order, and they compare equal by type alone.
 */
package com.jalnero.conseilbienetre.objects.feed.elements;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;
import com.jalnero.conseilbienetre.objects.CampaignItem;
import com.jalnero.conseilbienetre.objects.article.Article;
import com.jalnero.conseilbienetre.objects.banner.Banner;
import com.jalnero.conseilbienetre.objects.client.LoyaltyCard;

/**
 * Class to modelize a feed element in the news feed
 */
public class FeedElement extends CampaignItem implements Parcelable, IFeedElement {

    private int mId;

    /**
     * This is the only field here with an explicit JSON key, and it selects the branch taken in
     * getLayoutId.
     */
    @SerializedName("type")
    private String mType;

    private Article article;

    private Banner banner;

    private ProductElement productElement;

    private PrescriptionElement prescriptionElement;

    private LoyaltyCard mLoyaltyCard;

    public FeedElement(int id, String type){
        mId = id;
        mType = type;
    }

    /**
     * Reads the type first and the campaign id last, matching writeToParcel; each nested read uses
     * its own class loader, and payloads that were never set come back as null.
     */
    protected FeedElement(Parcel in) {
        mType = in.readString();
        mId = in.readInt();
        article = in.readParcelable(Article.class.getClassLoader());
        banner = in.readParcelable(Banner.class.getClassLoader());
        productElement = in.readParcelable(ProductElement.class.getClassLoader());
        prescriptionElement = in.readParcelable(PrescriptionElement.class.getClassLoader());
        mLoyaltyCard = in.readParcelable(LoyaltyCard.class.getClassLoader());
        mCampaignId = in.readInt();
    }

    public static final Creator<FeedElement> CREATOR = new Creator<FeedElement>() {
        @Override
        public FeedElement createFromParcel(Parcel in) {
            return new FeedElement(in);
        }

        @Override
        public FeedElement[] newArray(int size) {
            return new FeedElement[size];
        }
    };

    public int getId() {
        return mId;
    }

    public void setId(int id) {
        mId = id;
    }

    @Override
    public String getFeedElementType() {
        // Maps a null type to the empty string so that the switch in getLayoutId and toString
        // never see null.
        return mType==null? "" : mType;
    }

    public void setType(String type) {
        mType = type;
    }

    @Override
    public int getLayoutId() {
        // Example: a type equal to Banner.TYPE returns banner.getLayoutId() and throws
        // NullPointerException if no banner was set. Any type without a case, including the empty
        // string from a null type, returns 0.
        switch (getFeedElementType()) {
            case Article.TYPE:
                return getArticle().getLayoutId();
            case Banner.TYPE:
                return getBanner().getLayoutId();
            case ProductElement.TYPE:
                return getProduct().getLayoutId();
            case PrescriptionElement.TYPE:
                return getPrescription().getLayoutId();
            default:
                return 0;
        }
    }

    public Article getArticle() {
        return article;
    }

    public void setArticle(Article article) {
        this.article = article;
    }

    public Banner getBanner() {
        return banner;
    }

    public void setBanner(Banner banner) {
        this.banner = banner;
    }

    public ProductElement getProduct() {
        return productElement;
    }

    public void setProduct(ProductElement productElement) {
        this.productElement = productElement;
    }

    public PrescriptionElement getPrescription() {
        return prescriptionElement;
    }

    public void setPrescription(PrescriptionElement prescriptionElement) {
        this.prescriptionElement = prescriptionElement;
    }

    public LoyaltyCard getLoyaltyCard() {
        return mLoyaltyCard;
    }

    public void setLoyaltyCard(LoyaltyCard loyaltyCard) {
        mLoyaltyCard = loyaltyCard;
    }

    /**
     * The has* checks test only whether a payload is present and ignore the type, so an element
     * can hold a payload of a different kind.
     */
    public boolean hasArticle(){
        return article != null;
    }

    public boolean hasBanner(){
        return banner != null;
    }

    public boolean hasProduct(){
        return productElement != null;
    }

    public boolean hasPrescription(){
        return prescriptionElement != null;
    }

    /**
     * True when a loyalty card is attached, as FeedElementList.addLoyaltyCard does.
     */
    public boolean hasBenefit(){
        return mLoyaltyCard != null;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        // This order defines the Parcel layout: type, id, the five payloads, then campaign id. The
        // Parcel constructor must read it identically, and the flags pass on to each nested
        // payload.
        parcel.writeString(mType);
        parcel.writeInt(mId);
        parcel.writeParcelable(article, i);
        parcel.writeParcelable(banner, i);
        parcel.writeParcelable(productElement, i);
        parcel.writeParcelable(prescriptionElement, i);
        parcel.writeParcelable(mLoyaltyCard, i);
        parcel.writeInt(mCampaignId);
    }

    @Override
    public boolean equals(Object obj) {
        boolean result = false;
        if (obj instanceof FeedElement) {
            FeedElement other = (FeedElement) obj;
            // Equality uses the type string only, so two elements of the same type with different
            // ids or payloads are equal.
            result = this.mType.equals(other.mType);
        }
        return result;
    }

    @Override
    public String toString(){
        return getFeedElementType();
    }
}
