package com.calveren.utils;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;

import androidx.core.content.ContextCompat;

public final class AppUtils {
    private AppUtils() {
    }

    /** Put as the CALL_FROM / extra_activity_from of screens opened from a notification. */
    public static final String NOTIFICATION_SOURCE = "Notification";

    /** The token the server gave at sign-in; every call sends it. */
    public static String getAuthToken(Context context) {
        return PrefUtils.prefs(context).getString("Token", "");
    }

    public static Drawable getDrawable(Context context, int id) {
        return ContextCompat.getDrawable(context, id);
    }

    /** A plain fill of a colour resource, e.g. a selected row's background. */
    public static Drawable getColorDrawable(Context context, int colorId) {
        return new ColorDrawable(ContextCompat.getColor(context, colorId));
    }
}
