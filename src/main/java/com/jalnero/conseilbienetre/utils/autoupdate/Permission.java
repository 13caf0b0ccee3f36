/*
 * Checks whether the app holds specific Android permissions and requests them, through the
 * AndroidX compatibility helpers.
 */
package com.jalnero.conseilbienetre.utils.autoupdate;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

public class Permission {

    public static boolean INTERNET(Context context) {
        return isGranted(context, Manifest.permission.INTERNET);
    }

    public static boolean WRITE_EXTERNAL_STORAGE(Context context) {
        return isGranted(context, Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    public static void requestPermissions(Activity activity, int requestCode, String... permissions) {
        ActivityCompat.requestPermissions(activity, permissions, requestCode);
    }

    private static boolean isGranted(Context context, String permission) {
        // INTERNET is a normal permission granted at install time. WRITE_EXTERNAL_STORAGE is a
        // dangerous permission, so from Android 6 on it can be refused at runtime. The reply to
        // requestPermissions arrives in the activity's onRequestPermissionsResult with the given
        // requestCode.
        return ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED;
    }
}
