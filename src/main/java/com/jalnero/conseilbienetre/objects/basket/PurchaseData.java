/*
 * The order request built from the basket. It always carries the items and an order type. It adds
 * the Stripe token id when paying now, and for paid home delivery it also adds the delivery and
 * billing address ids and the delivery time.
 */
package com.jalnero.conseilbienetre.objects.basket;

import com.google.gson.annotations.Expose;

import java.util.ArrayList;

public class PurchaseData
{
    @Expose
    private ArrayList<BasketItem> orderItems;

    @Expose
    private String type;

    @Expose
    private String stripeToken;

    @Expose
    private String deliveryAddress;

    @Expose
    private String billingAddress;

    @Expose
    private String deliveryTime;

    public PurchaseData()
    {
    }

    public PurchaseData(ArrayList<BasketItem> items, BasketDetails details)
    {
        // The basket's own list, not a copy.
        this.orderItems = items;
        this.type = getOrderType(details);

        // Paying now needs a Stripe token; paid home delivery also needs a delivery address, a
        // selected option and, unless billing matches delivery, a billing address, or these calls
        // throw NullPointerException.
        if(details.getPayType() == BasketDetails.PAY_NOW)
        {
            String token = details.getStripeToken().getId();
            this.stripeToken = token;

            if(details.getDeliveryType() == BasketDetails.DELIVERY_HOME)
            {
                // Address ids are sent as decimal strings.
                String deliveryAddressId = details.getDeliveryAddress().getId() + "";
                this.deliveryAddress = deliveryAddressId;

                if(details.isBillingSameAsDelivery()) {
                    this.billingAddress = deliveryAddressId;
                } else {
                    this.billingAddress = details.getBillingAddress().getId() + "";
                }

                deliveryTime = details.getSelectedDeliveryOption().getTime();
            }
        }
    }

    /**
     * PAY_NOW with DELIVERY_HOME gives "payed_delivery", PAY_NOW with pharmacy delivery gives
     * "payed_booking", and paying in pharmacy gives "booking" whatever the delivery type.
     */
    private String getOrderType(BasketDetails details)
    {
        if(details.getPayType() == BasketDetails.PAY_NOW) {
            if(details.getDeliveryType() == BasketDetails.DELIVERY_HOME) {
                return "payed_delivery";
            } else {
                return "payed_booking";
            }
        } else {
            return "booking";
        }
    }
}
