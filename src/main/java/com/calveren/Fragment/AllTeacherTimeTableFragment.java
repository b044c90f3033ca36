/*
 * Shows one class's timetable as a seven-day strip of dates plus the periods held on the chosen
 * weekday, and sends the user from a period to syllabus, homework, notice, gallery, diary,
 * attendance, warning-card, leave and performance screens. onCreateView binds the views and calls
 * setupRecyclers, which creates the period adapter and then starts two requests: loadTimeTable
 * fills timetableEntries, and loadClasses fills classList for the class picker on the floating
 * button. Once periods arrive, loadWeekStrip builds the strip around selectedDate and calls
 * filterEntriesByDay, which picks, sorts and shows the periods whose day matches that weekday. The
 * date label, selectedDate and isTodaySelected are kept in step by strip taps and by onDateSet,
 * and are read when extras are built for the target screens.
 */
package com.calveren.Fragment;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.format.DateFormat;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.OnClick;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.calveren.R;
import com.calveren.adapter.AdapterHorizontalList;
import com.calveren.adapter.AdminTecherTimeTableAdapter;
import com.calveren.adapter.BooleanTypeAdapter;
import com.calveren.dialog.ClassSelectionDialog;
import com.calveren.dialog.ClassTimetableDialog;
import com.calveren.model.ClassInfo;
import com.calveren.model.ClassPeriod;
import com.calveren.model.DateItem;
import com.calveren.model.MenuOption;
import com.calveren.network.ApiClient;
import com.calveren.ui.AllTeacherTimeTableActivity;
import com.calveren.ui.AttendanceActivity;
import com.calveren.ui.DiaryActivity;
import com.calveren.ui.GalleryActivity;
import com.calveren.ui.HomeworkTabActivity;
import com.calveren.ui.LeaveApplicationsActivity;
import com.calveren.ui.NoticeTabActivity;
import com.calveren.ui.PerformanceTabActivity;
import com.calveren.ui.StudentWarningCardListActivity;
import com.calveren.ui.SyllabusCoveredNextScreen;
import com.calveren.ui.TeacherProfileActivity;
import com.calveren.ui.widget.OptionsDialog;
import com.calveren.utils.AppUtils;
import com.calveren.utils.DateUtils;
import com.calveren.utils.LoadingDialog;
import com.calveren.utils.PrefUtils;
import com.wdullaer.materialdatetimepicker.date.DatePickerDialog;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import core.network.NetworkUtil;
import core.ui.base.BaseFragment;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Registered as the date picker's listener in showDatePicker, so a picked date comes back through
 * onDateSet.
 */
public class AllTeacherTimeTableFragment extends BaseFragment implements DatePickerDialog.OnDateSetListener {

    public static String TAG = "AllTeacherTimeTableFragment";

    /**
     * Set in onAttach and cleared in onDetach; the network callbacks check isAdded before touching
     * it or the views.
     */
    private Context context;


    FloatingActionButton fab;

    TextView dateText;

    TextView emptyView;

    /**
     * Despite its name, holds the horizontal strip of seven DateItems built by loadWeekStrip.
     */
    RecyclerView timeTableRecycler;

    /**
     * Vertical list backed by timetableAdapter, showing the periods of the selected weekday.
     */
    RecyclerView previousWorkRecycler;

    /**
     * Filled only by a successful loadClasses; until then the floating button returns without
     * opening the class picker.
     */
    private ArrayList<ClassInfo> classList;
    /**
     * Every period of the current class for all weekdays, replaced by each successful
     * loadTimeTable; filterEntriesByDay draws the shown day's list from it.
     */
    private ArrayList<ClassPeriod> timetableEntries;

