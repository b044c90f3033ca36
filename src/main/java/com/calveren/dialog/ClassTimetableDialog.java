/*
 * Shows the class_timetable_actions string array as a plain list and reports the tapped entry as a
 * 1-based number, after which the AlertDialog closes by itself.
 */
package com.calveren.dialog;

import android.app.Dialog;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;

import com.calveren.R;

/**
 * The actions on a class's period (1 Syllabus, 2 Work, 3 Notice, 4 Gallery, 5 Diary, 6 Attendance,
 * 7 Warning card, 8 Appreciation card, 9 Leave, 10 Performance); the picked action's number is
 * reported.
 */
public class ClassTimetableDialog extends DialogFragment {
    public interface OnActionSelectedListener {
        void onActionSelected(int id);
    }

    private final FragmentActivity activity;
    private final OnActionSelectedListener listener;

    public ClassTimetableDialog(FragmentActivity activity, boolean isCoordinator, OnActionSelectedListener listener) {
        this.activity = activity;
        this.listener = listener;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // which is 0-based, so adding 1 gives the action numbers: the first entry reports 1 and
        // the tenth reports 10. The array's order must match that numbering.
        return new AlertDialog.Builder(activity)
                .setItems(R.array.class_timetable_actions, (dialog, which) -> listener.onActionSelected(which + 1))
                .create();
    }
}
