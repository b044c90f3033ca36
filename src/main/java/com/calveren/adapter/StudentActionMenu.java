/*
 * Builds and shows a popup menu of student actions on the given anchor view, takes its labels from
 * the student_actions string array and reports the chosen item's id through OnAction.
 */
package com.calveren.adapter;

import android.view.Menu;
import android.view.View;
import android.widget.PopupMenu;

import com.calveren.R;

/** A student row's action menu: the first count actions, the chosen one handed on by its number (1 = the first). */
final class StudentActionMenu {
    interface OnAction {
        void onAction(int number);
    }

    private StudentActionMenu() {
    }

    static void show(View anchor, int count, OnAction onAction) {
        PopupMenu popup = new PopupMenu(anchor.getContext(), anchor);
        String[] labels = anchor.getResources().getStringArray(R.array.student_actions);
        // Ids and orders start at 1, so the id handed back is the action's number; count must not
        // exceed the array's length, or labels[i] throws.
        for (int i = 0; i < count; i++) popup.getMenu().add(Menu.NONE, i + 1, i + 1, labels[i]);
        popup.setOnMenuItemClickListener(item -> {
            onAction.onAction(item.getItemId());
            return true;
        });
        popup.show();
    }
}
