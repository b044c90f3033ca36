/*
 * Robolectric tests of the detail screen for a work or a notice, run against the in-process server
 * from ServerTest, whose tables the asserts read back. A screen is opened either by id, as from a
 * notification, so that it loads the record itself, or with the full extras a list row supplies,
 * built by workExtras. click and confirm run the main looper after each tap so posted work
 * completes. Server effects that arrive later are awaited by polling the tables or the latest
 * toast. Tests that act as a parent or teacher call signInAs before opening the screen.
 */
package com.calveren.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ClipboardManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.calveren.R;
import com.calveren.ServerTest;
import com.calveren.model.Attachment;
import com.calveren.utils.AppUtils;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;

import schoolserver.SignIn;

public class ViewDetailsActivityTest extends ServerTest {
    /**
     * Common prefix of the extra keys the screen reads; AppUtils constants are used for the other
     * keys.
     */
    static final String X = "shivalikradiance.intent.extra.";

    private void signInAs(String kind) {
        // Passes the app, this test's server and the account kind to SignIn.as. It is called
        // before open so the screen starts with that account.
        SignIn.as(RuntimeEnvironment.getApplication(), server, kind);
    }

    private static ViewDetailsActivity open(Intent intent) {
        // setClass replaces any component, so callers hand in intents that carry extras only.
        return Robolectric.buildActivity(ViewDetailsActivity.class,
                intent.setClass(RuntimeEnvironment.getApplication(), ViewDetailsActivity.class)).setup().get();
    }

    private ViewDetailsActivity openById(int id, String callFrom) {
        ViewDetailsActivity activity = open(new Intent().putExtra(X + "ID", id).putExtra(X + "CALL_FROM", callFrom));
        // Ends on either outcome: a loaded title for a work or a notice, or a toast when the load
        // fails, so the unknown-id test does not wait forever. String.valueOf turns a title that
        // is still null into text that matches neither.
        await(() -> Arrays.asList("Work detail", "NOTICE").contains(String.valueOf(activity.getSupportActionBar().getTitle()))
                || ShadowToast.getLatestToast() != null);
        return activity;
    }

    /** A work row's extras, as the lists put them. */
    private static Intent workExtras(String callFrom, int approvalStatus) {
        // The pdf comes before the png, so the png is the second attachment view but the first
        // image.
        ArrayList<Attachment> images = new ArrayList<>(Arrays.asList(new Attachment("fractions.pdf", "pdf"), new Attachment("fractions.png", "png")));
        return new Intent().putExtra(X + "TYPE", "Homework").putExtra(X + "WORK_ID", 1).putExtra(X + "CALL_FROM", callFrom)
                .putExtra(X + "APPROVAL_STATUS", approvalStatus).putExtra(X + "DESCRIPTION", "Exercise 4.2, all questions.")
                .putExtra(X + "SUBJECT", "Mathematics").putExtra(X + "is_delete", true).putExtra(X + "enable_comment", true)
                .putParcelableArrayListExtra(X + "IMAGES", images);
    }

    private JsonObject row(String table, String idKey, int id) {
        // Linear scan on an integer id column; getAsInt throws if a row lacks idKey. Returns null
        // when no row matches, which the delete tests use as proof of removal.
        for (JsonElement e : server.table(table)) {
            if (e.getAsJsonObject().get(idKey).getAsInt() == id) return e.getAsJsonObject();
        }
        return null;
    }

