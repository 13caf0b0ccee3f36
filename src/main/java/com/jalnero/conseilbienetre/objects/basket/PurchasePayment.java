/*
 * Payment record attached to a server order, read by Gson. Purchase.getTotal uses totalPrice in
 * place of summing its lines, and the JSON field deliveryFee fills deliveryPrice.
 */
package com.jalnero.conseilbienetre.objects.basket;

import com.google.gson.annotations.SerializedName;

public class PurchasePayment
{
    @SerializedName("id")
    private int id;

    @SerializedName("totalPrice")
    private float totalPrice;

    @SerializedName("deliveryFee")
    private float deliveryPrice;

    @SerializedName("createdAt")
    private String createdAt;

    public int getId()
    {
        return id;
    }

    public float getTotalPrice()
    {
        return totalPrice;
    }

    public float getDeliveryPrice()
    {
        return deliveryPrice;
    }

    public String getCreatedAt()
    {
        return createdAt;
    }
}
