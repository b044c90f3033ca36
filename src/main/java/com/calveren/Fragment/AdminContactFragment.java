package com.calveren.Fragment;

import androidx.fragment.app.Fragment;

/** The admin-note screen, hosted by name only: its own work is not in this code. */
public class AdminContactFragment extends Fragment {
}
