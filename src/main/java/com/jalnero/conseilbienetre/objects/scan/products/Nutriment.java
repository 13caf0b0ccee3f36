/*
 * Models one nutrient value that Gson decodes from the JSON keys id, name, quantity, grade and
 * unit, and passes it between Android components as a Parcelable. The letter grade drives a colour
 * lookup and a numeric score. The id picks an icon drawable. Quantity and unit are rendered as
 * text, with the precision chosen by unit. The parcel constructor must read fields in the same
 * order that writeToParcel writes them.
 */
package com.jalnero.conseilbienetre.objects.scan.products;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;
import com.jalnero.conseilbienetre.R;
import com.jalnero.conseilbienetre.utils.Utils;

import java.util.Locale;

public class Nutriment implements Parcelable {

    public static final Creator<Nutriment> CREATOR = new Creator<Nutriment>() {
        @Override
        public Nutriment createFromParcel(Parcel in) {
            return new Nutriment(in);
        }

        @Override
        public Nutriment[] newArray(int size) {
            return new Nutriment[size];
        }
    };
    @SerializedName("id")
    private String id;
    @SerializedName("name")
    private String name;
    @SerializedName("quantity")
    private float quantity;
    /**
     * The grade is expected as a lowercase letter from "a" to "e"; any other value, including null
     * or uppercase, falls to the unknown colour and a zero score.
     */
    @SerializedName("grade")
    private String grade;
    @SerializedName("unit")
    private String unit;


    /**
     * Reads id, name, quantity, grade and unit in exactly the order writeToParcel writes them;
     * reordering either side shifts every later field.
     */
    protected Nutriment(Parcel in) {
        id = in.readString();
        name = in.readString();
        quantity = in.readFloat();
        grade = in.readString();
        unit = in.readString();
    }

    public Nutriment(String id, String name, float quantity, String grade, String unit) {
        this.id = id;
        this.name = name;
        this.quantity = quantity;
        this.grade = grade;
        this.unit = unit;
    }

    public Drawable getDrawable(Context context){

        Drawable drawable = null;

        // A null id yields null with no lookup; otherwise hyphens become underscores, so id
        // "saturated-fat" asks Utils for a drawable named "ic_saturated_fat".
        if (this.id != null) {
            drawable = Utils.getDrawableWithName(context,"ic_" + this.id.replace("-", "_"));
        }

        return drawable;
    }

    /**
     * Maps a numeric score to a letter before colouring: 4 gives "a", 12 gives "c" and 30 gives
     * "e". Negative scores, and NaN because its comparison is false, fall back to this nutrient's
     * own grade.
     */
    public int getGradeColor(Context context,float nutriscore){

        if(nutriscore >= 0){
            return this.getGradeColor(context,(nutriscore <= 5 ? "a" : (nutriscore <= 25 ? "c" : (nutriscore > 25 ? "e" : null))) );
        }else
        {
            return this.getGradeColor(context);
        }
    }

    /**
     * @return Retourne la couleur corespondante à la qualité nutritionnel de l'aliement
     */
    public int getGradeColor(Context context) {
        return this.getGradeColor(context,this.grade);
    }

    /**
     * Grades "b" and "d" are only reached through the stored grade, since the numeric overload
     * produces only "a", "c" or "e".
     */
    public int getGradeColor(Context context,String grade){
        int colorID;
        if ("a".equals(grade)) {
            colorID = R.color.scanGreen;
        } else if ("b".equals(grade)) {
            colorID = R.color.scanYellow;
        } else if ("c".equals(grade)) {
            colorID = R.color.scanYellorange;
        } else if ("d".equals(grade)) {
            colorID = R.color.scanOrange;
        } else if ("e".equals(grade)) {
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

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeString(name);
        dest.writeFloat(quantity);
        dest.writeString(grade);
        dest.writeString(unit);
    }

    public String getName() {
        return name;
    }

    /**
     * Returns the midpoint of a 5-point band divided by 0.4: "a" gives 6.25, "b" 18.75, "c" 31.25,
     * "d" 43.75 and "e" 56.25; anything else gives 0.
     */
    public float getRealScore(){

        if("a".equals(grade)){
            return 2.5f/0.4f;
        }else if("b".equals(grade)){
            return 7.5f/0.4f;
        }else if("c".equals(grade)){
            return 12.5f/0.4f;
        }else if("d".equals(grade)){
            return 17.5f/0.4f;
        }else if("e".equals(grade)){
            return 22.5f/0.4f;
        }else{
            return 0f;
        }
    }

    public String getFloat2QuantityString(){
        return String.format(Locale.getDefault(),"%.2f%s",getQuantity(),getUnit());
    }

    public String getFloat1QuantityString(){
        return String.format(Locale.getDefault(),"%.1f%s",getQuantity(),getUnit());
    }

    /**
     * Rounds to the nearest whole number before formatting, so 12.6 with unit "kCal" becomes
     * "13kCal"; a null unit prints as "null".
     */
    public String getIntQuantityString(){
        return String.format(Locale.getDefault(),"%d%s",Math.round(getQuantity()),getUnit());
    }

    /**
     * Only the exact, case-sensitive unit "kCal" gets an integer; "g" and every other unit get two
     * decimals, so 3.456 g becomes "3.46g", using the default locale's decimal separator.
     */
    public String getFormatedQuantityString(){

        if("kCal".equals(getUnit())){
            return getIntQuantityString();
        }else if("g".equals(getUnit())){
            return getFloat2QuantityString();
        }else{
            return getFloat2QuantityString();
        }
    }

    public float getQuantity() {
        return quantity;
    }

    public String getGrade(){
        return grade;
    }

    public String getUnit(){
        return unit;
    }

    @Override
    public boolean equals(Object obj) {

        if (obj instanceof Nutriment) {
            Nutriment nutriment = (Nutriment) obj;
            // Equality depends on name alone, so this instance's name must be non-null; quantity,
            // grade and unit are ignored.
            return this.name.equals(nutriment.name);
        }
        return false;
    }

    @Override
    public String toString() {
        return name;
    }
}
