/*
 * Tests the student search screen against the ServerTest server. A name entered from the
 * keyboard's search action loads matching students. Row buttons, the row's dot menu and the row
 * itself each start a student screen with their own extras, and the cross clears the query. An
 * empty query or no match is refused, and the call action goes through the phone permission first.
 * The public tap and action helpers return the intent the host started, or null if none, so other
 * tests can reuse them.
 */
package com.calveren.ui;

import static com.calveren.ui.TimeTableActivityTest.row;
import static com.calveren.ui.TimeTableActivityTest.text;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.PopupMenu;

import androidx.recyclerview.widget.RecyclerView;

import com.calveren.Fragment.FragmentTags;
import com.calveren.R;
import com.calveren.ServerTest;
import com.calveren.model.Student;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPopupMenu;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

public class SearchStudentActivityTest extends ServerTest {
    /**
     * Prefix shared by the screen's extra keys.
     */
    private static final String X = "shivalikradiance.intent.extra.";

    /** Taps the row's button (or the row for 0) and returns the screen it starts. */
    public static Intent tap(Activity host, View row, int id) {
        (id == 0 ? row : row.findViewById(id)).performClick();
        // Click handlers may post work, so the looper is idled before reading the started intent.
        shadowOf(Looper.getMainLooper()).idle();
        return shadowOf(host).getNextStartedActivity();
    }

    /** Picks the row menu's action n and returns the screen it starts. */
    public static Intent action(Activity host, View row, int n) {
        // The dot button opens a popup menu. Its listener is called directly with item n, so menu
        // items are addressed by id, 1 to 6.
        row.findViewById(R.id.btn_dot).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        PopupMenu menu = ShadowPopupMenu.getLatestPopupMenu();
        shadowOf(menu).getOnMenuItemClickListener().onMenuItemClick(menu.getMenu().findItem(n));
        shadowOf(Looper.getMainLooper()).idle();
        return shadowOf(host).getNextStartedActivity();
    }

    private static void search(SearchStudentActivity activity, String name) {
        activity.edtSearch.setText(name);
        // Runs the search as the keyboard's search key would, not by typing alone.
        activity.edtSearch.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
    }

    @Test
    public void searchesByNameAndOpensEachStudentScreen() {
        // Sets IsEasyFee in the session before the screen is built, ahead of the fee action (item
        // 5) checked below.
        RuntimeEnvironment.getApplication().getSharedPreferences("session", Context.MODE_PRIVATE).edit().putInt("IsEasyFee", 1).commit();
        SearchStudentActivity activity = Robolectric.buildActivity(SearchStudentActivity.class).setup().get();
        assertEquals("Student Search", activity.getSupportActionBar().getTitle());
        RecyclerView list = activity.mRecyclerView;
        // Even in upper case the query finds exactly one student.
        search(activity, "RIYA");
        await(() -> list.getAdapter().getItemCount() == 1);
        View riya = row(list, 0);
        assertEquals("Riya Kapoor", text(riya, R.id.txtStudentName));
        // The clear cross shows once there is text.
        assertEquals(View.VISIBLE, activity.imgCross.getVisibility());

        Intent homework = tap(activity, riya, R.id.btn_homework);
        assertEquals(FragmentHolderActivity.class.getName(), homework.getComponent().getClassName());
        assertEquals(FragmentTags.TAG, homework.getStringExtra(X + "frag_tag"));
        assertEquals(101, homework.getIntExtra(X + "STUDENT_ID", 0));
        assertEquals("Admin Student List", homework.getStringExtra("extra_activity_from"));
        // The notice button forwards the parent id as a string, "7".
        assertEquals("7", tap(activity, riya, R.id.btn_notice).getStringExtra(X + "PARENT_ID"));
        assertEquals("AttendanceReport", tap(activity, riya, R.id.btn_attandance).getStringExtra(X + "frag_tag"));

        Intent performance = action(activity, riya, 1);
        assertEquals(PerformanceActivity.class.getName(), performance.getComponent().getClassName());
        // The performance action sends the class id as an int and the student's name under the
        // class-name key, which PerformanceActivity shows as its title.
        assertEquals(11, performance.getIntExtra(X + "CLASS_ID", 0));
        assertEquals("Riya Kapoor", performance.getStringExtra(X + "CLASS_NAME"));
        assertEquals(101, action(activity, riya, 2).getIntExtra(X + "ID", 0));
        // Warning cards go through the fragment holder with the student id as a string, unlike the
        // int ids of the other actions.
        Intent cards = action(activity, riya, 3);
        assertEquals("PreviousWarningCardFragment", cards.getStringExtra(X + "frag_tag"));
        assertEquals("101", cards.getStringExtra(X + "STUDENT_ID"));
        assertEquals(LeaveApplicationsActivity.class.getName(), action(activity, riya, 4).getComponent().getClassName());
        Intent fees = action(activity, riya, 5);
        assertEquals(AdminEasyFeeDetailsActivity.class.getName(), fees.getComponent().getClassName());
        assertEquals("ADM-101", fees.getStringExtra(X + "Student Admission Code"));

        // Tapping the row itself opens the profile with the whole Student parcelled.
        Intent profile = tap(activity, riya, 0);
        assertEquals(ProfileActivityNew.class.getName(), profile.getComponent().getClassName());
        assertEquals("Riya Kapoor", profile.<Student>getParcelableExtra(X + "diary_item").getName());

        // The cross empties the query and hides itself.
        activity.imgCross.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("", activity.edtSearch.getText().toString());
        assertEquals(View.GONE, activity.imgCross.getVisibility());
    }

