/*
 * Robolectric tests that open the notification detail screen once for each notification type and
 * check which screen it starts and what it forwards. Every known type must start its target with
 * the same id, class, student and view-type extras it received, plus the "Notification" origin,
 * and the detail screen must finish itself either way. An unknown type starts nothing but still
 * finishes, so the screen never lingers as a blank step in the back stack.
 */
package com.calveren.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.calveren.Fragment.PreviousWarningCardFragment;
import com.calveren.utils.AppUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class NotificationDetailActivityTest {

    /**
     * Fixed extras (id "5", class "11", student "101", view "list") are the values the test
     * asserts come back out. setup() runs create, start and resume, so any forwarding has already
     * happened when this returns.
     */
    private static Activity open(String type) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), NotificationDetailActivity.class)
                .putExtra(AppUtils.KEY_NOTIFICATION_TYPE, type)
                .putExtra(AppUtils.KEY_NOTIFICATION_ID, "5")
                .putExtra(AppUtils.KEY_NOTIFICATION_CLASS_ID, "11")
                .putExtra(AppUtils.KEY_NOTIFICATION_STUDENT_ID, "101")
                .putExtra(AppUtils.VIEW_TYPE, "list");
        return Robolectric.buildActivity(NotificationDetailActivity.class, intent).setup().get();
    }

    @Test
    public void eachTypeStartsItsScreenWithTheForwardedExtras() {
        // Each row pairs a notification type with the screen it must start. "Notice" and "work"
        // both lead to the same screen.
        String[][] routes = {
                {"Notice", NotificationViewActivity.class.getName()},
                {"work", NotificationViewActivity.class.getName()},
                {"WCardApproval", AdminWaningCardActivity.class.getName()},
                {"WCardParent", FragmentHolderActivity.class.getName()},
                {"ParentNoteComment", AdminNoteDetailActivity.class.getName()},
                {"Outpass", OutpassActivity.class.getName()},
        };
        for (String[] route : routes) {
            // A new activity is opened for every type, so each shadow has exactly one started
            // intent to pop.
            Activity activity = open(route[0]);
            Intent started = shadowOf(activity).getNextStartedActivity();
            assertEquals(route[1], started.getComponent().getClassName());
            assertEquals("Notification", started.getStringExtra("extra_activity_from"));
            assertEquals("5", started.getStringExtra("shivalikradiance.intent.extra.ID"));
            // The type goes through unchanged, so the forwarded notice type must equal the key
            // that was opened.
            assertEquals(route[0], started.getStringExtra("shivalikradiance.intent.extra.NOTICE_TYPE"));
            assertEquals("11", started.getStringExtra("shivalikradiance.intent.extra.CLASS_ID"));
            assertEquals("101", started.getStringExtra("shivalikradiance.intent.extra.STUDENT_ID"));
            assertEquals("list", started.getStringExtra(AppUtils.VIEW_TYPE));
            assertTrue(activity.isFinishing());
        }
        // Opens "WCardParent" again to check the two extras only that route adds: the fragment tag
        // the holder screen must show and a "Dashboard" caller.
        Intent cards = shadowOf(open("WCardParent")).getNextStartedActivity();
        assertEquals(PreviousWarningCardFragment.TAG, cards.getStringExtra("shivalikradiance.intent.extra.frag_tag"));
        assertEquals("Dashboard", cards.getStringExtra("shivalikradiance.intent.extra.CALL_FROM"));
    }

    @Test
    public void anUnknownTypeOpensNothing() {
        // "Birthday" is not in the routes table above.
        Activity activity = open("Birthday");
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertTrue(activity.isFinishing());
    }
}
