package com.calveren.Fragment;

import androidx.fragment.app.Fragment;

/** The planner (diary) entry screen, hosted by name only: its own work is not in this code. */
public class CreateDiaryFragment extends Fragment {
}
