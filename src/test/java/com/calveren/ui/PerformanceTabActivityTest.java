/*
 * Tests the two-page performance screen opened for a class subject. Once the server answers, both
 * pages get the class's results as a JSON string in their fragment arguments, and the subject
 * becomes the title. Staff can start the add-test screen from the menu. A refused call shows the
 * server's message and leaves no pager. When the screen is opened for one student, returning from
 * an added test must reload only that student's results. A connection preference written before
 * opening changes how the server answers.
 */
package com.calveren.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.calveren.ServerTest;
import com.calveren.utils.AppUtils;
import com.google.gson.JsonArray;
import com.google.gson.JsonParser;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowToast;

public class PerformanceTabActivityTest extends ServerTest {

    /** As the timetables open it for a period of VI-A's Mathematics. */
    private PerformanceTabActivity open() {
        // Ids arrive as strings here. SUBID is what the add-test screen must receive later.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PerformanceTabActivity.class)
                .putExtra("shivalikradiance.intent.extra.SUBJECT", "Mathematics")
                .putExtra("shivalikradiance.intent.extra.CLASS_NAME", "VI-A")
                .putExtra("shivalikradiance.intent.extra.CLASS_ID", "11")
                .putExtra("shivalikradiance.intent.extra.SUBID", "1")
                .putExtra("extra_activity_from", "teacherPerformance");
        return Robolectric.buildActivity(PerformanceTabActivity.class, intent).setup().get();
    }

    @Test
    public void handsTheClassResultsToBothPages() {
        PerformanceTabActivity activity = open();
        await(() -> activity.viewPager.getAdapter() != null);
        // The adapter's own type is needed to reach getItem and the arguments of each page's
        // fragment.
        PerformanceTabActivity.PerformanceTabAdapter adapter = (PerformanceTabActivity.PerformanceTabAdapter) activity.viewPager.getAdapter();
        assertEquals(2, adapter.getCount());
        for (int page = 0; page < 2; page++) {
            Bundle args = adapter.getItem(page).getArguments();
            JsonArray results = JsonParser.parseString(args.getString(AppUtils.EXTRA_RESULTS)).getAsJsonArray();
            // Both pages hold the whole class result set: 2 tests × 2 students = 4 entries.
            assertEquals(4, results.size());   // two unit tests of Mathematics, two students of VI-A
            assertEquals("11", args.getString("shivalikradiance.intent.extra.CLASS_ID"));
        }
        assertEquals("Mathematics", activity.getSupportActionBar().getTitle());
        assertEquals("PERFORMANCE LIST", activity.tabLayout.getTabAt(0).getText());
    }

    @Test
    public void staffAddATest() {
        PerformanceTabActivity activity = open();
        // A RoboMenu lets the test call onCreateOptionsMenu directly and then look up the add
        // entry by its id, 1.
        RoboMenu menu = new RoboMenu(activity);
        activity.onCreateOptionsMenu(menu);
        assertTrue(menu.findItem(1).isVisible());
        // Selecting item 1 forwards the subject id and class name to AddTestActivity.
        activity.onOptionsItemSelected(new RoboMenuItem(1));
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(AddTestActivity.class.getName(), started.getComponent().getClassName());
        assertEquals("1", started.getStringExtra("shivalikradiance.intent.extra.SUBID"));
        assertEquals("VI-A", started.getStringExtra("shivalikradiance.intent.extra.CLASS_NAME"));
    }

    @Test
    public void refusedCallShowsItsMessage() {
        // The value is committed before the screen opens, so the first request already carries the
        // other connection and is refused.
        RuntimeEnvironment.getApplication().getSharedPreferences("session", Context.MODE_PRIVATE).edit().putString("DbCon", "Other").commit();
        PerformanceTabActivity activity = open();
        await(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("Invalid database connection.", ShadowToast.getTextOfLatestToast());
        // A refused answer never sets the pager adapter.
        assertNull(activity.viewPager.getAdapter());
    }
    /**
     * Reads only the first page, since both pages are shown above to carry the same array.
     */
    private static int results(PerformanceTabActivity activity) {
        Bundle args = ((PerformanceTabActivity.PerformanceTabAdapter) activity.viewPager.getAdapter()).getItem(0).getArguments();
        return JsonParser.parseString(args.getString(AppUtils.EXTRA_RESULTS)).getAsJsonArray().size();
    }

    @Test
    public void aStudentsResultsReloadAsTheStudentsAfterATestIsAdded() {
        // No class name, but a student id, so the load is limited to student 101: two entries
        // instead of the class's four.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PerformanceTabActivity.class)
                .putExtra("shivalikradiance.intent.extra.SUBJECT", "Mathematics")
                .putExtra("shivalikradiance.intent.extra.CLASS_ID", "11")
                .putExtra("shivalikradiance.intent.extra.SUBID", "1")
                .putExtra("shivalikradiance.intent.extra.STUDENT_ID", "101");
        PerformanceTabActivity activity = Robolectric.buildActivity(PerformanceTabActivity.class, intent).setup().get();
        await(() -> activity.viewPager.getAdapter() != null);
        assertEquals(2, results(activity));   // the two unit tests of Mathematics, student 101's marks
        // Keeps the current adapter so the wait below can tell when a reload has replaced it.
        Object first = activity.viewPager.getAdapter();
        // Request code 101 with RESULT_OK stands for coming back from the add-test screen. The
        // reload must still filter by the student, so the count stays at 2 and does not grow to 4.
        activity.onActivityResult(101, Activity.RESULT_OK, null);
        await(() -> activity.viewPager.getAdapter() != first);
        assertEquals(2, results(activity));
    }
}
