/*
 * Shows a searchable, name-sorted list of teachers or staff fetched from the server, and sends
 * taps on each row to timetable, academic report, profile or phone-call actions. onCreateView
 * binds the views, wires the adapter's click listener and the two search listeners, then calls
 * loadTeachers. loadTeachers picks the teachers or staff endpoint from the type argument and fills
 * the shared teachers list that both search paths filter. The profile screen is started for
 * result, so a RESULT_OK return reloads the list. The phone tap stores selectedTeacher so the call
 * can still be placed after contact permission is granted in onRequestPermissionsResult.
 */
package com.calveren.Fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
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
import com.calveren.utils.PrefUtils;
import com.calveren.utils.LoadingDialog;
import com.calveren.utils.PermissionUtils;

import core.network.NetworkUtil;
import core.ui.base.BaseFragment;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class TeacherListFragment extends BaseFragment {

    /**
     * Full, sorted result of the last successful load; the search listeners read it to build
     * filtered lists, and it stays null until a response has been parsed.
     */
    private ArrayList<Teacher> teachers;
    private AllTeacherAdapter adapter;

    /**
     * Shared by loadTeachers, its callbacks and onDestroyView, which each dismiss it when they
     * finish.
     */
    private LoadingDialog progressDialog;

    /**
     * Shown instead of rows when a load or a filter yields no teachers.
     */
    @BindView(android.R.id.empty)
    TextView mTxtEmpty;

    @BindView(R.id.recyclerPreviousWork)
    RecyclerView mRecyclerView;

    @BindView(R.id.headerbar)
    LinearLayout layoutHeader;

    @BindView(R.id.edtSearch)
    EditText edtSearch;

    /**
     * Chooses the endpoint in loadTeachers: only "Teachers", in any case, selects the teachers
     * call, and any other value, including the empty default, selects staff.
     */
    private String type = "";

    /**
     * Row last tapped, kept in a field so onRequestPermissionsResult can still dial its number
     * after the permission dialog returns.
     */
    private Teacher selectedTeacher;

    /**
     * Request code 4 must match the check in onRequestPermissionsResult, or a grant would not lead
     * to a call.
     */
    @SuppressLint("NewApi")
    private void requestContactPermissions() {
        requestPermissions(PermissionUtils.CONTACT_PERMISSIONS, 4);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_list, container, false);
        ButterKnife.bind(this, view);

        // Without arguments the empty default stays, which leads to the staff endpoint.
        if (getArguments() != null)
            type = getArguments().getString("shivalikradiance.intent.extra.TYPE");

        // The shared list layout is adapted for this screen: the search box is shown and the
        // header bar hidden.
        edtSearch.setVisibility(View.VISIBLE);
        layoutHeader.setVisibility(View.GONE);

        AppUtils.setDrawableLeft(edtSearch, R.drawable.ic_search_black_24dp, getActivity());

        mRecyclerView.setHasFixedSize(true);

        // Each adapter click passes the tapped child view, so the view id picks the action: the
        // timetable and report icons open screens, the phone number starts a call, and any other
        // view opens the profile.
        adapter = new AllTeacherAdapter(new AllTeacherAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, Teacher teacher, int pos) {

                selectedTeacher = teacher;

                switch (view.getId()) {

                    case R.id.imgTimetable:
                        Intent intent = new Intent(getActivity(), TimeTableActivity.class);
                        // Timetable and report screens take the id as an int parsed from the
                        // string id, while the profile screen below receives the string unchanged.
                        intent.putExtra("shivalikradiance.intent.extra.TEACHER_ID", Integer.parseInt(teacher.getId()));
                        intent.putExtra("shivalikradiance.intent.extra.name", teacher.getName());
                        startActivity(intent);
                        break;
                    case R.id.imgReport:
                        Intent reportIntent = new Intent(getActivity(), TeacherAcademicReportActivity.class);
                        reportIntent.putExtra("shivalikradiance.intent.extra.TEACHER_ID", Integer.parseInt(teacher.getId()));
                        reportIntent.putExtra("shivalikradiance.intent.extra.name", teacher.getName());
                        startActivity(reportIntent);
                        break;

                    case R.id.txt_phone_number:

                        // Three paths: dial at once if permission is held, explain with an
                        // indefinite snackbar whose OK asks again, or ask directly.
                        if (PermissionUtils.hasPermissions(getActivity(), PermissionUtils.CONTACT_PERMISSIONS)) {
                            AppUtils.makeCall(getActivity(), selectedTeacher.getPhoneNumber());
                        } else if (PermissionUtils.shouldShowRationale(getActivity(),
                                PermissionUtils.CONTACT_PERMISSIONS)) {
                            final Snackbar snackbar = Snackbar.make(mRecyclerView,
                                    R.string.permission_email_rationale, Snackbar.LENGTH_INDEFINITE);
                            snackbar.setAction(android.R.string.ok, new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    requestContactPermissions();
                                }
                            }).show();
                        } else {
                            requestContactPermissions();
                        }
                        break;

                    default:
                        // Request code 200 ties this launch to the reload in onActivityResult.
                        startActivityForResult(new Intent(getActivity(), TeacherProfileActivity.class)
                                .putExtra("shivalikradiance.intent.extra.TEACHER_ID", teacher.getId()), 200);
                }

            }
        });
        RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
        mRecyclerView.setLayoutManager(mLayoutManager);
        mRecyclerView.setAdapter(adapter);

        // Created before loadTeachers, which shows it straight away.
        progressDialog = new LoadingDialog(getActivity(), "Please wait...");

        // The adapter must already be set, because loadTeachers clears it before fetching.
        loadTeachers();

        // Keyboard search action: keeps names that contain the typed text as a case-insensitive
        // substring, so "AN" matches any name containing "an".
        edtSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                boolean handled = false;
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {

                    ArrayList<Teacher> searchList = new ArrayList<>();

                    // With nothing loaded, the adapter and the empty text are left as they are.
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
                    // Returning true consumes the search action, so the editor does not also run
                    // its default handling.
                    handled = true;
                }
                return handled;
            }
        });

        // Live filtering on every edit, using the same matching as the search action; clearing the
        // box restores the full list.
        edtSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

                ArrayList<Teacher> searchList;

                // Empty text means no filter and is handled in the else branch.
                if (s.length() > 0) {

                    searchList = new ArrayList<>();

                    if (teachers != null && teachers.size() > 0) {


                        for (int i = 0; i < teachers.size(); i++) {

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

                    // After clearing, show the full list, or the empty text if nothing was loaded.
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

    /**
     * Fetches the list asynchronously. Without network it only shows a toast and keeps the current
     * items. Otherwise it clears the adapter and shows the dialog, which the callbacks dismiss
     * when they run on an attached fragment.
     */
    protected void loadTeachers() {

        if (!NetworkUtil.isNetworkAvailable(getActivity())) {
            Toast.makeText(getActivity(), getString(R.string.no_network), Toast.LENGTH_SHORT).show();
            return;
        }

        adapter.clearItems();
        progressDialog.show();

        try {
            JsonObject params = new JsonObject();
            // The request body carries only the stored DbCon value.
            params.addProperty("DbCon", PrefUtils.getDbCon(getActivity()));

            Call<JsonObject> call = null;
            boolean isTeacher = false;
            if (type.equalsIgnoreCase("Teachers")) {
                call = ApiClient.getInstance(getActivity()).getApiService().
                        getTeachers(AppUtils.getAuthToken(getActivity()), params);
                isTeacher = true;
            } else
                call = ApiClient.getInstance(getActivity()).getApiService().
                        getStaff(AppUtils.getAuthToken(getActivity()), params);

            // Copied to a final local so the anonymous callback can read it.
            final boolean finalIsTeacher = isTeacher;
            call.enqueue(new Callback<JsonObject>() {
                @Override
                public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                    // Responses arriving after the fragment is detached are dropped before they
                    // touch getActivity or any view.
                    if (!isAdded()) return;
                    if (response.isSuccessful()) {
                        if (response.body() != null) {
                            // Success needs an HTTP success code, a body, and Status equal to
                            // "Success" in any case. Otherwise the server's Message or the HTTP
                            // message is toasted.
                            if (response.body().get("Status").getAsString().equalsIgnoreCase("Success")) {

                                // Both endpoints are read from the same Teachers key, so staff
                                // entries are parsed as Teacher too.
                                if (!response.body().get("Teachers").isJsonNull()) {
                                    JsonArray jsonTeacher = response.body().getAsJsonArray("Teachers");

                                    // Lenient parsing, with the custom adapter registered for
                                    // boolean fields.
                                    Gson gson = new GsonBuilder()
                                            .setLenient().registerTypeAdapter(boolean.class, new BooleanTypeAdapter()).create();

                                    // A fresh list replaces the previous load, so later searches
                                    // filter only the latest data.
                                    teachers = new ArrayList<>();

                                    if (jsonTeacher.size() > 0) {

                                        for (int i = 0; i < jsonTeacher.size(); i++) {

                                            Teacher teacher = gson.fromJson(jsonTeacher.get(i).getAsJsonObject(),
                                                    Teacher.class);
                                            // Tags each entry as teacher or staff according to the
                                            // endpoint that was called.
                                            teacher.setTeacherType(finalIsTeacher);
                                            teachers.add(teacher);
                                        }

                                        // Sorts by lowercased name, so "b" comes before "C", where
                                        // a plain comparison would put "C" first; search results
                                        // keep this order.
                                        Collections.sort(teachers, new Comparator<Teacher>() {
                                            @Override
                                            public int compare(Teacher o1, Teacher o2) {
                                                return o1.getName().toLowerCase().compareTo(o2.getName().toLowerCase());
                                            }
                                        });

                                        adapter.setItems(teachers);
                                        adapter.notifyDataSetChanged();
                                    } else {
                                        // An empty array shows the empty text; the adapter was
                                        // already cleared when the load started.
                                        mTxtEmpty.setVisibility(View.VISIBLE);
                                    }
                                }

                            } else
                                Toast.makeText(getActivity(),
                                        response.body().get("Message").getAsString(), Toast.LENGTH_SHORT).show();
                        } else
                            Toast.makeText(getActivity(), response.message(), Toast.LENGTH_SHORT).show();
                    } else
                        Toast.makeText(getActivity(), response.message(), Toast.LENGTH_SHORT).show();

                    // Reached after every handled response branch, whether it succeeded or toasted
                    // an error.
                    if (progressDialog != null)
                        progressDialog.dismissDialog(getActivity());
                }

                @Override
                public void onFailure(Call<JsonObject> call, Throwable t) {
                    if (!isAdded()) return;
                    // Any failure reported by the call ends with a generic not-responding toast.
                    Toast.makeText(getActivity(), getString(R.string.not_responding), Toast.LENGTH_SHORT).show();

                    if (progressDialog != null)
                        progressDialog.dismissDialog(getActivity());
                }
            });
        } catch (Exception e) {
            // Exceptions while building or enqueuing the request are printed and close the
            // dialog; no toast is shown.
            e.printStackTrace();
            if (progressDialog != null)
                progressDialog.dismissDialog(getActivity());
        }

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Reload the list when the teacher profile screen returns RESULT_OK.
        if (requestCode == 200 && resultCode == Activity.RESULT_OK) {
            loadTeachers();
        }

    }

    @Override
    public void onDestroyView() {
        // Dismissing here stops the dialog from outliving the view while a load is still running,
        // since callbacks that arrive after detach return early without dismissing it.
        if (progressDialog != null)
            progressDialog.dismissDialog(getActivity());
        super.onDestroyView();
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {

        // Only request code 4, the contact permission request, is handled here; any other code
        // goes to the superclass.
        if (requestCode != 4) {
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
            return;
        }

        if (PermissionUtils.allGranted(grantResults)) {
            // Place the call once the confirmation is shown.
            Snackbar.make(mRecyclerView, "Permission granted.",
                    Snackbar.LENGTH_SHORT).addCallback(new Snackbar.Callback() {
                @Override
                public void onShown(Snackbar transientBottomBar) {
                    super.onShown(transientBottomBar);
                    // Uses the row stored by the phone tap before the permission request.
                    AppUtils.makeCall(getActivity(), selectedTeacher.getPhoneNumber());
                }
            }).show();
        } else {
            // On denial only a message is shown, and no call is placed.
            Snackbar.make(mRecyclerView, "Permissions not granted. ",
                    Snackbar.LENGTH_LONG).addCallback(new Snackbar.Callback() {
                @Override
                public void onDismissed(Snackbar snackbar, int event) {
                    super.onDismissed(snackbar, event);
                }
            }).show();
        }
    }

}
