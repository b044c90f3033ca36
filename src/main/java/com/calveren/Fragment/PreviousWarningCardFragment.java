/*
 * Names the list of warning and appreciation cards and gives it a TAG equal to its class name.
 */
package com.calveren.Fragment;

import androidx.fragment.app.Fragment;

/** The list of a student's or teacher's warning and appreciation cards, hosted by name only: its own work is not in this code. */
public class PreviousWarningCardFragment extends Fragment {
    public static String TAG = "PreviousWarningCardFragment";
}
