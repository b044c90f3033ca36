/*
 * Reads and writes the running trip's id and started flag in the preferences PrefUtils exposes,
 * and gives two server folder names. Each setter or clear is a single edit, applied
 * asynchronously.
 */
package com.calveren.utils;

import android.content.Context;

/**
 * What the session in {@link PrefUtils} does not hold: the driver's running trip. Session getters
 * are in PrefUtils.
 */
public final class AppUtils2 {
    private AppUtils2() {
    }

    /** The running trip's id, -1 when no trip runs. */
    public static int getTripId(Context context) {
        return PrefUtils.prefs(context).getInt("TripId", -1);
    }

    public static void setTripId(Context context, int tripId) {
        PrefUtils.prefs(context).edit().putInt("TripId", tripId).apply();
    }

    public static void setTripStarted(Context context, boolean started) {
        PrefUtils.prefs(context).edit().putBoolean("TripStarted", started).apply();
    }

    /** Forgets the trip: its id and started flag. */
    public static void clearTripData(Context context) {
        // Both keys go in one edit, so they are removed together.
        PrefUtils.prefs(context).edit().remove("TripId").remove("TripStarted").apply();
    }

    /** Forgets the trip the fixes were sent under, so that no trip shows as running. */
    public static void clearLocationData(Context context) {
        // Removes only TripId; the TripStarted flag keeps its value.
        PrefUtils.prefs(context).edit().remove("TripId").apply();
    }

    /** The school's own folder on the server, named by its code, where its files are kept. */
    public static String getFolderName(Context context) {
        // The school code itself is used as the folder name.
        return PrefUtils.getSchoolCode(context);
    }

    /** The server folder parents' documents are uploaded to; they are served back from there. */
    public static String getUploadPath(Context context) {
        return "ParentDocument";
    }
}
