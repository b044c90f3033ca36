/*
 * Tests DayBookReportActivity: the report date is chosen through the material date picker, and
 * done either refuses a missing date, shows the server's message for a day without fees, or opens
 * the report PDF in a viewer.
 */
package com.calveren.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.calveren.R;
import com.calveren.ServerTest;
import com.wdullaer.materialdatetimepicker.date.DatePickerDialog;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

public class DayBookReportActivityTest extends ServerTest {

    /**
     * Each click is followed by an idle, so any dialog or fragment it opens already exists when
     * the next step looks it up.
     */
    private static void click(DayBookReportActivity activity, int id) {
        activity.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Opens the from-date picker and feeds it a date directly; month is zero-based, so month 11 is
     * December.
     */
    private static void pick(DayBookReportActivity activity, int year, int month, int day) {
        click(activity, R.id.textFromDate);
        DatePickerDialog picker = (DatePickerDialog) activity.getSupportFragmentManager().findFragmentByTag("date_dialog");
        picker.onDayOfMonthSelected(year, month, day);
        // Selecting a day alone does not reach the activity; notifyOnDateListener delivers the
        // date to its listener.
        picker.notifyOnDateListener();
    }

    @Test
    public void refusesAnUnpickedDateAndOpensThePickedDaysPdf() {
        DayBookReportActivity activity = Robolectric.buildActivity(DayBookReportActivity.class).setup().get();
        assertEquals("Day Book Report", activity.getSupportActionBar().getTitle());
        click(activity, R.id.done);
        // Before any date is picked, done is refused locally with a toast and nothing is started.
        assertEquals("Please select valid from date.", ShadowToast.getTextOfLatestToast());
        assertEquals(null, shadowOf(activity).getNextStartedActivity());

        pick(activity, 2026, 11, 14);
        // Calling pick with 2026, 11, 14 is shown as "Dec 14, 2026", confirming the zero-based
        // month.
        assertEquals("Dec 14, 2026", activity.txtFromDate.getText().toString());
        click(activity, R.id.done);
        await(() -> shadowOf(activity).peekNextStartedActivity() != null);
        Intent opened = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, opened.getAction());
        String url = opened.getData().toString();
        // The PDF is opened by URL through ACTION_VIEW, under the server's ReportPDF/GVS/ path.
        assertTrue(url, url.startsWith(server.baseUrl() + "ReportPDF/GVS/"));
    }

    @Test
    public void aDayWithNoFeesShowsTheServersMessage() {
        DayBookReportActivity activity = Robolectric.buildActivity(DayBookReportActivity.class).setup().get();
        pick(activity, 2026, 11, 13);
        click(activity, R.id.done);
        // For December 13 the server returns no report, and its message, which names the date in
        // the same format, is shown as a toast.
        await(() -> "No fee received on Dec 13, 2026.".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(null, shadowOf(activity).getNextStartedActivity());
    }
}
