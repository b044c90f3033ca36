/*
 * Names the content provider's authority, the location table's URI and its columns, which both the
 * provider that stores fixes and the code that writes or reads them use.
 */
package com.calveren.db;

import android.net.Uri;
import android.provider.BaseColumns;

/** The fixes the location service stores while no screen takes them (see LocationProvider). */
public final class LocationContract {
    public static final String AUTHORITY = "com.calveren.locations";
    public static final Uri CONTENT_URI = Uri.parse("content://" + AUTHORITY + "/location");

    private LocationContract() {
    }

    public static final class Location implements BaseColumns {
        public static final String TABLE = "location";
        /** "lat,lng" */
        public static final String LOCATION = "location";
        /** The fix's time, epoch milliseconds. */
        public static final String TIME = "time";
        /**
         * The columns in read order: location, time, then the row id.
         */
        public static final String[] PROJECTION = {LOCATION, TIME, _ID};

        private Location() {
        }
    }
}
