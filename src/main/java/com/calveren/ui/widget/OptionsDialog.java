/*
 * Builds, in code, a vertical column of text rows, one per option in list order, and wraps it in
 * an alert dialog. The dialog's only button is OK, which closes it. The context and options come
 * in through the constructor and are read each time the dialog is created.
 */
package com.calveren.ui.widget;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import com.calveren.model.MenuOption;

import java.util.ArrayList;

/** A legend: each option's icon and title, on its colour where it has one. */
public class OptionsDialog extends DialogFragment {
    private final Context context;
    private final ArrayList<MenuOption> options;

    public OptionsDialog(Context context, ArrayList<MenuOption> options) {
        this.context = context;
        this.options = options;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        LinearLayout list = new LinearLayout(context);
        list.setOrientation(LinearLayout.VERTICAL);
        // 12 dp in pixels, truncated. At density 2.0 this is 24, so rows get 24 px of side padding
        // and 12 px above and below.
        int pad = (int) (12 * context.getResources().getDisplayMetrics().density);
        list.setPadding(pad, pad, pad, pad);
        for (MenuOption option : options) {
            TextView row = new TextView(context);
            row.setText(option.getTitle());
            row.setGravity(Gravity.CENTER_VERTICAL);
            row.setCompoundDrawablePadding(pad);
            row.setPadding(pad, pad / 2, pad, pad / 2);
            // The option's drawable goes on the left at its own size; the zeros mean no drawable
            // on the other sides.
            row.setCompoundDrawablesWithIntrinsicBounds(option.getDrawableRes(), 0, 0, 0);
            // An empty hex keeps the row's default background. A non-empty one must be in a form
            // Color.parseColor accepts, such as #RRGGBB, or it throws IllegalArgumentException.
            if (!option.getColorHex().isEmpty())
                row.setBackgroundColor(Color.parseColor(option.getColorHex()));
            list.addView(row);
        }
        // A null listener on the positive button still closes the dialog when it is tapped.
        return new AlertDialog.Builder(context).setView(list).setPositiveButton(android.R.string.ok, null).create();
    }
}