    private static void click(View view) {
        view.performClick();
        // Runs the main looper so work the click posted, such as showing a dialog, happens before
        // the next step.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Presses the positive button of the most recent framework AlertDialog, then idles the looper
     * so the confirmed action's call is sent.
     */
    private static void confirm() {
        ((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void noticeFromANotificationShowsItsDetailAttachmentsAndRecipients() {
        ViewDetailsActivity activity = openById(1, "Notice");
        // Opened by id with CALL_FROM Notice, the screen fetches notice 1 itself and titles it
        // NOTICE.
        assertEquals("NOTICE", activity.getSupportActionBar().getTitle());
        assertEquals("Projects are due on the fair day.", activity.mEdtContent.getText().toString());
        assertEquals("Dec 01, 2026", activity.mTxtTime.getText().toString());
        assertEquals("Dec 05, 2026", activity.mTxtCreatedDate.getText().toString());
        // One child per attachment here, and in mSendLayout one per recipient; the first
        // recipient's name sits in txt_titile.
        assertEquals(2, activity.mLinearImage.getChildCount());
        assertEquals("Sent to Students", activity.mTxtSendTo.getText().toString());
        assertEquals(2, activity.mSendLayout.getChildCount());
        assertEquals("Riya Kapoor", ((TextView) activity.mSendLayout.getChildAt(0).findViewById(R.id.txt_titile)).getText().toString());
    }

    @Test
    public void workFromANotificationShowsItsDetailAndTheStudentMarksItSeen() {
        // With a parent session, opening the work also records a seen row, checked below.
        signInAs("parent");
        ViewDetailsActivity activity = openById(1, "Work");
        assertEquals("Work detail", activity.getSupportActionBar().getTitle());
        assertEquals("Fractions", activity.mTxtTitleDetail.getText().toString());
        assertEquals("Mathematics", activity.mTxtSubject.getText().toString());
        assertEquals("Dec 14, 2026", activity.mTxtTime.getText().toString());   // the due date
        // mTxtCreatedDate holds the creation date, three days before the due date in this row.
        assertEquals("Dec 11, 2026", activity.mTxtCreatedDate.getText().toString());
        assertEquals("Click here to download solution", activity.mTxtDownloadSolution.getText().toString());
        // The seen mark is a separate call after the load, so it is awaited; it must carry
        // StudentId 101.
        await(() -> server.table("workSeen").size() == 1);
        assertEquals("101", server.table("workSeen").get(0).getAsJsonObject().get("StudentId").getAsString());
    }

    @Test
    public void unknownIdToastsTheServersMessage() {
        // Work 99 is not in the works table, so openById returns on the toast rather than on a
        // title.
        openById(99, "Work");
        assertEquals("Work not found.", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void workFromAListOpensItsImageAtItsPlaceAmongTheImages() {
        signInAs("parent");
        ViewDetailsActivity activity = open(workExtras("Homework", 1));
        // With CALL_FROM Homework and approval status 1, the parent is shown the submit button.
        assertEquals(View.VISIBLE, activity.btnSubmitHomework.getVisibility());
        assertEquals("Exercise 4.2, all questions.", activity.mTxtContent.getText().toString());
        await(() -> server.table("workSeen").size() == 1);
        click(activity.mLinearImage.getChildAt(1).findViewById(1));   // the png, after the pdf
        Intent slide = shadowOf(activity).getNextStartedActivity();
        assertEquals(ImageSlideActivtiy.class.getName(), slide.getComponent().getClassName());
        // Position 0, not 1: the pdf before it is left out of the slide list, so the png is the
        // first image there.
        assertEquals(0, slide.getIntExtra(AppUtils.EXTRA_POSITION, -1));
        // The slide receives a full path ending in the WorkImages/GVS folder and the file name,
        // not the bare attachment name.
        assertTrue(slide.getStringArrayListExtra(X + "IMAGES").get(0).endsWith("/WorkImages/GVS/fractions.png"));
    }

    @Test
    public void noticeFromAListIsMarkedSeenByATeacher() {
        signInAs("teacher");
        // A notice opened from the previous-notices list under a teacher session records a seen
        // row whose Id is 2.
        open(new Intent().putExtra(X + "TYPE", "NOTICE").putExtra(X + "WORK_ID", 1).putExtra(X + "CALL_FROM", "PreviousNoticeFragment")
                .putExtra(X + "DESCRIPTION", "Projects are due on the fair day."));
        await(() -> server.table("noticeSeen").size() == 1);
        assertEquals("2", server.table("noticeSeen").get(0).getAsJsonObject().get("Id").getAsString());
    }

    @Test
    public void ownPendingWorkIsUpdated() {
        ViewDetailsActivity activity = open(workExtras("FragmentTags", 0));
        // CALL_FROM FragmentTags with status 0 turns the save button into Update, which sends the
        // edited description.
        assertEquals("Update", activity.mBtnSave.getText().toString());
        activity.mEdtContent.setText("Exercise 4.3 too.");
        click(activity.mBtnSave);
        // The screen finishes only after the server has answered, so finishing marks the point at
        // which the row can be checked.
        await(activity::isFinishing);
        assertEquals("Exercise 4.3 too.", row("works", "WorkId", 1).get("Description").getAsString());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertEquals("Work description updated  successfully", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void workIsApprovedOrRejected() {
        ViewDetailsActivity activity = open(workExtras("Work", 0));
        // CALL_FROM Work with status 0 offers Approve on mBtnSave and the rejection on mBtnCancel;
        // approving sets ApprovalStatus to 1.
        assertEquals("Approve", activity.mBtnSave.getText().toString());
        click(activity.mBtnSave);
        await(activity::isFinishing);
        assertEquals(1, row("works", "WorkId", 1).get("ApprovalStatus").getAsInt());

        // A second screen with the same status-0 extras is opened because the first has finished;
        // rejecting sets the status to 2.
        ViewDetailsActivity other = open(workExtras("Work", 0));
        click(other.mBtnCancel);
        await(other::isFinishing);
        assertEquals(2, row("works", "WorkId", 1).get("ApprovalStatus").getAsInt());
        assertEquals("Work rejected successfully", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void workIsDeletedAfterTheConfirmation() {
        ViewDetailsActivity activity = open(workExtras("FragmentTags", 1));
        // Menu item id 1 deletes, but only after confirm() presses the dialog's positive button.
        shadowOf(activity).clickMenuItem(1);
        confirm();
        await(activity::isFinishing);
        assertNull(row("works", "WorkId", 1));
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
    }

    @Test
    public void refusedDeleteToastsTheMessageAndStays() {
        // DbCon Other makes the server refuse the call; commit() stores it before the screen is
        // opened.
        RuntimeEnvironment.getApplication().getSharedPreferences("session", Context.MODE_PRIVATE).edit().putString("DbCon", "Other").commit();
        ViewDetailsActivity activity = open(new Intent().putExtra(X + "TYPE", "NOTICE").putExtra(X + "WORK_ID", 1)
                .putExtra(X + "CALL_FROM", "PreviousNoticeFragment").putExtra(X + "is_delete", true));
        shadowOf(activity).clickMenuItem(1);
        confirm();
        await(() -> "Invalid database connection.".equals(ShadowToast.getTextOfLatestToast()));
        // After a refused delete the screen stays open and the notice row is still in the table.
        assertFalse(activity.isFinishing());
        assertTrue(row("notices", "NoticeId", 1) != null);
    }

    @Test
    public void commentsAreEnabledAfterTheConfirmationThenOpenTheThread() {
        signInAs("teacher");
        ViewDetailsActivity activity = openById(2, "Work");   // the test, comments off
        // On a work with comments off, item 2 asks first, so nothing starts until the confirmation
        // is accepted.
        shadowOf(activity).clickMenuItem(2);
        assertEquals(null, shadowOf(activity).getNextStartedActivity());
        confirm();
        await(() -> "Comment enable for this homework successfully.".equals(ShadowToast.getTextOfLatestToast()));
        // After enabling, CommentEnabled is 1, and the same menu item then opens the comment
        // thread directly.
        assertEquals(1, row("works", "WorkId", 2).get("CommentEnabled").getAsInt());
        shadowOf(activity).clickMenuItem(2);
        Intent comments = shadowOf(activity).getNextStartedActivity();
        assertEquals(CommentActivity.class.getName(), comments.getComponent().getClassName());
        assertEquals("work", comments.getStringExtra(X + "CALL_FROM"));
        assertEquals(2, comments.getIntExtra(X + "WORK_ID", 0));
    }

    @Test
    public void solutionIsDownloadedThenOpened() {
        signInAs("parent");
        ViewDetailsActivity activity = openById(1, "Work");
        // The first tap downloads the file; the label's switch to the view text marks the download
        // as done.
        click(activity.mTxtDownloadSolution);
        await(() -> "Click here to view solution".equals(activity.mTxtDownloadSolution.getText().toString()));
        File file = new File(Environment.getExternalStorageDirectory(), "ShivalikRadiance/fractions-solution.pdf");
        // A non-empty file in external storage proves that the solution's bytes arrived.
        assertTrue(file.length() > 0);
        // No installed app handles pdf in this test, so the open after the download ends in this
        // toast.
        assertEquals("There is no application to show pdf file", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aWordSolutionOpensAsWordOnceDownloadedAndAfter() throws Exception {
        signInAs("parent");
        // Gives work 1 a .doc solution and writes that file under the server's UploadedPdf folder,
        // so there is a Word file to fetch.
        row("works", "WorkId", 1).addProperty("SolutionFile", "fractions-solution.doc");
        Files.write(server.files.resolve("UploadedPdf/fractions-solution.doc"), "doc".getBytes());
        ComponentName viewer = new ComponentName("org.example.viewer", "org.example.viewer.ViewActivity");
        IntentFilter filter = new IntentFilter(Intent.ACTION_VIEW);
        filter.addDataType("application/msword");
        // Registering a viewer activity with a filter for application/msword gives the ACTION_VIEW
        // intent a handler, so the screen starts it instead of toasting as in the pdf test.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addActivityIfNotPresent(viewer);
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addIntentFilterForActivity(viewer, filter);
        ViewDetailsActivity activity = openById(1, "Work");
        click(activity.mTxtDownloadSolution);
        // The first open follows the download, so it is awaited. The second tap finds the file
        // already present and opens it at once, so it is checked without waiting.
        await(() -> shadowOf(activity).peekNextStartedActivity() != null);
        assertEquals("application/msword", shadowOf(activity).getNextStartedActivity().getType());
        click(activity.mTxtDownloadSolution);
        assertEquals("application/msword", shadowOf(activity).getNextStartedActivity().getType());
    }

    @Test
    public void descriptionIsCopiedAndAnInvalidStudyLinkRefused() {
        // A study link that is not a URL, added on top of the list extras.
        ViewDetailsActivity activity = open(workExtras("Homework", 1).putExtra(AppUtils.EXTRA_STUDY_LINK, "not a link"));
        click(activity.findViewById(R.id.img_copy));
        assertEquals("Text copied.", ShadowToast.getTextOfLatestToast());
        ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        // The clip holds the description text exactly.
        assertEquals("Exercise 4.2, all questions.", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        click(activity.imgStudyLink);
        assertEquals("URL is not valid.", ShadowToast.getTextOfLatestToast());
        // A refused link starts no activity.
        assertNull(shadowOf(activity).getNextStartedActivity());
    }
}
