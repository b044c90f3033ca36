/*
 * Tests CommentActivity as a teacher against the ServerTest comments table. The open helper
 * launches the screen with the extras its caller uses and waits until the thread's two comments
 * are shown. The tests then read rows laid out by hand, drive the add, reply and delete actions,
 * confirm alert dialogs, and check both the list and the server table. Because the checks read the
 * live table, the tests see each add or delete as the server applies it.
 */
package com.calveren.ui;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.calveren.R;
import com.calveren.ServerTest;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

public class CommentActivityTest extends ServerTest {
    /**
     * The prefix shared by every extra key the screen reads and writes, prepended to names such as
     * WORK_ID and CALL_FROM.
     */
    static final String X = "shivalikradiance.intent.extra.";

    @Override
    protected String kind() {
        // The tests run under the teacher kind; the later delete test relies on row 1 being this
        // user's own comment and row 0's parent comment being someone else's.
        return "teacher";
    }

    /** As the work's detail screen opens it. */
    private CommentActivity open() {
        // The screen opens for work 1 with an empty TEACHER_ID and is_admin false, the same extras
        // the work's detail screen sends.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CommentActivity.class)
                .putExtra(X + "CALL_FROM", "FragmentTags").putExtra(X + "WORK_ID", 1)
                .putExtra(X + "TEACHER_ID", "").putExtra(X + "is_admin", false);
        CommentActivity activity = Robolectric.buildActivity(CommentActivity.class, intent).setup().get();
        // The server table holds three comments, but only two belong to this thread, so a count of
        // 2 means the load has finished.
        await(() -> activity.mRecyclerView.getAdapter().getItemCount() == 2);
        return activity;
    }

    private static View row(RecyclerView list, int i) {
        // Robolectric draws nothing, so the list is measured and laid out at 1080 by 1920 by hand;
        // without this, findViewHolderForAdapterPosition returns null.
        list.measure(0, 0);
        list.layout(0, 0, 1080, 1920);
        return list.findViewHolderForAdapterPosition(i).itemView;
    }

    private static void click(View view) {
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void confirm() {
        ((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private int replies(int comment) {
        // Counts the Reply array nested inside a comment's server row; replies are stored there,
        // not as rows of their own.
        return server.table("comments").get(comment).getAsJsonObject().getAsJsonArray("Reply").size();
    }

    @Test
    public void theThreadLoadsWithItsReplies() {
        CommentActivity activity = open();
        View first = row(activity.mRecyclerView, 0);
        assertEquals("Is question 5 compulsory?", ((TextView) first.findViewById(R.id.txtCommentText)).getText().toString());
        assertEquals("Meena Kapoor", ((TextView) first.findViewById(R.id.txtCommentName)).getText().toString());
        // The date is shown as "MMM dd, yyyy" followed by two spaces and then the time with AM/PM,
        // with no space between the time and the marker.
        assertEquals("Dec 12, 2026  09:15AM", ((TextView) first.findViewById(R.id.txtCommentDate)).getText().toString());
        View reply = ((android.view.ViewGroup) first.findViewById(R.id.layoutReplies)).getChildAt(0);
        assertEquals("Yes, all of them.", ((TextView) reply.findViewById(R.id.txtReplyText)).getText().toString());
        assertEquals(View.GONE, activity.mLayoutNoRecord.getVisibility());
    }

    @Test
    public void aCommentIsAddedAndAnEmptyOneRefused() {
        CommentActivity activity = open();
        activity.mEdtAddComment.setText("   ");
        click(activity.mImgAddComment);
        assertEquals("Please enter the comment.", ShadowToast.getTextOfLatestToast());
        // A comment of spaces only is refused before any request is made, so the table still holds
        // its three rows.
        assertEquals(3, server.table("comments").size());

        activity.mEdtAddComment.setText("Done, thanks.");
        click(activity.mImgAddComment);
        await(() -> activity.mRecyclerView.getAdapter().getItemCount() == 3);
        // After a successful post the input box is cleared, and the new comment becomes the list's
        // third row.
        assertEquals("", activity.mEdtAddComment.getText().toString());
        assertEquals("Done, thanks.", server.table("comments").get(3).getAsJsonObject().get("Comment").getAsString());
        // The new row is stored with UserId "2", the teacher session's user.
        assertEquals("2", server.table("comments").get(3).getAsJsonObject().get("UserId").getAsString());
    }

    @Test
    public void replyOpensTheReplyScreenForThatComment() {
        CommentActivity activity = open();
        click(row(activity.mRecyclerView, 0).findViewById(R.id.textReplyComment));
        Intent reply = shadowOf(activity).getNextStartedActivity();
        assertEquals(ReplyCommentActivity.class.getName(), reply.getComponent().getClassName());
        assertEquals("1", reply.getStringExtra(X + "ID"));
        assertEquals("Is question 5 compulsory?", reply.getStringExtra(X + "comment_name"));
        // The reply screen gets the comment's id as a string, its text as comment_name, and
        // CALL_FROM set to "work".
        assertEquals("work", reply.getStringExtra(X + "CALL_FROM"));
    }

    @Test
    public void ownCommentAndReplyAreDeletedOthersRefused() {
        CommentActivity activity = open();
        click(row(activity.mRecyclerView, 0).findViewById(R.id.textDeleteComment));   // the parent's
        confirm();
        // Deleting another user's parent comment is refused by the server, and its message appears
        // as a toast.
        await(() -> "Only the writer can delete this comment.".equals(ShadowToast.getTextOfLatestToast()));

        View reply = ((android.view.ViewGroup) row(activity.mRecyclerView, 0).findViewById(R.id.layoutReplies)).getChildAt(0);
        click(reply.findViewById(R.id.textDeleteCommentRep));
        confirm();
        // Deleting the reply empties that comment's Reply array and leaves the comment itself in
        // place.
        await(() -> replies(0) == 0 && "Comment deleted successfully.".equals(ShadowToast.getTextOfLatestToast()));

        click(row(activity.mRecyclerView, 1).findViewById(R.id.textDeleteComment));   // the teacher's own
        confirm();
        await(() -> activity.mRecyclerView.getAdapter().getItemCount() == 1);
        // Only the teacher's own comment row is removed, so the table drops from 3 to 2 and the
        // list from 2 to 1.
        assertEquals(2, server.table("comments").size());
    }
}
