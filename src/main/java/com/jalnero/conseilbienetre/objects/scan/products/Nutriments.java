/*
 * Groups the per-100 g nutrient entries that Gson decodes from the keys sugars_100g,
 * saturated-fat_100g, sodium_100g, cholesterol_100g and energy-kcal_100g, each held as a Nutriment
 * that may be absent. The group passes through parcels as a unit, exposes each entry through a
 * getter, and flattens the present entries into a list for display.
 */
package com.jalnero.conseilbienetre.objects.scan.products;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

public class Nutriments implements Parcelable {

    public static final Creator<Nutriments> CREATOR = new Creator<Nutriments>() {
        @Override
        public Nutriments createFromParcel(Parcel in) {
            return new Nutriments(in);
        }

        @Override
        public Nutriments[] newArray(int size) {
            return new Nutriments[size];
        }
    };
    /**
     * Each field stays null when its key is missing from the JSON.
     */
    @SerializedName("sugars_100g")
    private Nutriment sugars100g;
    @SerializedName("saturated-fat_100g")
    private Nutriment saturatedFat100g;
    @SerializedName("sodium_100g")
    private Nutriment sodium100g;
    @SerializedName("cholesterol_100g")
    private Nutriment cholesterol100g;
    @SerializedName("energy-kcal_100g")
    private Nutriment energyKcal100g;

    /**
     * Each readParcelable call matches one writeParcelable in writeToParcel, in the same order; an
     * entry written as null reads back as null.
     */
    protected Nutriments(Parcel in) {
        sugars100g = in.readParcelable(Nutriment.class.getClassLoader());
        saturatedFat100g = in.readParcelable(Nutriment.class.getClassLoader());
        sodium100g = in.readParcelable(Nutriment.class.getClassLoader());
        cholesterol100g = in.readParcelable(Nutriment.class.getClassLoader());
        energyKcal100g = in.readParcelable(Nutriment.class.getClassLoader());
    }

    public Nutriments(Nutriment sugars100g, Nutriment saturatedFat100g, Nutriment sodium100g, Nutriment cholesterol100g, Nutriment energyKcal100g) {

        this.sugars100g = sugars100g;
        this.saturatedFat100g = saturatedFat100g;
        this.sodium100g = sodium100g;
        this.cholesterol100g = cholesterol100g;
        this.energyKcal100g = energyKcal100g;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The parcel flags are passed on to each nested Nutriment.
        dest.writeParcelable(sugars100g, flags);
        dest.writeParcelable(saturatedFat100g, flags);
        dest.writeParcelable(sodium100g, flags);
        dest.writeParcelable(cholesterol100g, flags);
        dest.writeParcelable(energyKcal100g, flags);
    }

    public Nutriment getSugars100g() {
        return sugars100g;
    }

    public Nutriment getSaturatedFat100g() {
        return saturatedFat100g;
    }

    public Nutriment getSodium100g() {
        return sodium100g;
    }

    public Nutriment getCholesterol100g() {
        return cholesterol100g;
    }

    public Nutriment getEnergyKcal100g() {
        return energyKcal100g;
    }

    /**
     * Builds a new list of the non-null entries in the fixed order energy, saturated fat, sodium,
     * cholesterol. Sugars are never included, so an object holding only sugars yields an empty
     * list.
     */
    public List<Nutriment> toList() {

        List<Nutriment> nutrimentList = new ArrayList<>();

        if (energyKcal100g != null) {
            nutrimentList.add(energyKcal100g);
        }

        if (saturatedFat100g != null) {
            nutrimentList.add(saturatedFat100g);
        }

        if (sodium100g != null) {
            nutrimentList.add(sodium100g);
        }

        if (cholesterol100g != null) {
            nutrimentList.add(cholesterol100g);
        }

        return nutrimentList;
    }



    @Override
    public boolean equals(Object obj) {

        // Objects.equals makes a null entry equal only to a null entry, and non-null entries
        // compare through Nutriment.equals, which looks at names only.
        if (obj instanceof Nutriments) {
            Nutriments nutriments = (Nutriments) obj;
            return Objects.equals(this.sugars100g, nutriments.sugars100g)
                    && Objects.equals(this.saturatedFat100g, nutriments.saturatedFat100g)
                    && Objects.equals(this.sodium100g, nutriments.sodium100g)
                    && Objects.equals(this.cholesterol100g, nutriments.cholesterol100g)
                    && Objects.equals(this.energyKcal100g, nutriments.energyKcal100g);
        }
        return false;
    }
}