    /**
     * Read from the arguments in onCreateView and replaced by a class picked in the dialog;
     * loadTimeTable sends it as ClassId.
     */
    private int classId;
    /**
     * Created in onCreateView before any request starts; the loads show it, and their result
     * paths, loadWeekStrip and onPause dismiss it.
     */
    private LoadingDialog loadingDialog;
    private AdminTecherTimeTableAdapter timetableAdapter;
    /**
     * Starts at the moment of creation and is changed only in onDateSet, which builds the picked
     * date's label from it.
     */
    private final Calendar calendar = Calendar.getInstance();
    private Date selectedDate;
    /**
     * Turned off when the arguments carry the USER_TYPE key at all, whatever its value;
     * loadTimeTable then adds StudentId and calls the student timetable endpoint instead of the
     * class one.
     */
    private boolean showAllTeachers = true;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without this call the fragment's onCreateOptionsMenu and onOptionsItemSelected are not
        // invoked.
        setHasOptionsMenu(true);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;
    }

    @SuppressLint("AlwaysShowAction")
    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // The icon item with id 1 is added only for user type 1 as stored in PrefUtils;
        // onOptionsItemSelected matches on that same id.
        if (PrefUtils.getUserType(context) == 1) {
            menu.add(Menu.NONE, 1, 1, "")
                    .setIcon(R.drawable.info)
                    .setShowAsActionFlags(MenuItem.SHOW_AS_ACTION_ALWAYS | MenuItem.SHOW_AS_ACTION_WITH_TEXT);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Opens an OptionsDialog with two entries; the method still returns the superclass result
        // rather than marking the item handled here.
        if (item.getItemId() == 1) {
            FragmentManager fa = ((AppCompatActivity) context).getSupportFragmentManager();
            ArrayList<MenuOption> options = new ArrayList<>();
            options.add(new MenuOption(R.drawable.syllabus, "Syllbus", "#bcbc51"));
            options.add(new MenuOption(R.drawable.homework, "Work", "#aa6eab"));
            OptionsDialog dialog = new OptionsDialog(context, options);
            dialog.show(fa, "");
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    /**
     * True while the date label equals todayLabel, ignoring case; recomputed on each label change
     * and passed as the DATE extra to the homework, notice and attendance screens.
     */
    boolean isTodaySelected = false;
    /**
     * Formatted once in onCreateView with the same pattern as the label, so the two can be
     * compared as plain text.
     */
    String todayLabel;

    /**
     * The date label's click listener, set in onCreateView, calls this overload to open the
     * picker.
     */
    @OnClick
    void onClick() {
        showDatePicker();
    }

    @OnClick
    public void onClick(View v) {
        // Only the floating button is handled; any other view passed here does nothing.
        if (v.getId() == R.id.fab) {
            if (classList == null || classList.size() <= 0) {
                return;
            }

            FragmentManager manager = getActivity().getSupportFragmentManager();
            // The current classId is passed so the dialog knows which class is now shown.
            ClassSelectionDialog dialog = new ClassSelectionDialog(getActivity(), classList, classId, "TimeTable", new ClassSelectionDialog.ClassSelectionListener() {
                @Override
                public void onDismissed(int cid) {

                }

                @Override
                public void onClassSelected(int cid, String className) {
                    ((AppCompatActivity) getActivity()).getSupportActionBar().setTitle(className);
                    // Both the fragment's copy and the static field on AllTeacherTimeTableActivity
                    // take the new id, so later reloads and that activity see the same class.
                    classId = cid;
                    AllTeacherTimeTableActivity.classId = cid;
                    // Without a network only a toast is shown and the old timetable stays;
                    // loadTimeTable repeats the check and shows the dialog itself as well.
                    if (NetworkUtil.isNetworkAvailable(context)) {
                        loadingDialog.show();
                        loadTimeTable();
                    } else {
                        Toast.makeText(context, getString(R.string.no_network), Toast.LENGTH_SHORT).show();
                    }
                }
            });
            dialog.show(manager, "");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.activity_all_teacher_timetable, container, false);
        fab = v.findViewById(R.id.fab);
        dateText = v.findViewById(R.id.date);
        emptyView = v.findViewById(android.R.id.empty);
        timeTableRecycler = v.findViewById(R.id.recyclerTime);
        previousWorkRecycler = v.findViewById(R.id.recyclerPreviousWork);
        // Listeners are set by hand here, so each tap reaches the matching onClick overload.
        dateText.setOnClickListener(view -> onClick());
        fab.setOnClickListener(this::onClick);

        // Must exist before setupRecyclers below, because both loads it starts call show on it.
        loadingDialog = new LoadingDialog(context, "Please wait...");

        // Without arguments classId stays 0 and showAllTeachers stays true, so the class timetable
        // endpoint is used.
        Bundle extras = getArguments();
        if (extras != null) {
            classId = extras.getInt("shivalikradiance.intent.extra.CLASS_ID");
            if (extras.containsKey("shivalikradiance.intent.extra.USER_TYPE")) {
                showAllTeachers = false;
            }
        }

        // User type 2 gets no floating button and so cannot switch class; every other type sees
        // it.
        if (PrefUtils.getUserType(getActivity()) == 2) {
            fab.setVisibility(View.GONE);
        } else {
            fab.setVisibility(View.VISIBLE);
        }
        // The label and todayLabel come from two now calls with the same pattern, so
        // isTodaySelected normally starts as true.
        dateText.setText(DateUtils.now("MMM dd, yyyy"));
        todayLabel = DateUtils.now("MMM dd, yyyy");
        isTodaySelected = todayLabel.equalsIgnoreCase(dateText.getText().toString());
        // selectedDate starts here and follows a picked date or a tapped day, so a timetable load
        // after choosing another class rebuilds the strip around the day the label shows.
        selectedDate = new Date();
        // Runs last because it needs the bound recyclers and loadingDialog, and it starts both
        // network loads.
        setupRecyclers();
        return v;
    }

    /**
     * Builds seven DateItems for the week containing date, filters the period list to date's
     * weekday, installs a new strip adapter and dismisses the loading dialog. For a Wednesday with
     * Sunday as the locale's first day, the items run from the Sunday three days earlier through
     * the Saturday after.
     */
    private void loadWeekStrip(final Context context, Date date) {
        try {
            List<DateItem> list = new ArrayList<>();

            int i = 0;
            // With i running from 0 to 6 inclusive the loop makes seven items.
            int NUMBER_OF_DAYS = 6;
            while (i <= NUMBER_OF_DAYS) {
                // A fresh Calendar per day, reset to date and moved to its week start, so the
                // offset i is added from the week start rather than piling up across iterations.
                Calendar calendar = Calendar.getInstance();
                calendar.setTime(date);
                // Setting DAY_OF_WEEK stays in the same week, so the first item falls on or before
                // date, never after it.
                calendar.set(Calendar.DAY_OF_WEEK, calendar.getFirstDayOfWeek());
                calendar.add(Calendar.DAY_OF_YEAR, i);
                Date _date = calendar.getTime();
                String day = (String) DateFormat.format("EEE", _date);
                String dayNumber = (String) DateFormat.format("dd", _date);
                // Formats the passed date, not the loop day, so every item in this strip carries
                // the same day-of-month value here.
                String monthNumber = (String) DateFormat.format("dd", date);

                DateItem item = new DateItem(day, dayNumber, monthNumber, calendar.getTimeInMillis());
                list.add(item);
                ++i;
            }

            // Uses date's own weekday abbreviation, for example "Wed", which filterEntriesByDay
            // compares with the first three letters of each period's day.
            filterEntriesByDay((String) DateFormat.format("EEE", date));

            // listener for when a day of the week is selected
            AdapterHorizontalList.DateSelectListener listener = new AdapterHorizontalList.DateSelectListener() {
                @Override
                public void onDateSelected(View v, DateItem item, int position) {
                    // Label, flag, filter and selectedDate all follow the tapped day, so later
                    // screens get that day's SELECTED_DATE text and DATE flag.
                    dateText.setText(DateUtils.format("MMM dd, yyyy", item.timeInMillis));
                    isTodaySelected = todayLabel.equalsIgnoreCase(dateText.getText().toString());
                    TextView txtDate = v.findViewById(R.id.txtDate);
                    // Colours the tapped cell's date text as the selected day.
                    txtDate.setTextColor(AppUtils.getColor(context, android.R.color.white));
                    txtDate.setBackgroundColor(AppUtils.getColor(context, R.color.theme_primary));
                    filterEntriesByDay(item.dayName);
                    Date d = new Date(item.timeInMillis);
                    selectedDate = d;
                    // Rebuilds the strip around the tapped day; as that day lies in the shown
                    // week, the same seven days come back in a new adapter.
                    loadWeekStrip(context, d);
                }
            };
            // A new adapter on each call replaces the previous one on the recycler.
            AdapterHorizontalList adapter = new AdapterHorizontalList(context, timeTableRecycler, listener);
            adapter.setDateItems(list);
            timeTableRecycler.setAdapter(adapter);
            // On the timetable success path the loading dialog stays up until here, after the
            // strip and the day's list are built.
            if (loadingDialog != null) {
                loadingDialog.dismiss(context);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Replaces the shown periods with those whose day begins with dayName's letters, in start-time
     * order, and shows the empty view when none match.
     */
    private void filterEntriesByDay(String dayName) {
        try {
            final ArrayList<ClassPeriod> list = new ArrayList<>();
            // Cleared first so the old day's periods vanish even when timetableEntries is null or
            // empty.
            if (timetableAdapter != null) {
                timetableAdapter.clearItems();
                timetableAdapter.notifyDataSetChanged();
            }

            if (timetableEntries != null && timetableEntries.size() > 0) {
                // Relies on setupRecyclers having created timetableAdapter before any timetable
                // response arrives.
                timetableAdapter.clearItems();
                for (int i = 0; i < timetableEntries.size(); ++i) {
                    String day = timetableEntries.get(i).getDay();
                    // Only the first three letters count, compared case-insensitively, so
                    // "Wednesday", "WED" and "Wed" all match "Wed"; a day string shorter than
                    // three letters is compared whole.
                    day = day.substring(0, Math.min(day.length(), 3));
                    if (day.equalsIgnoreCase(dayName)) {
                        list.add(timetableEntries.get(i));
                    }
                }
                // order the periods by their start time
                Collections.sort(list, new Comparator<ClassPeriod>() {
                    @Override
                    public int compare(ClassPeriod classPeriod, ClassPeriod t1) {
                        try {
                            // Parses the text before the first '-' of each period's time with
                            // "hh:mm a" in English, so "09:30 AM-10:15 AM" sorts by 09:30 AM; text
                            // after the parsed time is ignored, and a time that fails to parse
                            // compares as equal.
                            return new SimpleDateFormat("hh:mm a", Locale.ENGLISH).parse(classPeriod.getTime().split("-")[0]).compareTo(new SimpleDateFormat("hh:mm a", Locale.ENGLISH).parse(t1.getTime().split("-")[0]));
                        } catch (ParseException e) {
                            return 0;
                        }
                    }
                });
                // Hidden before the matches are added; the check below shows it again when there
                // are none.
                emptyView.setVisibility(View.GONE);
                timetableAdapter.addItems(list);
                timetableAdapter.notifyDataSetChanged();
            }
            // Covers both cases: no stored periods at all and no period on this weekday.
            if (list.size() == 0) {
                emptyView.setVisibility(View.VISIBLE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Opens ClassTimetableDialog for one period, passing the period's isCoordinator flag, and
     * turns the chosen action id, 1 to 10, into a screen launch carrying that period's ids and
     * names.
     */
    private void showClassOptions(final ClassPeriod period) {
        FragmentManager manager = getActivity().getSupportFragmentManager();
        ClassTimetableDialog dialog = new ClassTimetableDialog(getActivity(), period.isCoordinator(), new ClassTimetableDialog.OnActionSelectedListener() {
            @Override
            public void onActionSelected(int id) {
                Bundle extras = null;
                Intent intent = null;
                // Cases that fill intent and extras are started after the switch; cases 7 and 8
                // start their screen directly and leave intent null.
                switch (id) {
                    case 1:
                        extras = new Bundle();
                        intent = new Intent(AllTeacherTimeTableFragment.this.context, SyllabusCoveredNextScreen.class);
                        extras.putInt("shivalikradiance.intent.extra.TEACHER_CLASS_ID", period.getTeacherClassId());
                        extras.putInt("shivalikradiance.intent.extra.CLASS_ID", period.getClassId());
                        extras.putInt("shivalikradiance.intent.extra.SUBJECT", period.getSubjectId());
                        String title = period.getClassName() + "-" + period.getSubjectName();
                        extras.putString("shivalikradiance.intent.extra.CLASS_NAME", title);
                        // Syllabus is opened with DATE false, whatever day is selected.
                        extras.putBoolean("shivalikradiance.intent.extra.DATE", false);
                        break;
                    case 2:
                        extras = new Bundle();
                        intent = new Intent(AllTeacherTimeTableFragment.this.context, HomeworkTabActivity.class);
                        extras.putInt("shivalikradiance.intent.extra.TEACHER_CLASS_ID", period.getTeacherClassId());
                        extras.putString("shivalikradiance.intent.extra.CLASS_NAME", period.getClassName());
                        extras.putString("shivalikradiance.intent.extra.TEACHER_ID", String.valueOf(period.getTeacherId()));
                        extras.putBoolean("shivalikradiance.intent.extra.DATE", isTodaySelected);
                        break;
                    case 3:
                        extras = new Bundle();
                        intent = new Intent(AllTeacherTimeTableFragment.this.context, NoticeTabActivity.class);
                        extras.putInt("shivalikradiance.intent.extra.TEACHER_CLASS_ID", period.getTeacherClassId());
                        extras.putString("shivalikradiance.intent.extra.TEACHER_ID", String.valueOf(period.getTeacherId()));
                        extras.putString("shivalikradiance.intent.extra.USer_TEACHER_ID", String.valueOf(period.getUserTeacherId()));
                        extras.putInt("shivalikradiance.intent.extra.CLASS_ID", period.getClassId());
                        // The label text, in "MMM dd, yyyy" form, is sent as the selected date.
                        extras.putString("shivalikradiance.intent.extra.SELECTED_DATE", dateText.getText().toString());
                        extras.putString("shivalikradiance.intent.extra.CLASS_NAME", period.getClassName());
                        extras.putString("extra_activity_from", "AdminTeacherNotice");
                        extras.putBoolean("shivalikradiance.intent.extra.DATE", isTodaySelected);
                        break;
                    case 4:
                        extras = new Bundle();
                        intent = new Intent(AllTeacherTimeTableFragment.this.context, GalleryActivity.class);
                        extras.putString("extra_activity_from", "GalleryAdmin");
                        extras.putInt("shivalikradiance.intent.extra.ID", period.getTeacherId());
                        extras.putString("extra_entity_for", "Teacher");
                        extras.putString("shivalikradiance.intent.extra.name", period.getName());
                        break;
                    case 5:
                        extras = new Bundle();
                        intent = new Intent(AllTeacherTimeTableFragment.this.context, DiaryActivity.class);
                        extras.putInt("shivalikradiance.intent.extra.CLASS_ID", period.getClassId());
                        extras.putString("shivalikradiance.intent.extra.CLASS_NAME", period.getClassName());
                        extras.putInt("shivalikradiance.intent.extra.TEACHER_CLASS_ID", period.getTeacherClassId());
                        extras.putInt("shivalikradiance.intent.extra.SUBJECT", period.getSubjectId());
                        break;
                    case 6:
                        extras = new Bundle();
                        intent = new Intent(AllTeacherTimeTableFragment.this.context, AttendanceActivity.class);
                        extras.putInt("shivalikradiance.intent.extra.TEACHER_CLASS_ID", period.getTeacherClassId());
                        extras.putString("shivalikradiance.intent.extra.SELECTED_DATE", dateText.getText().toString());
                        extras.putString("shivalikradiance.intent.extra.CLASS_NAME", period.getClassName());
                        extras.putString("shivalikradiance.intent.extra.SUBID", String.valueOf(period.getSubjectId()));
                        // True only while the shown label is today's, as for the homework and
                        // notice screens; a picked or tapped past day is not reported as today.
                        extras.putBoolean("shivalikradiance.intent.extra.DATE", isTodaySelected);
                        // Here extra_activity_from is a boolean carrying the period's coordinator
                        // flag, while other screens get a string under the same key.
                        if (period.isCoordinator()) {
                            extras.putBoolean("extra_activity_from", true);
                        } else {
                            extras.putBoolean("extra_activity_from", false);
                        }
                        // CALL_FROM is added only when PrefUtils marks the signed-in user as a
                        // coordinator, independent of the period's own flag.
                        if (PrefUtils.isCoordinator(context)) {
                            extras.putString("shivalikradiance.intent.extra.CALL_FROM", "coordinateClass");
                        }
                        break;
                    case 7:
                        // Warning-card list with card type "W"; case 8 makes the same call with
                        // "A". is_admin is true only for user type 1.
                        AllTeacherTimeTableFragment.this.startActivity(new Intent(context, StudentWarningCardListActivity.class)
                                .putExtra("shivalikradiance.intent.extra.TEACHER_ID", period.getTeacherId())
                                .putExtra("shivalikradiance.intent.extra.SUBID", period.getSubjectId())
                                .putExtra("shivalikradiance.intent.extra.CLASS_ID", period.getClassId())
                                .putExtra("shivalikradiance.intent.extra.card_type", "W")
                                .putExtra("shivalikradiance.intent.extra.is_admin", PrefUtils.getUserType(getActivity()) == 1));
                        break;
                    case 8:
                        AllTeacherTimeTableFragment.this.startActivity(new Intent(context, StudentWarningCardListActivity.class)
                                .putExtra("shivalikradiance.intent.extra.TEACHER_ID", period.getTeacherId())
                                .putExtra("shivalikradiance.intent.extra.SUBID", period.getSubjectId())
                                .putExtra("shivalikradiance.intent.extra.CLASS_ID", period.getClassId())
                                .putExtra("shivalikradiance.intent.extra.card_type", "A")
                                .putExtra("shivalikradiance.intent.extra.is_admin", PrefUtils.getUserType(getActivity()) == 1));
                        break;
                    case 9:
                        // Without leave permission only a toast is shown and intent stays null, so
                        // nothing starts.
                        if (PrefUtils.isLeaveAllowed(getActivity())) {
                            extras = new Bundle();
                            intent = new Intent(AllTeacherTimeTableFragment.this.context, LeaveApplicationsActivity.class);
                            extras.putInt("shivalikradiance.intent.extra.TEACHER_ID", period.getTeacherId());
                        } else {
                            Toast.makeText(getActivity(), getString(R.string.this_feature_not_available), Toast.LENGTH_SHORT).show();
                        }
                        break;
                    case 10:
                        extras = new Bundle();
                        intent = new Intent(AllTeacherTimeTableFragment.this.context, PerformanceTabActivity.class);
                        extras.putString("shivalikradiance.intent.extra.SUBJECT", period.getSubjectName());
                        extras.putString("shivalikradiance.intent.extra.CLASS_NAME", period.getClassName());
                        // Class id and subject id go to this screen as strings, unlike the int
                        // extras used for the diary and syllabus screens.
                        extras.putString("shivalikradiance.intent.extra.CLASS_ID", String.valueOf(period.getClassId()));
                        extras.putString("shivalikradiance.intent.extra.SUBID", String.valueOf(period.getSubjectId()));
                        extras.putString("extra_activity_from", "teacherPerformance");
                        break;
                }
                // Null for cases 7 and 8, for a refused leave request and for any id outside 1 to
                // 10.
                if (intent != null) {
                    startActivity(intent.putExtras(extras));
                }
            }
        });
        dialog.show(manager, "");
    }

    /**
     * Sets up both lists, creates the period adapter with its click routing, then starts loading;
     * it is called once, from onCreateView.
     */
    private void setupRecyclers() {
        timeTableRecycler.setHasFixedSize(true);
        // The date strip scrolls sideways; the period list below is vertical.
        LinearLayoutManager layoutManager = new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false);
        timeTableRecycler.setLayoutManager(layoutManager);

        previousWorkRecycler.setHasFixedSize(true);
        // Clicks are routed by the id of the clicked child view: the syllabus and homework buttons
        // open their screens, the category image opens showClassOptions, the dot button picks a
        // screen by the position argument, and any other view opens the teacher profile.
        timetableAdapter = new AdminTecherTimeTableAdapter(new AdminTecherTimeTableAdapter.ItemClickListener() {
            @Override
            public void onItemClick(View view, ClassPeriod classPeriod, int position) {
                Bundle extras = null;
                Intent intent = null;
                switch (view.getId()) {
                    case R.id.btn_syllabus:
                        extras = new Bundle();
                        intent = new Intent(AllTeacherTimeTableFragment.this.context, SyllabusCoveredNextScreen.class);
                        extras.putInt("shivalikradiance.intent.extra.TEACHER_CLASS_ID", classPeriod.getTeacherClassId());
                        extras.putInt("shivalikradiance.intent.extra.CLASS_ID", classPeriod.getClassId());
                        extras.putInt("shivalikradiance.intent.extra.SUBJECT", classPeriod.getSubjectId());
                        String title = classPeriod.getClassName() + "-" + classPeriod.getSubjectName();
                        extras.putString("shivalikradiance.intent.extra.CLASS_NAME", title);
                        extras.putBoolean("shivalikradiance.intent.extra.DATE", false);
                        break;
                    case R.id.btn_homework:
                        extras = new Bundle();
                        intent = new Intent(AllTeacherTimeTableFragment.this.context, HomeworkTabActivity.class);
                        extras.putInt("shivalikradiance.intent.extra.TEACHER_CLASS_ID", classPeriod.getTeacherClassId());
                        extras.putString("shivalikradiance.intent.extra.CLASS_NAME", classPeriod.getClassName());
                        extras.putString("shivalikradiance.intent.extra.TEACHER_ID", String.valueOf(classPeriod.getTeacherId()));
                        extras.putBoolean("shivalikradiance.intent.extra.DATE", isTodaySelected);
                        break;
                    case R.id.img_category:
                        showClassOptions(classPeriod);
                        break;
                    case R.id.btn_dot:
                        // Under btn_dot the position argument picks the target, 1 through 8; these
                        // reach the same screens as actions 3 to 10 of showClassOptions, under a
                        // different numbering.
                        switch (position) {
                            case 1:
                                extras = new Bundle();
                                intent = new Intent(AllTeacherTimeTableFragment.this.context, NoticeTabActivity.class);
                                extras.putInt("shivalikradiance.intent.extra.TEACHER_CLASS_ID", classPeriod.getTeacherClassId());
                                extras.putString("shivalikradiance.intent.extra.TEACHER_ID", String.valueOf(classPeriod.getTeacherId()));
                                extras.putString("shivalikradiance.intent.extra.USer_TEACHER_ID", String.valueOf(classPeriod.getUserTeacherId()));
                                extras.putInt("shivalikradiance.intent.extra.CLASS_ID", classPeriod.getClassId());
                                extras.putString("shivalikradiance.intent.extra.SELECTED_DATE", dateText.getText().toString());
                                extras.putString("shivalikradiance.intent.extra.CLASS_NAME", classPeriod.getClassName());
                                extras.putString("extra_activity_from", "AdminTeacherNotice");
                                extras.putBoolean("shivalikradiance.intent.extra.DATE", isTodaySelected);
                                break;
                            case 2:
                                extras = new Bundle();
                                intent = new Intent(AllTeacherTimeTableFragment.this.context, GalleryActivity.class);
                                extras.putString("extra_activity_from", "GalleryAdmin");
                                extras.putInt("shivalikradiance.intent.extra.ID", classPeriod.getTeacherId());
                                extras.putString("extra_entity_for", "Teacher");
                                extras.putString("shivalikradiance.intent.extra.name", classPeriod.getName());
                                break;
                            case 3:
                                extras = new Bundle();
                                intent = new Intent(AllTeacherTimeTableFragment.this.context, DiaryActivity.class);
                                extras.putInt("shivalikradiance.intent.extra.CLASS_ID", classPeriod.getClassId());
                                extras.putString("shivalikradiance.intent.extra.CLASS_NAME", classPeriod.getClassName());
                                extras.putInt("shivalikradiance.intent.extra.TEACHER_CLASS_ID", classPeriod.getTeacherClassId());
                                extras.putInt("shivalikradiance.intent.extra.SUBJECT", classPeriod.getSubjectId());

                                break;
                            case 4:
                                extras = new Bundle();
                                intent = new Intent(AllTeacherTimeTableFragment.this.context, AttendanceActivity.class);
                                extras.putInt("shivalikradiance.intent.extra.TEACHER_CLASS_ID", classPeriod.getTeacherClassId());
                                extras.putString("shivalikradiance.intent.extra.SELECTED_DATE", dateText.getText().toString());
                                extras.putString("shivalikradiance.intent.extra.CLASS_NAME", classPeriod.getClassName());

                                extras.putString("shivalikradiance.intent.extra.SUBID", String.valueOf(classPeriod.getSubjectId()));
                                // Same check as in the options dialog: true only while the
                                // shown label is today's.
                                extras.putBoolean("shivalikradiance.intent.extra.DATE", isTodaySelected);
                                if (classPeriod.isCoordinator()) {
                                    extras.putBoolean("extra_activity_from", true);
                                } else {
                                    extras.putBoolean("extra_activity_from", false);
                                }
                                if (PrefUtils.isCoordinator(context)) {
                                    extras.putString("shivalikradiance.intent.extra.CALL_FROM", "coordinateClass");
                                }
                                break;
                            case 5:
                                // This path sends only the teacher id and card type, without the
                                // subject, class and is_admin extras that showClassOptions adds.
                                startActivity(new Intent(context, StudentWarningCardListActivity.class)
                                        .putExtra("shivalikradiance.intent.extra.TEACHER_ID", classPeriod.getTeacherId())
                                        .putExtra("shivalikradiance.intent.extra.card_type", "W"));
                                break;
                            case 6:
                                if (PrefUtils.isLeaveAllowed(getActivity())) {
                                    extras = new Bundle();
                                    intent = new Intent(AllTeacherTimeTableFragment.this.context, LeaveApplicationsActivity.class);
                                    extras.putInt("shivalikradiance.intent.extra.TEACHER_ID", classPeriod.getTeacherId());


                                } else {
                                    Toast.makeText(getActivity(), getString(R.string.this_feature_not_available), Toast.LENGTH_SHORT).show();
                                }
                                break;
                            case 7:
                                extras = new Bundle();
                                intent = new Intent(AllTeacherTimeTableFragment.this.context, PerformanceTabActivity.class);
                                extras.putString("shivalikradiance.intent.extra.SUBJECT", classPeriod.getSubjectName());
                                extras.putString("shivalikradiance.intent.extra.CLASS_NAME", classPeriod.getClassName());
                                extras.putString("shivalikradiance.intent.extra.CLASS_ID", String.valueOf(classPeriod.getClassId()));
                                extras.putString("shivalikradiance.intent.extra.SUBID", String.valueOf(classPeriod.getSubjectId()));
                                extras.putString("extra_activity_from", "teacherPerformance");
                                break;

                            case 8:
                                startActivity(new Intent(context, StudentWarningCardListActivity.class)
                                        .putExtra("shivalikradiance.intent.extra.TEACHER_ID", classPeriod.getTeacherId())
                                        .putExtra("shivalikradiance.intent.extra.card_type", "A"));
                                break;
                        }
                        break;
                    default:
                        // Only user type 1 opens the profile; for other users a tap elsewhere on
                        // the row does nothing.
                        if (PrefUtils.getUserType(getActivity()) == 1) {
                            startActivity(new Intent(getActivity(), TeacherProfileActivity.class).putExtra("shivalikradiance.intent.extra.TEACHER_ID", String.valueOf(classPeriod.getTeacherId())));

                        }
                        break;

                }
                // Null when the branch started its own screen, opened the options dialog, was
                // refused leave, or matched no case.
                if (intent != null) {
                    startActivity(intent.putExtras(extras));
                }
            }
        });
        LinearLayoutManager rLayoutManager = new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false);
        previousWorkRecycler.setLayoutManager(rLayoutManager);
        previousWorkRecycler.setAdapter(timetableAdapter);

        // Both requests run concurrently and share the one loadingDialog, each showing it and
        // dismissing it on its own result.
        loadTimeTable();
        loadClasses();
    }

    /**
     * Fetches the classes for the picker; the request's Id is the user's own id for a user type 3
     * coordinator and -1 for everyone else.
     */
    private void loadClasses() {
        if (!NetworkUtil.isNetworkAvailable(getActivity())) {
            Toast.makeText(getActivity(), getString(R.string.no_network), Toast.LENGTH_SHORT).show();
            return;
        }
        loadingDialog.show();

        try {
            JsonObject jsonObject = new JsonObject();
            jsonObject.addProperty("DbCon", PrefUtils.getDbCon(getActivity()));
            if (PrefUtils.getUserType(getActivity()) == 3 && PrefUtils.isCoordinator(getActivity())) {
                jsonObject.addProperty("Id", PrefUtils.getUserId(getActivity()));
            } else {
                jsonObject.addProperty("Id", -1);
            }
            ApiClient.getInstance(getActivity())
                    .getApiService()
                    .getTeacherClasses(AppUtils.getAuthToken(getActivity()), jsonObject)
                    .enqueue(new Callback<JsonObject>() {
                        @Override
                        public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                            // A response arriving after the fragment has left its activity is
                            // dropped, since getActivity and getString need an attached fragment;
                            // onPause dismisses the dialog on the way out.
                            if (!isAdded()) return;
                            if (response.body() != null) {
                                if (response.isSuccessful()) {
                                    // Status is compared to "Success" ignoring case; any other
                                    // status shows the server's Message as a toast.
                                    if (response.body().get("Status").getAsString().equalsIgnoreCase("Success")) {
                                        JsonArray allClasses = response.body().getAsJsonArray("Classes");
                                        // classList is replaced even when Classes is empty, which
                                        // leaves the floating button inert.
                                        classList = new ArrayList<>();
                                        GsonBuilder gsonBuilder = new GsonBuilder();
                                        // Lenient parsing with BooleanTypeAdapter registered for
                                        // primitive boolean fields, the same setup loadTimeTable
                                        // uses for periods.
                                        gsonBuilder.setLenient();
                                        gsonBuilder.registerTypeAdapter(boolean.class, new BooleanTypeAdapter());
                                        Gson gson = gsonBuilder.create();
                                        if (allClasses.size() > 0) {

                                            for (int i = 0; i < allClasses.size(); i++) {
                                                ClassInfo classInfo = gson.fromJson(allClasses.get(i).getAsJsonObject(), ClassInfo.class);
                                                classList.add(classInfo);
                                            }
                                        }
                                        if (loadingDialog != null) {
                                            loadingDialog.dismiss(getActivity());
                                        }
                                    } else {
                                        if (loadingDialog != null) {
                                            loadingDialog.dismiss(getActivity());
                                        }
                                        Toast.makeText(getActivity(), response.body().get("Message").getAsString(), Toast.LENGTH_SHORT).show();
                                    }
                                } else {
                                    if (loadingDialog != null) {
                                        loadingDialog.dismiss(getActivity());
                                    }
                                    // An unsuccessful HTTP response shows its status message and
                                    // keeps the old class list.
                                    Toast.makeText(getActivity(), response.message(), Toast.LENGTH_SHORT).show();
                                }
                            } else {
                                if (loadingDialog != null) {
                                    loadingDialog.dismiss(getActivity());
                                }
                                Toast.makeText(getActivity(), response.message(), Toast.LENGTH_SHORT).show();
                            }
                        }

                        @Override
                        public void onFailure(Call<JsonObject> call, Throwable t) {
                            // Same detach guard as in onResponse before the dialog and toast are
                            // touched.
                            if (!isAdded()) return;
                            if (loadingDialog != null) {
                                loadingDialog.dismiss(getActivity());
                            }
                            Toast.makeText(getActivity(), getString(R.string.not_responding), Toast.LENGTH_SHORT).show();
                        }
                    });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Fetches every period of classId, from the class endpoint or, in student mode, from the
     * student endpoint with StudentId added; on success it stores them and rebuilds the strip and
     * the day's list.
     */
    private void loadTimeTable() {
        if (!NetworkUtil.isNetworkAvailable(getActivity())) {
            Toast.makeText(getActivity(), getString(R.string.no_network), Toast.LENGTH_SHORT).show();
            return;
        }
        loadingDialog.show();

        try {
            JsonObject jsonObject = new JsonObject();
            jsonObject.addProperty("DbCon", PrefUtils.getDbCon(context));
            jsonObject.addProperty("ClassId", classId);
            if (!showAllTeachers) {
                jsonObject.addProperty("StudentId", PrefUtils.getStudentId(context));
            }
            Call<JsonObject> call = null;
            if (showAllTeachers) {
                call = ApiClient.getInstance(context)
                        .getApiService()
                        .getClassTimeTable(AppUtils.getAuthToken(getActivity()), jsonObject);
            } else {
                call = ApiClient.getInstance(context)
                        .getApiService()
                        .getStudentTimeTable(AppUtils.getAuthToken(getActivity()), jsonObject);

            }
            call.enqueue(new Callback<JsonObject>() {
                @Override
                public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                    // Dropped after detach, before context or any view is used.
                    if (!isAdded()) return;

                    if (response.isSuccessful()) {
                        if (response.body() != null) {
                            if (response.body().get("Status").getAsString().equalsIgnoreCase("Success")) {
                                // A JSON null TimeTableData counts as no timetable: entries are
                                // reset, the list is hidden and the empty view shown.
                                if (!response.body().get("TimeTableData").isJsonNull()) {
                                    JsonArray timeTable = response.body().getAsJsonArray("TimeTableData");
                                    GsonBuilder gsonBuilder = new GsonBuilder();
                                    gsonBuilder.setLenient();
                                    gsonBuilder.registerTypeAdapter(boolean.class, new BooleanTypeAdapter());
                                    Gson gson = gsonBuilder.create();
                                    // Replaced before parsing, so periods of a previously shown
                                    // class are not mixed in after a class switch.
                                    timetableEntries = new ArrayList<>();
                                    if (timeTable.size() > 0) {
                                        for (int i = 0; i < timeTable.size(); i++) {
                                            ClassPeriod period = gson.fromJson(timeTable.get(i).getAsJsonObject(), ClassPeriod.class);
                                            timetableEntries.add(period);
                                        }
                                        // Builds the strip around selectedDate, which also filters
                                        // the day's periods and dismisses the loading dialog; that
                                        // is why this branch does not dismiss it itself.
                                        loadWeekStrip(context, selectedDate);
                                        previousWorkRecycler.setVisibility(View.VISIBLE);
                                        emptyView.setVisibility(View.GONE);
                                    } else {
                                        if (loadingDialog != null)
                                            loadingDialog.dismiss(context);

                                        previousWorkRecycler.setVisibility(View.GONE);
                                        emptyView.setVisibility(View.VISIBLE);
                                    }
                                } else {
                                    timetableEntries = new ArrayList<>();
                                    previousWorkRecycler.setVisibility(View.GONE);
                                    emptyView.setVisibility(View.VISIBLE);
                                    if (loadingDialog != null)
                                        loadingDialog.dismiss(context);
                                }
                            } else {
                                // A non-success status keeps the previous periods and strip and
                                // shows the server's Message.
                                Toast.makeText(context, response.body().get("Message").getAsString(), Toast.LENGTH_SHORT).show();
                                if (loadingDialog != null)
                                    loadingDialog.dismiss(context);
                            }
                        } else {
                            Toast.makeText(context, response.message(), Toast.LENGTH_SHORT).show();
                            if (loadingDialog != null)
                                loadingDialog.dismiss(context);
                        }
                    } else {
                        Toast.makeText(context, response.message(), Toast.LENGTH_SHORT).show();
                        if (loadingDialog != null)
                            loadingDialog.dismiss(context);
                    }
                }

                @Override
                public void onFailure(Call<JsonObject> call, Throwable t) {
                    // Same detach guard; on failure the previous periods stay shown.
                    if (!isAdded()) return;
                    Toast.makeText(context, getString(R.string.not_responding), Toast.LENGTH_SHORT).show();
                    if (loadingDialog != null)
                        loadingDialog.dismiss(context);
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Opens the picker preset to today, not to the date now on the label; the choice arrives in
     * onDateSet.
     */
    private void showDatePicker() {
        final Calendar calendar = Calendar.getInstance();
        DatePickerDialog datePickerDialog = DatePickerDialog.newInstance(this,
                calendar.get(Calendar.YEAR),
                calendar.get(Calendar.MONTH),
                calendar.get(Calendar.DAY_OF_MONTH));
        datePickerDialog.show(((AppCompatActivity) context).getSupportFragmentManager(), "Datepickerdialog");
        // AppUtils.attachDatePicker receives the dialog after it has been shown.
        AppUtils.attachDatePicker(context, datePickerDialog);
    }

    @Override
    public void onPause() {
        // Dismissed whenever the fragment pauses, so the dialog does not stay up after the screen
        // leaves; a later reload shows it again.
        if (loadingDialog != null) {
            loadingDialog.dismiss(context);
        }
        super.onPause();
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Cleared when the fragment leaves its activity; pending callbacks stop at their isAdded
        // check before reaching it.
        context = null;
    }

    @Override
    public void onDateSet(DatePickerDialog view, int year, int monthOfYear, int dayOfMonth) {
        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.YEAR, year);
        calendar.set(Calendar.MONTH, monthOfYear);
        calendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);

        // The field calendar is updated before the availability check, so it keeps a rejected date
        // too.
        this.calendar.set(Calendar.YEAR, year);
        this.calendar.set(Calendar.MONTH, monthOfYear);
        this.calendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);
        String text = DateUtils.format("MMM dd, yyyy", this.calendar.getTimeInMillis());

        // Formatting and then parsing the label text gives the Date used for the check, for
        // selectedDate and for the strip, so all three match what the label will show.
        Date date = DateUtils.parse("MMM dd, yyyy", text);
        // A refused date shows a toast and leaves the label, selectedDate, flag and strip as they
        // were.
        if (AppUtils.isTimeTableAvailable(date, context)) {
            isTodaySelected = todayLabel.equalsIgnoreCase(text);

            selectedDate = date;
            // The strip is rebuilt, and the periods refiltered to the picked weekday, before the
            // label text changes.
            loadWeekStrip(context, date);
            dateText.setText(text);
        } else {
            Toast.makeText(context, "Time table is not available for this session.", Toast.LENGTH_SHORT).show();
        }
    }

}
