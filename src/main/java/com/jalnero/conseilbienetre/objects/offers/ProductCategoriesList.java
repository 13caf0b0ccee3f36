/*
 * A lookup from a string key to a map whose values are lists of strings, typed as a Parcelable so
 * it can be handed between Android components.
 */
package com.jalnero.conseilbienetre.objects.offers;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ProductCategoriesList extends HashMap<String, Map<String, List<String>>> implements Parcelable {
    public ProductCategoriesList(HashMap<String, Map<String, List<String>>> hMap) {
        // The HashMap copy constructor is shallow, so the inner maps and lists are shared with the
        // argument, not duplicated.
        super(hMap);
    }

    public ProductCategoriesList() {

    }

    private ProductCategoriesList(Parcel in) {
    }

    public static final Creator<ProductCategoriesList> CREATOR = new Creator<ProductCategoriesList>() {
        @Override
        public ProductCategoriesList createFromParcel(Parcel in) {
            return new ProductCategoriesList(in);
        }

        @Override
        public ProductCategoriesList[] newArray(int size) {
            return new ProductCategoriesList[size];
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
