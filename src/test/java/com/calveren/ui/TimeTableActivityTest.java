/*
 * Robolectric tests of the teacher timetable screen, run against the server that ServerTest
 * provides. open() builds the screen with a teacher's extras. The timetable loads asynchronously,
 * so each test first awaits the week strip's adapter. row() forces a measure and layout so
 * RecyclerView rows can be fetched by position, and tapDay() uses it to click a day in the week
 * strip and flush the main looper. The tests then read the filtered period list, the date picker's
 * session check, the period menu and buttons, and the toast shown when the server refuses the
 * call.
 */
package com.calveren.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.RecyclerView;

import com.calveren.R;
import com.calveren.ServerTest;
import com.wdullaer.materialdatetimepicker.date.DatePickerDialog;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

public class TimeTableActivityTest extends ServerTest {

    /** As the teacher list opens it for Vikram Sethi. */
    private TimeTableActivity open() {
        // The extras carry the teacher id and the name the screen puts in its title; the first
        // test expects the title built from this name.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), TimeTableActivity.class)
                .putExtra("shivalikradiance.intent.extra.TEACHER_ID", 2)
                .putExtra("shivalikradiance.intent.extra.name", "Vikram Sethi");
        // setup() drives the activity through create, start, resume and visible, so its views
        // exist when this returns. The server data may still be loading, which is why every test
        // then awaits the adapter.
        return Robolectric.buildActivity(TimeTableActivity.class, intent).setup().get();
    }

    public static View row(RecyclerView list, int i) {
        // A RecyclerView binds no holders until it is measured and laid out. This fixes a box
        // exactly 1080 wide and at most 1920 tall so the visible rows get holders. A position that
        // falls below that height has none, and the next line then throws a NullPointerException.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.AT_MOST));
        list.layout(0, 0, 1080, 1920);
        return list.findViewHolderForAdapterPosition(i).itemView;
    }

