/*
 * Thin wrappers over SimpleDateFormat with Locale.ENGLISH. Parsing returns null instead of
 * throwing. Several methods are other names for the same few operations: parse for parseDate, now
 * and getCurrentDateTime for today, and formatMillis and formatDate(String, long) for format.
 */
package com.calveren.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/** Date text in the server's and the screens' patterns (English month names). */
public final class DateUtils {
    private DateUtils() {
    }

    /** The date the value gives in the pattern, or null when it does not parse. */
    public static Date parseDate(String pattern, String value) {
        // A null value gives null before any formatter is made.
        if (value == null) return null;
        try {
            // A new formatter on each call means no SimpleDateFormat is shared across threads. The
            // English locale makes month names parse the same whatever the device language.
            // Parsing is lenient by default and reads from the start, so any text after a match is
            // ignored.
            return new SimpleDateFormat(pattern, Locale.ENGLISH).parse(value.trim());
        } catch (ParseException e) {
            return null;
        }
    }

    public static Date parse(String pattern, String value) {
        return parseDate(pattern, value);
    }

    public static String now(String pattern) {
        return today(pattern);
    }

    public static String formatMillis(String pattern, long millis) {
        return format(pattern, millis);
    }

    public static String formatDate(String pattern, Date date) {
        return new SimpleDateFormat(pattern, Locale.ENGLISH).format(date);
    }

    /** The value, read in one pattern, written in another; "" when it does not parse. */
    public static String convertDate(String inPattern, String value, String outPattern) {
        Date date = parseDate(inPattern, value);
        // A value that fails inPattern returns "" and never reaches formatDate.
        return date == null ? "" : formatDate(outPattern, date);
    }

    /** Today in the pattern. */
    public static String today(String pattern) {
        // Uses the device's default time zone, as every formatter here does.
        return formatDate(pattern, new Date());
    }

    public static String getCurrentDateTime(String pattern) {
        return today(pattern);
    }

    public static String format(String pattern, long millis) {
        return formatDate(pattern, new Date(millis));
    }

    public static String formatDate(String pattern, long millis) {
        return format(pattern, millis);
    }

    /** Now, in milliseconds: a unique part of an uploaded file's name. */
    public static long getTimestamp() {
        return System.currentTimeMillis();
    }
}
