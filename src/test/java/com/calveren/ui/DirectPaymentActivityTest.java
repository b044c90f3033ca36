/*
 * Covers the parent's direct payment flow, from the DirectPaymentActivity list to the
 * AddDirectPaymentActivity form and back. The list opens AddDirectPaymentActivity for result. The
 * form's fee schedules, date, amount, remark and receipt image are posted to the server. Once the
 * form finishes with RESULT_OK, the list reloads and shows the new pending transfer with a link to
 * its stored receipt. Other tests cover the form's checks in order, attaching and removing an
 * album image, and the list's empty and refused states.
 */
package com.calveren.ui;

import static com.calveren.ui.TimeTableActivityTest.row;
import static com.calveren.ui.TimeTableActivityTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.calveren.R;
import com.calveren.ServerTest;
import com.calveren.dialog.FeeScheduleDialog;
import com.calveren.utils.AppUtils;
import com.darsh.multipleimageselect.models.Image;
import com.wdullaer.materialdatetimepicker.date.DatePickerDialog;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

public class DirectPaymentActivityTest extends ServerTest {

    @Override
    protected String kind() {
        // The parent kind is the user whose single transfer the list shows and who is offered the
        // add action.
        return "parent";
    }

    private static void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Waits for the call the screen made to finish (its spinner closes). */
    private static void settle() {
        // Each server call shows a progress dialog, so this waits for the latest dialog to close
        // before the screen's data is read.
        await(() -> !ShadowDialog.getLatestDialog().isShowing());
    }

    private static DirectPaymentActivity openList() {
        DirectPaymentActivity activity = Robolectric.buildActivity(DirectPaymentActivity.class).setup().get();
        settle();
        return activity;
    }

