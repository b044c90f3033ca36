/*
 * Server-backed Robolectric tests of the free-teachers screen. It loads the day's list on start
 * behind a progress dialog, reloads when a weekday is picked in the spinner, and switches between
 * the list and a no-record view. Session values written before start steer the server into
 * non-success and refused answers.
 */
package com.calveren.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.calveren.R;
import com.calveren.ServerTest;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class FreeTeachersActivityTest extends ServerTest {

    private static String rowName(RecyclerView list, int i) {
        // A RecyclerView creates view holders only after measure and layout, so without these two
        // calls findViewHolderForAdapterPosition would return null.
        list.measure(0, 0);
        list.layout(0, 0, 1080, 1920);
        return ((TextView) list.findViewHolderForAdapterPosition(i).itemView.findViewById(R.id.txtTeacherName)).getText().toString();
    }

    @Test
    public void opensOnTodayAndReloadsForThePickedDay() {
        FreeTeachersActivity activity = Robolectric.buildActivity(FreeTeachersActivity.class).setup().get();
        RecyclerView list = activity.findViewById(R.id.recyclerFreeTeachers);
        await(() -> !ShadowDialog.getLatestDialog().isShowing());   // today's answer is in
        // Day names are formatted in English so they compare equal to the spinner's entries
        // whatever the machine's locale is.
        String today = new SimpleDateFormat("EEEE", Locale.ENGLISH).format(new Date());
        // Sundays skip this check; on every other day the spinner has to open on today.
        if (!today.equals("Sunday")) {
            assertEquals(today, activity.mSpnDays.getSelectedItem());
        }
        activity.mSpnDays.setSelection(0);   // Monday: Vikram and Farah teach, Joseph and Priya are free
        // Waiting on both the count and the first name makes sure it is the Monday answer being
        // checked, not the earlier one for today.
        await(() -> list.getAdapter().getItemCount() == 2 && rowName(list, 0).equals("Joseph Mathew"));
        assertEquals("Priya Nair", rowName(list, 1));
        assertEquals(View.GONE, activity.mLayoutNoRecord.getVisibility());
        assertEquals("Free Teachers", activity.getSupportActionBar().getTitle());
    }

    @Test
    public void aDayWithNoFreeTeacherShowsTheNoRecordView() {
        for (int teacher : new int[]{4, 5}) {   // Monday's two free teachers get a period too
            JsonObject period = new JsonObject();
            period.addProperty("TeacherId", teacher);
            period.addProperty("Day", 1);
            // The added rows are in the server's periods table before the activity starts, so even
            // its first request sees them.
            server.table("periods").add(period);
        }
        FreeTeachersActivity activity = Robolectric.buildActivity(FreeTeachersActivity.class).setup().get();
        await(() -> !ShadowDialog.getLatestDialog().isShowing());
        activity.mSpnDays.setSelection(0);
        // The no-record view appears only after the Monday reload, so the test waits for it
        // instead of asserting at once.
        await(() -> activity.mLayoutNoRecord.getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, activity.mRecyclerTeachers.getVisibility());
    }

    private FreeTeachersActivity openWithSession(String key, String value) {
        // commit() writes synchronously, so the activity built on the next line already reads the
        // changed session value.
        RuntimeEnvironment.getApplication().getSharedPreferences("session", Context.MODE_PRIVATE).edit().putString(key, value).commit();
        FreeTeachersActivity activity = Robolectric.buildActivity(FreeTeachersActivity.class).setup().get();
        await(() -> !ShadowDialog.getLatestDialog().isShowing());
        return activity;
    }

    @Test
    public void nonSuccessStatusLeavesTheListEmpty() {
        FreeTeachersActivity activity = openWithSession("DbCon", "Other");
        assertEquals(0, activity.mRecyclerTeachers.getAdapter().getItemCount());
        // A non-success answer empties the list without showing the no-record view, unlike a day
        // on which no teacher is free.
        assertNotEquals(View.VISIBLE, activity.mLayoutNoRecord.getVisibility());
    }

    @Test
    public void refusedCallToastsItsMessage() {
        openWithSession("Token", "stale");
        assertEquals("Unauthorized", ShadowToast.getTextOfLatestToast());
    }
}
