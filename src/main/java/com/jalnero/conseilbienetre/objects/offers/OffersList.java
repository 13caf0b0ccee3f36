/*
 * A list of Offer objects that Android components can pass to one another as a Parcelable.
 * filterOffers returns a new list holding only the offers whose hasValidDate check passes and
 * leaves the receiver unchanged.
 */
package com.jalnero.conseilbienetre.objects.offers;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

public class OffersList extends ArrayList<Offer> implements Parcelable {
    public OffersList(List<Offer> arr) {
        // Copies each element of the given list into this one; a null argument makes addAll throw.
        addAll(arr);
    }

    public OffersList() {
    }

    /*  Method to remove expired Offers and update a new list
     * */
    public OffersList filterOffers() {
        // Kept offers go into a temporary list in their original order, so an empty or fully
        // expired list yields an empty OffersList.
        List<Offer> offers = new ArrayList<>();

        for (Offer offer : this) {
            if (offer.hasValidDate()) {
                offers.add(offer);
            }
        }

        return new OffersList(offers);
    }

    private OffersList(Parcel in) {
    }

    public static final Creator<OffersList> CREATOR = new Creator<OffersList>() {
        @Override
        public OffersList createFromParcel(Parcel in) {
            return new OffersList(in);
        }

        @Override
        public OffersList[] newArray(int size) {
            return new OffersList[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {

    }
}
