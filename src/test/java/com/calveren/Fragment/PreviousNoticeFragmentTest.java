/*
 * Tests the previous-notices list in two hosts: a parent's list in FragmentHolderActivity, and the
 * admin teacher notice tab of NoticeTabActivity for class 11. Both load from the fake server's
 * "notices" table, which some tests extend with 25 copies of one notice to force paging. Tests
 * check the tap-to-details extras and the reload after a returned result. They also cover the add
 * action, the no-record view and refused calls. One test follows paging through an unreadable
 * page, a failed page and a scroll made with no active network.
 */
package com.calveren.Fragment;

import static com.calveren.ui.NoticeTabActivityTest.X;
import static com.calveren.ui.NoticeTabActivityTest.classIntent;
import static com.calveren.ui.NoticeTabActivityTest.rowTitles;
import static com.calveren.ui.TimeTableActivityTest.row;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.calveren.R;
import com.calveren.ServerTest;
import com.calveren.ui.FragmentHolderActivity;
import com.calveren.ui.NoticeTabActivity;
import com.calveren.ui.ViewDetailsActivity;
import com.calveren.utils.AppUtils;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

import schoolserver.SchoolServer;

public class PreviousNoticeFragmentTest extends ServerTest {

    /**
     * Null omits both teacher-id extras, giving the tab with no user teacher.
     */
    private NoticeTabActivity openAsAdmin(String userTeacherId) {
        Intent intent = classIntent(NoticeTabActivity.class).putExtra("extra_activity_from", "AdminTeacherNotice");
        if (userTeacherId != null) intent.putExtra(X + "TEACHER_ID", userTeacherId).putExtra(X + "USer_TEACHER_ID", userTeacherId);
        return Robolectric.buildActivity(NoticeTabActivity.class, intent).setup().get();
    }

    @Test
    public void parentsNoticesOpenTheirDetailsOnTap() {
        // Opened by tag with a parent id, the holder shows the parent's notices.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), FragmentHolderActivity.class)
                .putExtra(X + "frag_tag", "PreviousNoticeFragment").putExtra(X + "PARENT_ID", "7").putExtra(X + "name", "Riya Kapoor");
        FragmentHolderActivity activity = Robolectric.buildActivity(FragmentHolderActivity.class, intent).setup().get();
        RecyclerView list = activity.findViewById(R.id.recyclerPreviousWork);
        await(() -> list.getAdapter().getItemCount() == 3);
        assertEquals(Arrays.asList("Maths test", "Winter break", "Science fair"), rowTitles(list));

        list.findViewHolderForAdapterPosition(0).itemView.performClick();
        Intent details = shadowOf(activity).getNextStartedActivity();
        assertEquals(ViewDetailsActivity.class.getName(), details.getComponent().getClassName());
        Bundle extras = details.getExtras();
        assertEquals("NOTICE", extras.getString(X + "TYPE"));
        assertEquals("Maths test", extras.getString(AppUtils.EXTRA_TITLE));
        assertEquals("Dec 12, 2026", extras.getString(X + "DATE"));
        assertEquals("Dec 18, 2026", extras.getString(X + "SELECTED_DATE"));
        assertEquals(4, extras.getInt(X + "WORK_ID"));
        assertEquals("PreviousNoticeFragment", extras.getString(X + "CALL_FROM"));
        // The tapped notice is sent as approved.
        assertTrue(extras.getBoolean(X + "APPROVAL_STATUS"));
        list.findViewHolderForAdapterPosition(2).itemView.performClick();   // "Science fair", with two attachments
        ViewDetailsActivity fair = Robolectric.buildActivity(ViewDetailsActivity.class, shadowOf(activity).getNextStartedActivity()).setup().get();
        // Each attachment becomes one child of the image row.
        assertEquals(2, ((ViewGroup) fair.findViewById(R.id.linearImage)).getChildCount());

        server.table("notices").remove(3);   // the details screen deleted "Maths test"
        // RESULT_OK makes the list load again, so the deleted notice is gone from it.
        shadowOf(activity).receiveResult(details, Activity.RESULT_OK, null);
        await(() -> list.getAdapter().getItemCount() == 2);
        assertEquals(Arrays.asList("Winter break", "Science fair"), rowTitles(list));
    }

    @Test
    public void allNoticesComeInPagesOfTwenty() {
        // Copies of table entry 2 with ids 10 to 34, 25 in all.
        for (int id = 10; id < 35; id++) {
            JsonObject notice = server.table("notices").get(2).getAsJsonObject().deepCopy();
            notice.addProperty("NoticeId", id);
            notice.addProperty("Title", "Notice " + id);
            server.table("notices").add(notice);
        }
        NoticeTabActivity activity = openAsAdmin(null);
        RecyclerView list = activity.findViewById(R.id.recyclerPreviousWork);
        await(() -> list.getAdapter().getItemCount() == 20);
        // "Notice 34" heads the first page of 20.
        assertEquals("Notice 34", rowTitles(list).get(0));
        list.scrollToPosition(19);
        await(() -> list.getAdapter().getItemCount() == 29);
        // The copies fill positions 0 to 24, so the table's own notices start at 25.
        assertEquals("Maths test", rowTitles(list).get(25));
    }

