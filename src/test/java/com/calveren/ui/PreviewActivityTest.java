/*
 * Checks that the preview screen fills its title, subject and content from the extras it is
 * started with, renders the HTML description as plain text and hides the time. It adds one picture
 * tile per image URI, and tapping a tile opens the full-view screen with that image's URI as a
 * string.
 */
package com.calveren.ui;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.LinearLayout;

import com.calveren.utils.AppUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class PreviewActivityTest {

    @Test
    public void showsTheNoticeAndOpensAPictureInFullView() {
        // The description carries HTML markup, and the content view must show only its text:
        // "<b>Wear</b> whites" becomes "Wear whites".
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PreviewActivity.class)
                .putExtra("shivalikradiance.intent.extra.CALL_FROM", "Notice")
                .putExtra(AppUtils.EXTRA_TITLE, "Sports day")
                .putExtra("shivalikradiance.intent.extra.DESCRIPTION", "<b>Wear</b> whites")
                .putExtra("shivalikradiance.intent.extra.SUBJECT", "Physical Education")
                .putParcelableArrayListExtra("shivalikradiance.intent.extra.IMAGES",
                        new ArrayList<>(List.of(Uri.parse("file:///sdcard/a.png"), Uri.parse("file:///sdcard/b.png"))));
        PreviewActivity activity = Robolectric.buildActivity(PreviewActivity.class, intent).setup().get();

        assertEquals("Preview", activity.getSupportActionBar().getTitle());
        assertEquals("Sports day", activity.mTxtTitleDetail.getText().toString());
        assertEquals("Wear whites", activity.mTxtContent.getText().toString());
        assertEquals("Physical Education", activity.mTxtSubject.getText().toString());
        // A preview has no posting time, so the time view is hidden while the photo heading shows.
        assertEquals(View.GONE, activity.mTxtTime.getVisibility());
        assertEquals(View.VISIBLE, activity.txtDetailsPhoto.getVisibility());
        LinearLayout tiles = activity.mLinearImage;
        // Two URIs were passed, so there are two tiles.
        assertEquals(2, tiles.getChildCount());

        // The clickable view inside each tile has id 1. Clicking the second tile must hand over
        // the second URI, not the first.
        tiles.getChildAt(1).findViewById(1).performClick();
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(ImageFullViewActivity.class.getName(), started.getComponent().getClassName());
        assertEquals("file:///sdcard/b.png", started.getStringExtra(AppUtils.EXTRA_IMAGE_URL));
    }
}
