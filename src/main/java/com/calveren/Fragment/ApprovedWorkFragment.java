package com.calveren.Fragment;

import androidx.fragment.app.Fragment;

/** The approved-work list, which this code only names (its work is not in this code). */
public class ApprovedWorkFragment extends Fragment {
}
