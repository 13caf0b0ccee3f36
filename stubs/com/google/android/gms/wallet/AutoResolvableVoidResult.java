// Stand-in for com.google.android.gms.wallet.AutoResolvableVoidResult (play-services-wallet, not served): the empty result of a save.
package com.google.android.gms.wallet;

public final class AutoResolvableVoidResult {

    AutoResolvableVoidResult() {
    }
}
