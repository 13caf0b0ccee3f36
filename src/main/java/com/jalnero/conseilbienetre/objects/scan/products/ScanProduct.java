/*
 * Describes a scanned food product decoded by Gson from a product JSON object, with its nutrition
 * grade letter, image paths and nested Nutriments, and moves it between components as a
 * Parcelable. The grade letter drives the colour, a French title and a nutriscore drawable. Image
 * fields are turned into absolute URLs when read. Identity rests on id: equals and hashCode agree
 * on it, so the product works as a key in hash-based collections.
 */
package com.jalnero.conseilbienetre.objects.scan.products;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;
import com.jalnero.conseilbienetre.R;
import com.jalnero.conseilbienetre.utils.Utils;

public class ScanProduct implements Parcelable {

    public static final String TYPE = "scanProduct";
    public static final Creator<ScanProduct> CREATOR = new Creator<ScanProduct>() {
        @Override
        public ScanProduct createFromParcel(Parcel in) {
            return new ScanProduct(in);
        }

        @Override
        public ScanProduct[] newArray(int size) {
            return new ScanProduct[size];
        }
    };
    /**
     * This field has no SerializedName, so Gson matches the JSON key "barcode" by field name; it
     * can also be filled afterwards with setBarcode.
     */
    private String barcode;
    @SerializedName("validated")
    private int validated;
    @SerializedName("id")
    private String id;
    @SerializedName("pd_designation")
    private String name;
    @SerializedName("marque")
    private String brand;
    @SerializedName("pd_photo_origin")
    private String imgOriginal;
    @SerializedName("pd_photo_reduite")
    private String imgReduite;
    @SerializedName("nutrition_grade_fr")
    private String nutritionGradeFr;
    @SerializedName("nutriments")
    private Nutriments nutriments;

    public ScanProduct() {

    }

    /**
     * The field read order must mirror writeToParcel exactly, ending with the nested Nutriments,
     * which is read with its own class loader.
     */
    protected ScanProduct(Parcel in) {
        barcode = in.readString();
        validated = in.readInt();
        id = in.readString();
        name = in.readString();
        brand = in.readString();
        imgOriginal = in.readString();
        imgReduite = in.readString();
        nutritionGradeFr = in.readString();
        nutriments = in.readParcelable(Nutriments.class.getClassLoader());
    }

    public ScanProduct(String barcode, int validated, String id, String name, String brand, String imgOriginal, String imgReduite, String nutritionGradeFr, Nutriments nutriments) {
        this.barcode = barcode;
        this.validated = validated;
        this.id = id;
        this.name = name;
        this.brand = brand;
        this.imgOriginal = imgOriginal;
        this.imgReduite = imgReduite;
        this.nutritionGradeFr = nutritionGradeFr;
        this.nutriments = nutriments;
    }

    /**
     * @return Retourne la couleur corespondante à la qualité nutritionnel de l'aliement
     */
    public int getGradeColor(Context context) {

        int colorID;
        if ("a".equals(nutritionGradeFr)) {
            colorID = R.color.scanGreen;
        } else if ("b".equals(nutritionGradeFr)) {
            colorID = R.color.scanYellow;
        } else if ("c".equals(nutritionGradeFr)) {
            colorID = R.color.scanYellorange;
        } else if ("d".equals(nutritionGradeFr)) {
            colorID = R.color.scanOrange;
        } else if ("e".equals(nutritionGradeFr)) {
            colorID = R.color.scanRed;
        } else {
            colorID = R.color.scanUnknown;
        }

        int color;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            color = context.getResources().getColor(colorID, null);
        } else {
            color = context.getResources().getColor(colorID);
        }

        return color;
    }

    /**
     * Returns a French label for the stored letter, or "Non connu" for anything outside lowercase
     * "a" to "e"; the context argument is not used.
     */
    public String getGradeTitle(Context context) {

        String short_grade;

        if ("a".equals(nutritionGradeFr)) {
            short_grade = "Excellent";
        } else if ("b".equals(nutritionGradeFr)) {
            short_grade = "Bon";
        } else if ("c".equals(nutritionGradeFr)) {
            short_grade = "Moyen";
        } else if ("d".equals(nutritionGradeFr)) {
            short_grade = "Mauvais";
        } else if ("e".equals(nutritionGradeFr)) {
            short_grade = "Très mauvais";
        } else {
            short_grade = "Non connu";
        }

        return short_grade;
    }

    /**
     * Substitutes "unknown" when the grade is null or empty, so callers never get null from here.
     */
    public String getGrade() {
        return hasGrade() ? nutritionGradeFr : "unknown";
    }

    public Drawable getGradeDrawable(Context context) {

        Drawable drawable = null;

        // Builds a name only when a grade exists, so grade "b" requests "img_nutriscore_b"; a
        // non-empty but unexpected letter still produces a name for Utils to resolve.
        if (hasGrade()) {
            drawable = Utils.getDrawableWithName(context,"img_nutriscore_" + getGrade());
        }

        return drawable;
    }

    public boolean hasGrade() {
        return !TextUtils.isEmpty(nutritionGradeFr);
    }

    public String getBarcode() {
        return barcode;
    }

    public boolean hasSugars(){
        return getSugars() != null ;
    }

    public void setBarcode(String barcode) {
        this.barcode = barcode;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(barcode);
        dest.writeInt(validated);
        dest.writeString(id);
        dest.writeString(name);
        dest.writeString(brand);
        dest.writeString(imgOriginal);
        dest.writeString(imgReduite);
        dest.writeString(nutritionGradeFr);
        dest.writeParcelable(nutriments, flags);
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getBrand() {
        return brand;
    }

    public String getImgOriginalUrl() {
        // A null path stays null, and a value that already starts with "http" is returned as is.
        // Any other value is treated as a relative path and prefixed with the fixed image host, so
        // "p/1.jpg" becomes that host followed by "p/1.jpg".
        return imgOriginal == null || imgOriginal.startsWith("http") ? imgOriginal : "https://images.example/" + imgOriginal;
    }

    public String getImgReduiteUrl() {
        return imgReduite == null || imgReduite.startsWith("http") ? imgReduite : "https://images.example/" + imgReduite;
    }

    public String getNutritionGradeFr() {
        return nutritionGradeFr;
    }

    public Nutriments getNutriments() {
        return nutriments;
    }

    public Nutriment getSugars(){
        // Returns null when the product has no nutriments block instead of throwing; hasSugars
        // relies on this.
        return nutriments != null ? nutriments.getSugars100g() : null;
    }

    public boolean isValidated() {
        return validated != 0;
    }

    @Override
    public boolean equals(Object obj) {
        if (obj instanceof ScanProduct) {
            ScanProduct product = (ScanProduct) obj;
            // TextUtils.equals treats two null ids as equal, which matches hashCode giving 0 for a
            // null id.
            return TextUtils.equals(this.id, product.id);
        }
        return false;
    }

    @Override
    public int hashCode() {
        return id != null ? id.hashCode() : 0;
    }

    @Override
    public String toString() {
        return name;
    }
}
