// Stand-in for com.google.android.gms.wallet.wobs.TextModuleData (play-services-wallet, not served): a header and body text.
package com.google.android.gms.wallet.wobs;

public final class TextModuleData {

    private final String header;
    private final String body;

    public TextModuleData(String header, String body) {
        this.header = header;
        this.body = body;
    }
}
