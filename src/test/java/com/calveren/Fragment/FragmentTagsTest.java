/*
 * Exercises the FragmentTags work list through FragmentHolderActivity against the fake server's
 * "works" table, which tests fill with addWork. One route opens it as a student's pending works,
 * by student id and name. The other places it directly with a teacher-class id, to list and page a
 * class's works. Tests tap rows and menu items and read the started intents. They return RESULT_OK
 * to trigger a reload, make the server refuse the call, and close the list before held answers
 * arrive.
 */
package com.calveren.Fragment;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.calveren.R;
import com.calveren.ServerTest;
import com.calveren.ui.FragmentHolderActivity;
import com.calveren.ui.ViewDetailsActivity;
import com.calveren.utils.AppUtils;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

public class FragmentTagsTest extends ServerTest {

    /** A work of a class due some days from today (the day report asks for tomorrow's pending works). */
    private void addWork(int id, int classId, String type, String title, int inDays) {
        // Due dates are set from today, so the works stay due or overdue no matter when the test
        // runs.
        Calendar due = Calendar.getInstance();
        due.add(Calendar.DAY_OF_YEAR, inDays);
        JsonObject w = new JsonObject();
        w.addProperty("WorkId", id);
        w.addProperty("WorkType", type);
        w.addProperty("Title", title);
        w.addProperty("Subject", "Mathematics");
        w.addProperty("ClassId", classId);
        w.addProperty("TeacherClassId", 1);
        // Due time is fixed at 09:00 in the server's "MM/dd/yyyy HH:mm:ss" form.
        w.addProperty("Date", new SimpleDateFormat("MM/dd/yyyy 09:00:00", Locale.ENGLISH).format(due.getTime()));
        // A fixed selected date, which the details intent carries as "Dec 01 2026 12:00AM".
        w.addProperty("SelectedDate", "12/01/2026 00:00:00");
        w.addProperty("IsSubmitted", 0);
        server.table("works").add(w);
    }

