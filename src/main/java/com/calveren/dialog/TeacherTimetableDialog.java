/*
 * Shows only the timetable options listed in options, identified by their 1-based numbers, and
 * labels each from the timetable_options string array. It reports the tapped option's number, not
 * its list index.
 */
package com.calveren.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import com.calveren.R;

import java.util.ArrayList;

/**
 * The options of one timetable period (1 Attendance, 2 Homework, 3 Notice, 4 Syllabus, 5 Diary,
 * 6 Warning card, 7 Appreciation card, 8 Performance); the picked option's number is reported.
 */
public class TeacherTimetableDialog extends DialogFragment {
    public interface OnOptionSelectedListener {
        void onOptionSelected(int option);
    }

    private final Context context;
    private final ArrayList<Integer> options;
    private final OnOptionSelectedListener listener;

    public TeacherTimetableDialog(Context context, ArrayList<Integer> options, OnOptionSelectedListener listener) {
        this.context = context;
        this.options = options;
        this.listener = listener;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        String[] all = context.getResources().getStringArray(R.array.timetable_options);
        String[] names = new String[options.size()];
        // Numbers are 1-based into the array, so option 4 reads all[3]; a number below 1 or past
        // the array's length throws.
        for (int i = 0; i < names.length; i++) names[i] = all[options.get(i) - 1];
        // which indexes names, so options.get(which) turns the tap back into the option's number;
        // with options [1, 4], a tap on the second row reports 4.
        return new AlertDialog.Builder(context)
                .setItems(names, (dialog, which) -> listener.onOptionSelected(options.get(which)))
                .create();
    }
}