    @Test
    public void addActionOpensTheNewNoticeScreenForTheClass() {
        NoticeTabActivity activity = openAsAdmin("2");
        // The add item is in the toolbar menu when a teacher id is given.
        assertNotNull(activity.getToolbar().getMenu().findItem(2));
        shadowOf(activity).clickMenuItem(2);
        Intent add = shadowOf(activity).getNextStartedActivity();
        assertEquals(FragmentHolderActivity.class.getName(), add.getComponent().getClassName());
        assertEquals(NewNoticeFragment.TAG, add.getStringExtra(X + "frag_tag"));
        // Class 11 and teacher class 1 are passed on from the tab's intent, along with the teacher
        // id.
        assertEquals(11, add.getIntExtra(X + "CLASS_ID", 0));
        assertEquals(1, add.getIntExtra(X + "TEACHER_CLASS_ID", 0));
        assertEquals("2", add.getStringExtra(X + "TEACHER_ID"));
        assertTrue(add.getBooleanExtra(X + "is_admin", false));
    }

    @Test
    public void noNoticesShowsTheNoRecordView() {
        // Teacher "5" has no notices, so the list is hidden and the no-record view shown.
        NoticeTabActivity activity = openAsAdmin("5");
        View noRecord = activity.findViewById(R.id.relative_no_record);
        await(() -> noRecord.getVisibility() == View.VISIBLE);
        assertEquals("Notice not found.", ((TextView) activity.findViewById(R.id.empty_text)).getText().toString());
        assertEquals(View.GONE, activity.findViewById(R.id.recyclerPreviousWork).getVisibility());
    }

    @Test
    public void refusedCallToastsItsMessage() {
        RuntimeEnvironment.getApplication().getSharedPreferences("session", Context.MODE_PRIVATE).edit().putString("DbCon", "Other").commit();
        openAsAdmin(null);
        // A refused call is shown only as its message in a toast.
        await(() -> "Invalid database connection.".equals(ShadowToast.getTextOfLatestToast()));
    }

    /** Lays the list out short, then whole, so its scroll listener sees the end come into view. */
    private static void toEnd(RecyclerView list) {
        list.scrollToPosition(0);
        row(list, 0);
        rowTitles(list);
    }

    @Test
    public void aParentsPagingOutlivesAFailedPageAndAScrollOffline() {
        for (int id = 10; id < 35; id++) {
            JsonObject notice = server.table("notices").get(2).getAsJsonObject().deepCopy();   // Winter break, for all
            notice.addProperty("NoticeId", id);
            notice.addProperty("Title", "Notice " + id);
            // Notice 34 has no date, so tapping it sends no DATE extra.
            if (id == 34) notice.remove("NoticeDate");
            server.table("notices").add(notice);
        }
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), FragmentHolderActivity.class)
                .putExtra(X + "frag_tag", "PreviousNoticeFragment").putExtra(X + "PARENT_ID", "7");
        FragmentHolderActivity activity = Robolectric.buildActivity(FragmentHolderActivity.class, intent).setup().get();
        RecyclerView list = activity.findViewById(R.id.recyclerPreviousWork);
        // The first page is 20 of the parent's 28 notices.
        await(() -> list.getAdapter().getItemCount() == 20);
        row(list, 0).performClick();   // "Notice 34", without a notice date
        assertNull(shadowOf(activity).getNextStartedActivity().getStringExtra(X + "DATE"));

        // on returns the handler it replaces, kept so real pages can be restored later.
        SchoolServer.Endpoint pages = server.on("getParentNotices", r -> "no page");
        toEnd(list);
        // An answer that cannot be read gives the not-responding toast, and no rows are added.
        await(() -> activity.getString(R.string.not_responding).equals(ShadowToast.getTextOfLatestToast()));
        server.on("getParentNotices", r -> "{\"Status\":\"Failed\",\"Message\":\"Try later\"}");
        toEnd(list);
        // A "Failed" status shows the server's message as a toast.
        await(() -> "Try later".equals(ShadowToast.getTextOfLatestToast()));
        server.on("getParentNotices", pages);
        ConnectivityManager connectivity = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo network = connectivity.getActiveNetworkInfo();
        // With no active network, the network check fails and paging stops before any call. The
        // toast is therefore checked without waiting.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        toEnd(list);
        assertEquals(activity.getString(R.string.no_network), ShadowToast.getTextOfLatestToast());
        shadowOf(connectivity).setActiveNetworkInfo(network);
        toEnd(list);
        // 28 is the 25 copies plus the three notices a parent sees. None of the three earlier
        // failures lost the next page.
        await(() -> list.getAdapter().getItemCount() == 28);
    }

    @Test
    public void lateAnswersToAClosedListAreDropped() {
        Held held = new Held(server, "getParentNotices");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), FragmentHolderActivity.class)
                .putExtra(X + "frag_tag", "PreviousNoticeFragment").putExtra(X + "PARENT_ID", "7");
        // The screen is destroyed before the held answer is released.
        Robolectric.buildActivity(FragmentHolderActivity.class, intent).setup().pause().stop().destroy();
        held.release();
    }
}