    @Test
    public void emptyTextAndNoMatchAreRefused() {
        SearchStudentActivity activity = Robolectric.buildActivity(SearchStudentActivity.class).setup().get();
        // An empty query is refused at once with a toast. "zz" reaches the server, matches
        // nothing, then shows the empty layout and a zero-item adapter.
        search(activity, "");
        assertEquals("Please enter name to search.", ShadowToast.getTextOfLatestToast());
        search(activity, "zz");
        await(() -> "No record found.".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(View.VISIBLE, activity.mLayoutNoRecord.getVisibility());
        assertEquals(0, activity.mRecyclerView.getAdapter().getItemCount());
    }

    @Test
    public void callAsksForThePhonePermissionThenCallsTheFirstNumber() {
        SearchStudentActivity activity = Robolectric.buildActivity(SearchStudentActivity.class).setup().get();
        search(activity, "riya");
        await(() -> activity.mRecyclerView.getAdapter().getItemCount() == 1);
        // Without CALL_PHONE, action 6 only requests the permission, with request code 4. The
        // request itself is what the shadow records as started.
        assertEquals(PackageManager.ACTION_REQUEST_PERMISSIONS, action(activity, row(activity.mRecyclerView, 0), 6).getAction());
        assertEquals(Manifest.permission.CALL_PHONE, shadowOf(activity).getLastRequestedPermission().requestedPermissions[0]);
        assertEquals(4, shadowOf(activity).getLastRequestedPermission().requestCode);

        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CALL_PHONE);
        // With the permission granted, action 6 dials the student's first number directly.
        Intent call = action(activity, row(activity.mRecyclerView, 0), 6);
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals("tel:9810000101", call.getDataString());

        activity.onRequestPermissionsResult(4, new String[]{Manifest.permission.CALL_PHONE}, new int[]{PackageManager.PERMISSION_GRANTED});
        // After the grant for code 4, the call starts only after a delay, so the looper is
        // advanced one second before checking.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(Intent.ACTION_CALL, shadowOf(activity).getNextStartedActivity().getAction());
    }

    @Test
    public void aCoordinatingTeacherFindsTheStudentsOfTheirClass() {
        // A user of type 3, id "2", marked as coordinator. Searching "a" then returns the two
        // students of their class, not all matches.
        RuntimeEnvironment.getApplication().getSharedPreferences("session", Context.MODE_PRIVATE).edit()
                .putInt("UserType", 3).putString("UserId", "2").putInt("IsCoordinator", 1).commit();
        SearchStudentActivity activity = Robolectric.buildActivity(SearchStudentActivity.class).setup().get();
        search(activity, "a");
        await(() -> activity.mRecyclerView.getAdapter().getItemCount() == 2);
        assertEquals("Aman Gupta", text(row(activity.mRecyclerView, 1), R.id.txtStudentName));
    }
}
