/*
 * Checks, against the ServerTest server, that the performance screen loads one student's test
 * results, shows each as a row and hides the empty view, or shows the empty view with its message
 * when the student has no results. The name passed under the class-name extra becomes the
 * action-bar title.
 */
package com.calveren.ui;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.calveren.ServerTest;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

public class PerformanceActivityTest extends ServerTest {

    /** As a student row opens it. */
    private PerformanceActivity open(int studentId, String name) {
        // Student and class ids go in as ints, as a student row sends them, unlike the string ids
        // the tab screen receives.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PerformanceActivity.class)
                .putExtra("shivalikradiance.intent.extra.STUDENT_ID", studentId)
                .putExtra("shivalikradiance.intent.extra.CLASS_ID", 11)
                .putExtra("shivalikradiance.intent.extra.CLASS_NAME", name)
                .putExtra("extra_activity_from", "ParentPerformance");
        return Robolectric.buildActivity(PerformanceActivity.class, intent).setup().get();
    }

    @Test
    public void listsTheStudentsTestResults() {
        PerformanceActivity activity = open(101, "Riya Kapoor");
        // The results arrive asynchronously, and the adapter is only set once they do, so its
        // presence marks the load as finished.
        await(() -> activity.mRecyclerView.getAdapter() != null);
        assertEquals(3, activity.mRecyclerView.getAdapter().getItemCount());
        TextView first = TimeTableActivityTest.row(activity.mRecyclerView, 0).findViewById(android.R.id.text2);
        // The second line of a row joins marks out of total with the test date, here 21 of 25.
        assertEquals("21/25 · 2026-07-10", first.getText().toString());
        assertEquals(View.GONE, activity.mLayoutNoRecord.getVisibility());
        assertEquals("Riya Kapoor", activity.getSupportActionBar().getTitle());
    }

    @Test
    public void showsTheEmptyViewWithoutResults() {
        // Student 103 has no results on the server, which is the empty case.
        PerformanceActivity activity = open(103, "Sara Thomas");
        await(() -> activity.mRecyclerView.getAdapter() != null);
        assertEquals(View.VISIBLE, activity.mLayoutNoRecord.getVisibility());
        assertEquals("No record found.", activity.mTxtEmpty.getText().toString());
    }
}
