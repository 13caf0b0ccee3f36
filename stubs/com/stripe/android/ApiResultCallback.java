// Stand-in for com.stripe.android.ApiResultCallback (stripe-android, replaced by a stand-in): the answer of a Stripe call.
package com.stripe.android;

public interface ApiResultCallback<ResultType> {

    void onSuccess(ResultType result);

    void onError(Exception e);
}
