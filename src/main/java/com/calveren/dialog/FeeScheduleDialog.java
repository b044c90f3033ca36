/*
 * Builds a multi-choice AlertDialog from the fee schedules' names and keeps a checked array in
 * step with each tick. On OK it walks that array and collects the ticked schedules for the
 * listener, while Cancel only closes the dialog. Only the four-argument constructor sets the
 * fields that onCreateDialog reads.
 */
package com.calveren.dialog;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import com.calveren.model.FeeSchedule;

import java.util.ArrayList;

/**
 * Lets the user tick the fee schedules a payment covers; OK hands the ticked ones, in list order,
 * to {@link OnSelectionListener#onItemsSelected}. A null list shows none; mode -1, the only one
 * sent, is this multi-select.
 */
public class FeeScheduleDialog extends DialogFragment {
    private Context mContext;
    private ArrayList<FeeSchedule> feeSchedules;
    private OnSelectionListener listener;

    /**
     * Leaves every field null, so onCreateDialog has no context, list or listener to work with.
     */
    public FeeScheduleDialog() {
    }

    @SuppressLint("ValidFragment")
    public FeeScheduleDialog(Context context, ArrayList<FeeSchedule> feeSchedules, int mode, OnSelectionListener listener) {
        mContext = context;
        this.feeSchedules = feeSchedules == null ? new ArrayList<>() : feeSchedules;
        this.listener = listener;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        String[] names = new String[feeSchedules.size()];
        for (int i = 0; i < names.length; i++) names[i] = feeSchedules.get(i).getName();
        // Starts all false, so nothing is ticked on open; the click lambda writes each change back
        // here and OK reads it. For example, ticking rows 0 and 2 of three sends a list of those
        // two schedules in that order.
        boolean[] checked = new boolean[names.length];
        return new AlertDialog.Builder(mContext)
                .setTitle("Select Fee Schedule")
                .setMultiChoiceItems(names, checked, (dialog, which, isChecked) -> checked[which] = isChecked)
                .setPositiveButton(android.R.string.ok, (dialog, which) -> {
                    ArrayList<FeeSchedule> selected = new ArrayList<>();
                    for (int i = 0; i < checked.length; i++) if (checked[i]) selected.add(feeSchedules.get(i));
                    listener.onItemsSelected(selected);
                })
                .setNegativeButton(android.R.string.cancel, null)
                .create();
    }

    public interface OnSelectionListener {
        void onItemSelected(String path);

        void onItemsSelected(ArrayList<FeeSchedule> selected);
    }
}
