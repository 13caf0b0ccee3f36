/*
 * One line of a server order, read by Gson: the offer, the unit price charged and the quantity.
 * Purchase multiplies quantity by unit price when the order has no payment total.
 */
package com.jalnero.conseilbienetre.objects.basket;

import com.google.gson.annotations.SerializedName;
import com.jalnero.conseilbienetre.objects.offers.Offer;

public class PurchaseItem
{
    @SerializedName("id")
    private int id;

    @SerializedName("offer")
    private Offer offer;

    @SerializedName("unitPrice")
    private float unitPrice;

    @SerializedName("quantity")
    private int quantity;

    public int getId()
    {
        return id;
    }

    public Offer getOffer()
    {
        return offer;
    }

    public int getQuantity()
    {
        return quantity;
    }

    public float getUnitPrice()
    {
        return unitPrice;
    }
}
