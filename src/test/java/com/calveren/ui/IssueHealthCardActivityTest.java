/*
 * Server-backed tests of the health card screen: a class spinner filled at start, a student
 * spinner filled for each chosen class, and a save that checks in a fixed order (at least one
 * field filled, then a class, then a student) before it posts a card. The tests read that card
 * back from the server's healthCards table. Helpers wait for each answer, because spinners report
 * selections and the server replies on later loop turns.
 */
package com.calveren.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;

import com.calveren.R;
import com.calveren.ServerTest;
import com.calveren.model.Student;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.concurrent.atomic.AtomicInteger;

import schoolserver.SchoolServer;

public class IssueHealthCardActivityTest extends ServerTest {

    /** Taps save and returns the Snackbar's text, then lets the Snackbar go. */
    private static String save(IssueHealthCardActivity activity) {
        activity.mBtnSave.performClick();
        await(() -> activity.findViewById(com.google.android.material.R.id.snackbar_text) != null);   // a save answers later
        String shown = ((TextView) activity.findViewById(com.google.android.material.R.id.snackbar_text)).getText().toString();
        // Three seconds of main-loop time let the Snackbar dismiss, so the next call's wait cannot
        // find the old snackbar_text view and read a stale message.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        return shown;
    }

    private IssueHealthCardActivity open() {
        AtomicInteger asked = new AtomicInteger();
        SchoolServer.Endpoint[] students = new SchoolServer.Endpoint[1];
        // The one-element array lets the lambda reach the endpoint that server.on returns; each
        // getStudents request is counted, then passed on to it.
        students[0] = server.on("getStudents", r -> {
            asked.incrementAndGet();
            return students[0].handle(r);
        });
        IssueHealthCardActivity activity = Robolectric.buildActivity(IssueHealthCardActivity.class).setup().get();
        // One students request is expected at start, before any class is picked; the counter is
        // how the test knows it has been sent.
        await(() -> activity.mSpnClassName.getAdapter() != null && asked.get() == 1);
        // The placeholder class's (empty) answer lands before a test picks a class, not after it.
        long settled = System.currentTimeMillis() + 200;
        await(() -> System.currentTimeMillis() > settled);
        return activity;
    }

    /** Opens the screen with a filled card for VI-A's first student. */
    private IssueHealthCardActivity openWithAStudentPicked() {
        IssueHealthCardActivity activity = open();
        activity.mEdtHeight.setText("140 cm");
        activity.mEdtWeight.setText("35 kg");
        activity.mEdtHair.setText("Healthy");
        pickClass(activity, 1, 2);
        // Position 1 is the first student, because the student spinner holds one extra row ahead
        // of them; animate false makes the change immediate.
        activity.mSpnStudentName.setSelection(1, false);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));   // a frame tells the listener
        return activity;
    }

    private static void pickClass(IssueHealthCardActivity activity, int position, int students) {
        activity.mSpnClassName.setSelection(position, false);
        // A class with students gives an adapter one row longer than its student count, so
        // pickClass(activity, 1, 2) waits for 3 rows; a class with none has to leave the adapter
        // null.
        await(() -> students == 0 ? activity.mSpnStudentName.getAdapter() == null
                : activity.mSpnStudentName.getAdapter() != null && activity.mSpnStudentName.getAdapter().getCount() == students + 1);
    }

    @Test
    public void savesTheCardOfThePickedStudent() {
        IssueHealthCardActivity activity = open();
        assertEquals("Health Card", activity.getSupportActionBar().getTitle());
        assertEquals(3, activity.mSpnClassName.getAdapter().getCount());
        assertEquals("VI-A", ((TextView) activity.mSpnClassName.getAdapter().getView(1, null, activity.mSpnClassName)
                .findViewById(android.R.id.text1)).getText().toString());
        assertEquals("Please fill/select atleast one value.", save(activity));

        activity.mEdtHeight.setText("140 cm");
        activity.mEdtWeight.setText("35 kg");
        activity.mEdtHair.setText("Healthy");
        activity.mChkCavity.setChecked(true);
        // With the fields filled, the class check comes next, and the student check follows once a
        // class is picked.
        assertEquals("Please select class.", save(activity));
        pickClass(activity, 1, 2);
        assertEquals("Please select student.", save(activity));
        activity.mSpnStudentName.setSelection(1, false);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Riya Kapoor", ((Student) activity.mSpnStudentName.getSelectedItem()).getDisplayName());

        assertEquals("Health card saved successfully.", save(activity));
        // The saved fields read back as they were entered: the student id as an int, the height as
        // the typed text and the cavity box as a boolean.
        JsonObject card = server.table("healthCards").get(0).getAsJsonObject();
        assertEquals(101, card.get("StudentId").getAsInt());
        assertEquals("140 cm", card.get("Gen_Height").getAsString());
        assertEquals(true, card.get("Dental_Cavity").getAsBoolean());
    }

    @Test
    public void anyOneFilledFieldIsAFilledSection() {
        IssueHealthCardActivity activity = open();
        // Each field alone, the dental and general other findings included, passes the empty check.
        for (EditText field : new EditText[]{activity.mEdtHeight, activity.mEdtDentalOtherFindings,
                activity.mEdtGeneralOtherFinding, activity.mEdtSquint, activity.edtEpidermis}) {
            field.setText("Noted");
            // A single filled field is enough to pass the first check, so every save stops at the
            // class message instead.
            assertEquals("Please select class.", save(activity));
            field.setText("");
        }
    }

    @Test
    public void aClassWithoutStudentsLeavesNoStudentOfTheClassBefore() {
        server.table("students").remove(2);   // VII-B's only student
        IssueHealthCardActivity activity = openWithAStudentPicked();
        pickClass(activity, 2, 0);
        // Picking the empty class has to clear the student chosen for VI-A, so no card can go out
        // for a student of another class.
        assertNull(activity.mSpnStudentName.getSelectedItem());
        assertEquals("Please select student.", save(activity));
        assertEquals(0, server.table("healthCards").size());
    }

    @Test
    public void aClassWhoseStudentsAreRefusedLeavesNoStudentOfTheClassBefore() {
        IssueHealthCardActivity activity = openWithAStudentPicked();
        // Switching the connection value makes the next students request refused; restoring it
        // before saving means only the refused answer can have cleared the earlier student.
        RuntimeEnvironment.getApplication().getSharedPreferences("session", Context.MODE_PRIVATE).edit().putString("DbCon", "Other").commit();
        activity.mSpnClassName.setSelection(2, false);
        await(() -> "Invalid database connection.".equals(ShadowToast.getTextOfLatestToast()));
        RuntimeEnvironment.getApplication().getSharedPreferences("session", Context.MODE_PRIVATE).edit().putString("DbCon", server.store.get("DbCon").getAsString()).commit();
        assertEquals("Please select student.", save(activity));
        assertEquals(0, server.table("healthCards").size());
    }

    @Test
    public void refusedClassesShowTheirMessage() {
        RuntimeEnvironment.getApplication().getSharedPreferences("session", Context.MODE_PRIVATE).edit().putString("DbCon", "Other").commit();
        IssueHealthCardActivity activity = Robolectric.buildActivity(IssueHealthCardActivity.class).setup().get();
        await(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("Invalid database connection.", ShadowToast.getTextOfLatestToast());
        // A refused class list toasts its message and never sets an adapter on the class spinner.
        assertNull(activity.mSpnClassName.getAdapter());
    }
}