    @Test
    public void listsTheParentsTransfersAndShowsASavedPaymentWithItsReceiptOnReturn() throws Exception {
        DirectPaymentActivity list = openList();
        RecyclerView rows = list.findViewById(R.id.recyclerDirectTransfer);
        assertEquals("Direct Payment", list.getSupportActionBar().getTitle());
        // The parent starts with exactly one transfer; the server table holds two, so the other
        // belongs to someone else.
        assertEquals(1, rows.getAdapter().getItemCount());
        assertEquals("Student Name: Riya Kapoor", text(row(rows, 0), R.id.txtStudentName));
        assertEquals("Class Name: VI-A", text(row(rows, 0), R.id.txtClassName));
        // The amount is printed as a double, so 14500 appears as "14500.0".
        assertEquals("Payment Amount: 14500.0", text(row(rows, 0), R.id.txtPaymentAmount));
        assertEquals("Payment Date: Nov 28, 2026", text(row(rows, 0), R.id.txtPaymentDate));
        assertEquals("Approval Status: Approved", text(row(rows, 0), R.id.txtApprovalStatus));
        assertEquals("Fee Schedule: Term 1 Tuition, Transport", text(row(rows, 0), R.id.txtFeeSchedule));
        // A transfer without a stored document has its attachment link hidden.
        assertEquals(View.GONE, row(rows, 0).findViewById(R.id.txtAttachment).getVisibility());

        // the add action opens the add screen
        assertEquals(R.drawable.ic_add_circle_outline_white, shadowOf(shadowOf(list).getOptionsMenu().findItem(1).getIcon()).getCreatedFromResId());
        // Menu item id 1 is the add action, which starts the form for result with request code
        // 101.
        shadowOf(list).clickMenuItem(1);
        ShadowActivity.IntentForResult add = shadowOf(list).getNextStartedActivityForResult();
        assertEquals(AddDirectPaymentActivity.class.getName(), add.intent.getComponent().getClassName());
        assertEquals(101, add.requestCode);

        // The form is built from the very intent the list started, as the system would build it.
        AddDirectPaymentActivity form = Robolectric.buildActivity(AddDirectPaymentActivity.class, add.intent).setup().get();
        assertEquals("Add Direct Payment", form.getSupportActionBar().getTitle());
        settle();
        pickSchedules(form, 0, 1);
        // Choosing schedule positions 0 and 1 joins their names with a comma and a space in the
        // schedule field.
        assertEquals("Term 1 Tuition, Term 2 Tuition", form.txtFeeSchedule.getText().toString());
        pickDate(form, 2026, 11, 12);
        form.mEdtAmount.setText("6000");
        form.mEdtRemarks.setText("UPI ref 9911");

        // the receipt: the photo picker on this Android answers a picture's Uri
        File picture = File.createTempFile("receipt", ".png");
        // A real PNG from the app's resources is copied into a temp file, so the later byte
        // comparison has actual content to check.
        Files.copy(Paths.get("src/main/res/drawable-xxhdpi/fee_summary.png"), picture.toPath(), java.nio.file.StandardCopyOption.REPLACE_EXISTING);
        Gallery.path = picture.getPath();
        Robolectric.setupContentProvider(Gallery.class, "gallery");
        // Granting READ_MEDIA_IMAGES lets the upload tap go to the system photo picker,
        // ACTION_PICK_IMAGES, instead of asking for permission.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_MEDIA_IMAGES);
        click(form, R.id.txtUploadDocument);
        ShadowActivity.IntentForResult picker = shadowOf(form).getNextStartedActivityForResult();
        assertEquals(MediaStore.ACTION_PICK_IMAGES, picker.intent.getAction());
        // The picker's result carries only a content Uri, which the form resolves through the
        // registered provider.
        shadowOf(form).receiveResult(picker.intent, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://gallery/images/1")));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.VISIBLE, form.mImageScroll.getVisibility());
        // One picked image gives one thumbnail, and the scroll area that holds thumbnails becomes
        // visible.
        assertEquals(1, form.mLinearImage.getChildCount());

        click(form, R.id.btnSave);
        // Each poll advances the main looper by 500 ms, so delayed posts such as a snackbar or a
        // finish can run while the save request is still pending.
        await(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
            return form.isFinishing();
        });
        assertEquals(Activity.RESULT_OK, shadowOf(form).getResultCode());

        // Handing the saved result back to the list makes it reload, after which it shows two
        // transfers.
        shadowOf(list).receiveResult(add.intent, Activity.RESULT_OK, null);
        await(() -> rows.getAdapter().getItemCount() == 2);
        // The new row's position is not fixed, so it is found by its Pending status: row 0 if that
        // row is pending, otherwise row 1.
        int added = text(row(rows, 0), R.id.txtApprovalStatus).endsWith("Pending") ? 0 : 1;
        assertEquals("Approval Status: Pending", text(row(rows, added), R.id.txtApprovalStatus));
        assertEquals("Payment Amount: 6000.0", text(row(rows, added), R.id.txtPaymentAmount));
        assertEquals("Payment Date: Dec 12, 2026", text(row(rows, added), R.id.txtPaymentDate));
        assertEquals("Remarks: UPI ref 9911", text(row(rows, added), R.id.txtRemarks));
        assertEquals("Fee Schedule: Term 1 Tuition, Term 2 Tuition", text(row(rows, added), R.id.txtFeeSchedule));
        View link = row(rows, added).findViewById(R.id.txtAttachment);
        assertEquals(View.VISIBLE, link.getVisibility());
        link.performClick();
        Intent viewer = shadowOf(list).getNextStartedActivity();
        assertEquals(ImageSlideActivtiy.class.getName(), viewer.getComponent().getClassName());
        // Tapping the attachment opens ImageSlideActivtiy at position 0 with the stored image
        // URLs.
        assertEquals(0, viewer.getIntExtra(AppUtils.EXTRA_POSITION, -1));
        List<String> urls = viewer.getStringArrayListExtra("shivalikradiance.intent.extra.IMAGES");
        // The stored name is DirectTransfer_101_ followed by digits and .jpg, even though a PNG
        // was picked; Pattern.quote keeps the dots in the base URL literal.
        assertTrue(urls.get(0), urls.get(0).matches(java.util.regex.Pattern.quote(server.baseUrl() + "DirectTransferDoc/GVS/DirectTransfer_101_") + "\\d+\\.jpg"));
        try (InputStream in = new URL(urls.get(0)).openStream()) {
            // The file served back from the server is byte-for-byte the picked receipt, so the
            // upload kept the file's bytes unchanged.
            assertTrue(java.util.Arrays.equals(Files.readAllBytes(picture.toPath()), in.readAllBytes()));
        }
    }

    private static void pickSchedules(AddDirectPaymentActivity form, int... positions) {
        click(form, R.id.txtFeeSchedule);
        // The schedule picker is found among the form's fragments by type, since the form shows it
        // without a tag the test could look up.
        FeeScheduleDialog dialog = (FeeScheduleDialog) form.getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof FeeScheduleDialog).findFirst().get();
        AlertDialog alert = (AlertDialog) dialog.getDialog();
        // Each position is clicked as a list item to tick it; the list must already have child
        // views at those positions.
        for (int p : positions) alert.getListView().performItemClick(alert.getListView().getChildAt(p), p, p);
        alert.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void pickDate(AddDirectPaymentActivity form, int year, int month, int day) {
        click(form, R.id.txtDop);
        // The date picker is looked up under the "date_dialog" tag, the same tag used on the day
        // book screen.
        DatePickerDialog picker = (DatePickerDialog) form.getSupportFragmentManager().findFragmentByTag("date_dialog");
        picker.onDayOfMonthSelected(year, month, day);
        picker.notifyOnDateListener();
    }

