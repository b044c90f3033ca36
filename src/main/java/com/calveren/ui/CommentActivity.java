/*
 * Shows the comment thread for one work or notice item, lets the user post a comment, delete
 * comments and replies, and opens ReplyCommentActivity to reply to or edit them. onCreate reads
 * intent extras into commentOn, dbCon, workId, isAdmin and teacherId, builds the adapter and
 * starts the first load, and onResume and swipe-to-refresh load again. Each server call builds a
 * JsonObject from those fields plus values from PrefUtils and enqueues it through ApiClient with
 * the auth token. On success postComment, deleteComment and deleteSubComment each call
 * loadComments, which replaces the adapter contents. The shared loadingDialog is shown by the post
 * and delete calls and dismissed in each of their callback branches.
 */
package com.calveren.ui;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.calveren.Fragment.ApprovedWorkFragment;
import com.calveren.Fragment.FragmentTags;
import com.calveren.R;
import com.calveren.adapter.BooleanTypeAdapter;
import com.calveren.adapter.CommentAdapter;
import com.calveren.model.CommentModel;
import com.calveren.network.ApiClient;
import com.calveren.utils.AppUtils;
import com.calveren.utils.DateUtils;
import com.calveren.utils.LoadingDialog;
import com.calveren.utils.PrefUtils;

