/*
 * Server-backed tests of the issue-item screen. Item and class spinners load at start, picking a
 * class loads its students, and a photo is chosen through the system picker, backed by the Gallery
 * provider. Saving uploads the photo and records the issue. Helpers advance the main looper
 * because spinners report selections on layout and answers arrive later; a showing dialog marks a
 * request still in flight.
 */
package com.calveren.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;
import android.widget.Spinner;
import android.widget.TextView;

import com.calveren.R;
import com.calveren.ServerTest;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.time.Duration;

public class IssueItemToStudentActivityTest extends ServerTest {

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Selects a row; a frame passes, as the spinner tells its listener on layout. */
    private static void select(Spinner spinner, int position) {
        spinner.setSelection(position, false);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
    }

    private static boolean calling() {
        // True while the latest dialog is showing, which the tests read as a request that is still
        // running.
        return ShadowDialog.getLatestDialog().isShowing();
    }

    /** Lets a second of frames pass: a spinner tells its listener on layout. */
    private static void settle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    private static void click(TextView view) {
        view.performClick();
        idle();
    }

    private static String row(Spinner spinner, int position) {
        return ((TextView) spinner.getAdapter().getView(position, null, spinner).findViewById(android.R.id.text1)).getText().toString();
    }

    /** The text of the snackbar now showing; the one before is let go first. */
    private static String snackbar(Activity activity) {
        idle();
        TextView text = activity.findViewById(com.google.android.material.R.id.snackbar_text);
        // Null when no snackbar view is in the layout.
        return text == null ? null : text.getText().toString();
    }

    private IssueItemToStudentActivity open() {
        IssueItemToStudentActivity activity = Robolectric.buildActivity(IssueItemToStudentActivity.class).setup().get();
        // Three rows in each spinner mean that both lists have been set.
        await(() -> activity.mSpnItems.getCount() == 3 && activity.mSpnClassName.getCount() == 3);
        // Settling and then waiting lets the spinners' first selection callbacks fire and any
        // request they start finish.
        settle();
        await(() -> !calling());
        return activity;
    }

    /** Item, purpose, class VI-A, its first student, quantity and remark. */
    private void fill(IssueItemToStudentActivity activity, String quantity) {
        select(activity.mSpnItems, 2);
        select(activity.mSpnPurpose, 2);
        select(activity.mSpnClassName, 1);
        settle();
        // Students arrive only after the class pick, as three rows; the wait also covers the
        // dialog closing.
        await(() -> activity.mSpnStudentName.getCount() == 3 && !calling());
        select(activity.mSpnStudentName, 1);
        activity.edtQuantity.setText(quantity);
        activity.edtRemark.setText("Geometry class");
    }

    /** Picks a photo through the system photo picker. */
    private void pickPhoto(IssueItemToStudentActivity activity) throws Exception {
        File photo = File.createTempFile("kit", ".png");
        try (FileOutputStream out = new FileOutputStream(photo)) {
            // A small PNG is enough to put a real image file on disk for the upload.
            Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        Gallery.path = photo.getPath();
        // Registers the provider under the gallery authority, the same one as the URI returned
        // below, so the activity's reads of that URI reach Gallery.
        Robolectric.setupContentProvider(Gallery.class, "gallery");
        // With the permission already granted, the tap's next started activity is the picker that
        // the test answers.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_MEDIA_IMAGES);
        click(activity.txtChooseFile);
        ShadowActivity.IntentForResult picker = shadowOf(activity).getNextStartedActivityForResult();
        // Answers the picker with a successful pick of a content URI on that authority.
        shadowOf(activity).receiveResult(picker.intent, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://gallery/images/7")));
        idle();
    }

    @Test
    public void issuesThePickedItemWithItsUploadedPhoto() throws Exception {
        IssueItemToStudentActivity activity = open();
        assertEquals("Notebook-40", row(activity.mSpnItems, 1));
        assertEquals("VI-A", row(activity.mSpnClassName, 1));
        fill(activity, "12");
        // The 12 entered reads back as 5, the quantity that is issued and that leaves the item's
        // stock at 0 below.
        assertEquals("5", activity.edtQuantity.getText().toString());
        assertEquals("Riya Kapoor", row(activity.mSpnStudentName, 1));
        pickPhoto(activity);

        synchronized (server) {   // while the upload runs, the dialog takes the taps
            click(activity.mBtnSave);
            assertTrue(calling());
        }
        await(() -> server.table("issuedItems").size() == 1);
        JsonObject issue = server.table("issuedItems").get(0).getAsJsonObject();
        assertEquals(2, issue.get("ItemId").getAsInt());
        assertEquals(5, issue.get("Quantity").getAsInt());
        assertEquals(101, issue.get("StudentId").getAsInt());
        assertEquals("2", issue.get("Consumable").getAsString());
        assertEquals("Geometry class", issue.get("Remarks").getAsString());
        // The photo has to exist as a file in the server's store, under the name that the issue
        // record carries.
        assertTrue(Files.isRegularFile(server.files.resolve("IssueItemImages/GVS/" + issue.get("FileName").getAsString())));
        assertEquals(0, server.table("inventoryItems").get(1).getAsJsonObject().get("Quantity").getAsInt());
        // Each poll idles a second of main-loop time, so the steps after saving can run until the
        // activity finishes with RESULT_OK.
        await(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            return activity.isFinishing();
        });
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
    }

    @Test
    public void missingChoicesAreRefusedInOrder() {
        IssueItemToStudentActivity activity = open();
        click(activity.mBtnSave);
        // An empty form stops at the item check first.
        assertEquals("Please select an item.", snackbar(activity));
        // A fresh activity is used for the second case, so its snackbar is read apart from the
        // first screen's.
        IssueItemToStudentActivity other = open();
        fill(other, "2");
        click(other.mBtnSave);
        // With everything but the photo filled, the image check comes last, and no issue reaches
        // the server.
        assertEquals("Please select an image.", snackbar(other));
        assertEquals(0, server.table("issuedItems").size());
    }

    @Test
    public void stockTakenMeanwhileIsRefusedWithTheServersMessage() throws Exception {
        IssueItemToStudentActivity activity = open();
        fill(activity, "3");
        pickPhoto(activity);
        // Lowering the server's stock after the form is filled makes the save refused, and the
        // server's own message is toasted.
        server.table("inventoryItems").get(1).getAsJsonObject().addProperty("Quantity", 1);
        click(activity.mBtnSave);
        await(() -> "Only 1 in stock.".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(0, server.table("issuedItems").size());
    }
}
