/*
 * Checkout flow with up to three steps, tracked by mStep and bounded below by mFirstStep. onCreate
 * picks the first step from the basket details: delivery only when the pharmacy offers delivery
 * and payment is online, else delivery is fixed to in-pharmacy and checkout starts at personal
 * info. Steps one and two are fragments that call goToNext through PurchaseListener, and step
 * three shows the card and total layout. Confirming either gets a Stripe token and then sends the
 * order, or sends it at once, and success clears the basket.
 */
package com.jalnero.conseilbienetre.activities;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.android.volley.VolleyError;
import com.jalnero.conseilbienetre.R;
import com.jalnero.conseilbienetre.custom.ConseilbienetrePrefs;
import com.jalnero.conseilbienetre.fragments.purchase.DeliveryTypeFragment;
import com.jalnero.conseilbienetre.fragments.purchase.PersonalInfoAndAddressFragment;
import com.jalnero.conseilbienetre.network.CustomError;
import com.jalnero.conseilbienetre.network.Requests;
import com.jalnero.conseilbienetre.network.VolleyListener;
import com.jalnero.conseilbienetre.objects.basket.Basket;
import com.jalnero.conseilbienetre.objects.basket.BasketDetails;
import com.jalnero.conseilbienetre.objects.basket.Purchase;
import com.jalnero.conseilbienetre.tracking.GATracker;
import com.jalnero.conseilbienetre.utils.DialogUtils;
import com.jalnero.conseilbienetre.utils.Utils;
import com.stripe.android.ApiResultCallback;
import com.stripe.android.Stripe;
import com.stripe.android.model.Card;
import com.stripe.android.model.Token;

/**
 * Checkout of the basket: 1. delivery (pharmacies that deliver, paid online), 2. personal info and billing address,
 * 3. card (paid online) and confirmation; the order is then sent and the basket emptied.
 */
public class PurchaseActivity extends BaseActivity implements DeliveryTypeFragment.PurchaseListener {

    /**
     * Consecutive numbers, so back navigation can step down by 1.
     */
    public static final int STEP_DELIVERY = 1;
    public static final int STEP_PERSONAL_INFO = 2;
    public static final int STEP_PAYMENT = 3;

    // publishable key of the pharmacy network's Stripe account (placeholder)
    private static final String STRIPE_PUBLISHABLE_KEY = "pk_test_PLACEHOLDER";

    /**
     * The lowest step back navigation may return to; it is 1 or 2 as chosen in onCreate.
     */
    private int mFirstStep;
    /**
     * The step on screen now; it is updated by every goToNext call, including those from the
     * fragments.
     */
    private int mStep;