import core.network.NetworkUtil;
import core.ui.base.BaseActivity;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class CommentActivity extends BaseActivity {
    @BindView(R.id.toolbar)
    Toolbar mActionBarToolbar;
    @BindView(R.id.edtAddComment)
    EditText mEdtAddComment;
    @BindView(R.id.imgAddComment)
    ImageView mImgAddComment;
    @BindView(R.id.imgHW)
    ImageView mImgHW;
    @BindView(R.id.layoutNoRecord)
    RelativeLayout mLayoutNoRecord;
    @BindView(R.id.recycleView)
    RecyclerView mRecyclerView;
    @BindView(R.id.swipe_refresh_layout)
    SwipeRefreshLayout mSwipeLayout;
    @BindView(R.id.txtEmpty)
    TextView mTxtEmpty;

    private CommentAdapter commentAdapter;
    /**
     * Rebuilt as a new list on each successful load that returns at least one comment, then handed
     * to the adapter after it is cleared.
     */
    private ArrayList<CommentModel> comments;
    private LoadingDialog loadingDialog;
    /**
     * Screen name taken from the CALL_FROM extra; it is read only in onCreate, to choose
     * commentOn.
     */
    private String callFrom = "";
    /**
     * Set to "work" or "notice" in onCreate and sent as CommentOn in the post, delete and load
     * requests; it is also forwarded to ReplyCommentActivity as CALL_FROM.
     */
    private String commentOn = "";
    /**
     * Filled from the CLASS_ID extra and used only when the info menu item opens
     * NotificationViewActivity.
     */
    private String classId;
    /**
     * Used as LoggedInId in postComment when isAdmin is true, and forwarded to the reply screens.
     */
    private String teacherId;
    private boolean isAdmin;
    /**
     * Mirrors the public checkbox through its change listener; postComment reads it only for user
     * type 2, and every other type sends true.
     */
    private boolean isPublic = true;
    private CheckBox isPublicCheckBox;
    /**
     * Comes from the dbcon extra when present, otherwise from PrefUtils.getDbCon; if the intent
     * has no extras at all it stays null.
     */
    private String dbCon;
    /**
     * Read with Bundle.getInt, so a missing WORK_ID extra gives 0.
     */
    private int workId;
    /**
     * Becomes true when the comment_from key is present at all, whatever its value, and decides
     * whether the info menu item is added.
     */
    private boolean fromComment = false;
    /**
     * Replaced by the intent extras in onCreate and later reused as a fresh bundle for the info
     * screen.
     */
    private Bundle extras = new Bundle();

    @Override
    protected int getLayoutId() {
        return R.layout.activity_comment;
    }

    /**
     * Sends the typed text as a new comment on workId. The sender identity follows three cases: an
     * admin sends teacherId with UserTypeId 3 whatever the stored type is; a non-admin of type 2
     * sends the staff id with UserTypeId 2; any other non-admin sends the user id with the stored
     * type. onClick has already rejected blank text before calling this.
     */
    public void postComment() {
        if (!NetworkUtil.isNetworkAvailable(this)) {
            Toast.makeText(CommentActivity.this, getString(R.string.no_network), Toast.LENGTH_SHORT).show();
            return;
        }
        // The dialog is shown only after the network check, so the early return never leaves it
        // open.
        loadingDialog.show();
        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("Comment", mEdtAddComment.getText().toString());
        jsonObject.addProperty("CommentOn", commentOn);
        jsonObject.addProperty("DbCon", dbCon);
        jsonObject.addProperty("Id", workId);
        // Only type 2 users see the public checkbox (see onCreate), so only their choice is sent;
        // for type 2 with the box unchecked IsPublic is false, and every other type sends true.
        jsonObject.addProperty("IsPublic", PrefUtils.getUserType(this) == 2 ? isPublic : true);
        // The admin flag overrides the stored user type for both LoggedInId and UserTypeId.
        if (isAdmin) {
            jsonObject.addProperty("LoggedInId", teacherId);
            jsonObject.addProperty("UserTypeId", 3);
        } else {
            jsonObject.addProperty("LoggedInId", PrefUtils.getUserType(this) == 2 ? PrefUtils.getStaffId(this) : PrefUtils.getUserId(this));
            jsonObject.addProperty("UserTypeId", PrefUtils.getUserType(this));
        }
        jsonObject.addProperty("SchoolCode", PrefUtils.getSchoolCode(this));
        jsonObject.addProperty("SchoolId", PrefUtils.getSchoolId(this));
        jsonObject.addProperty("StudentId", PrefUtils.getStudentId(this));
        ApiClient.getInstance(CommentActivity.this).getApiService().addComment(AppUtils.getAuthToken(CommentActivity.this), jsonObject).enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                // Any non-2xx status lands here; response.message() is the HTTP reason text.
                if (!response.isSuccessful()) {
                    if (CommentActivity.this.loadingDialog != null) {
                        CommentActivity.this.loadingDialog.dismissSafely(CommentActivity.this);
                    }
                    Toast.makeText(CommentActivity.this, response.message(), Toast.LENGTH_SHORT).show();
                } else if (response.body() != null) {
                    if (CommentActivity.this.loadingDialog != null) {
                        CommentActivity.this.loadingDialog.dismissSafely(CommentActivity.this);
                    }
                    // A post counts as done only when Status is "Success" and Message is
                    // "SUCCESS", both compared ignoring case; then the input is cleared and the
                    // list reloaded, otherwise the server's Message is shown.
                    if (response.body().get("Status").getAsString().equalsIgnoreCase("Success") && response.body().get("Message").getAsString().equalsIgnoreCase("SUCCESS")) {
                        CommentActivity.this.mEdtAddComment.setText("");
                        CommentActivity.this.loadComments();
                    } else {
                        Toast.makeText(CommentActivity.this.getApplicationContext(), response.body().get("Message").getAsString(), Toast.LENGTH_SHORT).show();
                    }
                } else {
                    if (CommentActivity.this.loadingDialog != null) {
                        CommentActivity.this.loadingDialog.dismissSafely(CommentActivity.this);
                    }
                    Toast.makeText(CommentActivity.this, response.message(), Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
                // Network or parsing failures dismiss the dialog and show the generic
                // not-responding text.
                if (CommentActivity.this.loadingDialog != null) {
                    CommentActivity.this.loadingDialog.dismissSafely(CommentActivity.this);
                }
                Toast.makeText(CommentActivity.this, CommentActivity.this.getString(R.string.not_responding), Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Deletes a top-level comment by id and reloads the list on success. It does no network check
     * of its own; its only caller, the adapter's confirmation dialog, checks before calling.
     * Unlike postComment, LoggedInId ignores isAdmin and uses the staff id for type 2 and the user
     * id otherwise.
     */
    public void deleteComment(String commentId) {
        loadingDialog.show();
        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("CommentId", commentId);
        jsonObject.addProperty("CommentOn", commentOn);
        jsonObject.addProperty("DbCon", dbCon);
        jsonObject.addProperty("LoggedInId", PrefUtils.getUserType(this) == 2 ? PrefUtils.getStaffId(this) : PrefUtils.getUserId(this));
        jsonObject.addProperty("UserTypeId", PrefUtils.getUserType(this));
        ApiClient.getInstance(CommentActivity.this).getApiService().deleteComment(AppUtils.getAuthToken(CommentActivity.this), jsonObject).enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                if (!response.isSuccessful()) {
                    if (CommentActivity.this.loadingDialog != null) {
                        CommentActivity.this.loadingDialog.dismissSafely(CommentActivity.this);
                    }
                    Toast.makeText(CommentActivity.this, response.message(), Toast.LENGTH_SHORT).show();
                } else if (response.body() != null) {
                    if (CommentActivity.this.loadingDialog != null) {
                        CommentActivity.this.loadingDialog.dismissSafely(CommentActivity.this);
                    }
                    // Success here needs only Status to equal "Success"; Message is not checked,
                    // unlike postComment.
                    if (response.body().get("Status").getAsString().equalsIgnoreCase("Success")) {
                        Toast.makeText(CommentActivity.this.getApplicationContext(), "Comment deleted successfully.", Toast.LENGTH_SHORT).show();
                        CommentActivity.this.loadComments();
                        // Returning skips the error toast below, which is shown only when Status
                        // is not "Success".
                        return;
                    }
                    Toast.makeText(CommentActivity.this.getApplicationContext(), response.body().get("Message").getAsString(), Toast.LENGTH_SHORT).show();
                } else {
                    if (CommentActivity.this.loadingDialog != null) {
                        CommentActivity.this.loadingDialog.dismissSafely(CommentActivity.this);
                    }
                    Toast.makeText(CommentActivity.this, response.message(), Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
                if (CommentActivity.this.loadingDialog != null) {
                    CommentActivity.this.loadingDialog.dismissSafely(CommentActivity.this);
                }
                Toast.makeText(CommentActivity.this, CommentActivity.this.getString(R.string.not_responding), Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Same flow as deleteComment, but the request carries SubCommentId so the server removes a
     * single reply; the success text is the same.
     */
    public void deleteSubComment(String subCommentId) {
        loadingDialog.show();
        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("SubCommentId", subCommentId);
        jsonObject.addProperty("CommentOn", commentOn);
        jsonObject.addProperty("DbCon", dbCon);
        jsonObject.addProperty("LoggedInId", PrefUtils.getUserType(this) == 2 ? PrefUtils.getStaffId(this) : PrefUtils.getUserId(this));
        jsonObject.addProperty("UserTypeId", PrefUtils.getUserType(this));
        ApiClient.getInstance(CommentActivity.this).getApiService().deleteSubComment(AppUtils.getAuthToken(CommentActivity.this), jsonObject).enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                if (!response.isSuccessful()) {
                    if (CommentActivity.this.loadingDialog != null) {
                        CommentActivity.this.loadingDialog.dismissSafely(CommentActivity.this);
                    }
                    Toast.makeText(CommentActivity.this, response.message(), Toast.LENGTH_SHORT).show();
                } else if (response.body() != null) {
                    if (CommentActivity.this.loadingDialog != null) {
                        CommentActivity.this.loadingDialog.dismissSafely(CommentActivity.this);
                    }
                    // On success the whole list is reloaded, so the removed reply disappears along
                    // with any other server-side changes.
                    if (response.body().get("Status").getAsString().equalsIgnoreCase("Success")) {
                        Toast.makeText(CommentActivity.this.getApplicationContext(), "Comment deleted successfully.", Toast.LENGTH_SHORT).show();
                        CommentActivity.this.loadComments();
                        return;
                    }
                    Toast.makeText(CommentActivity.this.getApplicationContext(), response.body().get("Message").getAsString(), Toast.LENGTH_SHORT).show();
                } else {
                    if (CommentActivity.this.loadingDialog != null) {
                        CommentActivity.this.loadingDialog.dismissSafely(CommentActivity.this);
                    }
                    Toast.makeText(CommentActivity.this, response.message(), Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
                if (CommentActivity.this.loadingDialog != null) {
                    CommentActivity.this.loadingDialog.dismissSafely(CommentActivity.this);
                }
                Toast.makeText(CommentActivity.this, CommentActivity.this.getString(R.string.not_responding), Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Fetches every comment for workId and swaps them into the adapter. Its LoggedInId rule
     * differs from the post and delete calls: user type 3 sends the user id and every other type,
     * including 2, sends the staff id.
     */
    public void loadComments() {
        // This method opens no loading dialog itself; it only dismisses one if present, and stops
        // the swipe spinner once the server answers or the call fails.
        if (!NetworkUtil.isNetworkAvailable(this)) {
            Toast.makeText(CommentActivity.this, getString(R.string.no_network), Toast.LENGTH_SHORT).show();
            return;
        }
        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("CommentOn", commentOn);
        jsonObject.addProperty("DbCon", dbCon);
        jsonObject.addProperty("Id", workId);
        jsonObject.addProperty("LoggedInId", PrefUtils.getUserType(this) == 3 ? PrefUtils.getUserId(this) : PrefUtils.getStaffId(this));
        jsonObject.addProperty("UserTypeId", PrefUtils.getUserType(this));
        ApiClient.getInstance(CommentActivity.this).getApiService().getComments(AppUtils.getAuthToken(CommentActivity.this), jsonObject).enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                if (!response.isSuccessful()) {
                    if (CommentActivity.this.loadingDialog != null) {
                        CommentActivity.this.loadingDialog.dismissSafely(CommentActivity.this);
                    }
                    CommentActivity.this.mSwipeLayout.setRefreshing(false);
                    Toast.makeText(CommentActivity.this, response.message(), Toast.LENGTH_SHORT).show();
                } else if (response.body() != null) {
                    // Only a Status of "Success" refreshes the list; any other status shows the
                    // server's Message and leaves the current rows in place.
                    if (response.body().get("Status").getAsString().equalsIgnoreCase("Success")) {
                        // Checking the box fires its change listener when the state changes, so
                        // isPublic is reset to true after each successful load.
                        CommentActivity.this.isPublicCheckBox.setChecked(true);
                        JsonArray jsonElements = new JsonArray();
                        // A JSON null for Comments keeps the empty array, which leads to the
                        // no-record branch below.
                        if (!response.body().get("Comments").isJsonNull()) {
                            jsonElements = response.body().getAsJsonArray("Comments");
                        }
                        if (jsonElements.size() > 0) {
                            CommentActivity.this.comments = new ArrayList<>();
                            // A lenient Gson with BooleanTypeAdapter registered for primitive
                            // boolean fields is built on each response and reused for every row in
                            // it.
                            GsonBuilder gsonBuilder = new GsonBuilder();
                            gsonBuilder.setLenient();
                            gsonBuilder.registerTypeAdapter(Boolean.TYPE, new BooleanTypeAdapter());
                            Gson gson = gsonBuilder.create();
                            for (int i = 0; i < jsonElements.size(); i++) {
                                JsonObject jsonObject = jsonElements.get(i).getAsJsonObject();
                                CommentModel commentModel = gson.fromJson(jsonObject, CommentModel.class);
                                // Runs of whitespace in the server date are collapsed to one space
                                // so the "MMM dd yyyy hh:mma" pattern can parse it; for example
                                // two spaces between the month and the day become one. The result
                                // is reformatted with a comma after the day and two spaces before
                                // the time.
                                commentModel.setDate(DateUtils.convertDate("MMM dd yyyy hh:mma", commentModel.getDate().replaceAll("\\s+", " "), "MMM dd, yyyy  hh:mmaa"));
                                // The Reply member must be a JSON array; its raw JSON text is
                                // stored on the model for the adapter to read.
                                commentModel.setReply(jsonObject.get("Reply").getAsJsonArray().toString());
                                CommentActivity.this.comments.add(commentModel);
                            }
                            // Clearing before addAll replaces the rows rather than appending a
                            // second copy on each reload.
                            CommentActivity.this.commentAdapter.clear();
                            CommentActivity.this.commentAdapter.addAll(CommentActivity.this.comments);
                            CommentActivity.this.commentAdapter.notifyDataSetChanged();
                            // The list and the no-record layout are always shown opposite to each
                            // other.
                            CommentActivity.this.mLayoutNoRecord.setVisibility(View.GONE);
                            CommentActivity.this.mRecyclerView.setVisibility(View.VISIBLE);
                        } else {
                            CommentActivity.this.mLayoutNoRecord.setVisibility(View.VISIBLE);
                            CommentActivity.this.mRecyclerView.setVisibility(View.GONE);
                        }
                        if (CommentActivity.this.loadingDialog != null) {
                            CommentActivity.this.loadingDialog.dismissSafely(CommentActivity.this);
                        }
                        CommentActivity.this.mSwipeLayout.setRefreshing(false);
                        return;
                    }
                    // This branch dismisses only a dialog that is showing, then stops the spinner
                    // and shows the server's Message.
                    if (CommentActivity.this.loadingDialog != null && CommentActivity.this.loadingDialog.isShowing()) {
                        CommentActivity.this.loadingDialog.dismiss();
                    }
                    CommentActivity.this.mSwipeLayout.setRefreshing(false);
                    Toast.makeText(CommentActivity.this.getApplicationContext(), response.body().get("Message").getAsString(), Toast.LENGTH_SHORT).show();
                } else {
                    if (CommentActivity.this.loadingDialog != null) {
                        CommentActivity.this.loadingDialog.dismissSafely(CommentActivity.this);
                    }
                    CommentActivity.this.mSwipeLayout.setRefreshing(false);
                    Toast.makeText(CommentActivity.this, response.message(), Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
                if (CommentActivity.this.loadingDialog != null) {
                    CommentActivity.this.loadingDialog.dismissSafely(CommentActivity.this);
                }
                CommentActivity.this.mSwipeLayout.setRefreshing(false);
                Toast.makeText(CommentActivity.this, CommentActivity.this.getString(R.string.not_responding), Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Hook called before each swipe refresh; here it does nothing.
     */
    protected void configureSwipeLayout(SwipeRefreshLayout swipeRefreshLayout) {
    }

    /**
     * Color resources passed to the swipe spinner in onCreate, cycled in this order.
     */
    protected int[] getRefreshColors() {
        return new int[]{R.color.theme_primary, R.color.theme_primary, R.color.theme_primary_dark, R.color.theme_primary};
    }

    /**
     * Passed to setDistanceToTriggerSync in onCreate.
     */
    protected int getRefreshDistance() {
        return 0;
    }

    /**
     * Swipe-refresh entry point: runs the hook, then reloads. loadComments stops the spinner in
     * each of its outcomes except the offline early return.
     */
    protected void onRefreshComments() {
        configureSwipeLayout(this.mSwipeLayout);
        loadComments();
    }

    /**
     * Builds the adapter and its click listener and attaches it with a bottom-anchored vertical
     * layout. onCreate calls it after comments is created and before any load, so the first addAll
     * receives an empty list.
     */
    public void setupRecyclerView() {
        this.mRecyclerView.setHasFixedSize(true);
        this.commentAdapter = new CommentAdapter(this, new CommentAdapter.OnCommentActionListener() {
            @Override
            @SuppressLint("NonConstantResourceId")
            public void onCommentAction(View v, final CommentModel comment, int position) {
                // Only the delete control of a top-level comment is handled here; taps on any
                // other view in the row do nothing.
                if (v.getId() == R.id.textDeleteComment) {
                    new AlertDialog.Builder(CommentActivity.this).setTitle("Confirm").setMessage("Do you want to delete comment ?").setNegativeButton("No", null).setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // The network is checked when the user confirms, not when the dialog
                            // opens.
                            if (NetworkUtil.isNetworkAvailable(CommentActivity.this)) {
                                CommentActivity.this.deleteComment(comment.getId());
                            } else {
                                Toast.makeText(CommentActivity.this, "No network connection.Please try again.", Toast.LENGTH_SHORT).show();
                            }
                        }
                    }).create().show();
                }
            }

            @Override
            @SuppressLint("NonConstantResourceId")
            public void onReplyAction(View view, CommentModel comment, int position, View clickedView, String subCommentId, String subCommentText, final JsonObject userDetails) {
                Intent replyIntent;
                // The clicked view decides the action: delete a reply, edit a reply, reply to a
                // comment, or edit a comment; any other id falls to default and does nothing.
                switch (view.getId()) {
                    case R.id.textDeleteCommentRep:
                        new AlertDialog.Builder(CommentActivity.this).setTitle("Confirm").setMessage("Do you want to delete comment ?").setNegativeButton("No", null).setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                if (NetworkUtil.isNetworkAvailable(CommentActivity.this)) {
                                    // The reply id is read from the row's SubId member, not from
                                    // the subCommentId argument.
                                    CommentActivity.this.deleteSubComment(userDetails.get("SubId").getAsString());
                                } else {
                                    Toast.makeText(CommentActivity.this, CommentActivity.this.getString(R.string.no_network), Toast.LENGTH_SHORT).show();
                                }
                            }
                        }).create().show();
                        return;
                    case R.id.textEditCommentRep:
                        // These values default to empty strings, and all three, the reply id
                        // included, are filled only when SubUserDetails is not JSON null; each is
                        // also skipped if its own member is null.
                        String imageUrl = "";
                        String name = "";
                        String id = "";
                        if (!userDetails.get("SubUserDetails").isJsonNull()) {
                            JsonObject subUserDetails = userDetails.get("SubUserDetails").getAsJsonObject();
                            if (!subUserDetails.get("PhotoPath").isJsonNull()) {
                                imageUrl = subUserDetails.get("PhotoPath").getAsString();
                            }
                            if (!subUserDetails.get("Name").isJsonNull()) {
                                name = subUserDetails.get("Name").getAsString();
                            }
                            if (!userDetails.get("SubId").isJsonNull()) {
                                id = userDetails.get("SubId").getAsString();
                            }
                        }
                        replyIntent = new Intent(CommentActivity.this, ReplyCommentActivity.class);
                        replyIntent.putExtra("shivalikradiance.intent.extra.name", name);
                        // SubCommentText is read without a null check, unlike the fields above.
                        replyIntent.putExtra("shivalikradiance.intent.extra.comment_name", userDetails.get("SubCommentText").getAsString());
                        replyIntent.putExtra(AppUtils.EXTRA_PHOTO, imageUrl);
                        replyIntent.putExtra("shivalikradiance.intent.extra.CALL_FROM", commentOn);
                        replyIntent.putExtra("shivalikradiance.intent.extra.ID", id);
                        // The is_subcomment flag set to true marks this launch as editing a reply
                        // rather than a top-level comment.
                        replyIntent.putExtra("shivalikradiance.intent.extra.is_subcomment", true);
                        replyIntent.putExtra("shivalikradiance.intent.extra.is_admin", isAdmin);
                        replyIntent.putExtra("shivalikradiance.intent.extra.TEACHER_ID", teacherId);
                        startActivity(replyIntent);
                        return;
                    case R.id.textReplyComment:
                        replyIntent = new Intent(CommentActivity.this, ReplyCommentActivity.class);
                        // comment_from true marks a new reply; the edit case below sends false and
                        // omits the admin and teacher extras.
                        replyIntent.putExtra("shivalikradiance.intent.extra.comment_from", true);
                        replyIntent.putExtra("shivalikradiance.intent.extra.name", comment.getUser().getName());
                        replyIntent.putExtra("shivalikradiance.intent.extra.comment_name", comment.getComment());
                        replyIntent.putExtra(AppUtils.EXTRA_PHOTO, comment.getUser().getPhotoUrl(CommentActivity.this));
                        replyIntent.putExtra("shivalikradiance.intent.extra.CALL_FROM", commentOn);
                        replyIntent.putExtra("shivalikradiance.intent.extra.dbcon", dbCon);
                        replyIntent.putExtra("shivalikradiance.intent.extra.ID", comment.getId());
                        replyIntent.putExtra("shivalikradiance.intent.extra.is_admin", isAdmin);
                        replyIntent.putExtra("shivalikradiance.intent.extra.TEACHER_ID", teacherId);
                        startActivity(replyIntent);
                        return;
                    case R.id.textUpdateComment:
                        replyIntent = new Intent(CommentActivity.this, ReplyCommentActivity.class);
                        replyIntent.putExtra("shivalikradiance.intent.extra.comment_from", false);
                        replyIntent.putExtra("shivalikradiance.intent.extra.name", comment.getUser().getName());
                        replyIntent.putExtra("shivalikradiance.intent.extra.comment_name", comment.getComment());
                        replyIntent.putExtra(AppUtils.EXTRA_PHOTO, comment.getUser().getPhotoUrl(CommentActivity.this));
                        replyIntent.putExtra("shivalikradiance.intent.extra.CALL_FROM", commentOn);
                        replyIntent.putExtra("shivalikradiance.intent.extra.dbcon", dbCon);
                        replyIntent.putExtra("shivalikradiance.intent.extra.ID", comment.getId());
                        startActivity(replyIntent);
                        return;
                    default:
                }
            }
        });
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        // Stacking from the end anchors the rows to the bottom of the list, next to the input
        // field.
        mLayoutManager.setStackFromEnd(true);
        this.mRecyclerView.setLayoutManager(mLayoutManager);
        this.commentAdapter.addAll(this.comments);
        this.mRecyclerView.setAdapter(this.commentAdapter);
        this.mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            }
        });
    }

    /**
     * Posts only when the trimmed text is not empty; the keyboard is hidden first so the reloaded
     * list is not covered.
     */
    @OnClick({R.id.imgAddComment})
    public void onClick(View view) {
        if (view.getId() == R.id.imgAddComment) {
            if (!TextUtils.isEmpty(mEdtAddComment.getText().toString().trim())) {
                ((InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(mEdtAddComment.getWindowToken(), 0);
                postComment();
                return;
            }
            Toast.makeText(CommentActivity.this, "Please enter the comment.", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    @SuppressLint("SetTextI18n")
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);
        if (mActionBarToolbar != null) {
            setSupportActionBar(mActionBarToolbar);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            mActionBarToolbar.setNavigationIcon(AppUtils.getDrawable(this, R.drawable.ic_up));
            mActionBarToolbar.setTitle("Comments");
        }
        // newDrawable().mutate() gives this view its own drawable state, so the color filter does
        // not tint other uses of the same resource.
        Drawable drawable = ContextCompat.getDrawable(this, R.drawable.comments).getConstantState().newDrawable().mutate();
        // MULTIPLY blends the given color with the icon's pixels instead of replacing them.
        drawable.setColorFilter(new PorterDuffColorFilter(Color.parseColor("#aa6eab"), PorterDuff.Mode.MULTIPLY));
        // setBackground exists only from JELLY_BEAN on, so older versions set the image instead.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            mImgHW.setBackground(drawable);
        } else {
            mImgHW.setImageDrawable(drawable);
        }
        mTxtEmpty.setText("Comments not found.");
        extras = new Bundle();
        // The previous empty bundle is discarded; getExtras returns null when the intent has none,
        // which skips all extra reading below.
        extras = getIntent().getExtras();
        if (extras != null) {
            if (extras.containsKey("shivalikradiance.intent.extra.is_admin")) {
                isAdmin = extras.getBoolean("shivalikradiance.intent.extra.is_admin");
            }
            if (extras.containsKey("shivalikradiance.intent.extra.TEACHER_ID")) {
                teacherId = extras.getString("shivalikradiance.intent.extra.TEACHER_ID");
            }
            dbCon = extras.containsKey("shivalikradiance.intent.extra.dbcon") ? extras.getString("shivalikradiance.intent.extra.dbcon") : PrefUtils.getDbCon(this);
            if (extras.containsKey("shivalikradiance.intent.extra.comment_from")) {
                fromComment = true;
            }
            if (extras.containsKey("shivalikradiance.intent.extra.CLASS_ID")) {
                classId = extras.getString("shivalikradiance.intent.extra.CLASS_ID");
            }
            callFrom = extras.getString("shivalikradiance.intent.extra.CALL_FROM");
            workId = extras.getInt("shivalikradiance.intent.extra.WORK_ID");
        }
        // Case-insensitive match on callFrom: the simple class name of FragmentTags or
        // ApprovedWorkFragment, "work" or "Homework" gives "work"; for example "homework" gives
        // "work", while "Notice" or an empty string gives "notice".
        if ((!TextUtils.isEmpty(callFrom) && callFrom.equalsIgnoreCase(FragmentTags.class.getSimpleName())) || ((!TextUtils.isEmpty(callFrom) && callFrom.equalsIgnoreCase(ApprovedWorkFragment.class.getSimpleName())) || callFrom.equalsIgnoreCase("work") || callFrom.equalsIgnoreCase("Homework"))) {
            commentOn = "work";
        } else {
            commentOn = "notice";
        }
        loadingDialog = new LoadingDialog(CommentActivity.this, "Please wait...");
        comments = new ArrayList<>();
        setupRecyclerView();
        // The checkbox is looked up with findViewById rather than bound through ButterKnife.
        isPublicCheckBox = findViewById(R.id.chkIsPublic);
        isPublicCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                isPublic = isChecked;
            }
        });
        // Only user type 2 can choose visibility; for others the box is hidden and postComment
        // sends IsPublic true.
        if (PrefUtils.getUserType(this) == 2) {
            isPublicCheckBox.setVisibility(View.VISIBLE);
        } else {
            isPublicCheckBox.setVisibility(View.GONE);
        }
        // The window resizes for the keyboard, which is not opened on entry.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE | WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        mEdtAddComment.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The check uses untrimmed text, so spaces alone switch to the active icon even
                // though onClick will reject them.
                if (s.toString().isEmpty()) {
                    mImgAddComment.setImageResource(R.drawable.ic_approved_grey);
                } else {
                    mImgAddComment.setImageResource(R.drawable.ic_approved);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        // onResume runs right after onCreate and loads again, so opening the screen sends two load
        // requests.
        loadComments();
        if (mSwipeLayout != null) {
            mSwipeLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
                @Override
                public void onRefresh() {
                    CommentActivity.this.onRefreshComments();
                }
            });
            // Pushes the spinner's resting position 200 pixels down from the top.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                mSwipeLayout.setProgressViewOffset(false, 0, 200);
            }
            mSwipeLayout.setColorSchemeResources(getRefreshColors());
            mSwipeLayout.setDistanceToTriggerSync(getRefreshDistance());
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        super.onCreateOptionsMenu(menu);
        // The info item appears only when the activity was opened with the comment_from key; id 1
        // is handled in onOptionsItemSelected, and the item always shows in the bar.
        if (fromComment) {
            menu.add(Menu.NONE, 1, 1, "").setIcon(getResources().getDrawable(R.drawable.info)).setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
        }
        return true;
    }

    @Override
    protected void onDestroy() {
        // Dismissing before super.onDestroy avoids leaving the dialog attached to a window that is
        // being destroyed.
        if (loadingDialog != null) {
            loadingDialog.dismissSafely(this);
        }
        super.onDestroy();
    }

    /**
     * Item 1 opens NotificationViewActivity with a new bundle carrying an ID of "1", notice type
     * "Notice", comment_from "message", the class id and the stored school and student ids; home
     * closes this screen. Both cases then also reach the superclass handler.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case 1:
                Intent intent = new Intent(this, NotificationViewActivity.class);
                // The field is overwritten here, so the intent's original extras are no longer
                // held after this item is tapped.
                extras = new Bundle();
                extras.putString("shivalikradiance.intent.extra.ID", String.valueOf(1));
                extras.putString("shivalikradiance.intent.extra.NOTICE_TYPE", "Notice");
                extras.putString("shivalikradiance.intent.extra.comment_from", "message");
                extras.putString("shivalikradiance.intent.extra.CLASS_ID", classId);
                extras.putString("shivalikradiance.intent.extra.SUBID", PrefUtils.getSchoolId(this));
                extras.putString("shivalikradiance.intent.extra.STUDENT_ID", PrefUtils.getStudentId(this));
                startActivity(intent.putExtras(extras));
                break;
            case android.R.id.home:
                finish();
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Reloading on each resume makes replies and edits made in ReplyCommentActivity show when the
     * user comes back.
     */
    @Override
    public void onResume() {
        super.onResume();
        loadComments();
    }
}
