/*
 * Tests ReturnBookDialog against the ServerTest server's libraryIssues table. Each loan record is
 * read from that table, turned into a BookRecord with Gson, and passed to the dialog with a
 * callback that appends into results. A save writes the return date and remark on the server and
 * reports -1, while a cancel reports 0. The rotation tests check that the dialog leaves after
 * recreation and that a reply arriving afterwards never reaches the old callback.
 */
package com.calveren.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import com.calveren.ServerTest;
import com.calveren.model.BookRecord;
import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

public class ReturnBookDialogTest extends ServerTest {
    private final List<Integer> results = new ArrayList<>();

    /**
     * Looks the loan up live in the server table on every call, so assertions after a save see the
     * fields the server has just written.
     */
    private JsonObject loan(int id) {
        for (JsonElement e : server.table("libraryIssues")) {
            if (e.getAsJsonObject().get("BookMasterId").getAsInt() == id) return e.getAsJsonObject();
        }
        // A missing BookMasterId fails the test at once instead of handing a null to Gson.
        throw new AssertionError();
    }

    private ReturnBookDialog show(int bookMasterId) {
        AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        // Gson maps the loan's JSON fields onto BookRecord, so the dialog starts from exactly the
        // row the server holds.
        BookRecord record = new Gson().fromJson(loan(bookMasterId), BookRecord.class);
        ReturnBookDialog dialog = new ReturnBookDialog(activity, record, results::add);
        dialog.show(activity.getSupportFragmentManager(), "");
        shadowOf(Looper.getMainLooper()).idle();
        return dialog;
    }

    private static void click(View v) {
        v.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void returnsTheBookWithTheDateAndRemark() {
        ReturnBookDialog dialog = show(501);
        assertEquals("Book Code - B-17", dialog.txtBookCode.getText().toString());
        assertEquals("Student - Riya Kapoor", dialog.txtStudentTeacher.getText().toString());
        assertEquals("Class - VI-A", dialog.txtClassName.getText().toString());
        dialog.edtRemark.setText("Cover torn, fine Rs 20");
        click(dialog.mBtnSave);
        await(() -> !results.isEmpty());
        // A successful return reports -1 exactly once; this differs from the 0 that the cancel
        // button sends.
        assertEquals(List.of(-1), results);
        // The stored return date follows the pattern MM/dd/yyyy or dd/MM/yyyy, then hh:mm:ss and
        // AM/PM, so only the shape is checked, not the moment.
        assertTrue(loan(501).get("DateOfReturn").getAsString().matches("\\d\\d/\\d\\d/\\d{4} \\d\\d:\\d\\d:\\d\\d [AP]M"));
        assertEquals("Cover torn, fine Rs 20", loan(501).get("Remarks").getAsString());
        assertFalse(dialog.getDialog() != null && dialog.getDialog().isShowing());
    }

    @Test
    public void teacherLoanAlreadyReturnedIsRefusedAndCancelReportsZero() {
        // Setting DateOfReturn on the live row before the dialog opens makes this loan count as
        // already returned, both for the server and for the dialog.
        loan(502).addProperty("DateOfReturn", "12/05/2026 10:00:00 AM");
        ReturnBookDialog dialog = show(502);
        assertEquals("Teacher - Farah Khan", dialog.txtStudentTeacher.getText().toString());
        // For a teacher loan the label reads "Teacher", and the class line is hidden entirely
        // instead of shown empty.
        assertEquals(View.GONE, dialog.txtClassName.getVisibility());
        click(dialog.mBtnSave);
        await(() -> "The book was already returned.".equals(ShadowToast.getTextOfLatestToast()));
        // A refused save sends nothing to the callback; the only result is the toast.
        assertTrue(results.isEmpty());
        click(dialog.mBtnCancel);
        // Cancel reports 0 synchronously, so no await is needed before the assertion.
        assertEquals(List.of(0), results);
    }

    @Test
    public void closesWhenRebuiltAfterRotation() {
        ActivityController<AppCompatActivity> controller = Robolectric.buildActivity(AppCompatActivity.class).setup();
        BookRecord record = new Gson().fromJson(loan(501), BookRecord.class);
        new ReturnBookDialog(controller.get(), record, results::add).show(controller.get().getSupportFragmentManager(), "return");
        shadowOf(Looper.getMainLooper()).idle();
        controller.recreate();   // the framework rebuilds the dialog through its empty constructor
        shadowOf(Looper.getMainLooper()).idle();
        // The "return" tag finds nothing after recreate, so the rebuilt dialog has removed itself.
        assertNull(controller.get().getSupportFragmentManager().findFragmentByTag("return"));
    }

    @Test
    public void anAnswerArrivingAfterRotationIsDropped() {
        ActivityController<AppCompatActivity> controller = Robolectric.buildActivity(AppCompatActivity.class).setup();
        BookRecord record = new Gson().fromJson(loan(501), BookRecord.class);
        ReturnBookDialog dialog = new ReturnBookDialog(controller.get(), record, results::add);
        dialog.show(controller.get().getSupportFragmentManager(), "return");
        shadowOf(Looper.getMainLooper()).idle();
        // The save request is sent while this monitor is held, and the recreate completes before
        // the server can reply.
        synchronized (server) {   // the stand-in answers only once the screen is rebuilt
            dialog.mBtnSave.performClick();
            controller.recreate();
        }
        // First waits for the server to write the return, which proves the request was processed
        // after the rebuild.
        await(() -> !loan(501).get("DateOfReturn").getAsString().isEmpty());
        // The extra 300 ms gives the late reply time to be delivered before the absence of a
        // callback is asserted.
        long settled = System.currentTimeMillis() + 300;
        await(() -> System.currentTimeMillis() > settled);   // lets the answer reach the old dialog
        // results stays empty, so the answer that arrived after recreate was not passed to the
        // destroyed dialog's callback.
        assertTrue(results.isEmpty());
    }
}
