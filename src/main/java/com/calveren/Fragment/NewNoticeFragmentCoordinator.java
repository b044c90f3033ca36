/*
 * Names the coordinator's compose-a-notice screen and gives it a TAG equal to its class name.
 */
package com.calveren.Fragment;

import androidx.fragment.app.Fragment;

/** The coordinator's compose-a-notice screen, hosted by name only: its own work is not in this code. */
public class NewNoticeFragmentCoordinator extends Fragment {
    public static String TAG = "NewNoticeFragmentCoordinator";
}