    public static String text(View row, int id) {
        // Throws ClassCastException if the id is not a TextView, and NullPointerException if the
        // row lacks that id.
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    /** Taps the strip's day whose name starts so, e.g. "Fri". */
    public static void tapDay(RecyclerView strip, String day) {
        // Lays the strip out again for every cell and takes the first cell whose date label starts
        // with the given text, so a prefix shared by two days picks the earlier one.
        for (int i = 0; i < strip.getAdapter().getItemCount(); i++) {
            View cell = row(strip, i);
            if (text(cell, R.id.txtDate).startsWith(day)) {
                cell.performClick();
                // Running the main looper's queued work lets the click's posted updates to the
                // period list land before the caller asserts.
                shadowOf(Looper.getMainLooper()).idle();
                return;
            }
        }
        // Reached only when no cell matched, so a changed label fails here rather than later on an
        // empty list.
        throw new AssertionError("no " + day);
    }

    @Test
    public void showsTheWeekAndFiltersToTheTappedDaySortedByPeriod() {
        TimeTableActivity activity = open();
        // The week strip's adapter is set only once the timetable has come back, so its presence
        // marks that load as done.
        await(() -> activity.mRecyclerViewTime.getAdapter() != null);
        assertEquals("Time Table - Vikram Sethi", activity.getSupportActionBar().getTitle());
        // Seven cells, one per day of the shown week.
        assertEquals(7, activity.mRecyclerViewTime.getAdapter().getItemCount());
        tapDay(activity.mRecyclerViewTime, "Fri");
        RecyclerView list = activity.mRecyclerView;
        // Friday's two periods arrive in start-time order, 08:10 before 09:00, which the next
        // asserts check row by row.
        assertEquals(2, list.getAdapter().getItemCount());
        assertEquals("08:10 AM-08:50 AM", text(row(list, 0), R.id.txtPeriod));
        assertEquals("09:00 AM-09:40 AM", text(row(list, 1), R.id.txtPeriod));
        assertEquals("VI-A - Mathematics", text(row(list, 1), R.id.txtSubject));
        tapDay(activity.mRecyclerViewTime, "Thu");   // no period on Thursday
        assertEquals(0, list.getAdapter().getItemCount());
        // An empty day shows the empty-state text instead of a blank list.
        assertEquals(View.VISIBLE, activity.mTxtEmpty.getVisibility());
    }

    @Test
    public void refusesADateOutsideTheSession() {
        TimeTableActivity activity = open();
        await(() -> activity.mRecyclerViewTime.getAdapter() != null);
        // Kept to prove that the refused pick below leaves the shown date unchanged.
        String shown = activity.mTxtDate.getText().toString();
        activity.mTxtDate.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        DatePickerDialog picker = (DatePickerDialog) activity.getSupportFragmentManager().findFragmentByTag("date_dialog");
        // The listener is called directly, as a pick in the dialog would call it. The month
        // argument is zero-based, so 11 below is the twelfth month, shown as Dec.
        picker.getOnDateSetListener().onDateSet(picker, 2020, 0, 10);
        assertEquals("Time table is not available for this session.", ShadowToast.getTextOfLatestToast());
        assertEquals(shown, activity.mTxtDate.getText().toString());
        picker.getOnDateSetListener().onDateSet(picker, 2026, 11, 18);
        assertEquals("Dec 18, 2026", activity.mTxtDate.getText().toString());
        // A good pick both updates the label and reloads the list for that day, which has the same
        // two periods as a tapped Friday.
        assertEquals(2, activity.mRecyclerView.getAdapter().getItemCount());   // a Friday
    }

    @Test
    public void aPeriodsMenuOpensTheChosenScreen() {
        TimeTableActivity activity = open();
        await(() -> activity.mRecyclerViewTime.getAdapter() != null);
        tapDay(activity.mRecyclerViewTime, "Fri");
        // Row 1 is the second Friday period, whose class id, subject id and subject name the
        // Performance intent must carry.
        row(activity.mRecyclerView, 1).findViewById(R.id.img_menu).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        AlertDialog menu = (AlertDialog) ((DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("")).getDialog();
        // Eight entries with Performance last at index 7; the click passes 7 as both the position
        // and the id.
        assertEquals(8, menu.getListView().getAdapter().getCount());
        assertEquals("Performance", menu.getListView().getAdapter().getItem(7));
        menu.getListView().performItemClick(null, 7, 7);
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(PerformanceTabActivity.class.getName(), started.getComponent().getClassName());
        assertEquals("11", started.getStringExtra("shivalikradiance.intent.extra.CLASS_ID"));
        assertEquals("1", started.getStringExtra("shivalikradiance.intent.extra.SUBID"));
        assertEquals("Mathematics", started.getStringExtra("shivalikradiance.intent.extra.SUBJECT"));
        assertEquals("teacherPerformance", started.getStringExtra("extra_activity_from"));
    }

    @Test
    public void aPeriodsButtonsOpenTheirScreensForItsClass() {
        TimeTableActivity activity = open();
        await(() -> activity.mRecyclerViewTime.getAdapter() != null);
        tapDay(activity.mRecyclerViewTime, "Fri");
        View period = row(activity.mRecyclerView, 1);
        int[] buttons = {R.id.btn_attendance, R.id.btn_homework, R.id.btn_notice, R.id.btn_syllabus};
        Class<?>[] screens = {AttendanceActivity.class, HomeworkTabActivity.class, NoticeTabActivity.class, SyllabusCoveredNextScreen.class};
        // buttons and screens are paired by index. getNextStartedActivity removes the intent it
        // returns, so each pass reads the one its own click started.
        for (int i = 0; i < buttons.length; i++) {
            period.findViewById(buttons[i]).performClick();
            Intent started = shadowOf(activity).getNextStartedActivity();
            assertEquals(screens[i].getName(), started.getComponent().getClassName());
            // startsWith leaves room for more text after the class name.
            assertTrue(started.getStringExtra("shivalikradiance.intent.extra.CLASS_NAME").startsWith("VI-A"));
            assertTrue(started.hasExtra("shivalikradiance.intent.extra.DATE"));
        }
    }

    @Test
    public void refusedCallShowsItsMessage() {
        // commit() writes synchronously, so the changed DbCon is already in the session when the
        // screen is built and makes its first call.
        RuntimeEnvironment.getApplication().getSharedPreferences("session", Context.MODE_PRIVATE).edit().putString("DbCon", "Other").commit();
        open();
        // Waits for any toast, then checks that it is the server's refusal message.
        await(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("Invalid database connection.", ShadowToast.getTextOfLatestToast());
    }
}