    private View mFragmentHolder;
    private View mPaymentLayout;
    private View mCardLayout;
    private EditText mCardNumber;
    private EditText mCardExpMonth;
    private EditText mCardExpYear;
    private EditText mCardCvc;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_purchase);

        mFragmentHolder = findViewById(R.id.purchaseFrame);
        mPaymentLayout = findViewById(R.id.paymentLayout);
        mCardLayout = findViewById(R.id.cardLayout);
        mCardNumber = findViewById(R.id.cardNumber);
        mCardExpMonth = findViewById(R.id.cardExpMonth);
        mCardExpYear = findViewById(R.id.cardExpYear);
        mCardCvc = findViewById(R.id.cardCvc);
        findViewById(R.id.confirmOrder).setOnClickListener(view -> confirmOrder());

        BasketDetails details = getDetails();
        GATracker.trackCheckoutChosePayment(this, details.getPayType());

        // home delivery is only offered by "delivery-online-payment" pharmacies, and is paid online
        if (details.shouldDisplayDeliveryOption() && details.getPayType() == BasketDetails.PAY_NOW) {
            mFirstStep = STEP_DELIVERY;
        } else {
            // Sets the delivery type on the shared basket details, because the delivery step that
            // would set it is skipped.
            details.setDeliveryType(BasketDetails.DELIVERY_IN_PHARMACY);
            mFirstStep = STEP_PERSONAL_INFO;
        }
        goToNext(mFirstStep);
    }

    private BasketDetails getDetails() {
        return Basket.getInstance(this).getDetails();
    }

    /**
     * Both the activity and the step fragments call this. Step 3 swaps to the payment layout, and
     * any other step replaces the fragment container with a new fragment for that step.
     */
    @Override
    public void goToNext(int step) {
        mStep = step;
        if (step == STEP_PAYMENT) {
            showPayment();
            return;
        }

        Fragment fragment = step == STEP_DELIVERY ? DeliveryTypeFragment.newInstance() : PersonalInfoAndAddressFragment.newInstance();
        // commitAllowingStateLoss lets a fragment callback switch steps even after the activity
        // state has been saved, at the cost of that transaction possibly being lost.
        getSupportFragmentManager().beginTransaction().replace(R.id.purchaseFrame, fragment).commitAllowingStateLoss();
        mFragmentHolder.setVisibility(View.VISIBLE);
        mPaymentLayout.setVisibility(View.GONE);
    }

    private void showPayment() {
        // Card fields appear only for online payment; pay in pharmacy shows just the total and the
        // confirm button.
        mCardLayout.setVisibility(getDetails().getPayType() == BasketDetails.PAY_NOW ? View.VISIBLE : View.GONE);
        ((TextView) findViewById(R.id.purchaseTotal)).setText(Utils.getPriceFormatted(this, Basket.getInstance(this).getTotal()));
        mFragmentHolder.setVisibility(View.GONE);
        mPaymentLayout.setVisibility(View.VISIBLE);
    }

    @Override
    public void onBackPressed() {
        // Example with first step 2: from step 3 back goes to 2, and from 2 the normal back closes
        // the screen. With first step 1 the user can go back to delivery first.
        if (mStep > mFirstStep) {
            goToNext(mStep - 1);
        } else {
            super.onBackPressed();
        }
    }

    /*
     * Payment and order
     */

    private void confirmOrder() {
        // Online payment needs a card token before the order is sent; pay in pharmacy sends it
        // directly.
        if (getDetails().getPayType() == BasketDetails.PAY_NOW) {
            payOnline();
        } else {
            sendOrder();
        }
    }

    private void payOnline() {
        String number = mCardNumber.getText().toString().trim();
        String cvc = mCardCvc.getText().toString().trim();
        Integer expMonth = parseInt(mCardExpMonth.getText().toString());
        Integer expYear = parseInt(mCardExpYear.getText().toString());
        // All four fields must be filled and the month and year must be whole numbers before a
        // token is requested.
        if (number.isEmpty() || cvc.isEmpty() || expMonth == null || expYear == null) {
            DialogUtils.getInstance().showErrorDialog(this, getString(R.string.address_error));
            return;
        }

        // Stays shown until the order request ends or the token request fails.
        DialogUtils.getInstance().showProgressDialog(this);
        new Stripe(this, STRIPE_PUBLISHABLE_KEY).createToken(Card.create(number, expMonth, expYear, cvc), new ApiResultCallback<Token>() {
            @Override
            public void onSuccess(Token token) {
                // The token is stored on the basket details before sendOrder, so the order
                // parameters built from the basket can include it.
                getDetails().setStripeToken(token);
                GATracker.trackCheckoutPayOnline(PurchaseActivity.this);
                sendOrder();
            }

            @Override
            public void onError(Exception e) {
                // no token: the order is not sent
                DialogUtils.getInstance().dismiss();
                DialogUtils.getInstance().showErrorDialog(PurchaseActivity.this,
                        !TextUtils.isEmpty(e.getMessage()) ? e.getMessage() : getString(R.string.text_error_occurred));
            }
        });
    }

    /**
     * Trims, then parses. For example " 12 " gives 12, and "" or "ab" give null instead of
     * throwing.
     */
    private static Integer parseInt(String text) {
        try {
            return Integer.parseInt(text.trim());
        } catch (NumberFormatException e) {
            return null;
        }
    }

    /**
     * Builds the order parameters from the current basket and posts them. On an error it shows the
     * server message when the error carries one, and a generic message otherwise.
     */
    private void sendOrder() {
        DialogUtils.getInstance().showProgressDialog(this);
        Requests.addPurchase(new VolleyListener<Purchase>() {
            @Override
            public void onErrorResponse(VolleyError error) {
                DialogUtils.getInstance().dismiss();
                String message = error instanceof CustomError ? ((CustomError) error).getErrorMessage(PurchaseActivity.this) : null;
                DialogUtils.getInstance().showErrorDialog(PurchaseActivity.this,
                        !TextUtils.isEmpty(message) ? message : getString(R.string.text_error_occurred));
            }

            @Override
            public void onResponse(Purchase purchase) {
                DialogUtils.getInstance().dismiss();
                GATracker.trackCheckoutConfirm(PurchaseActivity.this);
                // The basket is only emptied once the server has answered with success, so a
                // failed order leaves it as it was.
                Basket.getInstance(PurchaseActivity.this).clear();
                // unlocks the drawer's "Vos produits" (the order history)
                ConseilbienetrePrefs.putOffersSavedNumber(ConseilbienetrePrefs.getOffersSavedNumber() + 1);
                Utils.showLongToast(PurchaseActivity.this, R.string.text_order_sent);
                finish();
            }
        }, Basket.getInstance(this).createParams());
    }

    /*
     * Override super
     */

    @Override
    protected String getStringTitle() {
        return "";
    }

    @Override
    protected boolean shouldDisplayBasket() {
        return false;
    }

    @Override
    protected boolean shouldDisplayBack() {
        return true;
    }
}
