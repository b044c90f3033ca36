/*
 * Shows the timetable periods for one day of a week strip and opens per-period screens. onCreate
 * sets up the lists and today's date, then fetchTimetable posts the connection value and a teacher
 * id through Retrofit. On success the periods are parsed with Gson into timetableItems, and
 * loadWeek builds a seven-day strip around selectedDate. loadWeek calls filterByDay, which copies
 * the chosen weekday's periods into the adapter sorted by period; tapping a day or picking a date
 * runs loadWeek again on the data already fetched. Row buttons and the option dialog build Intents
 * with class, subject and teacher ids, and share the isCurrentDate flag that each date change
 * recomputes.
 */
package com.calveren.ui;

import android.annotation.SuppressLint;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.format.DateFormat;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.calveren.R;
import com.calveren.adapter.AdapterHorizontalList;
import com.calveren.adapter.BooleanTypeAdapter;
import com.calveren.adapter.TimetableAdapter;
import com.calveren.dialog.TeacherTimetableDialog;
import com.calveren.model.DateItem;
import com.calveren.model.MenuOption;
import com.calveren.model.TimetableItem;
import com.calveren.network.ApiClient;
import com.calveren.ui.widget.OptionsDialog;
import com.calveren.utils.AppUtils;
import com.calveren.utils.DateUtils;
import com.calveren.utils.LoadingDialog;
import com.calveren.utils.PrefUtils;

import com.wdullaer.materialdatetimepicker.date.DatePickerDialog;

import core.network.NetworkUtil;
import core.ui.base.BaseActivity;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Activity whose state lives in the fields below; Retrofit's Android callbacks and all listeners
 * here run on the main thread, so the fields are never touched from two threads at once.
 */
public class TimeTableActivity extends BaseActivity {
    /**
     * All periods of the week as returned by the server. filterByDay only reads it and writes a
     * filtered copy into the adapter, so it stays the source for every day switch; it is null
     * until the first successful fetch.
     */
    private ArrayList<TimetableItem> timetableItems;
    private TimetableAdapter timetableAdapter;
    /**
     * Date the first week strip is built around after a fetch; set once in onCreate from today's
     * text.
     */
    private Date selectedDate;
    private LoadingDialog loadingDialog;
    @BindView(R.id.recyclerPreviousWork)
    RecyclerView mRecyclerView;
    @BindView(R.id.recyclerTime)
    RecyclerView mRecyclerViewTime;
    @BindView(R.id.date)
    TextView mTxtDate;
    @BindView(android.R.id.empty)
    TextView mTxtEmpty;
    /**
     * Teacher whose timetable is requested when the user type is 1; read from the launching
     * intent, and 0 when the extra is absent because Bundle.getInt defaults to 0.
     */
    int teacherId;
    String todayText;
    /**
     * True when the displayed date is today or earlier. It is recomputed on every date change,
     * forced true for user type 1 when Attendance opens, and sent as the DATE extra to most
     * screens.
     */
    boolean isCurrentDate = false;

    /**
     * Keeps the last date picked in the picker, so the picker reopens on it; it starts at the
     * current time.
     */
    private Calendar calendar = Calendar.getInstance();
    /**
     * Today parsed from its "MMM dd, yyyy" text, so it compares like with like against other dates
     * parsed from the same pattern.
     */
    Date todayDate = null;

