// Stand-in for com.google.android.gms.wallet.OfferWalletObject (play-services-wallet, not served): a voucher to save.
package com.google.android.gms.wallet;

import com.google.android.gms.wallet.wobs.TextModuleData;
import com.google.android.gms.wallet.wobs.TimeInterval;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * The builder fills one object in place and build() returns it unchecked, so later setter calls
 * alter it too; addTextModulesData appends rather than replaces, and a null collection throws from
 * addAll.
 */
public final class OfferWalletObject {

    String classId;
    String id;
    int state;
    String title;
    String issuerName;
    String barcodeType;
    String barcodeValue;
    TimeInterval validTimeInterval;
    final List<TextModuleData> textModulesData = new ArrayList<>();

    private OfferWalletObject() {
    }

    public static Builder newBuilder() {
        return new Builder();
    }

    public static final class Builder {

        private final OfferWalletObject object = new OfferWalletObject();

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

        public Builder setTitle(String title) {
            object.title = title;
            return this;
        }

        public Builder setIssuerName(String issuerName) {
            object.issuerName = issuerName;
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

        public Builder setValidTimeInterval(TimeInterval validTimeInterval) {
            object.validTimeInterval = validTimeInterval;
            return this;
        }

        public Builder addTextModulesData(Collection<TextModuleData> textModulesData) {
            object.textModulesData.addAll(textModulesData);
            return this;
        }

        public OfferWalletObject build() {
            return object;
        }
    }
}
