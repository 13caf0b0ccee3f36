// Stand-in for com.google.android.gms.wallet.Wallet (play-services-wallet, not served): hands out the stand-in client.
package com.google.android.gms.wallet;

import android.app.Activity;

/**
 * Each getWalletObjectsClient call makes a new client; WalletOptions copies theme and environment
 * from its builder, and both are 0 when never set.
 */
public final class Wallet {

    private Wallet() {
    }

    public static WalletObjectsClient getWalletObjectsClient(Activity activity, WalletOptions options) {
        return new WalletObjectsClient(activity, options);
    }

    public static final class WalletOptions {

        final int theme;
        final int environment;

        private WalletOptions(Builder builder) {
            theme = builder.theme;
            environment = builder.environment;
        }

        public static final class Builder {

            private int theme;
            private int environment;

            public Builder setTheme(int theme) {
                this.theme = theme;
                return this;
            }

            public Builder setEnvironment(int environment) {
                this.environment = environment;
                return this;
            }

            public WalletOptions build() {
                return new WalletOptions(this);
            }
        }
    }
}
