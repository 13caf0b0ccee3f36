// Stand-in for com.nabinbhandari.android.permissions.Permissions (Android-Permissions, not served): checks permissions with the platform and asks for the missing ones.
package com.nabinbhandari.android.permissions;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import java.util.ArrayList;
import java.util.List;

public class Permissions {

    public static final int REQUEST_CODE = 6739;

    public static class Options {
    }

    /**
     * Calls handler.onGranted() now if every permission is granted; otherwise asks for the missing ones
     * (only possible when context is an Activity) and calls nothing.
     */
    public static void check(Context context, String[] permissions, String rationale, Options options,
                             PermissionHandler handler) {
        List<String> missing = new ArrayList<>();
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
                missing.add(permission);
            }
        }
        if (missing.isEmpty()) {
            handler.onGranted();
        } else if (context instanceof Activity) {
            ActivityCompat.requestPermissions((Activity) context, missing.toArray(new String[0]), REQUEST_CODE);
        }
    }
}
