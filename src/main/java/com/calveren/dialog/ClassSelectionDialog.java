/*
 * Shows the given classes as a single-choice list in an AlertDialog, with the one whose id matches
 * selectedClassId checked in advance. Tapping a class reports its id and name and closes the
 * dialog. Every dismissal, the one after a pick included, then reports the starting
 * selectedClassId through onDismissed, so a pick yields onClassSelected followed by onDismissed.
 */
package com.calveren.dialog;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;

import com.calveren.model.ClassInfo;

import java.util.ArrayList;

/** The class picker: the classes by name, the current one checked; a tap picks one. */
public class ClassSelectionDialog extends DialogFragment {
    public interface ClassSelectionListener {
        void onDismissed(int cid);

        void onClassSelected(int cid, String className);
    }

    private final FragmentActivity activity;
    private final ArrayList<ClassInfo> classes;
    private final int selectedClassId;
    private final ClassSelectionListener listener;

    public ClassSelectionDialog(FragmentActivity activity, ArrayList<ClassInfo> classes, int selectedClassId, String source, ClassSelectionListener listener) {
        this.activity = activity;
        this.classes = classes;
        this.selectedClassId = selectedClassId;
        this.listener = listener;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        String[] names = new String[classes.size()];
        // Stays -1 when no class matches, which leaves nothing checked; with duplicate ids the
        // last match wins.
        int checked = -1;
        for (int i = 0; i < names.length; i++) {
            names[i] = classes.get(i).getClassName();
            if (classes.get(i).getClassId() == selectedClassId) checked = i;
        }
        return new AlertDialog.Builder(activity)
                .setSingleChoiceItems(names, checked, (dialog, which) -> {
                    // which indexes names, built in the same order as classes, so it selects the
                    // matching ClassInfo.
                    listener.onClassSelected(classes.get(which).getClassId(), classes.get(which).getClassName());
                    dialog.dismiss();
                })
                .create();
    }

    @Override
    public void onDismiss(@NonNull DialogInterface dialog) {
        super.onDismiss(dialog);
        listener.onDismissed(selectedClassId);
    }
}
