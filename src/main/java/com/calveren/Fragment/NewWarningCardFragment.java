/*
 * Names the new-warning-card screen and gives it a TAG equal to its class name.
 */
package com.calveren.Fragment;

import androidx.fragment.app.Fragment;

/** The new-warning-card screen, hosted by name only: its own work is not in this code. */
public class NewWarningCardFragment extends Fragment {
    public static String TAG = "NewWarningCardFragment";
}
