package com.calveren.Fragment;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.android.material.snackbar.Snackbar;
import com.calveren.R;
import com.calveren.adapter.AllTeacherAdapter;
import com.calveren.adapter.BooleanTypeAdapter;
import com.calveren.model.Teacher;
import com.calveren.network.ApiClient;
import com.calveren.ui.TeacherAcademicReportActivity;
import com.calveren.ui.TeacherProfileActivity;
import com.calveren.ui.TimeTableActivity;
import com.calveren.utils.AppUtils;
import com.calveren.utils.DbUtils;
import com.calveren.utils.LoadingDialog;
import com.calveren.utils.PermissionUtils;

import d.b.a.d_2;

import e.e.c.f_2;
import e.e.c.g_2;
import e.e.c.i_2;
import e.e.c.o;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

import m.b_2;
import m.r;

/**
 * Lists all teachers or staff depending on the TYPE argument, with a live name filter; the
 * ViewBinding class fills the view fields.
 */
public class TeacherListFragment extends d_2 {

    private ArrayList<Teacher> teachers;
    private AllTeacherAdapter adapter;

    private LoadingDialog progressDialog;

    @BindView(android.R.id.empty)
    TextView mTxtEmpty;

    @BindView(R.id.recyclerPreviousWork)
    RecyclerView mRecyclerView;

    @BindView(R.id.headerbar)
    LinearLayout layoutHeader;

    @BindView(R.id.edtSearch)
    EditText edtSearch;

    private String type = "";

    /**
     * Set on every item click, so the permission result can later call the same teacher's number.
     */
    private Teacher selectedTeacher;

    @SuppressLint("NewApi")
    private void requestContactPermissions() {
        // Request code 4 must match the check in onRequestPermissionsResult, or the result goes to
        // super and no call is placed.
        P1(PermissionUtils.CONTACT_PERMISSIONS, 4);
    }

    @Override
    public void L0(Context context) {
        super.L0(context);
    }

    @Override
    public View S0(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_list, container, false);
        ButterKnife.bind(this, view);

        // Without arguments the type stays "", which loads staff rather than teachers.
        if (J() != null)
            type = J().getString("shivalikradiance.intent.extra.TYPE");

        edtSearch.setVisibility(View.VISIBLE);
        layoutHeader.setVisibility(View.GONE);

        AppUtils.setDrawableLeft(edtSearch, R.drawable.ic_search_black_24dp, E());

        // Safe only while item changes never resize the RecyclerView itself.
        mRecyclerView.setHasFixedSize(true);

        adapter = new AllTeacherAdapter(new AllTeacherAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, Teacher teacher, int pos) {

                selectedTeacher = teacher;

                switch (view.getId()) {

                    case R.id.imgTimetable:
                        Intent intent = new Intent(E(), TimeTableActivity.class);
                        // Timetable and report screens get the id as an int, while the profile
                        // screen below gets the raw String; a non-numeric id makes parseInt throw
                        // here.
                        intent.putExtra("shivalikradiance.intent.extra.TEACHER_ID", Integer.parseInt(teacher.getId()));
                        intent.putExtra("shivalikradiance.intent.extra.name", teacher.getName());
                        n2(intent);
                        break;
                    case R.id.imgReport:
                        Intent reportIntent = new Intent(E(), TeacherAcademicReportActivity.class);
                        reportIntent.putExtra("shivalikradiance.intent.extra.TEACHER_ID", Integer.parseInt(teacher.getId()));
                        reportIntent.putExtra("shivalikradiance.intent.extra.name", teacher.getName());
                        n2(reportIntent);
                        break;

                    case R.id.txt_phone_number:

                        // Has permission: call now. Rationale due: wait for OK on the indefinite
                        // snackbar. Otherwise ask directly.
                        if (PermissionUtils.hasPermissions(E(), PermissionUtils.CONTACT_PERMISSIONS)) {
                            AppUtils.makeCall(E(), selectedTeacher.getPhoneNumber());
                        } else if (PermissionUtils.shouldShowRationale(E(),
                                PermissionUtils.CONTACT_PERMISSIONS)) {
                            final Snackbar snackbar = Snackbar.make(mRecyclerView,
                                    R.string.permission_email_rationale, Snackbar.LENGTH_INDEFINITE);
                            snackbar.setAction(android.R.string.ok, new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    requestContactPermissions();
                                }
                            }).u();
                        } else {
                            requestContactPermissions();
                        }
                        break;

