/*
 * Static helpers shared by the screens: intent extra keys, a title formatter, token and colour
 * lookups, and copying a picked content Uri into the cache. It also checks a date against the
 * stored session and builds intents that view a PDF or link or place a call. Some keys are aliases
 * of others, so a sender and a reader may use different names for the same extra. Nothing here
 * keeps state; preferences are read through PrefUtils on each call.
 */
package com.calveren.utils;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.provider.OpenableColumns;

import androidx.core.content.ContextCompat;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public final class AppUtils {
    /**
     * Private, so the class is never instantiated and only holds static members.
     */
    private AppUtils() {
    }

    /** Put as the CALL_FROM / extra_activity_from of screens opened from a notification. */
    public static final String NOTIFICATION_SOURCE = "Notification";

    /** Intent extra keys; TITLE is the same key as EXTRA_TITLE, which the detail screens read. */
    public static final String EXTRA_TITLE = "shivalikradiance.intent.extra.TITLE";
    /**
     * Same string, not just the same meaning. Putting TITLE and EXTRA_TITLE on one Intent writes
     * one extra, and the later put wins.
     */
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
    /**
     * IS_IMPORTANT and KEY_IS_NOTICE_ADMIN are one key, so one Intent cannot carry both values at
     * once.
     */
    public static final String IS_IMPORTANT = KEY_IS_NOTICE_ADMIN;
    /** A listed notice hands on its attachments as the images the detail screen shows, as it does when opened by id. */
    public static final String EXTRA_ATTACHMENTS = "shivalikradiance.intent.extra.IMAGES";
    public static final String EXTRA_REFRESH = "shivalikradiance.intent.extra.REFRESH";
    public static final String CLASS_ID = "shivalikradiance.intent.extra.CLASS_ID";
    public static final String EXTRA_NOTE = "shivalikradiance.intent.extra.NOTE";
    public static final String ATTACHMENT_PATH = "shivalikradiance.intent.extra.ATTACHMENT_PATH";
    /** Detail-screen extras: the notice's recipients (a notice row's item list), video, study link, solution file. */
    public static final String EXTRA_RECIPIENTS = "shivalikradiance.intent.extra.RECIPIENTS";
    /**
     * Alias of EXTRA_RECIPIENTS; either name reads the same extra, as EXTRA_SOLUTION_FILE does
     * with SOLUTION below.
     */
    public static final String EXTRA_ITEM_LIST = EXTRA_RECIPIENTS;
    public static final String EXTRA_VIDEO_ID = "shivalikradiance.intent.extra.VIDEO_ID";
    public static final String EXTRA_STUDY_LINK = "shivalikradiance.intent.extra.STUDY_LINK";
    public static final String EXTRA_SOLUTION_FILE = SOLUTION;
    public static final String EXTRA_PHOTO = "shivalikradiance.intent.extra.PHOTO";

    /** A screen title from a plain word or phrase: each word capitalised, e.g. "Homework". */
    public static String formatTitle(String title) {
        StringBuilder b = new StringBuilder();
        // Trims the ends, then splits on runs of whitespace, so "  class   work " becomes "Class
        // Work". Only each first letter changes, so "hOMEWORK" gives "HOMEWORK". An all-space
        // title splits to one empty word, which is skipped, giving "". A null title throws
        // NullPointerException at trim.
        for (String word : title.trim().split("\\s+")) {
            if (b.length() > 0) b.append(' ');
            if (!word.isEmpty()) b.append(Character.toUpperCase(word.charAt(0))).append(word.substring(1));
        }
        return b.toString();
    }

    /** The token the server gave at sign-in; every call sends it. */
    public static String getAuthToken(Context context) {
        // Returns an empty string when no Token entry is stored.
        return PrefUtils.prefs(context).getString("Token", "");
    }

    public static Drawable getDrawable(Context context, int id) {
        return ContextCompat.getDrawable(context, id);
    }

    /** A plain fill of a colour resource, e.g. a selected row's background. */
    public static Drawable getColorDrawable(Context context, int colorId) {
        // Resolves the resource to a colour int first, since ColorDrawable takes a colour value,
        // not a resource id.
        return new ColorDrawable(ContextCompat.getColor(context, colorId));
    }

    /** The start position in an image viewer's list of URLs. */
    public static final String EXTRA_POSITION = "shivalikradiance.intent.extra.POSITION";

    /** A copy in the app's cache of the file a picked Uri names, under its own name; null if unreadable. */
    public static File getFileFromUri(Uri uri, Context context) {
        // Falls back to the Uri's last path segment when the provider reports no display name.
        String name = uri.getLastPathSegment();
        try (Cursor c = context.getContentResolver().query(uri, new String[]{OpenableColumns.DISPLAY_NAME}, null, null, null)) {
            // The cursor may be null or empty; either way the fallback name stands, and
            // try-with-resources closes the cursor.
            if (c != null && c.moveToFirst()) name = c.getString(0);
        }
        // The copy lands directly in the cache directory, replacing any earlier file of the same
        // name.
        File file = new File(context.getCacheDir(), name);
        try (InputStream in = context.getContentResolver().openInputStream(uri); OutputStream out = new FileOutputStream(file)) {
            byte[] buffer = new byte[8192];
            // Copies in 8 KB chunks until read reports no more bytes.
            for (int n; (n = in.read(buffer)) > 0; ) out.write(buffer, 0, n);
        } catch (IOException e) {
            // A failed read or write gives null, so callers must check the result before using it.
            return null;
        }
        return file;
    }

    /** Opens the PDF at a URL in the device's PDF viewer. */
    public static void openPdf(String url, Context context) {
        // Needs an installed app that handles application/pdf for this URL; otherwise
        // startActivity throws ActivityNotFoundException.
        context.startActivity(new Intent(Intent.ACTION_VIEW).setDataAndType(Uri.parse(url), "application/pdf"));
    }

    /** Results (a JSON array) handed to the performance pages. */
    public static final String EXTRA_RESULTS = "shivalikradiance.intent.extra.RESULTS";

    public static int getColor(Context context, int id) {
        return ContextCompat.getColor(context, id);
    }

    /** Whether the date lies in the school's current session, the only one with a timetable. */
    public static boolean isTimeTableAvailable(java.util.Date date, Context context) {
        // The session bounds are stored as yyyy-MM-dd text and parsed again on every call.
        java.util.Date start = DateUtils.parseDate("yyyy-MM-dd", PrefUtils.getSessionStart(context));
        java.util.Date end = DateUtils.parseDate("yyyy-MM-dd", PrefUtils.getSessionEnd(context));
        // Both ends are inclusive. A null date, or a missing or unparseable bound, gives false
        // rather than an exception.
        return date != null && start != null && end != null && !date.before(start) && !date.after(end);
    }

    /** Gives a shown date picker the app's colour. */
    public static void attachDatePicker(Context context, com.wdullaer.materialdatetimepicker.date.DatePickerDialog dialog) {
        // Only sets the accent colour; showing the dialog is up to the caller.
        dialog.setAccentColor(getColor(context, com.calveren.R.color.theme_primary));
    }

    public static void showDialog(Context context, com.wdullaer.materialdatetimepicker.date.DatePickerDialog dialog) {
        attachDatePicker(context, dialog);
    }

    public static boolean isValidDate(java.util.Date date, Context context) {
        // Same test as isTimeTableAvailable.
        return isTimeTableAvailable(date, context);
    }

    public static void setDrawableLeft(android.widget.EditText editText, int drawableId, Context context) {
        // Replaces all four compound drawables; the other three sides are cleared to null.
        editText.setCompoundDrawablesWithIntrinsicBounds(getDrawable(context, drawableId), null, null, null);
    }

    /** Calls the number from the phone. */
    public static void makeCall(Context context, String number) {
        // ACTION_CALL dials at once rather than opening the dialer, and Android refuses it with a
        // SecurityException unless the app holds the CALL_PHONE permission.
        context.startActivity(new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + number)));
    }

    /** The route's name, shown as the trip screen's title. */
    public static final String ROUTE_NAME = "shivalikradiance.intent.extra.ROUTE_NAME";

    /** "lat,lng" of a fix, as the server stores trip points. */
    public static String getLatLngString(android.location.Location location) {
        // Joins the two doubles with a comma and no space: latitude 12.5 and longitude 77.25 give
        // "12.5,77.25".
        return location.getLatitude() + "," + location.getLongitude();
    }

    /** Opens a link (e.g. a report's PDF) in the app the device has for it. */
    public static void openUrl(String url, Context context) {
        // Like openPdf, but sets no MIME type, so the system picks the app from the URL alone.
        context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
    }
}
