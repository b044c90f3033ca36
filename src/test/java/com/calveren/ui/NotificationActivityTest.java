/*
 * Server-backed tests of the notifications screen. It loads unread notifications in pages of 20
 * and fetches the next page when the last loaded row is reached. It filters by category from the
 * toolbar menu and by read status from a dialog opened by the fab, and a tap marks a row read and
 * opens its detail screen. Failures, including a missing network, are toasted.
 */
package com.calveren.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import com.calveren.R;
import com.calveren.ServerTest;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

public class NotificationActivityTest extends ServerTest {

    private NotificationActivity open() {
        return Robolectric.buildActivity(NotificationActivity.class).setup().get();
    }

    private static int count(NotificationActivity activity) {
        return activity.mRecyclerNotification.getAdapter().getItemCount();
    }

    private static View row(NotificationActivity activity, int i) {
        // Scrolling first brings the row into view; reaching the last loaded row this way is also
        // what asks for the next page.
        activity.mRecyclerNotification.scrollToPosition(i);
        return TimeTableActivityTest.row(activity.mRecyclerNotification, i);
    }

    private static TextView text(NotificationActivity activity, int i) {
        return row(activity, i).findViewById(R.id.txtNotificationMessage);
    }

    private static void pickStatus(NotificationActivity activity, int rowId) {
        activity.findViewById(R.id.fab).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The status dialog is taken to be the first fragment the manager holds, so nothing else
        // can be added ahead of it.
        DialogFragment dialog = (DialogFragment) activity.getSupportFragmentManager().getFragments().get(0);
        dialog.requireView().findViewById(rowId).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void listsUnreadNotificationsTwentyAPageAndMoreOnScrolling() {
        for (int id = 100; id < 122; id++) {
            // Each copy keeps the source row's other fields and so counts as unread like it; only
            // Id and Message change.
            JsonObject n = server.table("notifications").get(1).getAsJsonObject().deepCopy();
            n.addProperty("Id", id);
            n.addProperty("Message", "Leave request " + id);
            server.table("notifications").add(n);
        }
        NotificationActivity activity = open();
        await(() -> count(activity) == 20);
        assertEquals("Notifications(Unread)", activity.getSupportActionBar().getTitle());
        // The first row shows the last copy added, id 121.
        assertEquals("Leave request 121", text(activity, 0).getText().toString());
        // Row 19 is the last one of the first page, so reaching it asks for the next.
        row(activity, 19);
        await(() -> count(activity) == 25);   // 22 added + the admin's 3 unread ones
        assertEquals("Vikram Sethi applied for leave", text(activity, 24).getText().toString());
        assertEquals(View.GONE, activity.mLayoutNoRecord.getVisibility());
    }

    @Test
    public void filtersByCategoryFromTheMenuAndByStatusFromTheDialog() {
        NotificationActivity activity = open();
        await(() -> count(activity) == 3);
        // The cards category leaves one of the three unread notifications.
        activity.getToolbar().getMenu().performIdentifierAction(R.id.action_cards, 0);
        await(() -> count(activity) == 1);
        assertEquals("Warning card for Riya Kapoor", text(activity, 0).getText().toString());

        // Changing the status keeps the chosen category, so the read filter still lists a single
        // card notification.
        pickStatus(activity, R.id.txt_read);
        assertEquals("Notifications(Read)", activity.getSupportActionBar().getTitle());
        await(() -> count(activity) == 1 && text(activity, 0).getText().toString().equals("Appreciation card for Sara Thomas"));

        activity.getToolbar().getMenu().performIdentifierAction(R.id.action_leave, 0);
        // The leave category with read status matches nothing, which empties the list and shows
        // the no-record view.
        await(() -> activity.mLayoutNoRecord.getVisibility() == View.VISIBLE);
        assertEquals(0, count(activity));

        activity.findViewById(R.id.fab).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        View dialog = ((DialogFragment) activity.getSupportFragmentManager().getFragments().get(0)).requireView();
        // The dialog marks the current status by giving its row a background; the other rows have
        // none.
        assertNotNull(dialog.findViewById(R.id.txt_read).getBackground());
        assertNull(dialog.findViewById(R.id.txt_unread).getBackground());
        dialog.findViewById(R.id.txt_all).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Notifications(All)", activity.getSupportActionBar().getTitle());
        // All statuses with the leave category bring back the one leave notification.
        await(() -> count(activity) == 1);
        assertEquals("Vikram Sethi applied for leave", text(activity, 0).getText().toString());
    }

    @Test
    public void tapMarksTheRowReadAndOpensTheScreenItsRedirectNames() {
        NotificationActivity activity = open();
        await(() -> count(activity) == 3);
        int unread = activity.getColor(R.color.unread_notification);
        assertEquals(unread, ((ColorDrawable) row(activity, 0).getBackground()).getColor());
        row(activity, 0).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        Intent started = shadowOf(activity).getNextStartedActivity();
        // The redirect opens the warning card detail screen, with the card type, the caller's name
        // and the id as extras.
        assertEquals(WarningCardDetailActivity.class.getName(), started.getComponent().getClassName());
        assertEquals("W", started.getStringExtra("shivalikradiance.intent.extra.card_type"));
        assertEquals("Notification", started.getStringExtra("shivalikradiance.intent.extra.CALL_FROM"));
        assertEquals(1, started.getIntExtra("shivalikradiance.intent.extra.ID", 0));

        JsonObject stored = server.table("notifications").get(4).getAsJsonObject();
        // Both the server row's IsRead turning 1 and the row's color changing happen after the
        // click, so the wait covers the round trip.
        await(() -> stored.get("IsRead").getAsInt() == 1 && ((ColorDrawable) row(activity, 0).getBackground()).getColor() != unread);
    }

    @Test
    public void failuresAreToasted() {
        RuntimeEnvironment.getApplication().getSharedPreferences("session", Context.MODE_PRIVATE).edit().putString("DbCon", "Other").commit();
        NotificationActivity activity = open();
        await(() -> "Invalid database connection.".equals(ShadowToast.getTextOfLatestToast()));
        // A refused first load leaves the adapter set but empty.
        assertEquals(0, count(activity));

        // With no active network, a new activity toasts the no_network string on start; the first
        // activity is used only to resolve that string.
        shadowOf(RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
        Robolectric.buildActivity(NotificationActivity.class).setup();
        assertEquals(activity.getString(R.string.no_network), ShadowToast.getTextOfLatestToast());
    }
    @Test
    public void aFailedPageLoadsOnTheNextScroll() {
        // With the 3 original unread rows, 22 copies make 25: a full first page of 20 and a second
        // page of 5.
        for (int id = 100; id < 122; id++) {
            JsonObject n = server.table("notifications").get(1).getAsJsonObject().deepCopy();
            n.addProperty("Id", id);
            server.table("notifications").add(n);
        }
        NotificationActivity activity = open();
        await(() -> count(activity) == 20);
        // Breaking the connection after the first page makes the next-page request fail.
        RuntimeEnvironment.getApplication().getSharedPreferences("session", Context.MODE_PRIVATE).edit().putString("DbCon", "Other").commit();
        row(activity, 19);
        await(() -> "Invalid database connection.".equals(ShadowToast.getTextOfLatestToast()));
        RuntimeEnvironment.getApplication().getSharedPreferences("session", Context.MODE_PRIVATE).edit().putString("DbCon", server.store.get("DbCon").getAsString()).commit();
        // Scrolling back to the top and then down again reaches the last row afresh, and the
        // retried page brings the count to 25.
        row(activity, 0);
        row(activity, 19);
        await(() -> count(activity) == 25);
    }
}
