/*
 * A postal address that moves between the app and the server via Gson field names, and between
 * Android components as a Parcelable. The type field marks it as DELIVERY or BILLING, and the id
 * links it to the address record that PurchaseData sends when an order is built. getDisplayString
 * builds a one-line form from the main address line, zip code and city.
 */
package com.jalnero.conseilbienetre.objects.basket;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class PurchaseAddress implements Parcelable
{
    public static final int DELIVERY = 0;
    public static final int BILLING = 1;

    /**
     * Source-only marker for DELIVERY and BILLING, used on the constructor; it is not kept at
     * runtime.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface AddressType {}

    @SerializedName("id")
    private int id;

    @SerializedName("addressDetails")
    private String address;

    @SerializedName("addressExtraInfo")
    private String extraAddress;

    @SerializedName("zipCode")
    private String zipCode;

    @SerializedName("cityName")
    private String city;

    private int type;

    /**
     * Text fields start empty so a new address never returns null text, and getDisplayString gives
     * ",  " for it; the id stays 0 until setId is called.
     */
    public PurchaseAddress(@AddressType int type)
    {
        address = "";
        extraAddress = "";
        zipCode = "";
        city = "";

        this.type = type;
    }

    /**
     * Field order must match writeToParcel exactly, or values land in the wrong fields.
     */
    protected PurchaseAddress(Parcel in)
    {
        id = in.readInt();
        address = in.readString();
        extraAddress = in.readString();
        zipCode = in.readString();
        city = in.readString();
        type = in.readInt();
    }

    public static final Creator<PurchaseAddress> CREATOR = new Creator<PurchaseAddress>()
    {
        @Override
        public PurchaseAddress createFromParcel(Parcel in)
        {
            return new PurchaseAddress(in);
        }

        @Override
        public PurchaseAddress[] newArray(int size)
        {
            return new PurchaseAddress[size];
        }
    };

    public int getId()
    {
        return id;
    }

    public void setId(int id)
    {
        this.id = id;
    }

    public void setAddress(String address)
    {
        this.address = address;
    }

    public void setExtraAddress(String extraAddress)
    {
        this.extraAddress = extraAddress;
    }

    public void setZipCode(String zipCode)
    {
        this.zipCode = zipCode;
    }

    public void setCity(String city)
    {
        this.city = city;
    }

    public void setType(int type)
    {
        this.type = type;
    }

    public String getAddress()
    {
        return address;
    }

    public String getExtraAddress()
    {
        return extraAddress;
    }

    public String getZipCode()
    {
        return zipCode;
    }

    public String getCity()
    {
        return city;
    }

    /**
     * The extra address line is left out; address A, zip Z and city C give "A, Z C".
     */
    public String getDisplayString()
    {
        return address + ", " + zipCode + " " + city;
    }

    public int getType()
    {
        return type;
    }

    @Override
    public int describeContents()
    {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags)
    {
        dest.writeInt(id);
        dest.writeString(address);
        dest.writeString(extraAddress);
        dest.writeString(zipCode);
        dest.writeString(city);
        dest.writeInt(type);
    }
}
