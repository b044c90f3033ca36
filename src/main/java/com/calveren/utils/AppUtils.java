package com.calveren.utils;

import android.content.Context;
import android.graphics.drawable.Drawable;

import androidx.core.content.ContextCompat;

public final class AppUtils {
    private AppUtils() {
    }

    /** The token the server gave at sign-in; every call sends it. */
    public static String getAuthToken(Context context) {
        return PrefUtils.prefs(context).getString("Token", "");
    }

    public static Drawable getDrawable(Context context, int id) {
        return ContextCompat.getDrawable(context, id);
    }
}
