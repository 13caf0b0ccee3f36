// Stand-in for com.stripe.android.model.Token (stripe-android, replaced by a stand-in): a card token, known by its id.
package com.stripe.android.model;

public class Token {

    private final String id;

    public Token(String id) {
        this.id = id;
    }

    public String getId() {
        return id;
    }
}
