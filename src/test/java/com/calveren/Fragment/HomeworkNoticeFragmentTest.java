/*
 * Hosts HomeworkNoticeFragment in a plain AppCompatActivity under a parent session, once as
 * homework and once as notices for student 101. After the list loads, tests tap rows and read the
 * extras each ViewDetailsActivity intent carries. One set of extras also opens the details screen
 * itself and follows its solution link. The last test removes the fragment before a held answer
 * arrives.
 */
package com.calveren.Fragment;

import static com.calveren.ui.NoticeTabActivityTest.X;
import static com.calveren.ui.NoticeTabActivityTest.rowTitles;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.calveren.R;
import com.calveren.ServerTest;
import com.calveren.ui.ViewDetailsActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

/** Nothing in the app hosts this list; the test hosts it as a screen would. */
public class HomeworkNoticeFragmentTest extends ServerTest {

    /**
     * These tests use the base test's "parent" kind instead of its default.
     */
    @Override
    protected String kind() {
        return "parent";
    }

    private AppCompatActivity host(String type) {
        AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        Bundle args = new Bundle();
        // "Homework" or "Notice" decides which list the fragment loads.
        args.putString("extra_activity_from", type);
        args.putString(X + "CALL_FROM", "ALL");
        args.putInt(X + "STUDENT_ID", 101);
        HomeworkNoticeFragment fragment = new HomeworkNoticeFragment();
        fragment.setArguments(args);
        // commitNow attaches the fragment at once, so its views and first call exist when host
        // returns.
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        return activity;
    }

    private Bundle tap(AppCompatActivity activity, RecyclerView list, int position) {
        // The tapped row must already be laid out. The waits in the tests run before any tap.
        list.findViewHolderForAdapterPosition(position).itemView.performClick();
        Intent details = shadowOf(activity).getNextStartedActivity();
        assertEquals(ViewDetailsActivity.class.getName(), details.getComponent().getClassName());
        return details.getExtras();
    }

    @Test
    public void listsTheStudentsWorksAndOpensOne() {
        AppCompatActivity activity = host("Homework");
        RecyclerView list = activity.findViewById(R.id.recyclerPreviousWork);
        await(() -> list.getAdapter().getItemCount() == 2);
        assertEquals(Arrays.asList("Plants", "Fractions"), rowTitles(list));
        Bundle test = tap(activity, list, 0);
        assertEquals("Test", test.getString(X + "TYPE"));
        // A test's date carries its time, while the homework below carries only a date in "MMM dd,
        // yyyy" form.
        assertEquals("Dec 21 2026 09:00AM", test.getString(X + "DATE"));
        Bundle homework = tap(activity, list, 1);
        // A homework tap sets CALL_FROM to its own type, replacing the "ALL" the fragment was
        // given.
        assertEquals("Homework", homework.getString(X + "CALL_FROM"));
        assertEquals("Dec 14, 2026", homework.getString(X + "DATE"));
        assertEquals("Dec 11, 2026", homework.getString(X + "SELECTED_DATE"));
        assertEquals(1, homework.getInt(X + "WORK_ID"));
        assertEquals("Mathematics", homework.getString(X + "SUBJECT"));
        // Opens the details screen from the very extras the tap produced.
        ViewDetailsActivity details = Robolectric.buildActivity(ViewDetailsActivity.class,
                new Intent(activity, ViewDetailsActivity.class).putExtras(homework)).setup().get();
        TextView solution = details.findViewById(R.id.textDownload);
        solution.performClick();
        // The link text changes to this once the solution has been fetched.
        await(() -> "Click here to view solution".equals(solution.getText().toString()));
        // No installed app can show a PDF here, so opening the solution ends in this toast.
        assertEquals("There is no application to show pdf file", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void listsTheStudentsNoticesAndOpensOne() {
        AppCompatActivity activity = host("Notice");
        RecyclerView list = activity.findViewById(R.id.recyclerPreviousWork);
        await(() -> list.getAdapter().getItemCount() == 3);
        // The parent's three notices, in this order.
        assertEquals(Arrays.asList("Maths test", "Winter break", "Science fair"), rowTitles(list));
        Bundle notice = tap(activity, list, 1);
        assertEquals("NOTICE", notice.getString(X + "TYPE"));
        // A notice's DATE and SELECTED_DATE are both in "MMM dd, yyyy" form.
        assertEquals("Dec 10, 2026", notice.getString(X + "DATE"));
        assertEquals("Dec 24, 2026", notice.getString(X + "SELECTED_DATE"));
        assertEquals(3, notice.getInt(X + "WORK_ID"));
    }

    @Test
    public void lateAnswersToAClosedListAreDropped() {
        // The notices answer is held until after the fragment is removed.
        Held held = new Held(server, "getNotices");
        AppCompatActivity activity = host("Notice");
        activity.getSupportFragmentManager().beginTransaction()
                .remove(activity.getSupportFragmentManager().findFragmentById(android.R.id.content)).commitNow();
        held.release();
    }
}
