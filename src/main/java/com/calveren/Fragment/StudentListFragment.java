/*
 * Shows the students of one class as a searchable, sortable list, taken either from a list passed
 * in the arguments or from a server request made with the class id. The full list lives in the
 * students field. Search builds a new filtered list for the adapter and leaves that field
 * untouched, so clearing the search can restore it. Name sorting reorders that field in place, and
 * roll-number sorting fetches it again. Each row action either opens another screen with a Bundle
 * of extras or starts a phone call. The call flow needs selectedStudent to be set before the
 * permission request, because the permission result dials that stored student.
 */
package com.calveren.Fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.snackbar.Snackbar;
import com.calveren.R;
import com.calveren.adapter.AllStudentAdapterNew;
import com.calveren.adapter.BooleanTypeAdapter;
import com.calveren.db.SettingsDb;
import com.calveren.dialog.SortStudentDialog;
import com.calveren.model.MenuOption;
import com.calveren.model.Student;
import com.calveren.network.ApiClient;
import com.calveren.ui.AdminEasyFeeDetailsActivity;
import com.calveren.ui.FeeDetailsActivity;
import com.calveren.ui.FragmentHolderActivity;
import com.calveren.ui.GalleryActivity;
import com.calveren.ui.LeaveApplicationsActivity;
import com.calveren.ui.OutpassActivity;
import com.calveren.ui.PerformanceActivity;
import com.calveren.ui.ProfileActivityNew;
import com.calveren.ui.widget.OptionsDialog;
import com.calveren.utils.AppUtils;
import com.calveren.utils.LoadingDialog;
import com.calveren.utils.PermissionUtils;
import com.calveren.utils.PrefUtils;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

import core.network.NetworkUtil;
import core.ui.base.BaseFragment;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * The views are bound to the layout in onCreateView before any of them is used, and loadStudents,
 * search and sort all write into the same adapter.
 */
