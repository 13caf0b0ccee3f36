// Stand-in for com.google.android.gms.wallet.WalletConstants (play-services-wallet, not served): the result code and extra key used.
package com.google.android.gms.wallet;

public final class WalletConstants {

    public static final int RESULT_ERROR = 1;
    public static final String EXTRA_ERROR_CODE = "com.google.android.gms.wallet.EXTRA_ERROR_CODE";

    private WalletConstants() {
    }
}