    @Test
    public void theFormRefusesMissingFieldsAndKeepsARefusedPaymentOpen() {
        AddDirectPaymentActivity form = Robolectric.buildActivity(AddDirectPaymentActivity.class).setup().get();
        settle();
        click(form, R.id.btnSave);
        // Checks run in a fixed order, schedules, then date, then amount, so each fix brings up
        // the next message.
        assertEquals("Please select atleast one fee schedule.", ShadowToast.getTextOfLatestToast());
        pickSchedules(form, 2);
        click(form, R.id.btnSave);
        assertEquals("Please select the date of payment.", ShadowToast.getTextOfLatestToast());
        pickDate(form, 2026, 11, 1);
        click(form, R.id.btnSave);
        assertEquals("Please enter the paid amount.", ShadowToast.getTextOfLatestToast());
        form.mEdtAmount.setText(".");
        // The toast text is the same as before, so clearing the recorded toasts proves that "."
        // produced a new refusal.
        ShadowToast.reset();
        click(form, R.id.btnSave);
        assertEquals("Please enter the paid amount.", ShadowToast.getTextOfLatestToast());

        form.mEdtAmount.setText("0");
        click(form, R.id.btnSave);
        // An amount of 0 passes the local checks, but the server rejects it; the form stays open
        // and the table keeps its two rows.
        await(() -> "Enter a valid amount.".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(form.isFinishing());
        assertEquals(2, server.table("directTransfers").size());

        // The toolbar home button finishes the form without saving.
        shadowOf(form).clickMenuItem(android.R.id.home);
        assertTrue(form.isFinishing());
    }

    @Test
    public void theAlbumPickersImageIsAttachedAndItsCrossRemovesIt() throws Exception {
        AddDirectPaymentActivity form = Robolectric.buildActivity(AddDirectPaymentActivity.class).setup().get();
        settle();
        File picture = File.createTempFile("receipt", ".png");
        Files.copy(Paths.get("src/main/res/drawable-xxhdpi/fee_summary.png"), picture.toPath(), java.nio.file.StandardCopyOption.REPLACE_EXISTING);
        ArrayList<Image> images = new ArrayList<>(List.of(new Image(picture.getPath())));
        // Request code 234 with an images extra is the album picker's result, given straight to
        // onActivityResult.
        form.onActivityResult(234, Activity.RESULT_OK, new Intent().putParcelableArrayListExtra("images", images));
        assertEquals(View.VISIBLE, form.mImageScroll.getVisibility());
        assertEquals(1, form.mLinearImage.getChildCount());

        form.mLinearImage.getChildAt(0).findViewById(R.id.btnCross).performClick();
        ((android.app.AlertDialog) ShadowDialog.getLatestDialog()).getButton(android.app.AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // With the last thumbnail removed, the scroll area is hidden again.
        assertEquals(View.GONE, form.mImageScroll.getVisibility());
        assertEquals(0, form.mLinearImage.getChildCount());
    }

    @Test
    public void anotherUserWithNoTransfersSeesTheEmptyTextAndNoAddAction() {
        // Switching the session to UserType 1 with ParentId "1" selects a user with no transfers.
        RuntimeEnvironment.getApplication().getSharedPreferences("session", Context.MODE_PRIVATE).edit().putInt("UserType", 1).putString("ParentId", "1").commit();
        DirectPaymentActivity list = openList();
        assertEquals(View.VISIBLE, list.findViewById(android.R.id.empty).getVisibility());
        assertEquals(View.GONE, list.findViewById(R.id.recyclerDirectTransfer).getVisibility());
        // The add action is not created for this user, so the menu has no item with id 1.
        assertNull(shadowOf(list).getOptionsMenu().findItem(1));
    }

    @Test
    public void aRefusedListShowsTheServersMessage() {
        // Changing DbCon makes the server refuse the request, and the list shows its message.
        RuntimeEnvironment.getApplication().getSharedPreferences("session", Context.MODE_PRIVATE).edit().putString("DbCon", "Other").commit();
        DirectPaymentActivity list = openList();
        assertEquals("Invalid database connection.", ShadowToast.getTextOfLatestToast());
        // A refused load leaves the empty text hidden; it appears only when the server returns an
        // empty list.
        assertEquals(View.GONE, list.findViewById(android.R.id.empty).getVisibility());
    }
}