                    default:
                        // Request code 200 is what the result handler checks to reload the list.
                        startActivityForResult(new Intent(E(), TeacherProfileActivity.class)
                                .putExtra("shivalikradiance.intent.extra.TEACHER_ID", teacher.getId()), 200);
                }

            }
        });
        RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(E(), LinearLayoutManager.VERTICAL, false);
        mRecyclerView.setLayoutManager(mLayoutManager);
        mRecyclerView.setAdapter(adapter);

        progressDialog = new LoadingDialog(E(), "Please wait...");

        // The adapter and dialog must exist first; loadTeachers uses both.
        loadTeachers();

        edtSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                boolean handled = false;
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {

                    // Same filter as onTextChanged, run on the current text. Empty text matches
                    // every name, since contains("") is true.
                    ArrayList<Teacher> searchList = new ArrayList<>();

                    // With no loaded list, nothing changes: the adapter keeps its items and the
                    // empty view is untouched.
                    if (teachers != null && teachers.size() > 0) {
                        for (int i = 0; i < teachers.size(); i++) {

                            if (teachers.get(i).getName().toLowerCase()
                                    .contains(edtSearch.getText().toString()
                                            .toLowerCase())) {
                                searchList.add(teachers.get(i));
                            }
                        }

                        adapter.clearItems();

                        if (searchList.size() > 0) {
                            adapter.setItems(searchList);
                            mTxtEmpty.setVisibility(View.GONE);
                        } else
                            mTxtEmpty.setVisibility(View.VISIBLE);
                    }
                    handled = true;
                }
                return handled;
            }
        });

        edtSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

                ArrayList<Teacher> searchList;

                // Filters on every keystroke; clearing the field restores the full sorted list.
                if (s.length() > 0) {

                    searchList = new ArrayList<>();

                    if (teachers != null && teachers.size() > 0) {


                        for (int i = 0; i < teachers.size(); i++) {

                            // Case-insensitive substring match, e.g. "sha" matches "Asha".
                            if (teachers.get(i).getName().toLowerCase().contains(s.toString().toLowerCase())) {
                                searchList.add(teachers.get(i));
                            }
                        }

                        adapter.clearItems();

                        if (searchList.size() > 0) {
                            adapter.setItems(searchList);
                            mTxtEmpty.setVisibility(View.GONE);
                        } else
                            mTxtEmpty.setVisibility(View.VISIBLE);
                    }

                } else {

                    adapter.clearItems();

                    if (teachers != null && teachers.size() > 0) {
                        adapter.setItems(teachers);
                        mTxtEmpty.setVisibility(View.GONE);
                    } else
                        mTxtEmpty.setVisibility(View.VISIBLE);
                }

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        return view;
    }

    protected void loadTeachers() {

        // Offline: only a toast; the current list and dialog are left as they are.
        if (!d.c.a.a(E())) {
            Toast.makeText(E(), o0(R.string.no_network), Toast.LENGTH_SHORT).show();
            return;
        }

        // Cleared before the request so stale rows don't show while loading or after a failed
        // response.
        adapter.clearItems();
        progressDialog.show();

        try {
            o params = new o();
            params.I("DbCon", DbUtils.getDbCon(E()));

            b_2<o> call = null;
            boolean isTeacher = false;
            // Only "Teachers", in any case, uses the teachers endpoint; any other value uses
            // staff.
            if (type.equalsIgnoreCase("Teachers")) {
                call = ApiClient.getInstance(E()).getService().
                        getTeachers(AppUtils.getSchoolId(E()), params);
                isTeacher = true;
            } else
                call = ApiClient.getInstance(E()).getService().
                        getStaff(AppUtils.getSchoolId(E()), params);

            // Final copy so the anonymous callback can capture it.
            final boolean finalIsTeacher = isTeacher;
            call.O(new m.d_2<o>() {
                @Override
                public void a(b_2<o> call, r<o> response) {
                    if (response.d()) {
                        if (response.a() != null) {
                            if (response.a().L("Status").o().equalsIgnoreCase("Success")) {

                                // If this check fails, the list stays cleared and the empty view
                                // is not shown.
                                if (!response.a().L("Teachers").y()) {
                                    i_2 jsonTeacher = response.a().M("Teachers");

                                    // Uses BooleanTypeAdapter for boolean fields of Teacher.
                                    f_2 gson = new g_2()
                                            .c().d(boolean.class, new BooleanTypeAdapter()).b();

                                    // Replaced even when the response is empty, so later searches
                                    // see the new, possibly empty, list.
                                    teachers = new ArrayList<>();

                                    if (jsonTeacher.size() > 0) {

                                        for (int i = 0; i < jsonTeacher.size(); i++) {

                                            Teacher teacher = gson.f(jsonTeacher.H(i).l(),
                                                    Teacher.class);
                                            // Marks each entry with which endpoint it came from.
                                            teacher.setTeacherType(finalIsTeacher);
                                            teachers.add(teacher);
                                        }

                                        // Lowercasing makes the order case-insensitive: "amit"
                                        // sorts before "Bala", while plain compareTo would put
                                        // "Bala" first because 'B' (66) < 'a' (97).
                                        Collections.sort(teachers, new Comparator<Teacher>() {
                                            @Override
                                            public int compare(Teacher c, Teacher c1) {
                                                return c.getName().toLowerCase().compareTo(c1.getName().toLowerCase());
                                            }
                                        });

                                        adapter.setItems(teachers);
                                        adapter.notifyDataSetChanged();
                                    } else {
                                        mTxtEmpty.setVisibility(View.VISIBLE);
                                    }
                                }

                            } else
                                Toast.makeText(E(),
                                        response.a().L("Message").o(), Toast.LENGTH_SHORT).show();
                        } else
                            Toast.makeText(E(), response.e(), Toast.LENGTH_SHORT).show();
                    } else
                        Toast.makeText(E(), response.e(), Toast.LENGTH_SHORT).show();

                    // Reached on every path of the response branch, so the dialog closes whatever
                    // the status.
                    if (progressDialog != null)
                        progressDialog.dismissDialog(E());
                }

                @Override
                public void b(b_2<o> call, Throwable t) {
                    Toast.makeText(E(), o0(R.string.not_responding), Toast.LENGTH_SHORT).show();

                    if (progressDialog != null)
                        progressDialog.dismissDialog(E());
                }
            });
        } catch (Exception e) {
            // Exceptions while building or enqueuing the request are only printed; no toast is
            // shown.
            e.printStackTrace();
        }

    }

    @Override
    public void J0(int requestCode, int resultCode, Intent data) {
        super.J0(requestCode, resultCode, data);

        // Reload the list when the teacher profile screen returns RESULT_OK.
        if (requestCode == 200 && resultCode == -1) {
            loadTeachers();
        }

    }

    @Override
    public void V0() {
        // Dismissed before super so a request still in flight doesn't leave the dialog showing
        // after the view is gone.
        if (progressDialog != null)
            progressDialog.dismissDialog(E());
        super.V0();
    }

    @Override
    public void W0() {
        super.W0();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {

        // Only code 4 is handled here, the code sent by requestContactPermissions.
        if (requestCode != 4) {
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
            return;
        }

        if (PermissionUtils.allGranted(grantResults)) {
            // Place the call once the confirmation is shown.
            Snackbar.make(mRecyclerView, "Permission granted.",
                    Snackbar.LENGTH_SHORT).C(new Snackbar.Callback() {
                @Override
                public void onShown(Snackbar transientBottomBar) {
                    super.onShown(transientBottomBar);
                    // Relies on selectedTeacher from the click that started the permission
                    // request.
                    AppUtils.makeCall(E(), selectedTeacher.getPhoneNumber());
                }
            }).u();
        } else {
            Snackbar.make(mRecyclerView, "Permissions not granted. ",
                    Snackbar.LENGTH_LONG).C(new Snackbar.Callback() {
                @Override
                public void onDismissed(Snackbar snackbar, int event) {
                    super.onDismissed(snackbar, event);
                }
            }).u();
        }
    }

}
