/*
 * Asks a remote version endpoint for the latest build and the last forced build, and compares both
 * with the installed versionCode. It shows an update prompt only when the installed build is older
 * than the latest one. The prompt is forced, with no way out, when the installed build is below
 * the last forced build. Optional prompts are held back by a process-wide "later" flag and by an
 * ignored build number kept in preferences. At most one prompt dialog is tracked and replaced on
 * each check.
 */
package com.jalnero.conseilbienetre.utils.autoupdate;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;

import androidx.appcompat.app.AlertDialog;

import com.google.gson.JsonElement;
import com.jalnero.conseilbienetre.custom.ConseilbienetrePrefs;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class UpdateUtils {

    /**
     * Set by "Later" and never reset in this file, so optional prompts stay silent until the
     * process restarts; forced prompts ignore it.
     */
    public static boolean alertedForUpdate = false;

    private static AlertDialog updateDialog;

    private static final String P_UPDATE_TEXT = "Une mise à jour est disponible pour cette application";

    private static final String P_UPDATE_BUTTON_UPDATE_LABEL = "Mettre à jour";
    private static final String P_UPDATE_BUTTON_NEVER_LABEL = "Jamais";
    private static final String P_UPDATE_BUTTON_LATER_LABEL = "Plus tard";

    private static final String P_UPDATE_FORCED_TEXT = "Une mise à jour importante est disponible pour cette application";

    /**
     * The callback runs on the main thread through VersionService's executor. Failures are
     * ignored, so an unreachable server shows nothing and leaves any current dialog as it is.
     */
    public static void checkForUpdate(Activity activity) {

        Call<JsonElement> call = VersionService.service.getVersion();
        call.enqueue(new Callback<JsonElement>() {
            @Override
            public void onResponse(Call<JsonElement> call, Response<JsonElement> response) {
                // The activity may have closed while the request was in flight; a dialog cannot be
                // shown on it then.
                if (activity.isFinishing() || activity.isDestroyed()) {
                    return;
                }
                // The body is null on a non-success response. The build number then stays -1 and
                // the else branch only dismisses.
                JsonElement latestVersion = response.body();

                int latestBuildNumber = -1;
                boolean forceUpdate = false;
                int lastForceUpdateBuildNumber = 0;

                int currentVersionCode = -1;
                try {
                    currentVersionCode = activity.getPackageManager().getPackageInfo(activity.getPackageName(), 0).versionCode;
                } catch (PackageManager.NameNotFoundException e) {
                    e.printStackTrace();
                }

                if (latestVersion != null) {
                    latestBuildNumber = latestVersion.getAsJsonObject().get("build_number").getAsInt();
                    lastForceUpdateBuildNumber = latestVersion.getAsJsonObject().get("last_force_update_build_number").getAsInt();
                }

                // Example: installed 40, last forced 42, latest 45 gives a forced prompt;
                // installed 43 gives an optional one. The flag alone shows nothing unless the
                // check below also passes.
                if (currentVersionCode < lastForceUpdateBuildNumber) {
                    forceUpdate = true;
                }


                // A failed package lookup or a missing body leaves a value at -1, which routes to
                // dismissal.
                if (currentVersionCode > -1 && latestBuildNumber > -1 && currentVersionCode < latestBuildNumber) {
                    alertForUpdate(activity, latestBuildNumber, forceUpdate);
                } else {
                    dismissUpdateDialog();
                }
            }

            @Override
            public void onFailure(Call<JsonElement> call, Throwable t) {
            }
        });
    }

    private static void alertForUpdate(Activity activity, final int buildNumber, final boolean forced) {
        int ignoredBuildNumber = ConseilbienetrePrefs.getIgnoredBuildNumber();
        // && binds tighter than ||. Example: with 45 ignored, a latest build of 45 shows no
        // optional prompt, while 46 does.
        if (forced || !alertedForUpdate && ignoredBuildNumber < buildNumber) {
            AlertDialog.Builder builder = new AlertDialog.Builder(activity);

            final String appPackageName = activity.getPackageName(); // getPackageName() from Context or Activity object

            builder.setMessage(forced ? P_UPDATE_FORCED_TEXT : P_UPDATE_TEXT);

            builder.setPositiveButton(P_UPDATE_BUTTON_UPDATE_LABEL, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    try {
                        // The market scheme opens the store app; the web page is used when no app
                        // handles it.
                        activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + appPackageName)));
                    } catch (ActivityNotFoundException anfe) {
                        activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + appPackageName)));
                    }
                }
            });

            // A forced prompt gets only the update button, and setCancelable(false) below stops
            // back from closing it.
            if (!forced) {
                builder.setNeutralButton(P_UPDATE_BUTTON_NEVER_LABEL, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        // Only builds up to this number are skipped; a newer build prompts again.
                        ConseilbienetrePrefs.putIgnoredBuildNumber(buildNumber);
                    }
                });

                builder.setNegativeButton(P_UPDATE_BUTTON_LATER_LABEL, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        alertedForUpdate = true;
                    }
                });
            }

            // The previous dialog is closed before its reference is overwritten; otherwise it
            // would stay on screen with nothing able to dismiss it.
            dismissUpdateDialog();

            updateDialog = builder.create();

            updateDialog.setCancelable(!forced);
            updateDialog.setCanceledOnTouchOutside(false);

            updateDialog.show();
        }
    }

    /** The dialog may belong to a screen that is gone: its window is then no longer there to dismiss. */
    private static void dismissUpdateDialog() {
        if (updateDialog != null) {
            try {
                updateDialog.dismiss();
            } catch (IllegalArgumentException exception) {
                exception.printStackTrace();
            }
        }
    }

    /**
     * Returns false when there is no connectivity service or no active network.
     */
    public static boolean hasInternet(Context context) {
        ConnectivityManager connMgr = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = connMgr != null ? connMgr.getActiveNetworkInfo() : null;
        return (networkInfo != null && networkInfo.isConnected());
    }
}
