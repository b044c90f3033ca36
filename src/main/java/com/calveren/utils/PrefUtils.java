/*
 * Reads the signed-in user's session from one private preferences file, one static getter per
 * stored key. Each getter opens the file through prefs and reads its key. Missing strings come
 * back as "" and missing ints as 0. Flags are stored as ints and read as true only when they equal
 * 1. Nothing here writes to the file.
 */
package com.calveren.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The signed-in session, as the login screen stores it: one preferences file, keyed by the names
 * the server gives the user's fields.
 */
public final class PrefUtils {
    /**
     * The file name that whatever writes the session must use for these getters to see its values.
     */
    public static final String PREFS_NAME = "session";

    private PrefUtils() {
    }

    /**
     * Package-private so other classes in this package can read or edit the same file.
     */
    static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    private static String get(Context context, String key) {
        // The "" default means callers never get null for a missing key. They must test for empty
        // instead.
        return prefs(context).getString(key, "");
    }

    /** 1 = admin, 2 = parent, 3 = teacher. */
    public static int getUserType(Context context) {
        // Returns 0 when the key is missing, a value outside the three listed types.
        return prefs(context).getInt("UserType", 0);
    }

    public static int getUserGroupId(Context context) {
        // Returns 0 when the key is missing.
        return prefs(context).getInt("UserGroupId", 0);
    }

    public static String getUserId(Context context) {
        return get(context, "UserId");
    }

    public static String getTeacherId(Context context) {
        return get(context, "TeacherId");
    }

    public static String getParentId(Context context) {
        return get(context, "ParentId");
    }

    public static String getStudentId(Context context) {
        return get(context, "StudentId");
    }

    public static String getStaffId(Context context) {
        return get(context, "StaffId");
    }

    public static String getSchoolId(Context context) {
        return get(context, "SchoolId");
    }

    public static String getDbCon(Context context) {
        return get(context, "DbCon");
    }

    public static String getSchoolCode(Context context) {
        return get(context, "SchoolCode");
    }

    /** The school's server, ending in "/"; files are served under it too. */
    public static String getBaseUrl(Context context) {
        return get(context, "BaseUrl");
    }

    /** Whether the user coordinates classes (sees their classes' timetables and attendance). */
    public static boolean isCoordinator(Context context) {
        // Any stored value other than 1, including a missing key read as 0, gives false.
        return prefs(context).getInt("IsCoordinator", 0) == 1;
    }

    public static boolean isLeaveAllowed(Context context) {
        // Same int-flag rule as isCoordinator: only 1 means leave is allowed.
        return prefs(context).getInt("IsLeaveAllowed", 0) == 1;
    }

    public static String getEntity(Context context) {
        return get(context, "Entity");
    }

    public static String getEntityId(Context context) {
        return get(context, "EntityId");
    }

    /** The first and last day ("yyyy-MM-dd") of the school's current session. */
    public static String getSessionStart(Context context) {
        return get(context, "SessionStart");
    }

    public static String getSessionEnd(Context context) {
        return get(context, "SessionEnd");
    }
}
