/*
 * Tests DirectTransferFilterDialog by showing it inside a bare AppCompatActivity and draining the
 * main looper so its views exist. It then checks which row is highlighted and what code a click
 * reports. The second test recreates the host activity to check that the dialog does not survive
 * the rebuild under its tag.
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
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class DirectTransferFilterDialogTest {
    @Test
    public void highlightsTheCurrentFilterAndReportsThePick() {
        List<Integer> picked = new ArrayList<>();
        AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        // Filter 1 is passed as the current choice, and picked::add collects every code the dialog
        // reports back.
        DirectTransferFilterDialog dialog = new DirectTransferFilterDialog(activity, 1, picked::add);
        dialog.show(activity.getSupportFragmentManager(), "");
        // The show transaction only runs when the main looper is idled; before that, txtApproved
        // and the other views are still null.
        shadowOf(Looper.getMainLooper()).idle();
        // With current filter 1, only the approved row gets a solid ColorDrawable, while an
        // unselected row such as txtAll has no background at all.
        assertEquals(0xFFD6D6D6, ((ColorDrawable) dialog.txtApproved.getBackground()).getColor());
        assertNull(dialog.txtAll.getBackground());

        dialog.txtRejecetd.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // A single click reports exactly one code, 2 for the rejected row, and the dialog has
        // closed by the next assertion.
        assertEquals(List.of(2), picked);
        assertFalse(dialog.getDialog() != null && dialog.getDialog().isShowing());
    }

    @Test
    public void closesWhenRebuiltAfterRotation() {
        ActivityController<AppCompatActivity> controller = Robolectric.buildActivity(AppCompatActivity.class).setup();
        new DirectTransferFilterDialog(controller.get(), 1, code -> { }).show(controller.get().getSupportFragmentManager(), "picker");
        shadowOf(Looper.getMainLooper()).idle();
        controller.recreate();   // the framework rebuilds the dialog through its empty constructor
        shadowOf(Looper.getMainLooper()).idle();
        // After recreate, nothing is found under the "picker" tag, so the rebuilt instance took
        // itself out of the fragment manager.
        assertNull(controller.get().getSupportFragmentManager().findFragmentByTag("picker"));
    }
}
