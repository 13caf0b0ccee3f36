package com.jalnero.conseilbienetre.objects.basket;

public class DeliveryOption
{
    // delivery time label, sent back as the order's deliveryTime
    private String time;

    private float price;

    public DeliveryOption(String time, float price)
    {
        this.time = time;
        this.price = price;
    }

    public String getTime()
    {
        return time;
    }

    public float getPrice()
    {
        return price;
    }
}
