/*
 * Server-backed tests of the notice screen. Depending on the source extra and the signed-in role,
 * it either hides the tab strip and shows the class's previous notices, or shows Create and
 * Previous tabs that swap fragments in the pagerNew container. Intents are built with class extras
 * named under the shared X prefix.
 */
package com.calveren.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.calveren.Fragment.NewNoticeFragment;
import com.calveren.Fragment.PreviousNoticeFragment;
import com.calveren.R;
import com.calveren.ServerTest;
import com.calveren.utils.AppUtils;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import schoolserver.SignIn;

public class NoticeTabActivityTest extends ServerTest {
    /**
     * Prefix joined to most extra names used here, such as CLASS_NAME and TEACHER_ID.
     */
    public static final String X = "shivalikradiance.intent.extra.";

    public static List<String> rowTitles(RecyclerView list) {
        // An exact measure 1080 wide and 100000 high lays every row out at once, so each position
        // has a view holder to read; a shorter height would leave off-screen positions null.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(100000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 100000);
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            titles.add(((TextView) list.findViewHolderForAdapterPosition(i).itemView.findViewById(R.id.txtRowTitle)).getText().toString());
        }
        return titles;
    }

    public static Intent classIntent(Class<?> screen) {
        // Takes the screen class, so the same class extras can open any activity.
        return new Intent(RuntimeEnvironment.getApplication(), screen)
                .putExtra(X + "CLASS_NAME", "VI-A").putExtra(X + "CLASS_ID", 11).putExtra(X + "TEACHER_CLASS_ID", 1)
                .putExtra(X + "DATE", true);
    }

    @Test
    public void adminSeesTheTeachersClassNoticesWithTheTabStripHidden() {
        // Opened as from the admin's teacher notice list, with the teacher ids given as strings.
        Intent intent = classIntent(NoticeTabActivity.class).putExtra("extra_activity_from", "AdminTeacherNotice")
                .putExtra(X + "TEACHER_ID", "2").putExtra(X + "USer_TEACHER_ID", "2");
        NoticeTabActivity activity = Robolectric.buildActivity(NoticeTabActivity.class, intent).setup().get();
        assertEquals("Announcements - VI-A", activity.getSupportActionBar().getTitle());
        // The admin view hides the tabs and goes straight to the previous-notices list.
        assertEquals(View.GONE, activity.tabLayout.getVisibility());
        RecyclerView list = activity.findViewById(R.id.recyclerPreviousWork);
        // Notices load asynchronously; this class gets two rows back, in the order asserted below.
        await(() -> list.getAdapter().getItemCount() == 2);
        assertEquals(Arrays.asList("Maths test", "Science fair"), rowTitles(list));
    }

    @Test
    public void teacherTabsSwitchBetweenCreateAndPrevious() {
        // Signing in as a teacher before start is what makes the tabs appear.
        SignIn.as(RuntimeEnvironment.getApplication(), server, "teacher");
        NoticeTabActivity activity = Robolectric.buildActivity(NoticeTabActivity.class, classIntent(NoticeTabActivity.class)).setup().get();
        assertEquals(View.VISIBLE, activity.tabLayout.getVisibility());
        assertEquals("Create", activity.tabLayout.getTabAt(0).getText());
        assertEquals("Previous", activity.tabLayout.getTabAt(1).getText());
        assertTrue(activity.getSupportFragmentManager().findFragmentById(R.id.pagerNew) instanceof NewNoticeFragment);

        activity.tabLayout.getTabAt(1).select();
        // Idling runs the fragment transaction that the tab selection queued, before the container
        // is checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(activity.getSupportFragmentManager().findFragmentById(R.id.pagerNew) instanceof PreviousNoticeFragment);
        RecyclerView list = activity.findViewById(R.id.recyclerPreviousWork);
        await(() -> list.getAdapter().getItemCount() == 2);
        assertEquals(Arrays.asList("Maths test", "Science fair"), rowTitles(list));

        activity.tabLayout.getTabAt(0).select();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(activity.getSupportFragmentManager().findFragmentById(R.id.pagerNew) instanceof NewNoticeFragment);
    }

    @Test
    public void opensWithNoExtrasAtAll() {
        // With no extras at all, the screen falls back to the plain title and the previous-notices
        // fragment.
        NoticeTabActivity activity = Robolectric.buildActivity(NoticeTabActivity.class).setup().get();
        assertEquals(AppUtils.formatTitle("Announcements"), activity.getSupportActionBar().getTitle().toString());
        assertTrue(activity.getSupportFragmentManager().findFragmentById(R.id.pagerNew) instanceof PreviousNoticeFragment);
    }
}
