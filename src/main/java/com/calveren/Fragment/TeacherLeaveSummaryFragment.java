package com.calveren.Fragment;

import androidx.fragment.app.Fragment;

/** The teachers' leave summary, hosted by name only: its own work is not in this code. */
public class TeacherLeaveSummaryFragment extends Fragment {
}
