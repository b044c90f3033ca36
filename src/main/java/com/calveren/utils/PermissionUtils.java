/*
 * Collects the permission arrays screens request and three helpers over them: all granted, any
 * needing an explanation, and whether a request's results were all granted.
 */
package com.calveren.utils;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

/** Runtime permissions the screens ask for, and checks of them. */
public final class PermissionUtils {
    /** Calling a contact's number. */
    public static final String[] CONTACT_PERMISSIONS = {Manifest.permission.CALL_PHONE};
    /**
     * Refers to the same array object as CONTACT_PERMISSIONS, so both names always hold the same
     * permissions.
     */
    public static final String[] PHONE_PERMISSIONS = CONTACT_PERMISSIONS;

    private PermissionUtils() {
    }

    /**
     * Returns true for an empty array, since no permission is then found missing.
     */
    public static boolean hasPermissions(Context context, String[] permissions) {
        for (String p : permissions) {
            if (ContextCompat.checkSelfPermission(context, p) != PackageManager.PERMISSION_GRANTED) return false;
        }
        return true;
    }

    /** Whether the user refused one of them before, so the screen explains why it asks. */
    public static boolean shouldShowRationale(Context context, String[] permissions) {
        for (String p : permissions) {
            // The cast needs an Activity; any other Context throws ClassCastException here.
            if (ActivityCompat.shouldShowRequestPermissionRationale((Activity) context, p)) return true;
        }
        return false;
    }

    public static boolean allGranted(int[] grantResults) {
        // An empty results array counts as not granted, even though the loop alone would return
        // true for it.
        if (grantResults.length == 0) return false;
        for (int r : grantResults) {
            if (r != PackageManager.PERMISSION_GRANTED) return false;
        }
        return true;
    }
}
