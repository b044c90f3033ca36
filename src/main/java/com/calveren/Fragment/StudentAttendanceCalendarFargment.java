/*
 * Names the attendance calendar screen and gives it a TAG equal to its class name, spelling
 * included.
 */
package com.calveren.Fragment;

import androidx.fragment.app.Fragment;

/** A student's attendance calendar, hosted by name only: its own work is not in this code. */
public class StudentAttendanceCalendarFargment extends Fragment {
    public static String TAG = "StudentAttendanceCalendarFargment";
}