    /**
     * Rebuilds the period list for one weekday. The adapter is cleared first, so a missing or
     * empty timetable leaves an empty list with the empty text shown.
     */
    private void filterByDay(String day) {
        ArrayList<TimetableItem> filteredItems = new ArrayList<>();
        if (timetableAdapter != null) {
            timetableAdapter.clear();
            timetableAdapter.notifyDataSetChanged();
        }
        if (timetableItems != null && timetableItems.size() > 0) {
            for (int i = 0; i < timetableItems.size(); i++) {
                String fullDay = timetableItems.get(i).getDay();
                // Math.min keeps substring in range for day names shorter than three characters,
                // which are then used whole.
                String threeLetters = fullDay.substring(0, Math.min(fullDay.length(), 3));
                Log.e("TimetableActivity", "" + threeLetters);
                // Matching is by containment: an item day "Wednesday" gives "Wed", which the "Wed"
                // produced by DateFormat "EEE" contains.
                if (day.contains(threeLetters)) {
                    filteredItems.add(timetableItems.get(i));
                }
            }
            // Sort by period
            Collections.sort(filteredItems, new Comparator<TimetableItem>() {
                // Items without a period compare as equal; otherwise the order follows compareTo
                // on getPeriodNumber.
                public int compare(TimetableItem s1, TimetableItem s2) {
                    if (s1.getPeriod() != null && s2.getPeriod() != null)
                        return s1.getPeriodNumber().compareTo(s2.getPeriodNumber());
                    else
                        return 0;
                }
            });
            // Runs even when nothing matched; the check below then shows the empty text.
            timetableAdapter.addItems(filteredItems);
            timetableAdapter.notifyDataSetChanged();
            // Hidden whenever the week has data, then shown again below if the chosen day had no
            // match.
            mTxtEmpty.setVisibility(View.GONE);
        }
        if (filteredItems.size() == 0) {
            mTxtEmpty.setVisibility(View.VISIBLE);
        }
    }


