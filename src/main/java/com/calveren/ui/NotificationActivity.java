/*
 * Shows a paged list of the user's notifications, filtered by category from the options menu and
 * by read status from a floating-button dialog, and opens the screen each notification points to.
 * loadNotifications posts the current filters and paging cursor to the notifications service and
 * appends each returned page to the adapter. The endless scroll listener calls it again while
 * hasMoreItems allows. Every filter change resets lastNotificationId to -1 and clears the adapter
 * before loading, so paging restarts from the top. Tapping an item sends a separate mark-as-read
 * request when it is unread, then starts an activity chosen by its redirect type.
 */
package com.calveren.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.calveren.Fragment.PreviousWarningCardFragment;
import com.calveren.Fragment.StudentAttendanceCalendarFargment;
import com.calveren.R;
import com.calveren.adapter.BooleanTypeAdapter;
import com.calveren.adapter.NotificationAdapter;
import com.calveren.dialog.NotificationFilterDialog;
import com.calveren.model.NotificationItem;
import com.calveren.network.ApiClient;
import com.calveren.utils.AppUtils;
import com.calveren.utils.EndlessScrollListener;
import com.calveren.utils.LoadingDialog;
import com.calveren.utils.PrefUtils;

import core.ui.base.BaseActivity;
import core.network.NetworkUtil;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class NotificationActivity extends BaseActivity {
    @BindView(R.id.relative_no_record)
    RelativeLayout mLayoutNoRecord;
    @BindView(R.id.recyclerNotification)
    RecyclerView mRecyclerNotification;
    private NotificationAdapter adapter;
    /**
     * Paging cursor sent as ChunkStart: the id of the last item of the latest page, or -1 when no
     * page has loaded yet for the current filters; -1 also decides whether an empty page shows the
     * no-record layout.
     */
    private int lastNotificationId = -1;
    /**
     * Category sent as CategoryId: -1 for all, and 1 to 4 as set by the cards, leave, messages and
     * other menu items.
     */
    private int categoryId = -1;
    /**
     * Gates the endless scroll listener. It is cleared before each scroll-driven request and set
     * again when a full page of 20 arrives or the request fails, so a later scroll asks again.
     */
    private boolean hasMoreItems = true;
    /**
     * Created in onCreate before setupRecyclerView runs, because the first load shows it.
     */
    private LoadingDialog loadingDialog;
    /**
     * Read-status filter sent as StatusId; the filter dialog's titles map 0 to unread, 1 to read
     * and -1 to all, and the initial 0 matches the unread title set in onCreate.
     */
    private int statusId = 0;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_notification;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Binding must happen before setupRecyclerView, which uses the bound list view.
        ButterKnife.bind(this);
        if (isToolbarEnabled()) {
            setSupportActionBar(getToolbar());
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setTitle("Notifications(Unread)");
        }
        // Must come before setupRecyclerView, since that starts the first load, which calls show
        // on this dialog.
        loadingDialog = new LoadingDialog(this, "Please wait...");
        setupRecyclerView();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        super.onCreateOptionsMenu(menu);
        getMenuInflater().inflate(R.menu.menu_notification_categories, menu);

        return true;
    }

    /**
     * Each category item sets categoryId, resets the cursor and clears the adapter before
     * reloading, so the new category's first page is not appended after rows of the old one; the
     * returned value still comes from the superclass.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        switch (item.getItemId()) {
            case R.id.action_all:
                categoryId = -1;
                lastNotificationId = -1;
                adapter.clear();
                loadNotifications();
                break;
            case R.id.action_cards:
                categoryId = 1;
                lastNotificationId = -1;
                adapter.clear();
                loadNotifications();
                break;
            case R.id.action_leave:
                categoryId = 2;
                lastNotificationId = -1;
                adapter.clear();
                loadNotifications();
                break;
            case R.id.action_messages:
                categoryId = 3;
                lastNotificationId = -1;
                adapter.clear();
                loadNotifications();
                break;
            case R.id.action_other:
                categoryId = 4;
                lastNotificationId = -1;
                adapter.clear();
                loadNotifications();
                break;
            case android.R.id.home:
                finish();
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Requests one page of at most 20 notifications after lastNotificationId and, on success,
     * appends it to the adapter and moves the cursor to the page's last id. Without a network it
     * only sets hasMoreItems again and shows a toast, so the next scroll retries, and no dialog is
     * shown.
     */
    private void loadNotifications() {

        if (!NetworkUtil.isNetworkAvailable(this)) {
            hasMoreItems = true;
            Toast.makeText(this, getString(R.string.no_network), Toast.LENGTH_SHORT).show();
            return;
        }
        loadingDialog.show();
        JsonObject jsonBody = new JsonObject();
        jsonBody.addProperty("DbCon", PrefUtils.getDbCon(this));
        // UserId depends on the stored user type: type 2 sends the parent id, type 1 sends the
        // literal "-1", and any other type sends the teacher id.
        jsonBody.addProperty("UserId", PrefUtils.getUserType(this) == 2 ? PrefUtils.getParentId(this)
                : PrefUtils.getUserType(this) == 1 ? "-1" : PrefUtils.getTeacherId(this));
        jsonBody.addProperty("UserTypeId", PrefUtils.getUserType(this));
        // Page size 20; the response handler treats a page of exactly 20 as a sign that more may
        // follow.
        jsonBody.addProperty("ChunkSize", 20);
        // Pages by the id of the last loaded notification, -1 for the first page
        jsonBody.addProperty("ChunkStart", lastNotificationId);
        jsonBody.addProperty("StatusId", statusId);
        jsonBody.addProperty("CategoryId", categoryId);
        Call<JsonObject> methodCall = ApiClient.getInstance(this).getApiService().getNotifications(AppUtils.getAuthToken(this), jsonBody);
        methodCall.enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                // Only a successful HTTP response with a body is parsed, and Status is compared
                // with Success ignoring case.
                if (response.isSuccessful() && response.body() != null) {
                    if (response.body().get("Status").getAsString().equalsIgnoreCase("Success")) {
                        // A JSON null list changes nothing: adapter, cursor and hasMoreItems keep
                        // their values.
                        if (!response.body().get("RetreiveNotification").isJsonNull()) {
                            JsonArray RetrieveNotification = response.body().getAsJsonArray("RetreiveNotification");
                            // Lenient Gson, with BooleanTypeAdapter registered for primitive
                            // boolean fields, turns each array element into a NotificationItem.
                            GsonBuilder builder = new GsonBuilder();
                            builder.setLenient();
                            builder.registerTypeAdapter(boolean.class, new BooleanTypeAdapter());
                            Gson gson = builder.create();
                            ArrayList<NotificationItem> notificationItems = new ArrayList<>();
                            if (RetrieveNotification.size() > 0) {
                                for (int i = 0; i < RetrieveNotification.size(); i++) {
                                    NotificationItem notificationItem = gson.fromJson(RetrieveNotification.get(i).getAsJsonObject(), NotificationItem.class);
                                    notificationItems.add(notificationItem);
                                    // The last element's id becomes the cursor; for example, a
                                    // page ending with id 480 makes the next request send
                                    // ChunkStart 480.
                                    if (i == RetrieveNotification.size() - 1) {
                                        lastNotificationId = notificationItem.getId();
                                    }

                                    // Depends only on the page size. For example, 20 items sets
                                    // hasMoreItems true, so reaching the end loads again; 7 items
                                    // sets it false and paging stops.
                                    if (RetrieveNotification.size() == 20)
                                        hasMoreItems = true;
                                    else
                                        hasMoreItems = false;
                                }
                                // The whole page is appended at once and the list is refreshed
                                // once.
                                adapter.addItems(notificationItems);
                                adapter.notifyDataSetChanged();
                                mLayoutNoRecord.setVisibility(View.GONE);
                                mRecyclerNotification.setVisibility(View.VISIBLE);
                            } else {
                                // An empty page ends paging. The no-record layout replaces the
                                // list only when this was the first page, so an empty later page
                                // keeps the rows already shown.
                                hasMoreItems = false;
                                if (lastNotificationId == -1) {
                                    mLayoutNoRecord.setVisibility(View.VISIBLE);
                                    mRecyclerNotification.setVisibility(View.GONE);
                                }
                            }
                        }
                    } else {
                        // A non-success status shows the server's Message and sets hasMoreItems
                        // again so a later scroll retries.
                        hasMoreItems = true;
                        Toast.makeText(NotificationActivity.this, response.body().get("Message").getAsString(), Toast.LENGTH_SHORT).show();
                    }
                } else {
                    hasMoreItems = true;
                    Toast.makeText(NotificationActivity.this, response.message(), Toast.LENGTH_SHORT).show();
                }
                // Reached after every response branch, so the dialog closes whatever the outcome.
                if (loadingDialog != null) {
                    loadingDialog.dismiss(NotificationActivity.this);
                }
            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
                // A failed call sets paging back on, so the next scroll to the end tries the same
                // cursor again.
                hasMoreItems = true;
                Toast.makeText(NotificationActivity.this, getString(R.string.not_responding), Toast.LENGTH_SHORT).show();
                if (loadingDialog != null) {
                    loadingDialog.dismiss(NotificationActivity.this);
                }
            }
        });
    }

    /**
     * Posts the notification's id to the mark-as-read service. On a successful HTTP response it
     * sets the item's read flag and refreshes it in the adapter; otherwise it shows the HTTP
     * message. It never shows the loading dialog itself, but dismisses it when done.
     */
    private void markNotificationRead(final NotificationItem notification) {

        JsonObject jsonBody = new JsonObject();
        jsonBody.addProperty("DbCon", PrefUtils.getDbCon(this));
        jsonBody.addProperty("Id", notification.getId());
        Call<JsonObject> methodCall = ApiClient.getInstance(this).getApiService().markAsRead(AppUtils.getAuthToken(this), jsonBody);
        methodCall.enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                if (response.isSuccessful()) {
                    notification.setRead(true);
                    adapter.updateItem(notification);
                    adapter.notifyDataSetChanged();
                } else
                    Toast.makeText(NotificationActivity.this, response.message(), Toast.LENGTH_SHORT).show();

                if (loadingDialog != null) {
                    loadingDialog.dismiss(NotificationActivity.this);
                }
            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
                Toast.makeText(NotificationActivity.this, getString(R.string.not_responding), Toast.LENGTH_SHORT).show();
                if (loadingDialog != null) {
                    loadingDialog.dismiss(NotificationActivity.this);
                }
            }
        });
    }

    /**
     * Builds the adapter with its click handler, attaches a vertical LinearLayoutManager and the
     * endless scroll listener, and then starts the first load.
     */
    private void setupRecyclerView() {
        adapter = new NotificationAdapter(new NotificationAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, NotificationItem notification, int position, boolean isRead) {

                // Only unread items send the mark-as-read request; the navigation below starts
                // right away without waiting for it.
                if (!notification.isRead()) {
                    markNotificationRead(notification);
                }

                // Opens the screen the notification's redirect type points to
                Intent intent = null;
                // Redirect types not listed here leave intent null, so such a tap only marks the
                // item read.
                switch (notification.getRedirect().getRedirectType()) {
                    // Types 1 and 2 open the same card detail screen with the record id, differing
                    // only in card type W or A.
                    case 1:
                        intent = new Intent(NotificationActivity.this, WarningCardDetailActivity.class);
                        intent.putExtra("shivalikradiance.intent.extra.card_type", "W");
                        intent.putExtra("shivalikradiance.intent.extra.CALL_FROM", AppUtils.NOTIFICATION_SOURCE);
                        intent.putExtra("shivalikradiance.intent.extra.ID", notification.getRedirect().getRecordId());
                        break;

                    case 2:
                        intent = new Intent(NotificationActivity.this, WarningCardDetailActivity.class);
                        intent.putExtra("shivalikradiance.intent.extra.card_type", "A");
                        intent.putExtra("shivalikradiance.intent.extra.CALL_FROM", AppUtils.NOTIFICATION_SOURCE);
                        intent.putExtra("shivalikradiance.intent.extra.ID", notification.getRedirect().getRecordId());
                        break;

                    // Types 3 and 4 open FragmentHolderActivity with the student or teacher leave
                    // fragment, and both pass the record id under the STUDENT_ID key.
                    case 3:
                        intent = new Intent(NotificationActivity.this, FragmentHolderActivity.class);
                        intent.putExtra("shivalikradiance.intent.extra.frag_tag", "StudentLeaveFragment");
                        intent.putExtra("shivalikradiance.intent.extra.STUDENT_ID", notification.getRedirect().getRecordId());
                        intent.putExtra("extra_activity_from", AppUtils.NOTIFICATION_SOURCE);
                        break;
                    case 4:
                        intent = new Intent(NotificationActivity.this, FragmentHolderActivity.class);
                        intent.putExtra("shivalikradiance.intent.extra.frag_tag", "TeacherLeaveFragment");
                        intent.putExtra("shivalikradiance.intent.extra.STUDENT_ID", notification.getRedirect().getRecordId());
                        intent.putExtra("extra_activity_from", AppUtils.NOTIFICATION_SOURCE);
                        break;
                    // Type 5 passes the record id as a String, unlike types 3 and 4.
                    case 5:
                        intent = new Intent(NotificationActivity.this, AdminNoteCommentActivity.class);
                        intent.putExtra("shivalikradiance.intent.extra.CALL_FROM", AppUtils.NOTIFICATION_SOURCE);
                        intent.putExtra("shivalikradiance.intent.extra.STUDENT_ID", String.valueOf(notification.getRedirect().getRecordId()));
                        break;
                    // Types 12, 13, 21 and 22 ignore the record id. They open previous cards for
                    // the logged-in student (12, 13) or teacher (21, 22), with card type W or A.
                    case 12:
                        intent = new Intent(NotificationActivity.this, FragmentHolderActivity.class);
                        intent.putExtra("shivalikradiance.intent.extra.frag_tag", PreviousWarningCardFragment.TAG);
                        intent.putExtra("shivalikradiance.intent.extra.card_type", "W");
                        intent.putExtra("shivalikradiance.intent.extra.STUDENT_ID", PrefUtils.getStudentId(NotificationActivity.this));
                        intent.putExtra("shivalikradiance.intent.extra.CALL_FROM", "Student");
                        break;
                    case 13:
                        intent = new Intent(NotificationActivity.this, FragmentHolderActivity.class);
                        intent.putExtra("shivalikradiance.intent.extra.frag_tag", PreviousWarningCardFragment.TAG);
                        intent.putExtra("shivalikradiance.intent.extra.STUDENT_ID", PrefUtils.getStudentId(NotificationActivity.this));
                        intent.putExtra("shivalikradiance.intent.extra.card_type", "A");
                        intent.putExtra("shivalikradiance.intent.extra.CALL_FROM", "Student");
                        break;
                    case 21:
                        intent = new Intent(NotificationActivity.this, FragmentHolderActivity.class);
                        intent.putExtra("shivalikradiance.intent.extra.frag_tag", PreviousWarningCardFragment.TAG);
                        intent.putExtra("shivalikradiance.intent.extra.card_type", "W");
                        intent.putExtra("shivalikradiance.intent.extra.TEACHER_ID", PrefUtils.getTeacherId(NotificationActivity.this));
                        intent.putExtra("shivalikradiance.intent.extra.CALL_FROM", "Teacher");
                        break;
                    case 22:
                        intent = new Intent(NotificationActivity.this, FragmentHolderActivity.class);
                        intent.putExtra("shivalikradiance.intent.extra.frag_tag", PreviousWarningCardFragment.TAG);
                        intent.putExtra("shivalikradiance.intent.extra.card_type", "A");
                        intent.putExtra("shivalikradiance.intent.extra.TEACHER_ID", PrefUtils.getTeacherId(NotificationActivity.this));
                        intent.putExtra("shivalikradiance.intent.extra.CALL_FROM", "Teacher");
                        break;
                    // The stored student id is parsed with Integer.parseInt, so it must hold a
                    // decimal integer for the attendance calendar to open.
                    case 15:
                        intent = new Intent(NotificationActivity.this, FragmentHolderActivity.class);
                        intent.putExtra("shivalikradiance.intent.extra.frag_tag", StudentAttendanceCalendarFargment.TAG);
                        intent.putExtra("shivalikradiance.intent.extra.STUDENT_ID", Integer.parseInt(PrefUtils.getStudentId(NotificationActivity.this)));
                        intent.putExtra("shivalikradiance.intent.extra.name", "Attendance");
                        break;
                    // These types share one detail screen keyed by the record id, with CALL_FROM
                    // set to Notice.
                    case 7:
                    case 8:
                    case 16:
                    case 17:
                    case 18:
                    case 24:
                    case 25:
                        intent = new Intent(NotificationActivity.this, ViewDetailsActivity.class);
                        intent.putExtra("shivalikradiance.intent.extra.ID", notification.getRedirect().getRecordId());
                        intent.putExtra("shivalikradiance.intent.extra.CALL_FROM", "Notice");
                        break;
                    // These leave types start their activity here and leave intent null, so the
                    // start after the switch is skipped and only one screen opens.
                    case 9:
                    case 10:
                    case 11:
                        startActivity(new Intent(NotificationActivity.this, LeaveApplicationsActivity.class));
                        break;
                    case 19:
                    case 20:
                        startActivity(new Intent(NotificationActivity.this, LeaveApplicationsActivity.class));
                        break;
                    case 23:
                        intent = new Intent(NotificationActivity.this, NoticeDashboardTabActivity.class);
                        break;

                    case 26:
                    case 27:
                        intent = new Intent(NotificationActivity.this, AppointmentListActivity.class);
                        break;
                    // Types 28 and 30 open the details screen with CALL_FROM Work.
                    case 28:
                    case 30:
                        intent = new Intent(NotificationActivity.this, ViewDetailsActivity.class);
                        intent.putExtra("shivalikradiance.intent.extra.ID", notification.getRedirect().getRecordId());
                        intent.putExtra("shivalikradiance.intent.extra.CALL_FROM", "Work");
                        break;
                    // Same screen as 28 and 30, but CALL_FROM is lowercase work and
                    // extra_activity_from is set to Notification.
                    case 29:
                        intent = new Intent(NotificationActivity.this, ViewDetailsActivity.class);
                        intent.putExtra("extra_activity_from", "Notification");
                        intent.putExtra("shivalikradiance.intent.extra.ID", notification.getRedirect().getRecordId());
                        intent.putExtra("shivalikradiance.intent.extra.CALL_FROM", "work");
                        break;

                    // Type 31 sends the redirect's record data as the video id together with the
                    // record id.
                    case 31:
                        intent = new Intent(NotificationActivity.this, VideoActivity.class);
                        intent.putExtra("con_is_video_id", notification.getRedirect().getRecordData());
                        intent.putExtra("shivalikradiance.intent.extra.ID", notification.getRedirect().getRecordId());
                        intent.putExtra("shivalikradiance.intent.extra.IS_SCHOOL_VIDEO", true);
                        break;

                    // Type 32 parses the record data as the student id, so it must be a decimal
                    // integer string; type 35 sends only the work id.
                    case 32:
                        intent = new Intent(NotificationActivity.this, SubmitHomeworkActivity.class);
                        intent.putExtra("shivalikradiance.intent.extra.WORK_ID", notification.getRedirect().getRecordId());
                        intent.putExtra("shivalikradiance.intent.extra.STUDENT_ID", Integer.parseInt(notification.getRedirect().getRecordData()));
                        break;
                    case 35:
                        intent = new Intent(NotificationActivity.this, SubmitHomeworkActivity.class);
                        intent.putExtra("shivalikradiance.intent.extra.WORK_ID", notification.getRedirect().getRecordId());
                        break;
                    case 33:
                        intent = new Intent(NotificationActivity.this, ViewDetailsActivity.class);

                        intent.putExtra("shivalikradiance.intent.extra.CALL_FROM", "Work");
                        intent.putExtra("shivalikradiance.intent.extra.ID", notification.getRedirect().getRecordId());

                        break;
                    // Type 14 uses the stored student and parent ids rather than anything from the
                    // notification.
                    case 14:
                        intent = new Intent(NotificationActivity.this, AdminNoteCommentActivity.class).putExtra("shivalikradiance.intent.extra.STUDENT_ID", PrefUtils.getStudentId(NotificationActivity.this)).putExtra("shivalikradiance.intent.extra.PARENT_ID", PrefUtils.getParentId(NotificationActivity.this));
                        break;

                }
                if (intent != null)
                    startActivity(intent);
            }
        });
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        mRecyclerNotification.setLayoutManager(linearLayoutManager);
        mRecyclerNotification.setAdapter(adapter);
        // Scroll loads run only while hasMoreItems is set. Clearing it before the call stops
        // further scroll events from sending a duplicate request while one is in flight.
        mRecyclerNotification.addOnScrollListener(new EndlessScrollListener(linearLayoutManager) {
            @Override
            public void onLoadMore(int page, int totalItemsCount) {
                if (hasMoreItems) {
                    hasMoreItems = false;
                    loadNotifications();
                }
            }
        });
        // First page for the defaults: all categories, status 0 and cursor -1.
        loadNotifications();
    }

    /**
     * The view binding class attaches this to the fab's click listener; only R.id.fab is handled.
     */
    @OnClick
    public void OnClick(View view) {
        switch (view.getId()) {
            case R.id.fab:
                FragmentManager fragmentManager = getSupportFragmentManager();
                // The dialog opens with the current statusId. A chosen filter replaces it, resets
                // the cursor, clears the list and reloads, then sets the title for 0, 1 or -1; any
                // other id keeps the old title.
                new NotificationFilterDialog(this, statusId, new NotificationFilterDialog.OnFilterSelectedListener() {
                    @Override
                    public void onFilterSelected(int filterId) {
                        statusId = filterId;
                        lastNotificationId = -1;
                        adapter.clear();
                        loadNotifications();
                        switch (filterId) {
                            case 0:
                                getSupportActionBar().setTitle("Notifications(Unread)");
                                break;
                            case 1:
                                getSupportActionBar().setTitle("Notifications(Read)");
                                break;
                            case -1:
                                getSupportActionBar().setTitle("Notifications(All)");
                                break;
                        }
                    }
                }).show(fragmentManager, "");
                break;
        }
    }
}
