// Stand-in for com.google.android.gms.wallet.WalletObjectsClient (play-services-wallet, not served): saves nothing; the save fails unless a test says otherwise.
package com.google.android.gms.wallet;

import android.app.Activity;

import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.common.api.CommonStatusCodes;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

public class WalletObjectsClient {

    private static boolean answerSaved = false;

    WalletObjectsClient(Activity activity, Wallet.WalletOptions options) {
    }

    /**
     * For tests only: makes every later save answer "saved" (true) or fail as without Google Pay (false, the default).
     */
    public static void setAnswerSavedForTests(boolean saved) {
        answerSaved = saved;
    }

    public Task<AutoResolvableVoidResult> createWalletObjects(CreateWalletObjectsRequest request) {
        if (answerSaved) {
            return Tasks.forResult(new AutoResolvableVoidResult());
        }
        return Tasks.forException(new ApiException(
                new Status(CommonStatusCodes.API_NOT_CONNECTED, "Google Pay is not available")));
    }
}