    /**
     * Posts DbCon and TeacherId and fills timetableItems from the reply. It is called once from
     * onCreate after the loading dialog is shown, and each response and failure path ends by
     * dismissing that dialog.
     */
    private void fetchTimetable() {
        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("DbCon", PrefUtils.getDbCon(this));
        // User type 1 views the teacher passed in the intent; other users send their own user id
        // from preferences.
        if (PrefUtils.getUserType(this)==1)
            jsonObject.addProperty("TeacherId", teacherId);
        else
            jsonObject.addProperty("TeacherId", PrefUtils.getUserId(this));
        ApiClient.getInstance(this).getApiService().getTimetable(AppUtils.getAuthToken(this), jsonObject).enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                // A non-2xx reply or an empty body shows the HTTP status message instead.
                if (response.isSuccessful() && response.body() != null) {
                    // Status is compared case-insensitively; any other value shows the server's
                    // Message as a toast.
                    if (response.body().get("Status").getAsString().equalsIgnoreCase("Success")) {
                        // A JSON null TimeTableData with a Success status leaves the previous
                        // periods in place and changes nothing on screen.
                        if (!response.body().get("TimeTableData").isJsonNull()) {
                            JsonArray jsonArray = response.body().getAsJsonArray("TimeTableData");
                            GsonBuilder gsonBuilder = new GsonBuilder();
                            gsonBuilder.setLenient();
                            // Every primitive boolean field of TimetableItem is read through
                            // BooleanTypeAdapter instead of Gson's default handling, on top of
                            // lenient parsing.
                            gsonBuilder.registerTypeAdapter(boolean.class, new BooleanTypeAdapter());
                            Gson gson = gsonBuilder.create();
                            // Replaced rather than appended, so old and new periods never mix.
                            timetableItems = new ArrayList<>();
                            if (jsonArray.size() > 0) {
                                for (int i = 0; i < jsonArray.size(); i++) {
                                    TimetableItem timetableItem = gson.fromJson(jsonArray.get(i).getAsJsonObject(), TimetableItem.class);
                                    timetableItems.add(timetableItem);
                                }
                                // The strip and the list are built only here once data exists;
                                // selectedDate is still today from onCreate.
                                loadWeek(TimeTableActivity.this, selectedDate);
                            } else {
                                // An empty array leaves the list and the week strip unbuilt and
                                // shows only the empty text.
                                mTxtEmpty.setVisibility(View.VISIBLE);
                            }
                        }
                    } else
                        Toast.makeText(TimeTableActivity.this, response.body().get("Message").getAsString(), Toast.LENGTH_SHORT).show();
                } else
                    Toast.makeText(TimeTableActivity.this, response.message(), Toast.LENGTH_SHORT).show();
                // Reached for success and error replies alike.
                if (loadingDialog != null)
                    loadingDialog.dismiss(TimeTableActivity.this);
            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
                // Network and conversion failures end here with a generic message.
                Toast.makeText(TimeTableActivity.this,
                        TimeTableActivity.this.getString(R.string.not_responding),
                        Toast.LENGTH_SHORT).show();
                if (loadingDialog != null)
                    loadingDialog.dismiss(TimeTableActivity.this);
            }
        });
    }

    /**
     * Opens a dialog of the options the item carries and starts the screen for the chosen option
     * number, 1 to 8; bundle extras are merged into the intent just before launch.
     */
    private void showItemMenu(final TimetableItem item) {
        FragmentManager fm = getSupportFragmentManager();

        // item.getOptions() supplies the entries; the listener receives the chosen option's
        // number.
        TeacherTimetableDialog teacherTimeTableDialog = new TeacherTimetableDialog(this, item.getOptions(), new TeacherTimetableDialog.OnOptionSelectedListener() {
            @Override
            public void onOptionSelected(int option) {
                Bundle bundle = new Bundle();
                // intent stays null for options not matched below, and that null is what
                // skips startActivity.
                Intent intent = null;
                switch (option) {
                    case 1: // Attendance
                        intent = new Intent(TimeTableActivity.this, AttendanceActivity.class);
                        bundle.putInt("shivalikradiance.intent.extra.TEACHER_CLASS_ID", item.getTeacherClassId());
                        // The date goes out as the displayed text in "MMM dd, yyyy" form.
                        bundle.putString("shivalikradiance.intent.extra.SELECTED_DATE", mTxtDate.getText().toString());
                        bundle.putString("shivalikradiance.intent.extra.CLASS_NAME", item.getClassName());
                        bundle.putInt("shivalikradiance.intent.extra.CLASS_ID", item.getClassId());
                        bundle.putString("shivalikradiance.intent.extra.SUBID", String.valueOf(item.getSubjectId()));

                        // For user type 1 the shared flag becomes true and stays true for later
                        // launches from this activity, not only this one.
                        if(PrefUtils.getUserType(TimeTableActivity.this)==1)
                            isCurrentDate = true;
                        bundle.putBoolean("shivalikradiance.intent.extra.DATE", isCurrentDate);
                        // Here "extra_activity_from" holds a boolean, false for user type 1 and
                        // true otherwise, while other cases store a String under the same key.
                        if(PrefUtils.getUserType(TimeTableActivity.this)==1) {
                            bundle.putBoolean("extra_activity_from", false);
                        }
                        else
                        {
                            bundle.putBoolean("extra_activity_from", true);
                        }
                        bundle.putString("shivalikradiance.intent.extra.CALL_FROM", "Dashboard");
                        break;


                    case 2: // Homework
                        intent = new Intent(TimeTableActivity.this, HomeworkTabActivity.class);
                        bundle.putInt("shivalikradiance.intent.extra.TEACHER_CLASS_ID", item.getTeacherClassId());
                        bundle.putString("shivalikradiance.intent.extra.CLASS_NAME", item.getClassName());
                        // teacherId goes out as a String here but as an int in the card cases.
                        bundle.putString("shivalikradiance.intent.extra.TEACHER_ID", String.valueOf(teacherId));
                        bundle.putBoolean("shivalikradiance.intent.extra.DATE",isCurrentDate);
                        break;

                    case 3: // Notice
                        intent = new Intent(TimeTableActivity.this, NoticeTabActivity.class);
                        bundle.putInt("shivalikradiance.intent.extra.TEACHER_CLASS_ID", item.getTeacherClassId());
                        bundle.putInt("shivalikradiance.intent.extra.CLASS_ID", item.getClassId());
                        bundle.putString("shivalikradiance.intent.extra.SELECTED_DATE", mTxtDate.getText().toString());
                        bundle.putString("shivalikradiance.intent.extra.CLASS_NAME", item.getClassName());
                        bundle.putString("shivalikradiance.intent.extra.SUBID", String.valueOf(item.getSubjectId()));
                        bundle.putString("shivalikradiance.intent.extra.TEACHER_ID", String.valueOf(teacherId));

                        bundle.putString("shivalikradiance.intent.extra.USer_TEACHER_ID", String.valueOf(item.getUserTeacherId()));
                        bundle.putBoolean(AppUtils.KEY_IS_NOTICE_ADMIN, item.isNoticeAdmin());
                        bundle.putString("extra_activity_from","AdminTeacher");
                        bundle.putString("extra_activity_from","AdminTeacherNotice");
                        bundle.putBoolean("shivalikradiance.intent.extra.DATE",isCurrentDate);
                        bundle.putBoolean("shivalikradiance.intent.extra.DATE",isCurrentDate);
                        break;

                    case 4: // Syllabus
                        intent = new Intent(TimeTableActivity.this, SyllabusCoveredNextScreen.class);
                        bundle.putInt("shivalikradiance.intent.extra.TEACHER_CLASS_ID", item.getTeacherClassId());
                        bundle.putInt("shivalikradiance.intent.extra.CLASS_ID", item.getClassId());
                        bundle.putInt("shivalikradiance.intent.extra.SUBJECT", item.getSubjectId());
                        // Class and subject names are joined into one value, e.g. "7A" and "Maths"
                        // give "7A-Maths".
                        bundle.putString("shivalikradiance.intent.extra.CLASS_NAME", item.getClassName() + "-" + item.getSubjectName());
                        bundle.putBoolean("shivalikradiance.intent.extra.DATE",isCurrentDate);
                        break;

                    case 5: // Diary
                        // Diary sends no DATE flag, unlike attendance, homework, notice and
                        // syllabus.
                        intent = new Intent(TimeTableActivity.this, DiaryActivity.class);
                        bundle.putInt("shivalikradiance.intent.extra.CLASS_ID", item.getClassId());
                        bundle.putString("shivalikradiance.intent.extra.CLASS_NAME", item.getClassName());
                        bundle.putInt("shivalikradiance.intent.extra.SUBJECT", item.getSubjectId());
                        bundle.putInt("shivalikradiance.intent.extra.TEACHER_CLASS_ID", item.getTeacherClassId());
                        break;

                    case 6: // Card list, type W
                        intent = new Intent(TimeTableActivity.this, StudentWarningCardListActivity.class);
                        // The two card cases put their extras straight on the intent; the bundle
                        // stays empty, so putExtras adds nothing.
                        intent.putExtra("shivalikradiance.intent.extra.TEACHER_ID", teacherId);
                        intent.putExtra("shivalikradiance.intent.extra.SUBID", item.getSubjectId());
                        intent.putExtra("shivalikradiance.intent.extra.CLASS_ID", item.getClassId());
                        intent.putExtra("shivalikradiance.intent.extra.card_type", "W");
                        // is_admin mirrors whether the user type is 1.
                        if(PrefUtils.getUserType(TimeTableActivity.this)==1)
                            intent.putExtra("shivalikradiance.intent.extra.is_admin", true);
                        else
                            intent.putExtra("shivalikradiance.intent.extra.is_admin", false);
                        break;

                    case 7: // Card list, type A
                        intent = new Intent(TimeTableActivity.this, StudentWarningCardListActivity.class);
                        intent.putExtra("shivalikradiance.intent.extra.TEACHER_ID", teacherId);
                        intent.putExtra("shivalikradiance.intent.extra.SUBID", item.getSubjectId());
                        intent.putExtra("shivalikradiance.intent.extra.CLASS_ID", item.getClassId());
                        intent.putExtra("shivalikradiance.intent.extra.card_type", "A");
                        if(PrefUtils.getUserType(TimeTableActivity.this)==1)
                            intent.putExtra("shivalikradiance.intent.extra.is_admin", true);
                        else
                            intent.putExtra("shivalikradiance.intent.extra.is_admin", false);
                        break;


                    case 8: // Performance
                        intent = new Intent(TimeTableActivity.this,  PerformanceTabActivity.class);
                        // Performance sends class and subject ids as Strings and no DATE flag.
                        bundle.putString("shivalikradiance.intent.extra.SUBJECT", item.getSubjectName());
                        bundle.putString("shivalikradiance.intent.extra.CLASS_NAME", item.getClassName());
                        bundle.putString("shivalikradiance.intent.extra.CLASS_ID", String.valueOf(item.getClassId()));
                        bundle.putString("shivalikradiance.intent.extra.SUBID", String.valueOf(item.getSubjectId()));
                        bundle.putString("extra_activity_from","teacherPerformance");
                        break;

                    default:
                        break;
                }

                if (intent != null) {
                    intent.putExtras(bundle);
                    startActivity(intent);
                }

            }
        });

        // Shown with an empty tag, so findFragmentByTag cannot look this dialog up later.
        teacherTimeTableDialog.show(fm, "");

    }


    @Override
    protected int getLayoutId() {
        return R.layout.activity_timetable;
    }

    /**
     * Builds the seven-day strip for the week holding givenDate and shows that day's periods. Each
     * pass resets a new Calendar to givenDate, moves it to the locale's first day of the week and
     * adds i days: for a Wednesday with Sunday first, i = 0..6 give Sunday to Saturday. Each
     * DateItem carries the day abbreviation, its day of month, givenDate's day of month and its
     * epoch millis.
     */
    public void loadWeek(Context context, Date givenDate) {
        List<DateItem> dates = new ArrayList<>();
        for (int i = 0; i <= 6; i++) {
            Calendar cal = Calendar.getInstance();
            cal.setTime(givenDate);
            // Setting DAY_OF_WEEK stays within givenDate's week, so the start can fall in the
            // previous month or year; adding DAY_OF_YEAR then carries over month and year ends.
            cal.set(Calendar.DAY_OF_WEEK, cal.getFirstDayOfWeek());
            cal.add(Calendar.DAY_OF_YEAR, i);
            Date date = cal.getTime();
            String dayName = (String) DateFormat.format("EEE", date);
            String day = (String) DateFormat.format("dd", date);
            // The same value on each pass, since it depends only on givenDate.
            String selectedDay = (String) DateFormat.format("dd", givenDate);
            dates.add(new DateItem(dayName, day, selectedDay, cal.getTimeInMillis()));
        }
        // Show the periods of the selected day
        filterByDay((String) DateFormat.format("EEE", givenDate));

        // A new adapter replaces the previous one on each call, so only the latest strip's
        // listener is active.
        AdapterHorizontalList adapterHorizontalList = new AdapterHorizontalList(context, mRecyclerViewTime, new AdapterHorizontalList.DateSelectListener() {
            @Override
            public void onDateSelected(View view, DateItem dateItem, int position) {
                String selectedDateStr = DateUtils.format("MMM dd, yyyy", dateItem.timeInMillis);
                mTxtDate.setText(selectedDateStr);

                isCurrentDate = todayText.equalsIgnoreCase(mTxtDate.getText().toString());
                // After these lines the flag is true when the tapped day is today or earlier: two
                // days before today gives true, the day after today gives false.
                isCurrentDate = todayDate.equals(DateUtils.parse("MMM dd, yyyy", mTxtDate.getText().toString()))
                        || todayDate.after(DateUtils.parse("MMM dd, yyyy", mTxtDate.getText().toString()));

                // Highlights the tapped cell directly; the loadWeek call below then installs a new
                // adapter built around the tapped date.
                TextView textView = view.findViewById(R.id.txtDate);
                textView.setTextColor(AppUtils.getColor(context, android.R.color.white));
                textView.setBackgroundColor(AppUtils.getColor(context, R.color.theme_primary));
                // loadWeek calls filterByDay again for the same day.
                filterByDay(dateItem.dayName);
                // Rebuilds the strip around the tapped date; the selectedDate field is left as it
                // was.
                loadWeek(getApplicationContext(), new Date(dateItem.timeInMillis));
            }
        });
        adapterHorizontalList.setItems(dates);
        mRecyclerViewTime.setAdapter(adapterHorizontalList);
    }


    /**
     * Sets up the views and listeners, shows today's date, then starts the only fetch if the
     * network is up. The adapter is created before the fetch because filterByDay adds items to it.
     */
    @SuppressLint("SetTextI18n")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // ButterKnife looks up the @BindView ids in the activity's views, so binding runs after
        // super.onCreate and before any bound field is used.
        ButterKnife.bind(this);

        if (isToolbarEnabled()) {
            setSupportActionBar(getToolbar());
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setHomeAsUpIndicator(AppUtils.getDrawable(this, R.drawable.ic_up));
        }

        mRecyclerView.setHasFixedSize(true);
        mRecyclerViewTime.setHasFixedSize(true);
        // The week strip scrolls horizontally; the period list gets its vertical manager further
        // down.
        mRecyclerViewTime.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));

        mTxtDate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showDatePicker();
            }
        });
        // Clicks inside a period row arrive with the clicked view, so the switch routes on the
        // view id.
        timetableAdapter = new TimetableAdapter(new TimetableAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, TimetableItem item, int position) {
                Intent intent=null;
                Bundle bundle = new Bundle();
                switch (view.getId()) {
                    case R.id.img_dot:
                        switch (position) {
                            case 1: // Syllabus
                                intent = new Intent(TimeTableActivity.this, SyllabusCoveredNextScreen.class);
                                bundle.putInt("shivalikradiance.intent.extra.TEACHER_CLASS_ID", item.getTeacherClassId());
                                bundle.putInt("shivalikradiance.intent.extra.CLASS_ID", item.getClassId());
                                bundle.putInt("shivalikradiance.intent.extra.SUBJECT", item.getSubjectId());
                                bundle.putString("shivalikradiance.intent.extra.CLASS_NAME", item.getClassName() + "-" + item.getSubjectName());
                                break;
                            case 2: // Notice
                                intent = new Intent(TimeTableActivity.this, NoticeTabActivity.class);
                                bundle.putInt("shivalikradiance.intent.extra.TEACHER_CLASS_ID", item.getTeacherClassId());
                                bundle.putInt("shivalikradiance.intent.extra.CLASS_ID", item.getClassId());
                                bundle.putString("shivalikradiance.intent.extra.SELECTED_DATE", mTxtDate.getText().toString());
                                bundle.putString("shivalikradiance.intent.extra.CLASS_NAME", item.getClassName());
                                bundle.putString("shivalikradiance.intent.extra.SUBID", String.valueOf(item.getSubjectId()));
                                bundle.putString("shivalikradiance.intent.extra.TEACHER_ID", String.valueOf(teacherId));

                                bundle.putString("shivalikradiance.intent.extra.USer_TEACHER_ID", String.valueOf(item.getUserTeacherId()));
                                bundle.putBoolean(AppUtils.KEY_IS_NOTICE_ADMIN, item.isNoticeAdmin());
                                bundle.putString("extra_activity_from","AdminTeacher");
                                bundle.putString("extra_activity_from","AdminTeacherNotice");
                                break;

                            case 3: // diary
                                intent = new Intent(TimeTableActivity.this, DiaryActivity.class);
                                bundle.putInt("shivalikradiance.intent.extra.CLASS_ID", item.getClassId());
                                bundle.putString("shivalikradiance.intent.extra.CLASS_NAME", item.getClassName());
                                bundle.putInt("shivalikradiance.intent.extra.SUBJECT", item.getSubjectId());
                                bundle.putInt("shivalikradiance.intent.extra.TEACHER_CLASS_ID", item.getTeacherClassId());
                                return;

                            case 5: // Card list, type W
                                intent = new Intent(TimeTableActivity.this, StudentWarningCardListActivity.class);
                                intent.putExtra("shivalikradiance.intent.extra.card_type", "W");
                                intent.putExtra("shivalikradiance.intent.extra.TEACHER_ID", teacherId);
                                return;

                            case 6: // Performance
                                Bundle performanceBundle = new Bundle();
                                intent = new Intent(TimeTableActivity.this, PerformanceTabActivity.class);
                                performanceBundle.putString("shivalikradiance.intent.extra.SUBJECT", item.getSubjectName());
                                performanceBundle.putString("shivalikradiance.intent.extra.CLASS_NAME", item.getClassName());
                                performanceBundle.putString("shivalikradiance.intent.extra.CLASS_ID", String.valueOf(item.getClassId()));
                                performanceBundle.putString("shivalikradiance.intent.extra.SUBID", String.valueOf(item.getSubjectId()));
                                performanceBundle.putString("extra_activity_from","teacherPerformance");
                                return;

                            case 7: // Card list, type A
                                intent = new Intent(TimeTableActivity.this, StudentWarningCardListActivity.class);
                                intent.putExtra("shivalikradiance.intent.extra.card_type", "A");
                                intent.putExtra("shivalikradiance.intent.extra.TEACHER_ID", teacherId);
                                return;

                            default:
                                return;
                        }
                        break;

                    // The menu icon opens the option dialog, which does its own launching; return
                    // skips the launch below.
                    case R.id.img_menu:
                        showItemMenu(item);
                        return;

                    // Same extras as option 1 in showItemMenu, including forcing the flag for user
                    // type 1.
                    case R.id.btn_attendance:
                        intent = new Intent(TimeTableActivity.this, AttendanceActivity.class);
                        bundle.putInt("shivalikradiance.intent.extra.TEACHER_CLASS_ID", item.getTeacherClassId());
                        bundle.putString("shivalikradiance.intent.extra.SELECTED_DATE", mTxtDate.getText().toString());
                        bundle.putString("shivalikradiance.intent.extra.CLASS_NAME", item.getClassName());
                        bundle.putInt("shivalikradiance.intent.extra.CLASS_ID", item.getClassId());
                        bundle.putString("shivalikradiance.intent.extra.SUBID", String.valueOf(item.getSubjectId()));
                        if(PrefUtils.getUserType(TimeTableActivity.this)==1)
                            isCurrentDate = true;
                        bundle.putBoolean("shivalikradiance.intent.extra.DATE", isCurrentDate);
                        if(PrefUtils.getUserType(TimeTableActivity.this)==1) {
                            bundle.putBoolean("extra_activity_from", false);
                        }
                        else
                        {
                            bundle.putBoolean("extra_activity_from", true);
                        }
                        bundle.putString("shivalikradiance.intent.extra.CALL_FROM", "Dashboard");
                        break;


                    case R.id.btn_homework:
                        intent = new Intent(TimeTableActivity.this, HomeworkTabActivity.class);
                        bundle.putInt("shivalikradiance.intent.extra.TEACHER_CLASS_ID", item.getTeacherClassId());
                        bundle.putString("shivalikradiance.intent.extra.CLASS_NAME", item.getClassName());
                        bundle.putString("shivalikradiance.intent.extra.TEACHER_ID", String.valueOf(teacherId));
                        break;

                    // The notice button sends fewer extras than the dialog's notice option: no
                    // subject id, notice-admin flag or "extra_activity_from".
                    case R.id.btn_notice:
                        intent = new Intent(TimeTableActivity.this, NoticeTabActivity.class);
                        bundle.putInt("shivalikradiance.intent.extra.TEACHER_CLASS_ID", item.getTeacherClassId());
                        bundle.putInt("shivalikradiance.intent.extra.CLASS_ID", item.getClassId());
                        bundle.putString("shivalikradiance.intent.extra.SELECTED_DATE", mTxtDate.getText().toString());
                        bundle.putString("shivalikradiance.intent.extra.CLASS_NAME", item.getClassName());
                        bundle.putString("shivalikradiance.intent.extra.TEACHER_ID", String.valueOf(teacherId));

                        bundle.putString("shivalikradiance.intent.extra.USer_TEACHER_ID", String.valueOf(item.getUserTeacherId()));
                        break;

                    case R.id.btn_syllabus:
                        intent = new Intent(TimeTableActivity.this, SyllabusCoveredNextScreen.class);
                        bundle.putInt("shivalikradiance.intent.extra.TEACHER_CLASS_ID", item.getTeacherClassId());
                        bundle.putInt("shivalikradiance.intent.extra.CLASS_ID", item.getClassId());
                        bundle.putInt("shivalikradiance.intent.extra.SUBJECT", item.getSubjectId());
                        bundle.putString("shivalikradiance.intent.extra.CLASS_NAME", item.getClassName() + "-" + item.getSubjectName());
                        break;

                    // Clicks on any other view start nothing.
                    default:
                        return;
                }
                // Added after the switch, so each screen started here gets the flag's value at
                // click time.
                bundle.putBoolean("shivalikradiance.intent.extra.DATE", isCurrentDate);
                if (view.getId() != R.id.img_dot) startActivity(intent.putExtras(bundle));
            }
        });
        // With no extras at all, teacherId stays 0 and the title is left unchanged.
        if (getIntent().getExtras() != null) {
            teacherId = getIntent().getExtras().getInt("shivalikradiance.intent.extra.TEACHER_ID");

            if (getIntent().getExtras().containsKey("shivalikradiance.intent.extra.name"))
                getSupportActionBar().setTitle("Time Table - " + getIntent().getExtras().getString("shivalikradiance.intent.extra.name"));
            else {
                getSupportActionBar().setTitle("Time Table");
            }
        }
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        mRecyclerView.setLayoutManager(linearLayoutManager);
        mRecyclerView.setAdapter(timetableAdapter);
        // The date text is the selected date: attendance and notice extras read it back, and the
        // flag is computed from it.
        mTxtDate.setText(DateUtils.today("MMM dd, yyyy"));
        todayText = DateUtils.today("MMM dd, yyyy");
        // todayText and todayDate are captured once here and not refreshed later.
        todayDate = DateUtils.parse("MMM dd, yyyy", DateUtils.today("MMM dd, yyyy"));
        isCurrentDate = todayText.equalsIgnoreCase(mTxtDate.getText().toString());
        // Starts true, since today's text parsed back equals todayDate.
        isCurrentDate = todayDate.equals(DateUtils.parse("MMM dd, yyyy", DateUtils.today("MMM dd, yyyy")));
        // Parsed from the text just set, so it equals todayDate at this point.
        selectedDate = DateUtils.parse("MMM dd, yyyy", mTxtDate.getText().toString());

        loadingDialog = new LoadingDialog(this, "Please wait...");

        // Without a network no request is made, and the list and strip stay empty.
        if (NetworkUtil.isNetworkAvailable(this)) {
            loadingDialog.show();
            fetchTimetable();
        } else
            Toast.makeText(this, getString(R.string.no_network), Toast.LENGTH_SHORT).show();

    }

    /**
     * Shows the date picker on the last picked date. An existing "date_dialog" fragment is removed
     * in the same transaction that shows the new one, so repeated taps replace the earlier picker
     * instead of stacking another under that tag.
     */
    private void showDatePicker() {
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        Fragment prev = getSupportFragmentManager().findFragmentByTag("date_dialog");
        if (prev != null) {
            ft.remove(prev);
        }
        // Puts the transaction on the back stack, so pressing Back reverses it.
        ft.addToBackStack(null);

        DatePickerDialog datePickerDialog = DatePickerDialog.newInstance(new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePickerDialog view, int year, int month, int dayOfMonth) {
                // month is zero-based like Calendar.MONTH, so it is set as given; the time of day
                // keeps whatever calendar already held.
                calendar.set(Calendar.YEAR, year);
                calendar.set(Calendar.MONTH, month);
                calendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);

                String selectedDateStr = DateUtils.format("MMM dd, yyyy", calendar.getTimeInMillis());
                // Local variable; the selectedDate field keeps the date set in onCreate.
                Date selectedDate = DateUtils.parse("MMM dd, yyyy", selectedDateStr);
                // A date that AppUtils.isValidDate rejects leaves the text, flag and strip
                // unchanged and only shows a toast.
                if (AppUtils.isValidDate(selectedDate, TimeTableActivity.this)) {
                    mTxtDate.setText(selectedDateStr);

                    isCurrentDate = todayText.equalsIgnoreCase(mTxtDate.getText().toString());
                    isCurrentDate = todayDate.equals(DateUtils.parse("MMM dd, yyyy", mTxtDate.getText().toString()))
                            || todayDate.after(DateUtils.parse("MMM dd, yyyy", mTxtDate.getText().toString()));

                    // Shows the picked week from the data already fetched; no new request is made.
                    loadWeek(TimeTableActivity.this, selectedDate);
                } else {
                    Toast.makeText(TimeTableActivity.this, "Time table is not available for this session.", Toast.LENGTH_SHORT).show();
                }
            }
        }, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH));

        // Shown under the same tag looked up above.
        datePickerDialog.show(ft, "date_dialog");
        AppUtils.showDialog(this, datePickerDialog);
    }

    /**
     * Returns true so the options menu is displayed; nothing is inflated in this method.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        super.onCreateOptionsMenu(menu);
        return true;
    }

    /**
     * Dismisses the loading dialog in case the activity goes away while a request is still
     * running.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (loadingDialog != null)
            loadingDialog.dismiss(TimeTableActivity.this);
    }

    /**
     * Home finishes the activity; item id 1 shows an OptionsDialog with attendance and work
     * entries. Both cases still return the superclass result.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                break;

            case 1:
                FragmentManager fm = getSupportFragmentManager();
                ArrayList<MenuOption> options = new ArrayList<>();
                // Each MenuOption gets a drawable, a label and a hex colour string.
                options.add(new MenuOption(R.drawable.attendance, "Attendance", "#FA8072"));
                options.add(new MenuOption(R.drawable.homework, "Work", "#aa6eab"));

                OptionsDialog alertDialog = new OptionsDialog(this, options);
                alertDialog.show(fm, "");
                break;
        }

        return super.onOptionsItemSelected(item);
    }

}
