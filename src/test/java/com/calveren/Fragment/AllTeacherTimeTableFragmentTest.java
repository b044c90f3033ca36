/*
 * Drives the all-teacher timetable fragment inside FragmentHolderActivity against the fake school
 * server from ServerTest. Each test opens the host for class "11" (VI-A) and waits until the day
 * strip gets its adapter, which marks the first timetable answer. It then works the UI through
 * helpers: the date label opens the date picker, the FAB opens the class picker, a period's icon
 * opens its actions dialog, and its "more" button opens a popup menu. After each tap the main
 * looper is idled so posted work and dialog commits have run. Assertions read the period rows and
 * the intents the screen starts, in the order it starts them.
 */
package com.calveren.Fragment;

import static com.calveren.ui.TimeTableActivityTest.row;
import static com.calveren.ui.TimeTableActivityTest.tapDay;
import static com.calveren.ui.TimeTableActivityTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.PopupMenu;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.RecyclerView;

import java.util.function.BooleanSupplier;

import com.calveren.R;
import com.calveren.ServerTest;
import com.calveren.ui.AllTeacherTimeTableActivity;
import com.calveren.ui.AttendanceActivity;
import com.calveren.ui.FragmentHolderActivity;
import com.calveren.ui.LeaveApplicationsActivity;
import com.calveren.ui.PerformanceTabActivity;
import com.calveren.ui.TeacherProfileActivity;
import com.wdullaer.materialdatetimepicker.date.DatePickerDialog;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPopupMenu;
import org.robolectric.shadows.ShadowToast;

import java.util.Calendar;


public class AllTeacherTimeTableFragmentTest extends ServerTest {
    private FragmentHolderActivity activity;
    /**
     * The day strip; tapDay picks a day in it. Its adapter is replaced when a class's timetable
     * arrives, so a change of adapter object marks a new answer.
     */
    private RecyclerView strip;
    /**
     * The periods of the selected day, one row each.
     */
    private RecyclerView list;

    /** Taps the date label and returns the picker it opens. */
    private DatePickerDialog openDatePicker() {
        activity.findViewById(R.id.date).performClick();
        // The click shows the picker as a dialog fragment; idling runs the commit, so the tag
        // lookup after it can find the picker.
        idle();
        return (DatePickerDialog) activity.getSupportFragmentManager().findFragmentByTag("Datepickerdialog");
    }

    /** VI-A's timetable in the fragment host, as the host is started for it. */
    private void open() {
        // setup takes the activity through create, start and resume, so the fragment's first
        // server call is already made.
        activity = host().setup().get();
        strip = activity.findViewById(R.id.recyclerTime);
        list = activity.findViewById(R.id.recyclerPreviousWork);
        // Waits for the timetable answer; the list and strip have no rows before it.
        await(() -> strip.getAdapter() != null);
    }

    private static ActivityController<FragmentHolderActivity> host() {
        // The frag_tag extra picks which fragment the host shows; CLASS_ID is the class whose
        // timetable loads first.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), FragmentHolderActivity.class)
                .putExtra("shivalikradiance.intent.extra.frag_tag", AllTeacherTimeTableFragment.TAG)
                .putExtra("shivalikradiance.intent.extra.CLASS_ID", "11");
        return Robolectric.buildActivity(FragmentHolderActivity.class, intent);
    }

    /** Picks the class at position (0 VI-A, 1 VII-B) and waits for its timetable's answer. */
    private void pickClass(int position, BooleanSupplier loaded) {
        // Item clicks on the dialog's ListView pass the position as both position and id; no row
        // view is needed.
        openClassPicker().getListView().performItemClick(null, position, position);
        await(loaded);
    }

    /** Taps the FAB until the class picker opens, and returns it. */
    private AlertDialog openClassPicker() {
        // Each poll taps and idles again, so the loop only ends once a tap lands after the class
        // list has arrived.
        await(() -> {   // a tap before the classes have come does nothing
            activity.findViewById(R.id.fab).performClick();
            idle();
            return activity.getSupportFragmentManager().findFragmentByTag("") != null;
        });
        return shownDialog();
    }

    /** Taps a period's category icon and returns the actions dialog it opens. */
    private AlertDialog openActions(View period) {
        period.findViewById(R.id.img_category).performClick();
        idle();
        return shownDialog();
    }

