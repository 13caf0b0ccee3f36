// Stand-in for com.google.android.gms.wallet.CreateWalletObjectsRequest (play-services-wallet, not served): holds the object to save.
package com.google.android.gms.wallet;

/**
 * Neither object is required or checked, and build() returns the builder's own request, so setter
 * calls made after it still change that request.
 */
public final class CreateWalletObjectsRequest {

    LoyaltyWalletObject loyaltyWalletObject;
    OfferWalletObject offerWalletObject;

    private CreateWalletObjectsRequest() {
    }

    public static Builder newBuilder() {
        return new Builder();
    }

    public static final class Builder {

        private final CreateWalletObjectsRequest request = new CreateWalletObjectsRequest();

        public Builder setLoyaltyWalletObject(LoyaltyWalletObject loyaltyWalletObject) {
            request.loyaltyWalletObject = loyaltyWalletObject;
            return this;
        }

        public Builder setOfferWalletObject(OfferWalletObject offerWalletObject) {
            request.offerWalletObject = offerWalletObject;
            return this;
        }

        public CreateWalletObjectsRequest build() {
            return request;
        }
    }
}
