/*
 * Names the compose-a-notice screen with a TAG; FRAGMENT_TAG copies that value once when the class
 * loads, so later changes to TAG don't reach it.
 */
package com.calveren.Fragment;

import androidx.fragment.app.Fragment;

/** The compose-a-notice screen, hosted by name only: its own work is not in this code. */
public class NewNoticeFragment extends Fragment {
    public static String TAG = "NewNoticeFragment";
    /** The same tag; the notice list opens this screen under this name. */
    public static String FRAGMENT_TAG = TAG;
}