    private FragmentHolderActivity openStudent() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), FragmentHolderActivity.class)
                .putExtra("shivalikradiance.intent.extra.frag_tag", FragmentTags.TAG)
                .putExtra("shivalikradiance.intent.extra.STUDENT_ID", 101)
                .putExtra("shivalikradiance.intent.extra.name", "Riya Kapoor")
                .putExtra("extra_activity_from", "Admin Student List");
        return Robolectric.buildActivity(FragmentHolderActivity.class, intent).setup().get();
    }

    private static FragmentTags list(FragmentHolderActivity activity) {
        return (FragmentTags) activity.getSupportFragmentManager().findFragmentById(R.id.contentFrame);
    }

    @Test
    public void showsTheStudentsPendingWorksAndReloadsThemOnReturn() {
        JsonArray works = server.table("works");
        while (works.size() > 0) works.remove(0);
        addWork(11, 11, "Homework", "Poem", 3);
        addWork(12, 11, "Test", "Algebra", 5);
        // Two days past due, so it is not among the pending works shown.
        addWork(13, 11, "Homework", "Map work", -2);
        // Class 12's work; with work 13 it makes up the two of four that are not listed.
        addWork(14, 12, "Homework", "Essay", 3);

        FragmentHolderActivity activity = openStudent();
        FragmentTags fragment = list(activity);
        // Also waits for the progress dialog to close, so the list is checked only after loading
        // has finished.
        await(() -> fragment.recyclerView.getAdapter().getItemCount() == 2 && !ShadowDialog.getLatestDialog().isShowing());
        assertEquals("Homework - Riya Kapoor", activity.getSupportActionBar().getTitle());
        assertEquals(View.VISIBLE, fragment.recyclerView.getVisibility());

        fragment.recyclerView.measure(0, 0);
        // Measuring and laying out the list creates the row views that
        // findViewHolderForAdapterPosition needs.
        fragment.recyclerView.layout(0, 0, 1080, 1920);
        // Row 1 is work 12, the Algebra test due in five days, after the homework due in three.
        fragment.recyclerView.findViewHolderForAdapterPosition(1).itemView.performClick();
        Intent details = shadowOf(activity).getNextStartedActivity();
        assertEquals(ViewDetailsActivity.class.getName(), details.getComponent().getClassName());
        assertEquals("Test", details.getStringExtra("shivalikradiance.intent.extra.TYPE"));
        assertEquals("Algebra", details.getStringExtra(AppUtils.EXTRA_TITLE));
        assertEquals(12, details.getIntExtra("shivalikradiance.intent.extra.WORK_ID", 0));
        assertEquals("FragmentTags", details.getStringExtra("shivalikradiance.intent.extra.CALL_FROM"));
        assertEquals("Dec 01 2026 12:00AM", details.getStringExtra("shivalikradiance.intent.extra.SELECTED_DATE"));

        // Added before the result is returned, so it appears only if the list fetches again.
        addWork(15, 11, "Homework", "Graphs", 1);
        // RESULT_OK from the details screen reloads the list, bringing it to 3 works.
        shadowOf(activity).receiveResult(details, Activity.RESULT_OK, null);
        await(() -> fragment.recyclerView.getAdapter().getItemCount() == 3);
        assertEquals(View.VISIBLE, fragment.recyclerView.getVisibility());
    }

    @Test
    public void theAddActionOpensTheNewWorkScreen() {
        FragmentHolderActivity activity = openStudent();
        // Menu item 2 is the add action.
        list(activity).onOptionsItemSelected(new RoboMenuItem(2));
        Intent add = shadowOf(activity).getNextStartedActivity();
        assertEquals(NewHomeworkFragment.TAG, add.getStringExtra("shivalikradiance.intent.extra.frag_tag"));
        // Builds a host from that intent, showing that its frag_tag resolves to the new-homework
        // fragment.
        FragmentHolderActivity host = Robolectric.buildActivity(FragmentHolderActivity.class, add).setup().get();
        assertEquals(NewHomeworkFragment.class, host.getSupportFragmentManager().findFragmentById(R.id.contentFrame).getClass());
    }

    @Test
    public void aRefusedReportToastsItsMessage() {
        // Written before the screen opens, so the fake server refuses the report with the message
        // asserted below.
        RuntimeEnvironment.getApplication().getSharedPreferences("session", Context.MODE_PRIVATE).edit().putString("DbCon", "Other").commit();
        FragmentHolderActivity activity = openStudent();
        await(() -> !ShadowDialog.getLatestDialog().isShowing());
        assertEquals("Invalid database connection.", ShadowToast.getTextOfLatestToast());
        // A refused report leaves the list empty.
        assertEquals(0, list(activity).recyclerView.getAdapter().getItemCount());
    }

    /** Class 1's works in the host, as a class's works list is opened. */
    private static FragmentTags openClassWorks(FragmentHolderActivity activity) {
        // Built by hand, as a class's works list is, with only a teacher-class id and no student.
        FragmentTags fragment = new FragmentTags();
        Bundle args = new Bundle();
        args.putInt("shivalikradiance.intent.extra.TEACHER_CLASS_ID", 1);
        fragment.setArguments(args);
        activity.getSupportFragmentManager().beginTransaction().replace(R.id.contentFrame, fragment).commitNow();
        return fragment;
    }

    @Test
    public void pagesAClassesWorksAsTheListScrolls() {
        // 25 works of class 11 due in two days, more than one page.
        for (int id = 100; id < 125; id++) addWork(id, 11, "Homework", "Work " + id, 2);
        FragmentHolderActivity activity = Robolectric.buildActivity(FragmentHolderActivity.class).setup().get();
        FragmentTags fragment = openClassWorks(activity);
        // The first page holds 20.
        await(() -> fragment.recyclerView.getAdapter().getItemCount() == 20);

        fragment.recyclerView.measure(0, 0);
        fragment.recyclerView.layout(0, 0, 1080, 1920);
        // Scrolling and laying out again lets the list's scroll listener see the last row and ask
        // for the next page.
        fragment.recyclerView.scrollToPosition(19);
        fragment.recyclerView.layout(0, 0, 1080, 1920);
        // The count grows only once the second page's answer has been appended to the first 20.
        await(() -> fragment.recyclerView.getAdapter().getItemCount() == 26);
    }

    @Test
    public void lateAnswersToAClosedListAreDropped() {
        // The answer for the class's works is held so it can arrive after the fragment is removed.
        Held held = new Held(server, "getPreviousWorks");
        FragmentHolderActivity activity = Robolectric.buildActivity(FragmentHolderActivity.class).setup().get();
        FragmentTags fragment = openClassWorks(activity);
        // commitNow removes the fragment at once, before the held answer is released.
        activity.getSupportFragmentManager().beginTransaction().remove(fragment).commitNow();
        held.release();
    }
}
