/*
 * Checks InventoryFilterDialog: shown with current filter 2, it highlights the consumable row,
 * leaves the all row plain, reports 1 when the issuable row is clicked, and then closes.
 */
package com.calveren.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.drawable.ColorDrawable;
import android.os.Looper;

import androidx.appcompat.app.AppCompatActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class InventoryFilterDialogTest {
    @Test
    public void highlightsTheCurrentFilterAndReportsThePick() {
        List<Integer> picked = new ArrayList<>();
        AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        // Current filter 2 corresponds to the consumable row, judged by which row the next
        // assertion finds highlighted.
        InventoryFilterDialog dialog = new InventoryFilterDialog(activity, 2, picked::add);
        dialog.show(activity.getSupportFragmentManager(), "");
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0xFFD6D6D6, ((ColorDrawable) dialog.txtConsumable.getBackground()).getColor());
        assertNull(dialog.txtAll.getBackground());

        dialog.txtIssuable.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The issuable row reports 1, giving two distinct non-current codes in this dialog: 2 for
        // consumable and 1 for issuable.
        assertEquals(List.of(1), picked);
        assertFalse(dialog.getDialog() != null && dialog.getDialog().isShowing());
    }
}
