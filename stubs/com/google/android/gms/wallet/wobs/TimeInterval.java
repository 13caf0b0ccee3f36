// Stand-in for com.google.android.gms.wallet.wobs.TimeInterval (play-services-wallet, not served): a validity period in milliseconds.
package com.google.android.gms.wallet.wobs;

public final class TimeInterval {

    private final long startTimestamp;
    private final long endTimestamp;

    public TimeInterval(long startTimestamp, long endTimestamp) {
        this.startTimestamp = startTimestamp;
        this.endTimestamp = endTimestamp;
    }
}
