package com.calveren.Fragment;

import androidx.fragment.app.Fragment;

/** A subject's test results list page, which this code only hosts by name (its work is not in this code). */
public class TestSubjectDetailFragment extends Fragment {
}
