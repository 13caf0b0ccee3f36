// Stand-in for com.google.android.gms.wallet.AutoResolveHelper (play-services-wallet, not served): delivers a task's outcome to the activity's onActivityResult.
package com.google.android.gms.wallet;

import android.app.Activity;
import android.content.Intent;
import android.util.Log;

import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.common.api.CommonStatusCodes;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.tasks.Task;

import java.lang.reflect.Method;

public final class AutoResolveHelper {

    private static final String TAG = "AutoResolveHelper";
    private static final String EXTRA_STATUS = "com.google.android.gms.common.api.AutoResolveHelper.status";

    private AutoResolveHelper() {
    }

    /**
     * When the task completes (on the main thread), calls activity.onActivityResult(requestCode, ...) with
     * RESULT_OK on success, or WalletConstants.RESULT_ERROR and the failure's Status in the intent.
     */
    public static void resolveTask(Task<?> task, Activity activity, int requestCode) {
        task.addOnCompleteListener(done -> {
            if (activity.isFinishing()) {
                return;
            }
            Intent data = new Intent();
            int resultCode;
            if (done.isSuccessful()) {
                resultCode = Activity.RESULT_OK;
            } else {
                Exception e = done.getException();
                // Unlike Google Play services, whose AutoResolveHelper shows the resolution UI for
                // a resolvable failure, this stub never starts a resolution: every failure comes
                // straight back as RESULT_ERROR with its Status.
                Status status = e instanceof ApiException
                        ? ((ApiException) e).getStatus()
                        : new Status(CommonStatusCodes.INTERNAL_ERROR, String.valueOf(e));
                data.putExtra(EXTRA_STATUS, status);
                resultCode = WalletConstants.RESULT_ERROR;
            }
            deliverResult(activity, requestCode, resultCode, data);
        });
    }

    public static Status getStatusFromIntent(Intent data) {
        if (data == null) {
            return null;
        }
        return data.getParcelableExtra(EXTRA_STATUS);
    }

    private static void deliverResult(Activity activity, int requestCode, int resultCode, Intent data) {
        try {
            Method onActivityResult = Activity.class.getDeclaredMethod("onActivityResult", int.class, int.class, Intent.class);
            onActivityResult.setAccessible(true);
            onActivityResult.invoke(activity, requestCode, resultCode, data);
        } catch (ReflectiveOperationException e) {
            Log.w(TAG, "Could not deliver the result", e);
        }
    }
}
