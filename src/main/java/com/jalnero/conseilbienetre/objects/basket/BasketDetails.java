/*
 * Holds the checkout choices for the basket: payment mode, delivery mode, addresses, the delivery
 * option list with the chosen option, and the Stripe token. Defaults come from the current client
 * at construction: the pharmacy's order type decides which payment and delivery modes are
 * preselected, and the client's first address becomes both the delivery and the billing address.
 * Delivery options are fetched from the server through checkAndDownloadDeliveryMethods, and the
 * first one is selected. Basket reads the delivery type and price for its total, and PurchaseData
 * reads the rest when the order is built.
 */
package com.jalnero.conseilbienetre.objects.basket;

import com.android.volley.VolleyError;
import com.jalnero.conseilbienetre.network.Requests;
import com.jalnero.conseilbienetre.network.VolleyListener;
import com.jalnero.conseilbienetre.objects.client.ClientNewApi;
import com.stripe.android.model.Token;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.List;

public class BasketDetails
{
    public static final int PAY_NOW = 0;
    public static final int PAY_IN_PHARMACY = 1;

    public static final int DELIVERY_HOME = 0;
    public static final int DELIVERY_IN_PHARMACY = 1;

    /**
     * Source-only marker for the PAY_ constants; it is not kept at runtime and checks nothing by
     * itself.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface PayType {}

    @Retention(RetentionPolicy.SOURCE)
    public @interface DeliveryType {}

    /**
     * Card token from the Stripe SDK; PurchaseData sends its id when paying now.
     */
    private Token stripeToken;
    private DeliveryOptionList deliveryOptionList;
    private DeliveryOption selectedDeliveryOption;
    /**
     * This field and deliveryType stay at 0, that is PAY_NOW and DELIVERY_HOME, when the client
     * has no pharmacy.
     */
    private int payType;
    private int deliveryType;
    private PurchaseAddress deliveryAddress;
    private PurchaseAddress billingAddress;
    private boolean billingSameAsDelivery;
    /**
     * Starts empty so the shouldDisplay checks return false instead of failing when no pharmacy is
     * set.
     */
    private String pharmacyOrderType = "";

    public BasketDetails()
    {
        setClient(ClientNewApi.getInstance());
    }

    public void setClient(ClientNewApi client)
    {
        if(client != null)
        {
            // With no pharmacy, the order type, pay type and delivery type are left as they are.
            if(client.getPharmacy() != null) {
                this.pharmacyOrderType = ClientNewApi.getInstance().getPharmacy().getOrderType();
                // Order type "delivery-online-payment" gives PAY_NOW with DELIVERY_HOME,
                // "booking-online-payment" gives PAY_NOW with DELIVERY_IN_PHARMACY, and any other
                // value gives PAY_IN_PHARMACY with DELIVERY_IN_PHARMACY.
                this.payType = shouldDisplayPaymentOption() ? PAY_NOW : PAY_IN_PHARMACY;
                this.deliveryType = shouldDisplayDeliveryOption() ? DELIVERY_HOME : DELIVERY_IN_PHARMACY;
            }

            List<PurchaseAddress> addresses = ClientNewApi.getInstance().getAddresses();

            if(addresses != null && !addresses.isEmpty()) {
                // The same object becomes both addresses; with no saved addresses both stay null.
                deliveryAddress = billingAddress = addresses.get(0);
            }
        }
    }

    @PayType
    public int getPayType()
    {
        return payType;
    }

    public void setPayType(@PayType int payType)
    {
        this.payType = payType;
    }

    @DeliveryType
    public int getDeliveryType()
    {
        return deliveryType;
    }

    public void setDeliveryType(@DeliveryType int deliveryType)
    {
        this.deliveryType = deliveryType;
    }

    /**
     * The selected option's price if one is chosen, otherwise the cheapest known option, or 0 if
     * there are none.
     */
    public float getDeliveryPrice()
    {
        if(selectedDeliveryOption != null)
        {
            return selectedDeliveryOption.getPrice();
        }

        return getDeliveryMinPrice();
    }

    public float getDeliveryMinPrice()
    {
        // Float.MAX_VALUE marks that no option was seen; options priced 3.50 and 5.00 give 3.50,
        // and an empty or missing list gives 0.
        float min = Float.MAX_VALUE;

        if(deliveryOptionList != null && deliveryOptionList.getOptions() != null)
        {
            for(DeliveryOption option : deliveryOptionList.getOptions())
            {
                if(option.getPrice() < min) {
                    min = option.getPrice();
                }
            }
        }

        if(min != Float.MAX_VALUE) {
            return min;
        }

        return 0;
    }

    public PurchaseAddress getDeliveryAddress()
    {
        return deliveryAddress;
    }

    public void setDeliveryAddress(PurchaseAddress deliveryAddress)
    {
        this.deliveryAddress = deliveryAddress;
    }

    public DeliveryOptionList getDeliveryOptionList()
    {
        return deliveryOptionList;
    }

    public void setDeliveryOptionList(DeliveryOptionList deliveryOptionList)
    {
        this.deliveryOptionList = deliveryOptionList;

        // Picks the first option in list order, which follows the key order of the map the list
        // was built from.
        if(deliveryOptionList.getOptions().size() > 0) {
            setSelectedDeliveryOption(deliveryOptionList.getOptions().get(0));
        }
    }

    public DeliveryOption getSelectedDeliveryOption()
    {
        return selectedDeliveryOption;
    }

    public void setSelectedDeliveryOption(DeliveryOption selectedDeliveryOption)
    {
        this.selectedDeliveryOption = selectedDeliveryOption;
    }

    public Token getStripeToken()
    {
        return stripeToken;
    }

    public void setStripeToken(Token stripeToken)
    {
        this.stripeToken = stripeToken;
    }

    public PurchaseAddress getBillingAddress()
    {
        return billingAddress;
    }

    public void setBillingAddress(PurchaseAddress billingAddress)
    {
        this.billingAddress = billingAddress;
    }

    public boolean isBillingSameAsDelivery()
    {
        return billingSameAsDelivery;
    }

    public void setBillingSameAsDelivery(boolean billingSameAsDelivery)
    {
        this.billingSameAsDelivery = billingSameAsDelivery;
    }

    public boolean shouldDisplayPaymentOption()
    {
        // online payment is offered for both delivery and booking orders
        return pharmacyOrderType.equalsIgnoreCase("delivery-online-payment") || pharmacyOrderType.equalsIgnoreCase("booking-online-payment");
    }

    public boolean shouldDisplayDeliveryOption()
    {
        return pharmacyOrderType.equalsIgnoreCase("delivery-online-payment");
    }

    /**
     * Asks the server only when no list is loaded; if one already exists the listener is never
     * called, so callers must then read getDeliveryOptionList themselves.
     */
    public void checkAndDownloadDeliveryMethods(final VolleyListener<DeliveryOptionList> listener)
    {
        if(deliveryOptionList == null)
        {
            // no delivery options, get them from server
            Requests.getDeliveryOptions(new VolleyListener<DeliveryOptionList>()
            {
                @Override
                public void onResponse(DeliveryOptionList deliveryOptionList)
                {
                    // The list is stored and its first option selected before the caller is
                    // notified, so the listener can already read the selection.
                    setDeliveryOptionList(deliveryOptionList);
                    listener.onResponse(deliveryOptionList);
                }

                @Override
                public void onErrorResponse(VolleyError error)
                {
                    listener.onErrorResponse(error);
                }
            });
        }
    }
}
