/*
 * Checks the teacher list fragment inside a plain activity. With the Teachers type it fetches and
 * lists teachers, filters them as the search text changes, places calls and opens a teacher's
 * timetable. With no type it lists staff, whose rows hide the timetable icon. Each open call
 * replaces host, which the intent checks read from.
 */
package com.calveren.Fragment;

import static com.calveren.ui.TimeTableActivityTest.row;
import static com.calveren.ui.TimeTableActivityTest.text;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.calveren.R;
import com.calveren.ServerTest;
import com.calveren.ui.TimeTableActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** Nothing in the app hosts the list, so the test hosts it in a plain activity. */
public class TeacherListFragmentTest extends ServerTest {
    private AppCompatActivity host;

    /**
     * A null type leaves the fragment with no arguments at all rather than an empty Bundle; the
     * staff test relies on that case.
     */
    private TeacherListFragment open(String type) {
        host = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        TeacherListFragment fragment = new TeacherListFragment();
        if (type != null) {
            Bundle args = new Bundle();
            args.putString("shivalikradiance.intent.extra.TYPE", type);
            fragment.setArguments(args);
        }
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        return fragment;
    }

    @Test
    public void listsSearchesCallsAndOpensATeachersTimetable() {
        TeacherListFragment fragment = open("Teachers");
        RecyclerView list = fragment.mRecyclerView;
        // Rows arrive from a server call answered on another thread, so the count is polled.
        await(() -> list.getAdapter().getItemCount() == 4);
        assertEquals("Farah Khan", text(row(list, 0), R.id.txtTeacherName));
        assertEquals("Vikram Sethi", text(row(list, 3), R.id.txtTeacherName));
        assertEquals(View.VISIBLE, fragment.edtSearch.getVisibility());

        // The upper-case "NAIR" still matches one teacher, so the filter ignores case.
        fragment.edtSearch.setText("NAIR");
        assertEquals(1, list.getAdapter().getItemCount());
        assertEquals("Priya Nair", text(row(list, 0), R.id.txtTeacherName));
        fragment.edtSearch.setText("zz");
        assertEquals(View.VISIBLE, fragment.mTxtEmpty.getVisibility());
        fragment.edtSearch.setText("");
        assertEquals(4, list.getAdapter().getItemCount());

        // Because CALL_PHONE is granted up front, the tap on the number starts the call directly,
        // with no permission request to answer.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CALL_PHONE);
        row(list, 0).findViewById(R.id.txt_phone_number).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent call = shadowOf(host).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals("tel:9810000003", call.getDataString());

        // The timetable intent carries the teacher's id as an int and the name as a String, both
        // under the shared extra prefix.
        row(list, 0).findViewById(R.id.imgTimetable).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent timetable = shadowOf(host).getNextStartedActivity();
        assertEquals(TimeTableActivity.class.getName(), timetable.getComponent().getClassName());
        assertEquals(3, timetable.getIntExtra("shivalikradiance.intent.extra.TEACHER_ID", 0));
        assertEquals("Farah Khan", timetable.getStringExtra("shivalikradiance.intent.extra.name"));
    }

    @Test
    public void withoutTheTeachersTypeListsStaff() {
        TeacherListFragment fragment = open(null);
        RecyclerView list = fragment.mRecyclerView;
        await(() -> list.getAdapter().getItemCount() == 2);
        assertEquals("Ramesh Kumar", text(row(list, 0), R.id.txtTeacherName));
        // Staff rows keep the timetable icon GONE, so no timetable can be opened from them.
        assertEquals(View.GONE, row(list, 0).findViewById(R.id.imgTimetable).getVisibility());
    }

    @Test
    public void refusedCallShowsItsMessage() {
        // A DbCon value of "Other" makes the server refuse the teacher call, and its message is
        // shown as a toast.
        RuntimeEnvironment.getApplication().getSharedPreferences("session", Context.MODE_PRIVATE).edit().putString("DbCon", "Other").commit();
        open("Teachers");
        await(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("Invalid database connection.", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void lateAnswersToAClosedListAreDropped() {
        // Holds the getTeachers answer so the fragment is gone before the refusal arrives. No
        // assertion follows, so the test fails only if the late answer throws.
        Held held = new Held(server, "getTeachers");
        TeacherListFragment fragment = open("Teachers");
        host.getSupportFragmentManager().beginTransaction().remove(fragment).commitNow();
        held.release();
    }
}
