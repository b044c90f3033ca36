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

    /** Intent extra keys; TITLE is the same key as EXTRA_TITLE, which the detail screens read. */
    public static final String EXTRA_TITLE = "shivalikradiance.intent.extra.TITLE";
    public static final String TITLE = EXTRA_TITLE;
    public static final String EXTRA_IMAGE_URL = "shivalikradiance.intent.extra.IMAGE_URL";
    public static final String EXTRA_PDF_PATH = "shivalikradiance.intent.extra.PDF_PATH";
    public static final String SOLUTION_TITLE = "shivalikradiance.intent.extra.SOLUTION_TITLE";
    public static final String SOLUTION = "shivalikradiance.intent.extra.SOLUTION";
    public static final String TEACHER_CLASS_ID = "shivalikradiance.intent.extra.TEACHER_CLASS_ID";
    public static final String VIEW_TYPE = "shivalikradiance.intent.extra.VIEW_TYPE";
    /** Extras of a tapped push notification. */
    public static final String KEY_NOTIFICATION_TYPE = "shivalikradiance.intent.extra.NOTIFICATION_TYPE";
    public static final String KEY_NOTIFICATION_ID = "shivalikradiance.intent.extra.NOTIFICATION_ID";
    public static final String KEY_NOTIFICATION_CLASS_ID = "shivalikradiance.intent.extra.NOTIFICATION_CLASS_ID";
    public static final String KEY_NOTIFICATION_STUDENT_ID = "shivalikradiance.intent.extra.NOTIFICATION_STUDENT_ID";
    /** Notice extras; the notice-admin flag the timetable sends is the one the notice tabs read. */
    public static final String KEY_IS_NOTICE_ADMIN = "shivalikradiance.intent.extra.IS_NOTICE_ADMIN";
    public static final String IS_IMPORTANT = KEY_IS_NOTICE_ADMIN;
    public static final String EXTRA_ATTACHMENTS = "shivalikradiance.intent.extra.ATTACHMENTS";
    public static final String EXTRA_REFRESH = "shivalikradiance.intent.extra.REFRESH";
    public static final String CLASS_ID = "shivalikradiance.intent.extra.CLASS_ID";
    public static final String EXTRA_NOTE = "shivalikradiance.intent.extra.NOTE";
    public static final String ATTACHMENT_PATH = "shivalikradiance.intent.extra.ATTACHMENT_PATH";

    /** A screen title from a plain word or phrase: each word capitalised, e.g. "Homework". */
    public static String formatTitle(String title) {
        StringBuilder b = new StringBuilder();
        for (String word : title.trim().split("\\s+")) {
            if (b.length() > 0) b.append(' ');
            if (!word.isEmpty()) b.append(Character.toUpperCase(word.charAt(0))).append(word.substring(1));
        }
        return b.toString();
    }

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
