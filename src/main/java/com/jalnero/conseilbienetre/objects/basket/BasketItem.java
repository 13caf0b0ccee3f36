/*
 * One basket line: the offer id, the product, a quantity and a unit price fixed when the line is
 * created. getTotal gives quantity times that price, and the Parcelable members let a line pass
 * between Android components.
 */
package com.jalnero.conseilbienetre.objects.basket;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.jalnero.conseilbienetre.objects.offers.OfferCatalog;
import com.jalnero.conseilbienetre.objects.offers.OfferProduct;

public class BasketItem implements Parcelable
{
    @Expose
    @SerializedName("offer")
    private int id;

    private OfferProduct product;

    @Expose
    @SerializedName("quantity")
    private int quantity;

    /**
     * The promo price if the offer is on promotion, else the full price; later changes to the
     * offer do not reach it.
     */
    private float price;

    public BasketItem(OfferCatalog offer, int quantity)
    {
        this.product = offer.getProduct();
        this.quantity = quantity;

        if(offer.isPromoPrice()) {
            price = (float) offer.getOfferDetails().getPromoPrice();
        } else {
            price = offer.getFullPrice();
        }

        this.id = offer.getId();
    }

    public OfferProduct getProduct()
    {
        return this.product;
    }

    public int getQuantity()
    {
        return this.quantity;
    }

    public void setQuantity(int quantity)
    {
        this.quantity = quantity;
    }

    /**
     * Example: 3 units at 4.50 give 13.50.
     */
    public float getTotal()
    {
        return quantity * price;
    }

    /**
     * Reads the fields in the order writeToParcel writes them, so both must change together.
     */
    protected BasketItem(Parcel in)
    {
        id = in.readInt();
        product = in.readParcelable(OfferProduct.class.getClassLoader());
        quantity = in.readInt();
        price = in.readFloat();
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
        dest.writeParcelable(product, flags);
        dest.writeInt(quantity);
        dest.writeFloat(price);
    }

    public static final Creator<BasketItem> CREATOR = new Creator<BasketItem>()
    {
        @Override
        public BasketItem createFromParcel(Parcel in)
        {
            return new BasketItem(in);
        }

        @Override
        public BasketItem[] newArray(int size)
        {
            return new BasketItem[size];
        }
    };
}
