// Stand-in for com.nabinbhandari.android.permissions.PermissionHandler (Android-Permissions, not served): told when the permissions are granted.
package com.nabinbhandari.android.permissions;

public abstract class PermissionHandler {

    public abstract void onGranted();
}
