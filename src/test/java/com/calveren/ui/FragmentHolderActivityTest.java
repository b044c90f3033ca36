/*
 * Robolectric tests that start the holder activity from an intent carrying a screen tag plus name,
 * student id and source extras. They check which fragment lands in the content frame, the action
 * bar title, the arguments handed down, and how Up and Back answer to a hosted BackPressListener.
 * Every test goes through open, so all share the same extras and differ only in the tag.
 */
package com.calveren.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import androidx.fragment.app.Fragment;

import com.calveren.Fragment.AttendanceReportFragment;
import com.calveren.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenuItem;

import core.ui.base.BackPressListener;

@RunWith(RobolectricTestRunner.class)
public class FragmentHolderActivityTest {

    private static FragmentHolderActivity open(String tag) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), FragmentHolderActivity.class)
                .putExtra("shivalikradiance.intent.extra.frag_tag", tag)
                .putExtra("shivalikradiance.intent.extra.name", "Riya")
                .putExtra("shivalikradiance.intent.extra.STUDENT_ID", 101)
                .putExtra("extra_activity_from", "Admin Student List");
        // setup() drives the activity through create, start and resume, so the fragment
        // transaction and the title are in place before the test reads them.
        return Robolectric.buildActivity(FragmentHolderActivity.class, intent).setup().get();
    }

    @Test
    public void showsTheTaggedScreenUnderItsTitleWithItsArguments() {
        FragmentHolderActivity activity = open("attendancereport");
        Fragment shown = activity.getSupportFragmentManager().findFragmentById(R.id.contentFrame);
        assertTrue(shown instanceof AttendanceReportFragment);
        // The title is built from the screen's label and the name extra, joined with a dash.
        assertEquals("Attendance - Riya", activity.getSupportActionBar().getTitle());
        // The fragment's arguments carry the student id and source extras straight from the
        // intent, as the int and the string they were put in as.
        assertEquals(101, shown.getArguments().getInt("shivalikradiance.intent.extra.STUDENT_ID"));
        assertEquals("Admin Student List", shown.getArguments().getString("extra_activity_from"));
    }

    @Test
    public void anUnknownTagLeavesTheFrameEmpty() {
        FragmentHolderActivity activity = open("NoSuchScreen");
        assertNull(activity.getSupportFragmentManager().findFragmentById(R.id.contentFrame));
    }

    /**
     * Headless fragment whose handleBackPress answer the test flips through consume; while it
     * returns true the activity has to stay open.
     */
    public static class Guard extends Fragment implements BackPressListener {
        boolean consume = true;

        @Override
        public boolean handleBackPress() {
            return consume;
        }
    }

    @Test
    public void upAndBackGoThroughTheHostedBackPressListener() {
        FragmentHolderActivity activity = open("AttendanceReport");
        Guard guard = new Guard();
        // commitNow adds it synchronously and without a container, so it is registered before the
        // first menu event arrives.
        activity.getSupportFragmentManager().beginTransaction().add(guard, "guard").commitNow();

        activity.onOptionsItemSelected(new RoboMenuItem(android.R.id.home));
        activity.onBackPressed();
        assertFalse(activity.isFinishing());

        guard.consume = false;
        activity.onOptionsItemSelected(new RoboMenuItem(android.R.id.home));
        assertTrue(activity.isFinishing());
    }
}
