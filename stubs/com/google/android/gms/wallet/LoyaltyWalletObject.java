// Stand-in for com.google.android.gms.wallet.LoyaltyWalletObject (play-services-wallet, not served): a loyalty card to save.
package com.google.android.gms.wallet;

/**
 * Each setter stores its value straight into the one object the builder holds; build() checks
 * nothing and returns that same object, so later setter calls still alter it, and state stays 0
 * unless set.
 */
public final class LoyaltyWalletObject {

    String classId;
    String id;
    int state;
    String accountId;
    String accountName;
    String issuerName;
    String programName;
    String barcodeType;
    String barcodeValue;

    private LoyaltyWalletObject() {
    }

    public static Builder newBuilder() {
        return new Builder();
    }

    public static final class Builder {

        private final LoyaltyWalletObject object = new LoyaltyWalletObject();

        public Builder setClassId(String classId) {
            object.classId = classId;
            return this;
        }

        public Builder setId(String id) {
            object.id = id;
            return this;
        }

        public Builder setState(int state) {
            object.state = state;
            return this;
        }

        public Builder setAccountId(String accountId) {
            object.accountId = accountId;
            return this;
        }

        public Builder setAccountName(String accountName) {
            object.accountName = accountName;
            return this;
        }

        public Builder setIssuerName(String issuerName) {
            object.issuerName = issuerName;
            return this;
        }

        public Builder setProgramName(String programName) {
            object.programName = programName;
            return this;
        }

        public Builder setBarcodeType(String barcodeType) {
            object.barcodeType = barcodeType;
            return this;
        }

        public Builder setBarcodeValue(String barcodeValue) {
            object.barcodeValue = barcodeValue;
            return this;
        }

        public LoyaltyWalletObject build() {
            return object;
        }
    }
}
