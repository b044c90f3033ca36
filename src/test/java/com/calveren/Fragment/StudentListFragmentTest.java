/*
 * Drives the student list fragment inside a bare AppCompatActivity against the test server. Each
 * test waits for the fetched rows, then searches, sorts through the floating button's dialog, or
 * taps row buttons and numbered actions, and checks the intents that start. open sets host, which
 * tap, action and the shadow lookups read, so every test must open first. Other cases cover a list
 * passed in arguments, a refused load, sorting with no data, and removal while the fetch is still
 * held.
 */
package com.calveren.Fragment;

import static com.calveren.ui.SearchStudentActivityTest.action;
import static com.calveren.ui.SearchStudentActivityTest.tap;
import static com.calveren.ui.TimeTableActivityTest.row;
import static com.calveren.ui.TimeTableActivityTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.calveren.R;
import com.calveren.ServerTest;
import com.calveren.model.Student;
import com.calveren.ui.FeeDetailsActivity;
import com.calveren.ui.FragmentHolderActivity;
import com.calveren.ui.LeaveApplicationsActivity;
import com.calveren.ui.OutpassActivity;
import com.calveren.ui.PerformanceActivity;
import com.calveren.ui.ProfileActivityNew;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;

/** Nothing in the app hosts the list, so the test hosts it in a plain activity. */
public class StudentListFragmentTest extends ServerTest {
    /**
     * Prefix of every extra key the fragment reads and writes; each key is X plus a suffix, such
     * as X + "CLASS_ID".
     */
    private static final String X = "shivalikradiance.intent.extra.";
    private AppCompatActivity host;

    /**
     * setup runs the activity through create, start and resume, and commitNow attaches the
     * fragment at once, so its views and fields exist when this returns. args may be null, which
     * leaves the fragment with no arguments.
     */
    private StudentListFragment open(Bundle args) {
        host = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        StudentListFragment fragment = new StudentListFragment();
        fragment.setArguments(args);
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        return fragment;
    }

    private StudentListFragment openClass(int classId) {
        Bundle args = new Bundle();
        args.putInt(X + "CLASS_ID", classId);
        return open(args);
    }

    private static String name(RecyclerView list, int i) {
        return text(row(list, i), R.id.txtStudentName);
    }

    /**
     * Opens the sort dialog from the floating button and picks the item at position choice. The
     * looper is idled after each step so that work the click posts to the main thread, including
     * showing the dialog, runs before the next step reads it.
     */
    private void sortBy(StudentListFragment fragment, int choice) {
        fragment.fab.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        dialog.getListView().performItemClick(null, choice, choice);
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void listsSortsSearchesAndOpensEachStudentScreen() {
        StudentListFragment fragment = openClass(11);
        RecyclerView list = fragment.mRecyclerView;
        // The two rows come from a server call answered on another thread, so the count is polled
        // rather than read once.
        await(() -> list.getAdapter().getItemCount() == 2);
        assertEquals("Riya Kapoor", name(list, 0));
        assertEquals(View.VISIBLE, fragment.edtSearch.getVisibility());

        // Search applies as the text changes and ignores case: "AM" matches only one of the two
        // names, and text that matches nobody shows the empty message.
        fragment.edtSearch.setText("AM");
        assertEquals(1, list.getAdapter().getItemCount());
        assertEquals("Aman Gupta", name(list, 0));
        fragment.edtSearch.setText("zz");
        assertEquals(View.VISIBLE, fragment.mTxtEmpty.getVisibility());
        fragment.edtSearch.setText("");
        assertEquals(2, list.getAdapter().getItemCount());

        // Choice 1 sorts by name and is checked straight away; choice 0 restores the first order
        // but is polled with await, so it may settle over later looper turns.
        sortBy(fragment, 1);
        assertEquals("Aman Gupta", name(list, 0));
        sortBy(fragment, 0);
        await(() -> "Riya Kapoor".equals(name(list, 0)));

        // The same row view serves every tap below. The extras show that the student id goes to
        // the homework screen as an int but to later actions as a String.
        View riya = row(list, 0);
        Intent homework = tap(host, riya, R.id.btn_homework);
        assertEquals(FragmentHolderActivity.class.getName(), homework.getComponent().getClassName());
        assertEquals(FragmentTags.TAG, homework.getStringExtra(X + "frag_tag"));
        assertEquals(101, homework.getIntExtra(X + "STUDENT_ID", 0));
        assertEquals("7", tap(host, riya, R.id.btn_notice).getStringExtra(X + "PARENT_ID"));
        assertEquals("AttendanceReport", tap(host, riya, R.id.btn_attandance).getStringExtra(X + "frag_tag"));
        Intent performance = action(host, riya, 1);
        assertEquals(PerformanceActivity.class.getName(), performance.getComponent().getClassName());
        assertEquals(11, performance.getIntExtra(X + "CLASS_ID", 0));
        assertEquals("Student", action(host, riya, 2).getStringExtra("extra_entity_for"));
        assertEquals("101", action(host, riya, 3).getStringExtra(X + "STUDENT_ID"));
        assertEquals(LeaveApplicationsActivity.class.getName(), action(host, riya, 4).getComponent().getClassName());
        Intent fees = action(host, riya, 5);
        assertEquals(FeeDetailsActivity.class.getName(), fees.getComponent().getClassName());
        assertEquals("ADM-101", fees.getStringExtra(X + "Student Admission Code"));
        Intent outpass = action(host, riya, 7);
        assertEquals(OutpassActivity.class.getName(), outpass.getComponent().getClassName());
        assertEquals("101", outpass.getStringExtra(X + "STUDENT_ID"));
        // Tapping with id 0 yields the profile intent, which carries the class id from the
        // fragment's arguments.
        Intent profile = tap(host, riya, 0);
        assertEquals(ProfileActivityNew.class.getName(), profile.getComponent().getClassName());
        assertEquals(11, profile.getIntExtra(X + "CLASS_ID", 0));
    }

    @Test
    public void callAsksForThePhonePermissionThenCallsTheFirstNumber() {
        StudentListFragment fragment = openClass(11);
        await(() -> fragment.mRecyclerView.getAdapter().getItemCount() == 2);
        tap(host, row(fragment.mRecyclerView, 0), R.id.imgPhone);
        ShadowActivity.PermissionsRequest request = shadowOf(host).getLastRequestedPermission();
        assertEquals(Manifest.permission.CALL_PHONE, request.requestedPermissions[0]);

        // Answering the request as granted lets the fragment go on with the call. idleFor then
        // runs main-looper work due within the next second, not only work that is due now.
        host.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, new int[]{PackageManager.PERMISSION_GRANTED});
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        Intent call = shadowOf(host).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals("tel:9810000101", call.getDataString());
    }

