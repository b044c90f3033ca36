/*
 * Tests DocumentUploadActivity for a parent against the server's documents table. The open helper
 * waits until the two documents are listed. Tapping upload opens a sheet whose entries start a
 * file or image picker. Each picked result is uploaded, after which the list reloads, so pick
 * waits on the adapter count. The tests also cover opening documents by type, deleting after a
 * confirmation, and a load the server refuses.
 */
package com.calveren.ui;

import static com.calveren.ui.TimeTableActivityTest.row;
import static com.calveren.ui.TimeTableActivityTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.calveren.R;
import com.calveren.ServerTest;
import com.calveren.utils.AppUtils;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.time.Duration;
import java.util.List;

public class DocumentUploadActivityTest extends ServerTest {
    @Override
    protected String kind() {
        return "parent";
    }

    /**
     * Runs the pending main-thread work so dialogs and clicks take effect before the next step.
     */
    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Reads a row's file name through the row and text helpers shared from TimeTableActivityTest.
     */
    private static String name(RecyclerView list, int i) {
        return text(row(list, i), R.id.txtFileName);
    }

    private DocumentUploadActivity open() {
        DocumentUploadActivity activity = Robolectric.buildActivity(DocumentUploadActivity.class).setup().get();
        // Two listed documents means the initial load has finished.
        await(() -> activity.adapter.getItemCount() == 2);
        return activity;
    }

    /**
     * Returns the bottom sheet shown by the upload tap, as the latest dialog, so its entries can
     * be clicked.
     */
    private static Dialog sheet(DocumentUploadActivity activity) {
        activity.txtUploadDocument.performClick();
        idle();
        return ShadowDialog.getLatestDialog();
    }

    /** Answers the last picker the screen opened, then lets the upload's snackbar go and the list reload. */
    private void pick(DocumentUploadActivity activity, Intent result, int count) {
        // Only the most recently started picker is answered, so call this right after the sheet
        // entry that started it.
        ShadowActivity.IntentForResult picker = shadowOf(activity).getNextStartedActivityForResult();
        shadowOf(activity).receiveResult(picker.intent, Activity.RESULT_OK, result);
        await(() -> {
            // The clock is moved on one second per poll so the upload's snackbar can time out and
            // the reload can run.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            return activity.adapter.getItemCount() == count;
        });
    }

    private String stored(int row) {
        // Reads the stored FileName straight from the server row, which can differ from the picked
        // file's name.
        return server.table("documents").get(row).getAsJsonObject().get("FileName").getAsString();
    }

    @Test
    public void listsTheStudentsDocumentsAndOpensThem() {
        DocumentUploadActivity activity = open();
        assertEquals(View.VISIBLE, activity.txtUploadDocument.getVisibility());
        assertEquals("birth_certificate.pdf", name(activity.recyclerDocuments, 0));
        // PDFs and images are both served from ParentDocument/GVS/ under the server's base URL.
        String base = server.baseUrl() + "ParentDocument/GVS/";

        row(activity.recyclerDocuments, 0).performClick();
        Intent pdf = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, pdf.getAction());
        // A PDF opens through ACTION_VIEW with its full URL as the data.
        assertEquals(Uri.parse(base + "birth_certificate.pdf"), pdf.getData());

        row(activity.recyclerDocuments, 1).performClick();
        Intent image = shadowOf(activity).getNextStartedActivity();
        assertEquals(ImageSlideActivtiy.class.getName(), image.getComponent().getClassName());
        // An image instead opens ImageSlideActivtiy with a single-element URL list, starting at
        // position 0.
        assertEquals(List.of(base + "photo.jpg"), image.getStringArrayListExtra("shivalikradiance.intent.extra.IMAGES"));
        assertEquals(0, image.getIntExtra(AppUtils.EXTRA_POSITION, -1));
    }

    @Test
    public void uploadsAPickedPdfAndAnImage() throws Exception {
        DocumentUploadActivity activity = open();
        File pdf = File.createTempFile("report", ".pdf");
        // The file holds plain text so the download can be compared as a string.
        Files.writeString(pdf.toPath(), "%PDF-1.4 report card");
        // The sheet's txtDownload entry starts the file picker, answered below with a file Uri.
        sheet(activity).findViewById(R.id.txtDownload).performClick();
        // The table index 3 is used while the adapter shows 3, so the table also holds a document
        // this student does not see.
        pick(activity, new Intent().setData(Uri.fromFile(pdf)), 3);
        // The uploaded document's Extension is stored as "pdf", taken from the picked file.
        assertEquals("pdf", server.table("documents").get(3).getAsJsonObject().get("Extension").getAsString());
        try (InputStream in = new URL(server.baseUrl() + "ParentDocument/GVS/" + stored(3)).openStream()) {
            // Reading the stored file back returns the same text, so the upload sent the file's
            // bytes.
            assertEquals("%PDF-1.4 report card", new String(in.readAllBytes()));
        }

        File jpg = File.createTempFile("photo", ".jpg");
        // The file gets a few bytes of content and a .jpg name, which is where the stored
        // extension comes from.
        Files.write(jpg.toPath(), new byte[]{(byte) 0xFF, (byte) 0xD8, 1, 2, 3});
        Gallery.path = jpg.getPath();
        Robolectric.setupContentProvider(Gallery.class, "gallery");
        // Gallery serves the file at Gallery.path, and the permission lets the txtPlay entry go to
        // the system photo picker.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_MEDIA_IMAGES);
        // The sheet's txtPlay entry starts the image picker; the idle lets that start be recorded
        // before pick looks for it.
        sheet(activity).findViewById(R.id.txtPlay).performClick();
        idle();
        pick(activity, new Intent().setData(Uri.parse("content://gallery/images/1")), 4);
        assertEquals("jpg", server.table("documents").get(4).getAsJsonObject().get("Extension").getAsString());
        // The stored name ends with the temp file's own name, so the server keeps the original
        // name after some added text.
        assertTrue(stored(4).endsWith(jpg.getName()));
    }

    @Test
    public void deletesAfterTheConfirmation() {
        DocumentUploadActivity activity = open();
        row(activity.recyclerDocuments, 0).findViewById(R.id.imgDelete).performClick();
        AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
        // Deleting asks first, with this exact message.
        assertEquals("Are you sure you want to delete this document ?", shadowOf(confirm).getMessage().toString());
        confirm.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // After the server deletes the row, the list reloads with one item left.
        await(() -> activity.adapter.getItemCount() == 1);
        assertEquals("Document deleted successfully.", ShadowToast.getTextOfLatestToast());
        // The first document was removed, so photo.jpg moves up to row 0.
        assertEquals("photo.jpg", name(activity.recyclerDocuments, 0));
    }

    @Test
    public void refusedListShowsTheServersMessage() {
        // The DbCon change makes the server refuse the list request.
        RuntimeEnvironment.getApplication().getSharedPreferences("session", Context.MODE_PRIVATE).edit().putString("DbCon", "Other").commit();
        DocumentUploadActivity activity = Robolectric.buildActivity(DocumentUploadActivity.class).setup().get();
        await(() -> "Invalid database connection.".equals(ShadowToast.getTextOfLatestToast()));
        // A refused load shows the server's message and leaves the adapter empty.
        assertEquals(0, activity.adapter.getItemCount());
    }
}
