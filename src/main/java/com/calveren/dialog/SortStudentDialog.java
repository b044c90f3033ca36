/*
 * Shows the two sort labels as a single-choice list, reports the matching SORT_BY key for the
 * tapped one and closes.
 */
package com.calveren.dialog;

import android.app.Dialog;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import com.calveren.R;

/** The students' sort order: roll number (mode 1) or name (mode 2), the current one checked; a tap picks one. */
public class SortStudentDialog extends DialogFragment {
    public interface OnSortListener {
        void onSort(String sortBy);
    }

    /**
     * Index-aligned with LABELS: entry which sends SORT_BY[which], so Name sends "Name" and Roll
     * No sends "RollNo".
     */
    private static final String[] SORT_BY = {"RollNo", "Name"};
    private static final String[] LABELS = {"Roll No", "Name"};

    private final int sortMode;
    private final OnSortListener listener;

    public SortStudentDialog(int sortMode, OnSortListener listener) {
        this.sortMode = sortMode;
        this.listener = listener;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        return new AlertDialog.Builder(requireContext())
                .setTitle(R.string.sort_students)
                .setSingleChoiceItems(LABELS, sortMode - 1, (dialog, which) -> {
                    listener.onSort(SORT_BY[which]);
                    dialog.dismiss();
                })
                .create();
    }
}