    @Test
    public void aGivenListIsShownAsItIsAndLeaveNeedsAccess() {
        // Setting IsLeaveAllowed to 0 in the session preferences is what makes action 4 below
        // return null and show the toast instead of opening the leave screen.
        RuntimeEnvironment.getApplication().getSharedPreferences("session", Context.MODE_PRIVATE).edit().putInt("IsLeaveAllowed", 0).commit();
        Student student = new Student();
        student.setId(102);
        student.setName("Aman Gupta");
        ArrayList<Student> given = new ArrayList<>();
        given.add(student);
        Bundle args = new Bundle();
        args.putParcelableArrayList(X + "diary_item", given);
        StudentListFragment fragment = open(args);
        assertEquals(1, fragment.mRecyclerView.getAdapter().getItemCount());
        assertEquals("Aman Gupta", name(fragment.mRecyclerView, 0));

        assertNull(action(host, row(fragment.mRecyclerView, 0), 4));
        assertEquals("This feature is not available.", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void refusedLoadShowsItsMessage() {
        // A DbCon value of "Other" makes the server refuse the call, and the fragment shows the
        // refusal message as a toast.
        RuntimeEnvironment.getApplication().getSharedPreferences("session", Context.MODE_PRIVATE).edit().putString("DbCon", "Other").commit();
        openClass(11);
        await(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("Invalid database connection.", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void withoutArgumentsTheListIsFetchedAndSortingBeforeItComesDoesNothing() {
        RuntimeEnvironment.getApplication().getSharedPreferences("session", Context.MODE_PRIVATE).edit().putString("DbCon", "Other").commit();
        StudentListFragment fragment = open(null);
        await(() -> ShadowToast.getTextOfLatestToast() != null);   // refused, so no list
        sortBy(fragment, 1);   // by name
        // Sorting when no list has loaded leaves the adapter empty and must not throw.
        assertEquals(0, fragment.mRecyclerView.getAdapter().getItemCount());
    }

    @Test
    public void lateAnswersToAClosedListAreDropped() {
        // The fetchStudents answer is held until release, so the fragment is removed while its
        // call is still open. The test passes if the late refusal arrives without error, and
        // stopServer waits for its callback to run.
        Held held = new Held(server, "fetchStudents");
        StudentListFragment fragment = openClass(11);
        host.getSupportFragmentManager().beginTransaction().remove(fragment).commitNow();
        held.release();
    }
}
