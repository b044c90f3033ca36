/*
 * Names the new-work screen and gives it a public TAG equal to its class name.
 */
package com.calveren.Fragment;

import androidx.fragment.app.Fragment;

/** The new-work screen, hosted by name only: its own work is not in this code. */
public class NewHomeworkFragment extends Fragment {
    public static String TAG = "NewHomeworkFragment";
}