public class StudentListFragment extends BaseFragment {
    /**
     * Set in onAttach and cleared in onDetach, which is why the network callbacks check isAdded
     * before they use it.
     */
    private Context context;
    /**
     * These view fields are filled by StudentListFragment_ViewBinding from the inflated layout and
     * set back to null by its unbind, so they are valid only while the view exists.
     */
    @BindView(R.id.recyclerPreviousWork)
    RecyclerView mRecyclerView;
    @BindView(android.R.id.empty)
    TextView mTxtEmpty;
    @BindView(R.id.recyclerTime)
    RecyclerView mRecyclerTime;
    @BindView(R.id.date)
    TextView mTxtDate;
    @BindView(R.id.fab)
    FloatingActionButton fab;
    @BindView(R.id.edtSearch)
    EditText edtSearch;
    private LoadingDialog loadingDialog;
    private AllStudentAdapterNew studentAdapter;
    /**
     * The complete list last loaded or passed in, which may differ from what the adapter shows
     * after a search. It stays null until the arguments or a successful response set it, and
     * search, restore and name sort all read it.
     */
    private ArrayList<Student> students;
    /**
     * Stays 0 when no arguments are given, because the field default is never replaced. It is sent
     * as ClassId in the request and passed on to the performance and profile screens.
     */
    private int classId;
    /**
     * Turned false when a ready-made list arrives in the arguments, which keeps the info item out
     * of the menu.
     */
    private boolean showInfoMenu = true;
    /**
     * Written at the start of every row action and read later by callStudent once the call
     * permission is granted. A second tap before the result arrives therefore changes which
     * student is dialled.
     */
    private Student selectedStudent;
    /**
     * Sent as SortBy on every fetch. After a name sort it stays "Name", so a later reload, for
     * example after the profile screen returns, asks the server for name order.
     */
    private String sortBy = "RollNo";
    private int sortMode = 1; //1:RollNo 2:Name

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        super.onCreate(savedInstanceState);
        // Without this flag the fragment's onCreateOptionsMenu is not called, so the info item
        // would never appear.
        setHasOptionsMenu(true);
    }


    @Override
    @SuppressLint("AlwaysShowAction")
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // Item id 1 must match the check in onOptionsItemSelected. The item is added only for user role 1 and only
        // when the list was not passed in.
        if (PrefUtils.getUserType(context) == 1 && showInfoMenu)
            menu.add(Menu.NONE, 1, 1, "").setIcon(R.drawable.info)
                    .setShowAsActionFlags(MenuItem.SHOW_AS_ACTION_ALWAYS | MenuItem.SHOW_AS_ACTION_WITH_TEXT);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // 1 is the id given to the info item in onCreateOptionsMenu.
        if (item.getItemId() == 1) {
            androidx.fragment.app.FragmentManager fm = getActivity().getSupportFragmentManager();
            OptionsDialog dialog;
            // The dialog offers two entries, Attendance and Notice, and each gets its own icon and
            // colour string.
            ArrayList<MenuOption> options = new ArrayList<>();
            options.add(new MenuOption(R.drawable.attendance, "Attendance", "#FA8072"));
            options.add(new MenuOption(R.drawable.notice, "Notice", "#97afc3"));
            dialog = new OptionsDialog(context, options);
            dialog.show(fm, "");
        }
        // The base result is returned for item 1 as well, so the click is not reported as consumed
        // by this fragment.
        return super.onOptionsItemSelected(item);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The layout also holds a time list and a date label. This screen hides both and shows the
        // search box and the sort button instead.
        View rootView = inflater.inflate(
                R.layout.activity_all_teacher_timetable, container, false);
        bindViews(rootView);
        mRecyclerView.setHasFixedSize(true);
        mRecyclerTime.setVisibility(View.GONE);
        mTxtDate.setVisibility(View.GONE);
        edtSearch.setVisibility(View.VISIBLE);
        fab.setVisibility(View.VISIBLE);
        AppUtils.setDrawableLeft(edtSearch, R.drawable.ic_search_black_24dp, getActivity());
        // The class id is read only when arguments exist; otherwise the field keeps its default of
        // 0.
        if (getArguments() != null) {
            classId = getArguments().getInt("shivalikradiance.intent.extra.CLASS_ID");
        }
        mRecyclerView.setHasFixedSize(true);
        // The view id that fired picks the action. For btn_dot the position value chooses which
        // screen opens (1 to 7), and any other number leaves the intent null so nothing starts.
        studentAdapter = new AllStudentAdapterNew(new AllStudentAdapterNew.OnStudentActionListener() {
            @Override
            public void onAction(View v, Student student, int position) {
                // Cases fill intent and args and then break to the shared launch block at the end.
                // Cases that start their own activity, show a toast or ask for permission return
                // early instead.
                Intent intent = null;
                Bundle args = null;
                // This has to happen before any permission request, because
                // onRequestPermissionsResult dials whatever student is stored here.
                selectedStudent = student;
                switch (v.getId()) {
                    case R.id.imgPhone:
                        // If the permission is missing, either a rationale Snackbar asks first and
                        // requests on OK, or the request is made at once. The outcome arrives in
                        // onRequestPermissionsResult. If the permission is already held, the
                        // number is dialled straight away.
                        if (!PermissionUtils.hasPermissions(getActivity(), PermissionUtils.CONTACT_PERMISSIONS)) {
                            if (PermissionUtils.shouldShowRationale(getActivity(), PermissionUtils.CONTACT_PERMISSIONS)) {
                                Snackbar.make(mTxtEmpty, R.string.permission_email_rationale,
                                        Snackbar.LENGTH_INDEFINITE)
                                        .setAction(android.R.string.ok, new View.OnClickListener() {
                                            @Override
                                            public void onClick(View view) {
                                                requestCallPermission();
                                            }
                                        })
                                        .show();
                            } else {
                                requestCallPermission();
                            }
                        } else {
                            AppUtils.makeCall(getActivity(), selectedStudent.getPhone());
                        }
                        break;
                    case R.id.btn_dot :
                        switch (position) {
                            case 1:
                                args = new Bundle();
                                intent = new Intent(context, PerformanceActivity.class);
                                args.putInt("shivalikradiance.intent.extra.STUDENT_ID", student.getId());
                                args.putInt("shivalikradiance.intent.extra.CLASS_ID", classId);
                                args.putString("extra_activity_from", "ParentPerformance");
                                args.putString("shivalikradiance.intent.extra.CLASS_NAME", student.getName());
                                break;
                            case 2:
                                args = new Bundle();
                                intent = new Intent(context, GalleryActivity.class);
                                args.putString("extra_activity_from", "GalleryAdmin");
                                args.putInt("shivalikradiance.intent.extra.ID", student.getId());
                                args.putString("extra_entity_for", "Student");
                                args.putString("shivalikradiance.intent.extra.name", student.getName());
                                break;
                            case 3:
                                args = new Bundle();
                                intent = new Intent(context, FragmentHolderActivity.class);
                                args.putString("shivalikradiance.intent.extra.frag_tag", PreviousWarningCardFragment.TAG);
                                // Here the student id goes in as a String, while cases 1, 4 and
                                // the profile screen use an int. The receiving screen has to read
                                // it with the matching getter or it gets no value.
                                args.putString("shivalikradiance.intent.extra.STUDENT_ID", String.valueOf(student.getId()));
                                args.putString("shivalikradiance.intent.extra.CALL_FROM", "Dashboard");
                                break;
                            case 4:
                                // When the leave setting is off, a toast is shown and the method
                                // returns, so no screen opens.
                                boolean isEnabled = PrefUtils.isLeaveAllowed(getContext());
                                if (isEnabled) {
                                    args = new Bundle();
                                    intent = new Intent(context, LeaveApplicationsActivity.class);
                                    args.putInt("shivalikradiance.intent.extra.STUDENT_ID", student.getId());
                                    args.putString("shivalikradiance.intent.extra.CALL_FROM", "StudentLeaves");
                                } else {
                                    Toast.makeText(getActivity(), getString(R.string.this_feature_not_available), Toast.LENGTH_SHORT).show();
                                    return;
                                }
                                break;
                            case 5:
                                args = new Bundle();
                                // The stored IsEasyFee flag decides which fee screen opens. Both
                                // screens get the admission code under the same key.
                                SettingsDb db = new SettingsDb();
                                boolean isEasyFee = db.getBoolean(context, "IsEasyFee");
                                if (isEasyFee) {

                                    args.putString("shivalikradiance.intent.extra.Student Admission Code", student.getAdmissionCode());

                                    intent = new Intent(context, AdminEasyFeeDetailsActivity.class);


                                } else {
                                    args.putString("shivalikradiance.intent.extra.Student Admission Code", student.getAdmissionCode());

                                    intent = new Intent(context, FeeDetailsActivity.class);
                                }

                                break;
                            case 6:
                                // This runs the same permission-or-call flow as the phone icon,
                                // then returns so that the shared launch block is skipped.
                                if (!PermissionUtils.hasPermissions(getActivity(), PermissionUtils.CONTACT_PERMISSIONS)) {
                                    if (PermissionUtils.shouldShowRationale(getActivity(), PermissionUtils.CONTACT_PERMISSIONS)) {
                                        Snackbar.make(mTxtEmpty, R.string.permission_email_rationale,
                                                Snackbar.LENGTH_INDEFINITE)
                                                .setAction(android.R.string.ok, new View.OnClickListener() {
                                                    @Override
                                                    public void onClick(View view) {
                                                        requestCallPermission();
                                                    }
                                                })
                                                .show();
                                    } else {
                                        requestCallPermission();
                                    }
                                } else {
                                    AppUtils.makeCall(getActivity(), selectedStudent.getPhone());
                                }
                                return;
                            case 7:
                                // The extras are put straight on the Intent, with the id as a
                                // String, and the activity is started here rather than through the
                                // shared block.
                                Intent outpassIntent = new Intent(getActivity(), OutpassActivity.class)
                                        .putExtra("shivalikradiance.intent.extra.STUDENT_ID", String.valueOf(student.getId()))
                                        .putExtra("shivalikradiance.intent.extra.CALL_FROM", "Student");
                                startActivity(outpassIntent);

                                return;

                        }
                        break;
                    case R.id.btn_homework:
                        args = new Bundle();
                        // FragmentHolderActivity picks the fragment it shows from the frag_tag
                        // extra, so the homework, attendance and notice actions differ only in
                        // their tag and extras.
                        intent = new Intent(context, FragmentHolderActivity.class);
                        args.putString("shivalikradiance.intent.extra.frag_tag", FragmentTags.TAG);
                        args.putInt("shivalikradiance.intent.extra.STUDENT_ID", student.getId());
                        args.putString("shivalikradiance.intent.extra.name", student.getName());
                        args.putString("extra_activity_from", "Admin Student List");
                        break;
                    case R.id.btn_attandance:
                        args = new Bundle();
                        intent = new Intent(context, FragmentHolderActivity.class);
                        args.putString("shivalikradiance.intent.extra.frag_tag", "AttendanceReport");
                        args.putInt("shivalikradiance.intent.extra.STUDENT_ID", student.getId());
                        args.putString("shivalikradiance.intent.extra.name", student.getName());
                        args.putString("extra_activity_from", "Admin Student List");
                        break;
                    case R.id.btn_notice:
                        args = new Bundle();
                        intent = new Intent(context, FragmentHolderActivity.class);
                        args.putString("shivalikradiance.intent.extra.frag_tag", "PreviousNoticeFragment");
                        // Notices are looked up by the parent's id rather than the student's id.
                        args.putString("shivalikradiance.intent.extra.PARENT_ID", student.getParentId());
                        args.putString("shivalikradiance.intent.extra.name", student.getName());
                        break;
                    default:
                        // Any other view id opens the profile. The whole Student object is passed
                        // as a Parcelable extra next to its id and the class id.
                        Intent i = new Intent(getActivity(), ProfileActivityNew.class)
                                .putExtra("shivalikradiance.intent.extra.STUDENT_ID", student.getId())
                                .putExtra("shivalikradiance.intent.extra.CLASS_ID", classId)
                                .putExtra("shivalikradiance.intent.extra.diary_item", student);
                        // Request code 200 is what onActivityResult checks to reload the list when the profile
                        // returns RESULT_OK.
                        startActivityForResult(i, 200);
                        return;
                }
                // Bundle extras are merged into the Intent only when a case created them, and a
                // null intent means that case opened nothing.
                if (intent != null) {
                    if (args != null)
                        intent = intent.putExtras(args);
                    startActivity(intent);
                }
            }
        });
        LinearLayoutManager lm = new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false);
        mRecyclerView.setLayoutManager(lm);
        mRecyclerView.setAdapter(studentAdapter);
        loadingDialog = new LoadingDialog(context, "Please wait...");
        // A list passed in through the arguments replaces the network fetch entirely. An empty
        // list shows only the empty message, and the adapter is left untouched.
        if (getArguments() != null && getArguments().containsKey("shivalikradiance.intent.extra.diary_item")) {
            showInfoMenu = false;
            students = getArguments().getParcelableArrayList("shivalikradiance.intent.extra.diary_item");
            if (students.size() > 0) {
                studentAdapter.setItems(students);
                studentAdapter.notifyDataSetChanged();
            } else {
                mTxtEmpty.setVisibility(View.VISIBLE);
            }
            // This rebuilds the options menu so onCreateOptionsMenu runs again with showInfoMenu
            // false and leaves out the info item.
            getActivity().invalidateOptionsMenu();
        } else {
            // With no list in the arguments, the students are fetched for classId using the
            // current sortBy.
            loadStudents();
        }

        // On the keyboard's search action, the adapter gets every student whose name contains the
        // typed text, ignoring case. For example, "an" keeps both "Ananya" and "Rohan". With no
        // students loaded nothing changes, but the action is still reported as handled.
        edtSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Any other editor action returns false and is left to the system.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    final ArrayList<Student> newList = new ArrayList<>();
                    if (students != null && students.size() > 0) {
                        for (int i = 0; i < students.size(); i++) {
                            if (students.get(i).getName().toLowerCase().contains(edtSearch.getText().toString().toLowerCase())) {
                                newList.add(students.get(i));
                            }
                        }
                        studentAdapter.clear();
                        if (newList.size() > 0) {
                            studentAdapter.setItems(newList);
                            mTxtEmpty.setVisibility(View.GONE);
                        } else {
                            mTxtEmpty.setVisibility(View.VISIBLE);
                        }
                    }
                    return true;
                }
                return false;
            }
        });
        // The same name filter runs on every keystroke, so the search action mostly repeats what
        // this watcher has already shown.
        edtSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
                // When nothing matches, the adapter is cleared and the empty message shows. A
                // later match hides the message again.
                if (charSequence.length() > 0) {
                    final ArrayList<Student> newList = new ArrayList<>();
                    if (students != null && students.size() > 0) {
                        for (int i = 0; i < students.size(); i++) {
                            if (students.get(i).getName().toLowerCase().contains(charSequence.toString().toLowerCase())) {
                                newList.add(students.get(i));
                            }
                        }
                        studentAdapter.clear();
                        if (newList.size() > 0) {
                            studentAdapter.setItems(newList);
                            mTxtEmpty.setVisibility(View.GONE);
                        } else {
                            mTxtEmpty.setVisibility(View.VISIBLE);
                        }
                    }


                } else {
                    // Cleared text puts the full list back in the adapter. The empty message is
                    // hidden only when that list has entries; otherwise it keeps its current
                    // state.
                    studentAdapter.clear();
                    studentAdapter.setItems(students);
                    if (students != null && students.size() > 0) {
                        mTxtEmpty.setVisibility(View.GONE);
                    }
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
        return rootView;
    }

    /**
     * The binding class routes the sort button here through a debounced listener, and the only
     * action is opening the sort dialog.
     */
    @OnClick({
            R.id.fab
    })
    public void OnClick(View v) {
        switch (v.getId()) {
            case R.id.fab:
                showSortDialog();
                break;
        }
    }

    /**
     * This posts the class, sort order and database connection from preferences, then shows the
     * loading dialog while the request runs. Without a network it shows only a toast, so the
     * current list stays as it is.
     */
    private void loadStudents() {
        if (NetworkUtil.isNetworkAvailable(context)) {
            loadingDialog.show();
            try {
                final JsonObject params = new JsonObject();
                params.addProperty("DbCon", PrefUtils.getDbCon(context));
                params.addProperty("ClassId", classId);
                params.addProperty("SortBy", sortBy);
                params.addProperty("SubjectId", -1);
                ApiClient.getInstance(context)
                        .getApiService()
                        .fetchStudents(AppUtils.getAuthToken(getActivity()), params)
                        .enqueue(new Callback<JsonObject>() {
                            @Override
                            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                                // The fragment may be detached by the time the reply comes back.
                                // In that case context is null, so the reply is ignored and the
                                // loading dialog is not dismissed here.
                                if (!isAdded()) return;
                                if (response.isSuccessful() && response.body() != null) {
                                    // The Status text is compared without case, so "success" and
                                    // "SUCCESS" both count. Any other status shows the server's
                                    // Message text as a toast.
                                    if (response.body().get("Status").getAsString()
                                            .equalsIgnoreCase("Success")) {
                                        // A JSON null in Students leaves the current list and
                                        // adapter unchanged, and the empty message is not shown.
                                        if (!response.body().get("Students").isJsonNull()) {
                                            JsonArray students = response.body().getAsJsonArray("Students");
                                            // The parser is lenient, and a custom adapter reads
                                            // every boolean field of Student.
                                            GsonBuilder gsonBuilder = new GsonBuilder();
                                            gsonBuilder.setLenient();
                                            gsonBuilder.registerTypeAdapter(boolean.class, new BooleanTypeAdapter());
                                            Gson gson = gsonBuilder.create();
                                            // A new list replaces the old one, so search and sort
                                            // work from fresh data after each reload. Every
                                            // student is marked checked as it is added.
                                            StudentListFragment.this.students = new ArrayList<>();
                                            if (students.size() > 0) {
                                                for (int i = 0; i < students.size(); i++) {
                                                    Student student = gson.fromJson(students.get(i)
                                                            .getAsJsonObject(), Student.class);
                                                    student.setChecked(true);
                                                    StudentListFragment.this.students.add(student);
                                                }
                                                studentAdapter.clear();
                                                studentAdapter.setItems(StudentListFragment.this.students);
                                                studentAdapter.notifyDataSetChanged();
                                            } else {
                                                mTxtEmpty.setVisibility(View.VISIBLE);
                                            }
                                        }
                                    } else {
                                        Toast.makeText(context, response.body().get("Message")
                                                .getAsString(), Toast.LENGTH_SHORT).show();
                                    }
                                } else {
                                    // A failed HTTP call or an empty body shows the HTTP status
                                    // message instead.
                                    Toast.makeText(context, response.message(), Toast.LENGTH_SHORT)
                                            .show();
                                }
                                // The loading dialog is dismissed on every response path that
                                // reaches this point, whether it succeeded or not.
                                if (loadingDialog != null)
                                    loadingDialog.dismiss(context);
                            }

                            @Override
                            public void onFailure(Call<JsonObject> call, Throwable t) {
                                if (!isAdded()) return;
                                // Network errors and unreadable replies end here, with a generic
                                // toast, and the list stays unchanged.
                                Toast.makeText(context, getString(R.string.not_responding), Toast.LENGTH_SHORT)
                                        .show();
                                if (loadingDialog != null)
                                    loadingDialog.dismiss(context);
                            }
                        });
            } catch (Exception e) {
                // Only exceptions thrown while the request is being built or queued are caught
                // here. Errors in the callbacks are not caught by this block.
                e.printStackTrace();
            }
        } else {
            Toast.makeText(context, getString(R.string.no_network), Toast.LENGTH_SHORT)
                    .show();
        }
    }

    private void requestCallPermission() {
        // Request code 4 is what onRequestPermissionsResult checks to tell this request apart from
        // others.
        requestPermissions(PermissionUtils.CONTACT_PERMISSIONS, 4);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions,
                                           int[] grantResults) {
        // When the permission is granted, a Snackbar confirms it. When it is denied, a Snackbar
        // only reports that and no call is made. Other request codes go to the base class.
        if (requestCode == 4) {
            if (PermissionUtils.allGranted(grantResults)) {
                // Place the call once the confirmation has been shown.
                Snackbar.make(mTxtEmpty,
                        "Permission granted.",
                        Snackbar.LENGTH_SHORT)
                        .setCallback(new Snackbar.Callback() {
                            @Override
                            public void onShown(Snackbar transientBottomBar) {
                                super.onShown(transientBottomBar);
                                callStudent(selectedStudent);
                            }
                        })
                        .show();

            } else {
                Snackbar.make(mTxtEmpty, "Permissions not granted. ", Snackbar.LENGTH_LONG)
                        .setCallback(new Snackbar.Callback() {
                            @Override
                            public void onDismissed(Snackbar transientBottomBar, int event) {
                                super.onDismissed(transientBottomBar, event);
                            }
                        })
                        .show();
            }
        } else {
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    /**
     * ACTION_CALL places the call directly instead of opening the dialer, and the platform allows
     * that only with call permission. The phone permission flow therefore runs first.
     */
    public void callStudent(Student student) {

        Intent intentCall = new Intent(Intent.ACTION_CALL);


        // Colons are removed and outer spaces trimmed. For example, ":9876543210,9123456780 "
        // becomes "9876543210,9123456780", and only "tel:9876543210" is dialled.
        String callNumber = student.getPhone().replace(":", "").trim();

        // Only the first of several comma-separated numbers is dialled.
        if (callNumber.contains(",")) {

            String[] split = callNumber.split(",");
            intentCall.setData(Uri.parse("tel:" + split[0]));

        } else {
            intentCall.setData(Uri.parse("tel:" + callNumber));

        }

        startActivity(intentCall);

    }

    /**
     * The dialog opens with the current sortMode marked. Name sorting happens locally without a
     * request, and roll-number sorting refetches from the server in that order.
     */
    private void showSortDialog() {
        androidx.fragment.app.FragmentManager fm = getActivity().getSupportFragmentManager();

        SortStudentDialog dialog = new SortStudentDialog(sortMode, new SortStudentDialog.OnSortListener() {
            @Override
            public void onSort(String sortBy) {
                switch (sortBy) {
                    case "Name":
                        StudentListFragment.this.sortBy = sortBy;
                        sortMode = 2;
                        // If nothing has been loaded yet, only the chosen mode is recorded and no
                        // sort runs.
                        if (StudentListFragment.this.students == null) break;
                        // The sort compares lower-cased names, so "alice" and "Bob" come out in
                        // alphabetical order whatever their case. Sorting the full list also
                        // replaces any filtered view, even though the search text stays in the
                        // box.
                        Collections.sort(StudentListFragment.this.students, new Comparator<Student>() {
                            @Override
                            public int compare(Student o1, Student o2) {
                                String name1 = o1.getName().toLowerCase();
                                String name2 = o2.getName().toLowerCase();
                                return name1.compareTo(name2);
                            }
                        });
                        studentAdapter.clear();
                        studentAdapter.setItems(StudentListFragment.this.students);
                        break;
                    case "RollNo":
                        sortMode = 1;
                        StudentListFragment.this.sortBy = sortBy;
                        // Roll-number order is not computed here. The list is fetched again with
                        // SortBy set to "RollNo".
                        loadStudents();
                        break;
                }
            }
        });
        dialog.show(fm, "");
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // When the profile screen returns RESULT_OK, the list is fetched again with the current
        // sortBy.
        if (requestCode == 200 && resultCode == Activity.RESULT_OK) {
            loadStudents();
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Releases the context stored in onAttach.
        context = null;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The loading dialog must not outlive the view. The view is destroyed before onDetach
        // runs, so context is still set when it is passed here.
        if (loadingDialog != null) {
            loadingDialog.dismiss(context);
        }
    }
}
