// Stand-in for com.stripe.android.Stripe (stripe-android, replaced by a stand-in): charges nothing; token creation fails unless a test says otherwise.
package com.stripe.android;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.stripe.android.model.Card;
import com.stripe.android.model.Token;

public class Stripe {

    private static String tokenIdForTests = null;

    public Stripe(Context context, String publishableKey) {
    }

    /**
     * For tests only: a non-null id makes every later createToken answer a Token with that id; null (the default)
     * makes it answer an error, as when the payment service is unreachable.
     */
    public static void setTokenIdForTests(String tokenId) {
        tokenIdForTests = tokenId;
    }

    /**
     * Answers on the main thread, after this call returns.
     */
    public void createToken(Card card, ApiResultCallback<Token> callback) {
        String tokenId = tokenIdForTests;
        new Handler(Looper.getMainLooper()).post(() -> {
            if (tokenId != null) {
                callback.onSuccess(new Token(tokenId));
            } else {
                callback.onError(new Exception("The payment service is not available"));
            }
        });
    }
}
