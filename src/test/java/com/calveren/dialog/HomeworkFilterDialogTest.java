/*
 * Tests HomeworkFilterDialog, whose two row labels depend on the schedule type passed in. Each
 * test shows the dialog through the show helper with a filter type and schedule type, then checks
 * the labels, the highlight and the code sent to the shared picked list. A last test checks that
 * the dialog is gone after the host activity is recreated.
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
public class HomeworkFilterDialogTest {
    /**
     * This is an instance field, so JUnit gives every test method a fresh empty list, and a test's
     * assertions see only its own picks.
     */
    private final List<Integer> picked = new ArrayList<>();

    /**
     * Builds a fresh activity per call and idles the looper so the dialog's TextViews are created
     * before the helper returns them.
     */
    private HomeworkFilterDialog show(int filterType, String scheduleType) {
        AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        HomeworkFilterDialog dialog = new HomeworkFilterDialog(activity, filterType, scheduleType, picked::add);
        dialog.show(activity.getSupportFragmentManager(), "");
        shadowOf(Looper.getMainLooper()).idle();
        return dialog;
    }

    @Test
    public void highlightsTheCurrentFilterAndReportsThePick() {
        // An empty schedule type gives the homework wording, and filter 1 marks the inactive row
        // as current.
        HomeworkFilterDialog dialog = show(1, "");
        assertEquals("Active Homework", dialog.txtActiveHomework.getText().toString());
        assertEquals("Inactive Homework", dialog.txtInactiveHomwork.getText().toString());
        assertNull(dialog.txtActiveHomework.getBackground());
        // The inactive row, which is current for filter 1, carries the highlight colour; the
        // active row's background stays null.
        assertEquals(0xFFD6D6D6, ((ColorDrawable) dialog.txtInactiveHomwork.getBackground()).getColor());

        dialog.txtActiveHomework.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Clicking the active row reports 0, so the active row maps to 0 and the inactive row to 1
        // regardless of which is highlighted.
        assertEquals(List.of(0), picked);
        assertFalse(dialog.getDialog() != null && dialog.getDialog().isShowing());
    }

    @Test
    public void onlineSchedulesAreLabelledAsSchedules() {
        // The schedule type "onlineschedule" switches both labels from Homework to Schedule
        // without changing the codes they report.
        HomeworkFilterDialog dialog = show(0, "onlineschedule");
        assertEquals("Active Schedule", dialog.txtActiveHomework.getText().toString());
        assertEquals("Inactive Schedule", dialog.txtInactiveHomwork.getText().toString());
        dialog.txtInactiveHomwork.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The inactive row still reports 1 under schedule wording, as in the homework case.
        assertEquals(List.of(1), picked);
    }

    @Test
    public void closesWhenRebuiltAfterRotation() {
        ActivityController<AppCompatActivity> controller = Robolectric.buildActivity(AppCompatActivity.class).setup();
        new HomeworkFilterDialog(controller.get(), 1, "", picked::add).show(controller.get().getSupportFragmentManager(), "picker");
        shadowOf(Looper.getMainLooper()).idle();
        controller.recreate();   // the framework rebuilds the dialog through its empty constructor
        shadowOf(Looper.getMainLooper()).idle();
        // The tag "picker" finds nothing once the activity is rebuilt, so the recreated dialog
        // does not stay attached.
        assertNull(controller.get().getSupportFragmentManager().findFragmentByTag("picker"));
    }
}
