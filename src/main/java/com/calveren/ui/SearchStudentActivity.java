/*
 * Runs a student search screen: the user types a name, the text is sent to a remote search API,
 * and the returned students are shown in a list from which per-student screens can be opened. A
 * search starts from the keyboard search action, from a name passed in the launch intent, or from
 * a successful return from the profile screen. searchStudents builds a JSON body from stored
 * preferences and the typed text, and its asynchronous callback turns the Students array into
 * Student objects for the adapter. The adapter's item click listener routes on the clicked view
 * id. It records the student in selectedStudent so the phone permission callback can place a call
 * later.
 */
package com.calveren.ui;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.android.material.snackbar.Snackbar;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.calveren.Fragment.FragmentTags;
import com.calveren.Fragment.PreviousWarningCardFragment;
import com.calveren.R;
import com.calveren.adapter.BooleanTypeAdapter;
import com.calveren.adapter.SearchStudentAdapter;
import com.calveren.db.SettingsDb;
import com.calveren.model.Student;
import com.calveren.network.ApiClient;
import com.calveren.utils.AppUtils;
import com.calveren.utils.LoadingDialog;
import com.calveren.utils.PermissionUtils;
import com.calveren.utils.PrefUtils;

import core.network.NetworkUtil;
import core.ui.base.BaseActivity;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class SearchStudentActivity extends BaseActivity {
    
    /**
     * Filled in by SearchStudentActivity_ViewBinding when ButterKnife.bind runs in onCreate, like
     * the other bound fields below.
     */
    @BindView(R.id.recyclerSearchStudent)
    RecyclerView              mRecyclerView;
    @BindView(R.id.relative_no_record)
    RelativeLayout            mLayoutNoRecord;
    @BindView(R.id.edtSearch)
    EditText                  edtSearch;
    /**
     * Clear-text button: the text watcher shows it only while the search field holds text, and
     * onClick empties the field when it is tapped.
     */
    @BindView(R.id.imageView)
    ImageView                 imgCross;
    
    /**
     * Shown when a request starts and dismissed in each callback outcome, so a branch that skips
     * dismissal leaves the dialog on screen.
     */
    private LoadingDialog     progressDialog;
    
    /**
     * Null until setupRecyclerView runs; searchStudents calls adapter.clear, so no search may
     * start before that.
     */
    private SearchStudentAdapter adapter;
    /**
     * Last clicked row, kept so onRequestPermissionsResult can call that student's contact number
     * once permission arrives.
     */
    private Student selectedStudent;
    
    @Override
    protected int getLayoutId() {
        return R.layout.activity_search_student;
    }
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
        // Binding must come first, because everything below reads the bound views.
        ButterKnife.bind(this);
        progressDialog = new LoadingDialog(this, "Please wait...");
        
        if (isToolbarEnabled()) {
            setSupportActionBar(getToolbar());
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setHomeAsUpIndicator(AppUtils.getDrawable(this, R.drawable.ic_up));
            getSupportActionBar().setTitle("Student Search");
        }
        
        AppUtils.setDrawableLeft(edtSearch, R.drawable.ic_search_black_24dp, this);
        
        // Reacts only to the Go action but returns true for every action, so all editor actions
        // are consumed; the listener set further down takes its place.
        edtSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(final TextView v, final int actionId, final KeyEvent event) {
                switch (actionId) {
                    case EditorInfo.IME_ACTION_GO:
                        searchStudents();
                        break;
                }
                return true;
            }
        });
        
        edtSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(final CharSequence s, final int start, final int count, final int after) {
                /* Do nothing. */
            }
            
            @Override
            public void onTextChanged(final CharSequence s, final int start, final int before, final int count) {
                /* Do nothing. */
            }
            
            @Override
            public void afterTextChanged(final Editable s) {
                // Emptying the field, including through the clear button, hides the button again.
                if (s.length() > 0) {
                    imgCross.setVisibility(View.VISIBLE);
                } else {
                    imgCross.setVisibility(View.GONE);
                }
            }
            
        });
        
        // Must run before the intent-extra search below, since searchStudents clears the adapter
        // this creates.
        setupRecyclerView();
        
        // When the screen is opened with a name extra, the field is prefilled and the search
        // starts at once without user input.
        if (null != getIntent().getExtras() && getIntent().getExtras().containsKey("shivalikradiance.intent.extra.name")) {
            edtSearch.setText(getIntent().getExtras().getString("shivalikradiance.intent.extra.name"));
            searchStudents();
        }
        
        // Replaces the editor action listener set above.
        edtSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                boolean handled = false;
                // Other actions return false, so the editor keeps its default handling for them.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    searchStudents();
                    handled = true;
                }
                return handled;
            }
        });
        // Keeps the soft keyboard closed when the screen opens, even though the search field may
        // have focus.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
    }
    
    @SuppressLint("NewApi")
    private void requestCallPermission() {
        // Request code 4 is the value onRequestPermissionsResult checks to recognise this phone
        // permission request.
        requestPermissions(PermissionUtils.PHONE_PERMISSIONS, 4);
    }
    
    /**
     * Both the search field and the clear button are routed here, but only the clear button has an
     * action; taps on the field do nothing in this method.
     */
    @OnClick({R.id.edtSearch, R.id.imageView})
    public void onClick(View view){
        switch (view.getId()){
            case R.id.imageView:
                edtSearch.setText("");
                break;
        }
    }
    
    /**
     * Validates the input, then posts an asynchronous search and fills the list from the response;
     * every early exit shows a toast and leaves the current list untouched.
     */
    private void searchStudents() {
        hideKeyboard();
        
        // The text is not trimmed, so a query made only of spaces passes this check and is sent.
        if (TextUtils.isEmpty(edtSearch.getText().toString())) {
            Toast.makeText(this, "Please enter name to search.", Toast.LENGTH_SHORT).show();
            return;
        }
        
        if (!NetworkUtil.isNetworkAvailable(this)) {
            Toast.makeText(this, getString(R.string.no_network), Toast.LENGTH_SHORT)
                 .show();
            return;
        }
        
        // The list is cleared before the call, so old results vanish even if the request then
        // fails.
        progressDialog.show();
        adapter.clear();
        
        final JsonObject dataModel = new JsonObject();
        dataModel.addProperty("DbCon", PrefUtils.getDbCon(this));
        dataModel.addProperty("IsCord", PrefUtils.isCoordinator(this));
        dataModel.addProperty("Searchstring", edtSearch.getText().toString());
        // Only user type 3 sends its stored user id, parsed to an int; for example a stored id
        // "57" sends 57, while every other user type sends -1.
        dataModel.addProperty("TeacherId", (PrefUtils.getUserType(this) == 3) ? Integer.parseInt(
            PrefUtils.getUserId(this))
            : -1);
        
        // enqueue returns at once, and Retrofit on Android runs the callback on the main thread,
        // so the callback can change views directly.
        ApiClient.getInstance(this)
                 .getApiService()
                 .searchStudents(AppUtils.getAuthToken(this), dataModel)
                 .enqueue(new Callback<JsonObject>() {
                     
                     @Override
                     public void onResponse(final Call<JsonObject> call, final Response<JsonObject> response) {
                         
                         if (response.isSuccessful()) {
                             
                             if (response.body() != null) {
                                 
                                 // A "OK" status dismisses the dialog and returns before the
                                 // shared dismissal below, and nothing is added to the list.
                                 if (response.body()
                                            .get("Status")
                                            .getAsString()
                                            .equalsIgnoreCase("OK")) {
                                     
                                     if (progressDialog != null && progressDialog.isShowing()) {
                                         progressDialog.dismiss();
                                     }
                                     return;
                                 } else if (response.body()
                                                    .get("Status")
                                                    .getAsString()
                                                    .equalsIgnoreCase("Success")) {
                                     
                                     // A JSON null Students value only shows a toast, while an
                                     // empty array also shows the no-record layout.
                                     if (!response.body().get("Students").isJsonNull()) {
                                         
                                         final JsonArray studentsArray = response.body()
                                                                           .getAsJsonArray("Students");
                                         final ArrayList<Student> studentList = new ArrayList<>();
                                         if (studentsArray.size() > 0) {
                                             // Built once per response. It is lenient, and
                                             // BooleanTypeAdapter handles primitive boolean fields
                                             // of Student.
                                             final GsonBuilder gsonBuilder = new GsonBuilder();
                                             gsonBuilder.setLenient();
                                             gsonBuilder.registerTypeAdapter(boolean.class, new BooleanTypeAdapter());
                                             final Gson gson = gsonBuilder.create();
                                             for (int i = 0; i < studentsArray.size(); i++) {
                                                 final Student student = gson.fromJson(studentsArray.get(i)
                                                                                             .getAsJsonObject(),
                                                                               Student.class);
                                                 studentList.add(student);
                                             }
                                             // The adapter was cleared when the request started,
                                             // so after this append the list holds only this
                                             // response's students.
                                             adapter.addItems(studentList);
                                             adapter.notifyDataSetChanged();
                                             
                                             mLayoutNoRecord.setVisibility(View.GONE);
                                             
                                         } else {
                                             mLayoutNoRecord.setVisibility(View.VISIBLE);
                                             Toast.makeText(SearchStudentActivity.this,"No record found.",Toast.LENGTH_SHORT).show() ;
                                         }
                                     }
                                     else{
                                         Toast.makeText(SearchStudentActivity.this,"No record found.",Toast.LENGTH_SHORT).show() ;
                                     }
                                 } else {
                                     Toast.makeText(SearchStudentActivity.this, response.message(), Toast.LENGTH_SHORT)
                                          .show();
                                 }
                             } else {
                                 Toast.makeText(SearchStudentActivity.this, response.message(), Toast.LENGTH_SHORT)
                                      .show();
                             }
                             
                             // Dismisses the dialog on every successful HTTP response except the
                             // "OK" status, which already returned above.
                             if (progressDialog != null) {
                                 progressDialog.dismissDialog(SearchStudentActivity.this);
                             }
                         } else {
                             // A non-2xx HTTP status dismisses the dialog and shows the HTTP
                             // status message.
                             if (progressDialog != null) {
                                 progressDialog.dismissDialog(SearchStudentActivity.this);
                             }
                             Toast.makeText(SearchStudentActivity.this, response.message(), Toast.LENGTH_SHORT)
                                  .show();
                         }
                     }
                     
                     @Override
                     public void onFailure(final Call<JsonObject> call, final Throwable t) {
                         if (progressDialog != null) {
                             progressDialog.dismissDialog(SearchStudentActivity.this);
                         }
                         Toast.makeText(SearchStudentActivity.this, getString(R.string.not_responding), Toast.LENGTH_SHORT)
                              .show();
                     }
                 });
    }
    
    /**
     * Creates the adapter and its click routing and attaches a vertical layout manager; the list
     * starts empty until a search fills it.
     */
    private void setupRecyclerView() {
        mRecyclerView.setHasFixedSize(true);
        adapter = new SearchStudentAdapter(new SearchStudentAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(final View view, final Student studentData, final int position) {
                selectedStudent = studentData;
                
                Intent intent = null;
                Bundle bundle = null;
                // Each case only fills intent and bundle, and the launch happens after the switch,
                // so a case that leaves intent null opens nothing.
                switch (view.getId()) {
                    case R.id.btn_homework:
                        bundle = new Bundle();
                        intent = new Intent(SearchStudentActivity.this, FragmentHolderActivity.class);
                        bundle.putString("shivalikradiance.intent.extra.frag_tag", FragmentTags.TAG);
                        bundle.putInt("shivalikradiance.intent.extra.STUDENT_ID", studentData.getStudentId());
                        bundle.putString("shivalikradiance.intent.extra.name", studentData.getName());
                        bundle.putString("extra_activity_from", "Admin Student List");
                        break;
                    case R.id.btn_notice:
                        bundle = new Bundle();
                        intent = new Intent(SearchStudentActivity.this, FragmentHolderActivity.class);
                        bundle.putString("shivalikradiance.intent.extra.frag_tag", "PreviousNoticeFragment");
                        bundle.putString("shivalikradiance.intent.extra.PARENT_ID", String.valueOf(studentData.getParentId()));
                        bundle.putString("shivalikradiance.intent.extra.name", studentData.getName());
                        break;
                    case R.id.btn_attandance:
                        bundle = new Bundle();
                        intent = new Intent(SearchStudentActivity.this, FragmentHolderActivity.class);
                        bundle.putString("shivalikradiance.intent.extra.frag_tag", "AttendanceReport");
                        bundle.putInt("shivalikradiance.intent.extra.STUDENT_ID", studentData.getStudentId());
                        bundle.putString("shivalikradiance.intent.extra.name", studentData.getName());
                        bundle.putString("extra_activity_from", "Admin Student List");
                        break;
                    case R.id.btn_dot:
                        // For the dot button the position argument picks the target: 1
                        // performance, 2 gallery, 3 warning cards, 4 leave applications, 5 fees, 6
                        // a phone call; any other value launches nothing.
                        switch (position) {
                            case 1:
                                bundle = new Bundle();
                                intent = new Intent(SearchStudentActivity.this, PerformanceActivity.class);
                                bundle.putInt("shivalikradiance.intent.extra.STUDENT_ID", studentData.getStudentId());
                                bundle.putInt("shivalikradiance.intent.extra.CLASS_ID", studentData.getClassId());
                                bundle.putString("shivalikradiance.intent.extra.CLASS_NAME", studentData.getName());
                                bundle.putString("extra_activity_from", "ParentPerformance");
                                break;
                            case 2:
                                bundle = new Bundle();
                                intent = new Intent(SearchStudentActivity.this, GalleryActivity.class);
                                bundle.putString("extra_activity_from", "GalleryAdmin");
                                bundle.putInt("shivalikradiance.intent.extra.ID", studentData.getStudentId());
                                bundle.putString("extra_entity_for", "Student");
                                bundle.putString("shivalikradiance.intent.extra.name", studentData.getName());
                                break;
                            case 3:
                                bundle = new Bundle();
                                intent = new Intent(SearchStudentActivity.this, FragmentHolderActivity.class);
                                bundle.putString("shivalikradiance.intent.extra.frag_tag", PreviousWarningCardFragment.TAG);
                                bundle.putString("shivalikradiance.intent.extra.STUDENT_ID", String.valueOf(studentData.getStudentId()));
                                bundle.putString("shivalikradiance.intent.extra.CALL_FROM", "Dashboard");
                                break;
                            case 4:
                                bundle = new Bundle();
                                intent = new Intent(SearchStudentActivity.this, LeaveApplicationsActivity.class);
                                bundle.putInt("shivalikradiance.intent.extra.STUDENT_ID", studentData.getStudentId());
                                bundle.putString("shivalikradiance.intent.extra.CALL_FROM", "StudentLeaves");
                                break;

                            case 5:
                                bundle = new Bundle();
                                // The IsEasyFee setting chooses which fee screen opens, and both
                                // receive the same admission code extra.
                                SettingsDb settingsDb = new SettingsDb();
                                boolean isEasyFee = settingsDb.isSettingEnabled(SearchStudentActivity.this, "IsEasyFee");
                                if (isEasyFee) {
                                    intent = new Intent(SearchStudentActivity.this, AdminEasyFeeDetailsActivity.class);
                                }
                                else {
                                    intent = new Intent(SearchStudentActivity.this, FeeDetailsActivity.class);
                                }
                                bundle.putString("shivalikradiance.intent.extra.Student Admission Code", studentData.getAdmissionCode());
                                break;

                            case 6:
                                // With permission granted the call goes out at once; otherwise a
                                // rationale snackbar asks first when the system advises it, or the
                                // permission is requested directly.
                                if (PermissionUtils.hasPermissions(SearchStudentActivity.this, PermissionUtils.PHONE_PERMISSIONS)) {
                                    callStudent(selectedStudent);
                                }else if (PermissionUtils.shouldShowRationale(SearchStudentActivity.this, PermissionUtils.PHONE_PERMISSIONS)) {
                                    Snackbar.make(mRecyclerView,
                                        R.string.permission_email_rationale,
                                        Snackbar.LENGTH_INDEFINITE)
                                            .setAction(android.R.string.ok, new View.OnClickListener() {
                                                @Override
                                                public void onClick(final View v) {
                                                    requestCallPermission();
                                                }
                                            })
                                            .show();
                                } else {
                                    requestCallPermission();
                                }
                                break;
                            default:

                            break;
                        }
                        break;
                    // Tapping the number calls the raw contact number through AppUtils.makeCall,
                    // while dot option 6 goes through callStudent, which cleans the number first.
                    case R.id.txt_contactNumber:
                        if (PermissionUtils.hasPermissions(SearchStudentActivity.this, PermissionUtils.PHONE_PERMISSIONS)) {
                            AppUtils.makeCall(SearchStudentActivity.this, selectedStudent.getContactNumber());
                        }else if (PermissionUtils.shouldShowRationale(SearchStudentActivity.this, PermissionUtils.PHONE_PERMISSIONS)) {
                            Snackbar.make(mRecyclerView,
                                R.string.permission_email_rationale,
                                Snackbar.LENGTH_INDEFINITE)
                                    .setAction(android.R.string.ok, new View.OnClickListener() {
                                        @Override
                                        public void onClick(final View v) {
                                            requestCallPermission();
                                        }
                                    })
                                    .show();
                        } else {
                            requestCallPermission();
                        }
                    break;
                    // Any other view in the row opens the profile with request code 200;
                    // onActivityResult reruns the search when that screen returns RESULT_OK.
                    default:
                        SearchStudentActivity.this.startActivityForResult(new Intent(SearchStudentActivity.this, ProfileActivityNew.class).putExtra(
                            "shivalikradiance.intent.extra.STUDENT_ID",
                            studentData.getStudentId())
                                                                                                                                     .putExtra("shivalikradiance.intent.extra.diary_item", studentData),
                            200);
                        break;
                }
                
                // The bundle is set in every case that sets an intent, so the else branch is
                // reached only if that pairing changes.
                if(intent != null){
                    if(bundle != null){
                        startActivity(intent.putExtras(bundle));
                    }else {
                        startActivity(intent);
                    }
                }
            }
        });
        LinearLayoutManager layoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        mRecyclerView.setLayoutManager(layoutManager);
        mRecyclerView.setAdapter(adapter);
    }

    /**
     * Keeps only the first number of a comma-separated list after removing colons and trimming.
     * For example "98765:43, 1234" becomes "9876543, 1234" and then "9876543" before the
     * ACTION_CALL intent starts.
     */
    @SuppressLint("MissingPermission")
    public void callStudent(Student student) {
        Intent intent = new Intent(Intent.ACTION_CALL);
        String phone = student.getContactNumber();
        phone = phone.replace(":", "").trim();
        if(phone.contains(",")){
            phone = phone.split(",")[0];
        }
        intent.setData(Uri.parse("tel:" + phone));
        startActivity(intent);
    }

    @Override
    protected void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Matches the request code from the profile launch in the click listener, and reruns the
        // search with whatever text is still in the field.
        if (requestCode == 200) {
            if (resultCode == RESULT_OK) {
                searchStudents();
            }
        }
    }
    
    /*
     * Callback received when a permissions request has been completed.
     */
    @Override
    public void onRequestPermissionsResult(final int requestCode,
                                           final String[] permissions,
                                           final int[] grantResults) {
        // Code 4 comes from requestCallPermission; any other code goes to the superclass.
        if (requestCode == 4) {
            if (PermissionUtils.allGranted(grantResults)) {
                Snackbar.make(mRecyclerView, "Permission granted.", Snackbar.LENGTH_SHORT)
                        .setCallback(new Snackbar.Callback() {
                            @Override
                            public void onShown(final Snackbar transientBottomBar) {
                                super.onShown(transientBottomBar);
                                // The call starts when the confirmation snackbar appears, using
                                // selectedStudent set by the earlier row click.
                                AppUtils.makeCall(SearchStudentActivity.this,
                                    selectedStudent.getContactNumber());
                            }
                        })
                        .show();
            } else {
                
                Snackbar.make(mRecyclerView, "Permissions not granted. ", Snackbar.LENGTH_LONG)
                        .setCallback(new Snackbar.Callback() {
                            
                            @Override
                            public void onDismissed(final Snackbar transientBottomBar, final int event) {
                                super.onDismissed(transientBottomBar, event);
                            }
                        })
                        .show();
            }
        } else {
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }
}
