/*
 * Holds the news feed as an ordered list of FeedElement objects and passes it between components
 * as a Parcelable. Gson fills the list from the entities key, or code builds it with add and
 * addLoyaltyCard. Both constructors create the list, so add works before any parse.
 */
package com.jalnero.conseilbienetre.objects.feed.elements;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;
import com.jalnero.conseilbienetre.objects.client.LoyaltyCard;

import java.util.ArrayList;

/**
 * Class to modelize the list of feed elements in the news feed
 */
public class FeedElementList implements Parcelable {

    @SerializedName("entities")
    private ArrayList<FeedElement> mFeedElements;

    public FeedElementList(){
        mFeedElements = new ArrayList<>();
    }

    public FeedElementList(int capacity){
        mFeedElements = new ArrayList<>(capacity);
    }

    protected FeedElementList(Parcel in) {
        // Rebuilds each element through FeedElement.CREATOR, mirroring writeTypedList.
        mFeedElements = in.createTypedArrayList(FeedElement.CREATOR);
    }

    public static final Creator<FeedElementList> CREATOR = new Creator<FeedElementList>() {
        @Override
        public FeedElementList createFromParcel(Parcel in) {
            return new FeedElementList(in);
        }

        @Override
        public FeedElementList[] newArray(int size) {
            return new FeedElementList[size];
        }
    };

    public void add(FeedElement element){
        mFeedElements.add(element);
    }

    public void addLoyaltyCard(LoyaltyCard card){
        // Wraps the card in a new element with id 0 and type LoyaltyCard.TYPE, and appends it
        // after all current entries.
        FeedElement benefit = new FeedElement(0, LoyaltyCard.TYPE);
        benefit.setLoyaltyCard(card);
        mFeedElements.add(benefit);
    }

    /**
     * Returns the live list, not a copy, so changes made through it alter this object.
     */
    public ArrayList<FeedElement> getFeedElements(){
        return mFeedElements;
    }

    public void setFeedElements(ArrayList<FeedElement> feedElements){
        mFeedElements = feedElements;
    }

    public boolean containsFeedElement(FeedElement feedElement){
        // Uses FeedElement.equals, which compares types only: a list holding one element of type
        // "x" contains every other element of type "x", whatever its id.
        return mFeedElements.contains(feedElement);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeTypedList(mFeedElements);
    }

    @Override
    public String toString(){
        return mFeedElements.toString();
    }
}