    /** The dialog of the fragment shown without a tag (class picker or period actions). */
    private AlertDialog shownDialog() {
        // Assumes that fragment is a DialogFragment wrapping an AlertDialog; the casts throw
        // otherwise.
        return (AlertDialog) ((DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("")).getDialog();
    }

    /** Taps a period's "more" button and the menu item with that id. */
    private static void tapMore(View period, int item) {
        period.findViewById(R.id.btn_dot).performClick();
        // Robolectric keeps the most recently shown popup menu, which is the one the tap just
        // opened.
        PopupMenu more = ShadowPopupMenu.getLatestPopupMenu();
        // Calls the menu's click listener with the chosen item directly, the way a tap on that
        // entry would.
        shadowOf(more).getOnMenuItemClickListener().onMenuItemClick(more.getMenu().findItem(item));
    }

    private void idle() {
        // Runs everything queued on the paused main looper, such as posted clicks and fragment
        // commits.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private Intent started() {
        // Each call takes the next intent from the activity's started queue, so calls must follow
        // the order of launches.
        return shadowOf(activity).getNextStartedActivity();
    }

    @Test
    public void showsTheClassDaySortedByStartTime() {
        open();
        tapDay(strip, "Fri");
        assertEquals(3, list.getAdapter().getItemCount());
        // Rows are in start-time order: 08:10 comes before 09:00, whatever order the server sends
        // them in.
        assertEquals("08:10 AM-08:50 AM", text(row(list, 0), R.id.txtPeriod));
        assertEquals("09:00 AM-09:40 AM", text(row(list, 1), R.id.txtPeriod));
        assertEquals("Science · Priya Nair", text(row(list, 2), R.id.txtSubject));
        // The empty view is hidden whenever the day has periods.
        assertEquals(View.GONE, activity.findViewById(android.R.id.empty).getVisibility());
    }

    @Test
    public void theClassPickerReloadsAnotherClass() {
        open();
        AlertDialog picker = openClassPicker();
        // The teacher's two classes, VI-A and VII-B.
        assertEquals(2, picker.getListView().getAdapter().getCount());
        // Kept so the wait below can tell the new class's timetable from the one already shown.
        Object before = strip.getAdapter();
        picker.getListView().performItemClick(null, 1, 1);   // VII-B
        await(() -> strip.getAdapter() != before);   // its timetable has come
        assertEquals("VII-B", activity.getSupportActionBar().getTitle());
        // The picked class is also written to the activity's static classId, 12 for VII-B.
        assertEquals(12, AllTeacherTimeTableActivity.classId);
        tapDay(strip, "Tue");
        assertEquals(1, list.getAdapter().getItemCount());
        assertEquals("Mathematics · Vikram Sethi", text(row(list, 0), R.id.txtSubject));
    }

    @Test
    public void theDatePickerRefusesADateOutsideTheSession() {
        open();
        DatePickerDialog picker = openDatePicker();
        // Months are 0-based, so this is Jan 10, 2020, before the session. The date is refused
        // with a toast.
        picker.getOnDateSetListener().onDateSet(picker, 2020, 0, 10);
        assertEquals("Time table is not available for this session.", ShadowToast.getTextOfLatestToast());
        // Month 11 is December. The date is accepted, shown in "MMM dd, yyyy" form, and selects
        // its weekday.
        picker.getOnDateSetListener().onDateSet(picker, 2026, 11, 18);   // a Friday
        assertEquals("Dec 18, 2026", ((android.widget.TextView) activity.findViewById(R.id.date)).getText().toString());
        // Friday's three periods, the same ones that tapping "Fri" shows.
        assertEquals(3, list.getAdapter().getItemCount());
    }

    @Test
    public void rowActionsOpenTheirScreens() {
        open();
        tapDay(strip, "Fri");
        View period = row(list, 1);   // Mathematics, Vikram Sethi
        tapMore(period, 7);   // Performance
        Intent performance = started();
        assertEquals(PerformanceTabActivity.class.getName(), performance.getComponent().getClassName());
        assertEquals("11", performance.getStringExtra("shivalikradiance.intent.extra.CLASS_ID"));
        assertEquals("Mathematics", performance.getStringExtra("shivalikradiance.intent.extra.SUBJECT"));

        AlertDialog actions = openActions(period);
        // The period's actions dialog offers ten entries.
        assertEquals(10, actions.getListView().getAdapter().getCount());
        actions.getListView().performItemClick(null, 8, 8);   // Leave: allowed for this admin
        Intent leave = started();
        assertEquals(LeaveApplicationsActivity.class.getName(), leave.getComponent().getClassName());
        // The leave screen gets the teacher id as an int, while the profile below gets it as the
        // string "2".
        assertEquals(2, leave.getIntExtra("shivalikradiance.intent.extra.TEACHER_ID", 0));

        // Tapping the row itself, not one of its buttons, opens the teacher's profile.
        period.performClick();
        idle();
        Intent profile = started();
        assertEquals(TeacherProfileActivity.class.getName(), profile.getComponent().getClassName());
        assertEquals("2", profile.getStringExtra("shivalikradiance.intent.extra.TEACHER_ID"));
    }

    @Test
    public void anotherClassShowsTheTappedDay() {
        open();
        // Chooses a day other than today, so the test shows that the tapped day, not today, is
        // kept after the class changes.
        boolean thursday = Calendar.getInstance().get(Calendar.DAY_OF_WEEK) == Calendar.THURSDAY;
        tapDay(strip, thursday ? "Sat" : "Thu");   // a day other than today
        Object before = strip.getAdapter();
        pickClass(1, () -> strip.getAdapter() != before);   // VII-B
        assertEquals(1, list.getAdapter().getItemCount());
        // Each choice of day has its own expected VII-B period.
        assertEquals(thursday ? "Science · Joseph Mathew" : "Science · Priya Nair", text(row(list, 0), R.id.txtSubject));
    }

    @Test
    public void aClassWithoutTimetableDataShowsNoPeriods() {
        open();
        // Replaces the fake server's answer for that call with a success whose TimeTableData is
        // null.
        server.on("getStudentTimeTable", r -> "{\"Status\":\"Success\",\"Message\":\"\",\"TimeTableData\":null}");
        // Hiding the list is how this answer shows, since no new adapter is set for it.
        pickClass(1, () -> list.getVisibility() == View.GONE);
        tapDay(strip, "Fri");
        assertEquals(0, list.getAdapter().getItemCount());
        // Zero rows make the empty view visible in place of the list.
        assertEquals(View.VISIBLE, activity.findViewById(android.R.id.empty).getVisibility());
    }

    @Test
    public void attendanceOfAPickedPastDayIsNotToday() {
        open();
        DatePickerDialog picker = openDatePicker();
        // Month 3 is April. The tapped date changes the list to that Tuesday's periods.
        picker.getOnDateSetListener().onDateSet(picker, 2026, 3, 7);   // Apr 07 2026, a Tuesday
        View period = row(list, 0);
        tapMore(period, 4);   // Attendance
        Intent attendance = started();
        assertEquals(AttendanceActivity.class.getName(), attendance.getComponent().getClassName());
        // The chosen date is passed on in "MMM dd, yyyy" form.
        assertEquals("Apr 07, 2026", attendance.getStringExtra("shivalikradiance.intent.extra.SELECTED_DATE"));
        // A false DATE extra tells the attendance screen the date is not today. The default of
        // true makes a missing extra fail the check.
        assertFalse(attendance.getBooleanExtra("shivalikradiance.intent.extra.DATE", true));

        AlertDialog actions = openActions(period);
        // Position 5 in the actions dialog reaches the same attendance screen, and must carry the
        // same flag.
        actions.getListView().performItemClick(null, 5, 5);   // Attendance
        assertFalse(started().getBooleanExtra("shivalikradiance.intent.extra.DATE", true));
    }

    @Test
    public void lateAnswersToAClosedScreenAreDropped() {
        // Holds the two calls' answers while the screen is created and destroyed, then releases
        // them after it is gone. The test passes when that delivery throws nothing.
        Held held = new Held(server, "getStudentTimeTable", "getTeacherClasses");
        ActivityController<FragmentHolderActivity> screen = host().setup();
        screen.pause().stop().destroy();
        held.release();
    }
}
