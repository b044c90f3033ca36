package com.calveren.Fragment;

import androidx.fragment.app.Fragment;

/** A student's attendance report, hosted by name only: its own work is not in this code. */
public class AttendanceReportFragment extends Fragment {
}
