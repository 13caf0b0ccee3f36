/*
 * A past order as returned by the server, read by Gson through the SerializedName fields. Beside
 * the getters it offers display helpers: the first line's image, a string resource for the status,
 * the order total and the unit count.
 */
package com.jalnero.conseilbienetre.objects.basket;

import com.google.gson.annotations.SerializedName;
import com.jalnero.conseilbienetre.R;

import java.util.ArrayList;

public class Purchase
{
    @SerializedName("id")
    private int id;

    @SerializedName("orderItems")
    private ArrayList<PurchaseItem> orderItems;

    @SerializedName("deliveryAddress")
    private PurchaseAddress deliveryAddress;

    @SerializedName("billingAddress")
    private PurchaseAddress billingAddress;

    @SerializedName("deliveryTime")
    private String deliveryTime;

    @SerializedName("type")
    private String type;

    @SerializedName("status")
    private String status;

    @SerializedName("createdAt")
    private String createdAt;

    @SerializedName("rejectionReason")
    private String rejectionReason;

    @SerializedName("expirationDate")
    private String expirationDate;

    @SerializedName("payment")
    private PurchasePayment payment;

    public int getId()
    {
        return id;
    }

    public ArrayList<PurchaseItem> getOrderItems()
    {
        return orderItems;
    }

    public PurchaseAddress getDeliveryAddress()
    {
        return deliveryAddress;
    }

    public PurchaseAddress getBillingAddress()
    {
        return billingAddress;
    }

    public String getDeliveryTime()
    {
        return deliveryTime;
    }

    public String getType()
    {
        return type;
    }

    public String getStatus()
    {
        return status;
    }

    public String getCreatedAt()
    {
        return createdAt;
    }

    public PurchasePayment getPayment()
    {
        return payment;
    }

    public String getRejectionReason()
    {
        return rejectionReason;
    }

    public String getExpirationDate()
    {
        return expirationDate;
    }

    /**
     * Uses the first order line, so orderItems must be non-empty.
     */
    public String getImageUrl()
    {
        return orderItems.get(0).getOffer().getProduct().getDefaultImageUrl();
    }

    public int getStatusString()
    {
        // A null status makes the String switch throw NullPointerException, and any value not
        // listed falls back to the created label.
        switch(status)
        {
            case "in_delivery":
                return R.string.status_in_delivery;
            case "ready_to_deliver":
                return R.string.status_ready_to_deliver;
            case "ready_to_pickup":
                return R.string.status_ready_to_pickup;
            case "expired":
                return R.string.status_expired;
            case "rejected":
                return R.string.status_rejected;
            case "delivered":
                return R.string.status_delivered;
            case "payment_failed":
                return R.string.status_payment_failed;
            default:
                return R.string.status_created;
        }
    }

    public float getTotal()
    {
        // The payment's total takes precedence; otherwise the lines are summed, so 2 at 3.00 plus
        // 1 at 4.50 give 10.50.
        if(payment != null)
        {
            return payment.getTotalPrice();
        }
        else
        {
            float total = 0;

            for(PurchaseItem item : orderItems)
            {
                total += item.getQuantity() * item.getUnitPrice();
            }

            return total;
        }
    }

    /**
     * Counts units, not lines: lines of 2 and 1 give 3.
     */
    public int itemsCount()
    {
        int count = 0;

        for(PurchaseItem item : orderItems)
        {
            count += item.getQuantity();
        }

        return count;
    }
}
