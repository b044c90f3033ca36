/*
 * Issues an inventory item to a student through a form of four spinners (item, purpose, class,
 * student), a quantity and remark field, and one attached image. On creation the class and item
 * lists load from the server and the purpose list is built locally; choosing a class loads that
 * class's students, and choosing an item caps the quantity at its stock. The selected ids sit in
 * shared fields where -1 means nothing chosen, and validateForm checks them. Save runs
 * validateForm, then uploadImage, and on upload success submitIssue, which sends the issue with
 * the returned file name. A confirmed issue returns RESULT_OK and finishes.
 */
package com.calveren.ui;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.darsh.multipleimageselect.activities.AlbumSelectActivity;
import com.google.android.material.snackbar.Snackbar;
import com.calveren.R;
import com.calveren.adapter.BooleanTypeAdapter;
import com.calveren.network.ApiClient;
import com.calveren.model.InventoryItem;
import com.calveren.model.StudentItem;
import com.calveren.model.SpinnerItem;
import com.calveren.utils.AppUtils;
import com.calveren.utils.LoadingDialog;
import com.calveren.utils.PrefUtils;
import com.darsh.multipleimageselect.models.Image;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.permissionx.guolindev.PermissionX;
import com.permissionx.guolindev.request.ExplainScope;

import core.network.NetworkUtil;
import core.ui.base.BaseActivity;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class IssueItemToStudentActivity extends BaseActivity {

    /**
     * These views are filled by ButterKnife.bind in onCreate, so they are null until that call has
     * run.
     */
    @BindView(R.id.spnItems)
    Spinner mSpnItems;
    @BindView(R.id.spnClassName)
    Spinner mSpnClassName;
    @BindView(R.id.edtQuantity)
    EditText edtQuantity;
    @BindView(R.id.spnStudentName)
    Spinner mSpnStudentName;
    @BindView(R.id.spnPurpose)
    Spinner mSpnPurpose;
    @BindView(R.id.edtRemark)
    EditText edtRemark;
    @BindView(R.id.txtChooseFile)
    TextView txtChooseFile;
    @BindView(R.id.btnSave)
    Button mBtnSave;
    @BindView(R.id.btnCancel)
    Button mBtnCancel;
    @BindView(R.id.imgAttachment)
    ImageView imgAttachment;

    /**
     * One dialog is shared by every request. Each load shows it and each response dismisses it, so
     * with several requests in flight the first answer hides it.
     */
    private LoadingDialog progressDialog;

    /**
     * Each selected* field holds -1 until the user picks a real row. validateForm rejects -1, and
     * every placeholder first row is built with -1 as its id.
     */
    private int selectedItemId = -1;
    private int selectedClassId = -1;
    private int selectedStudentId = -1;
    /**
     * One of the purpose ids 1, 2 or 3 from setupPurposeSpinner, or -1. submitIssue sends it as a
     * string under "Consumable".
     */
    private int selectedPurpose = -1;
    /**
     * This is the stock of the chosen item, and the quantity watcher clamps typed values to it. It
     * stays 0 until an item is selected, so typing "5" before that turns the field into "0".
     */
    private int maxQuantity;
    /**
     * Filled from the upload response in uploadImage and read by submitIssue, so it must be set
     * before the issue request is built.
     */
    private String uploadedFileName = "";

    /**
     * The filesystem path of the attached image. It is written by both image pickers and stays
     * empty while there is no usable image.
     */
    private String imagePath = "";
    /**
     * Registered only on API 33 and above, and otherwise left null. It is launched only when the
     * requested permission is READ_MEDIA_IMAGES, which is chosen on the same version check.
     */
    androidx.activity.result.ActivityResultLauncher<androidx.activity.result.PickVisualMediaRequest> pickMedia;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_issue_item_to_student;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Binding must come before anything below touches a view: adapters, listeners and the text
        // watcher all use the bound fields.
        ButterKnife.bind(this);

        if (isToolbarEnabled()) {
            setSupportActionBar(getToolbar());
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setHomeAsUpIndicator(AppUtils.getDrawable(this, R.drawable.ic_up));
            getSupportActionBar().setTitle("Issue item");
        }
        // The dialog has to exist before loadClasses and loadItems run, because both call show on
        // it.
        progressDialog = new LoadingDialog(this, "Please wait...");

        // These requests are asynchronous and run side by side. Their answers can arrive in either
        // order, and each fills only its own spinner.
        loadClasses();
        loadItems();
        setupPurposeSpinner();

        edtQuantity.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                // No action needed here
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // No action needed here
            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Empty text is let through so the user can clear the field; parsing happens only
                // when there is something to parse.
                if (!editable.toString().isEmpty()) {
                    int enteredValue = Integer.parseInt(editable.toString());
                    if (enteredValue > maxQuantity) {
                        // setText calls afterTextChanged again, but the new value equals
                        // maxQuantity, so the check fails and the calls stop. For example, with a
                        // stock of 7, typing "12" becomes "7", and the second call sees 7 > 7 as
                        // false.
                        edtQuantity.setText(String.valueOf(maxQuantity)); // Set to maximum allowed value
                        // setText moves the cursor to the start, so it is moved back to the end to
                        // let typing continue naturally.
                        edtQuantity.setSelection(edtQuantity.getText().length()); // Move cursor to end
                    }
                }
            }
        });

        mSpnItems.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int pos, long id) {
                InventoryItem val = (InventoryItem) parent.getSelectedItem();
                selectedItemId = val.getItemId();
                maxQuantity = val.getQuantity();
                // Clearing the quantity stops a number that fit the previous item's stock from
                // staying above the new item's stock.
                edtQuantity.setText("");
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {}
        });

        mSpnClassName.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int pos, long id) {
                SpinnerItem val = (SpinnerItem) parent.getSelectedItem();
                selectedClassId = val.getId();
                // The students of the class before go at once, whatever the new load answers.
                selectedStudentId = -1;
                mSpnStudentName.setAdapter(null);
                // loadStudents reads selectedClassId, so that field must be assigned before this
                // call.
                loadStudents();
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {}
        });

        mSpnStudentName.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int pos, long id) {
                StudentItem val = (StudentItem) parent.getSelectedItem();
                selectedStudentId = val.getStudentId();
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {}
        });

        // registerForActivityResult has to be called before the activity is started, which is why
        // the photo picker is registered here in onCreate.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            registerImagePicker();
        }

    }


    /**
     * One handler serves all three buttons and branches on the id of the clicked view.
     */
    @OnClick({R.id.btnCancel, R.id.txtChooseFile, R.id.btnSave})
    public void OnClik(View mView) {
        switch (mView.getId()) {
            case R.id.btnCancel:
                finish();
                break;

            case R.id.txtChooseFile:
                checkPermissionAndPickImage();
                break;

            case R.id.btnSave:
                if (validateForm()) {
                    // validateForm has already rejected an empty imagePath, so this File points at
                    // the chosen image. The upload then leads into submitIssue.
                    File selectedFile = new File(imagePath);
                    uploadImage(selectedFile);
                }
                break;
        }
    }

    private void checkPermissionAndPickImage() {
        // The permission depends on the version: READ_MEDIA_IMAGES on API 33 and above,
        // READ_EXTERNAL_STORAGE below. The same version split decides whether pickMedia was
        // registered.
        String permission = Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU ?
                Manifest.permission.READ_MEDIA_IMAGES : Manifest.permission.READ_EXTERNAL_STORAGE;

        // PermissionX runs the request. It can show a reason dialog for denied permissions, can
        // send permanently denied ones to the settings dialog, and finally reports the outcome to
        // onPermissionResult.
        PermissionX.init(this)
                .permissions(permission)
                .onExplainRequestReason((requestPermissionBuilder, deniedList, beforeRequest) -> showPermissionRationale(
                        requestPermissionBuilder, deniedList, beforeRequest
                ))
                .onForwardToSettings((callback, deniedList) -> callback.showForwardToSettingsDialog(deniedList,
                        "Please allow following permissions in settings", "Allow"))
                .request((allGranted, permissionsGranted, permissionsDenied) -> onPermissionResult(
                        permission, allGranted, permissionsGranted, permissionsDenied
                ));
    }

    /**
     * Shows the PermissionX reason dialog listing the permissions still needed, with "Allow" and
     * "Deny" buttons. The third argument is passed through from PermissionX.
     */
    private void showPermissionRationale(ExplainScope mRequestPermissionBuilder,
                                         final List<String> mNeedRequestPermissionList,
                                         final boolean mShowRequestPermission) {
        mRequestPermissionBuilder.showRequestReasonDialog(mNeedRequestPermissionList,
                getString(R.string.app_name) + "  needs following permissions to continue", "Allow",
                "Deny");
    }

    private void onPermissionResult(String mPermission, boolean mAllGranted,
                                    List<String> mGrantedList,
                                    List<String> mDeniedList) {

        // Only a full grant opens a picker. The permission string decides which picker opens: the
        // system photo picker for READ_MEDIA_IMAGES, the album selector activity otherwise.
        if (mAllGranted) {
            if (mPermission.equalsIgnoreCase(Manifest.permission.READ_MEDIA_IMAGES)) {
                pickMedia.launch(new androidx.activity.result.PickVisualMediaRequest.Builder()
                        .setMediaType(androidx.activity.result.contract.ActivityResultContracts.PickVisualMedia.ImageOnly.INSTANCE)
                        .build());
            } else {
                openAlbumSelector();
            }
        } else {
            // On denial the user sees the denied list and no picker opens, so imagePath keeps
            // whatever value it had.
            Toast.makeText(this, "The following permissions are denied：" + mDeniedList,
                    Toast.LENGTH_SHORT).show();
        }
    }

    private void registerImagePicker() {
        // The PickVisualMedia contract passes the chosen image's Uri to onImagePicked, or null
        // when the user closes the picker without choosing.
        pickMedia = registerForActivityResult(new androidx.activity.result.contract.ActivityResultContracts.PickVisualMedia(),
                this::onImagePicked);
    }

    private void onImagePicked(Uri mUri) {
        if (mUri != null) {
            try {
                // The preview bitmap is decoded from the Uri first, so the image appears even if
                // the path lookup below fails.
                Bitmap bitmap = MediaStore.Images.Media.getBitmap(this.getContentResolver(), mUri);
                imgAttachment.setImageBitmap(null);
                imgAttachment.setImageBitmap(bitmap);

                // The shown image's path or none: a failed lookup leaves no earlier image to upload.
                imagePath = "";
                // The upload needs a real File, so the DATA column is queried to turn the content
                // Uri into a filesystem path.
                String[] projection = {MediaStore.Images.Media.DATA};
                Cursor cursor = getContentResolver().query(mUri, projection, null, null, null);
                if (cursor != null && cursor.moveToFirst()) {
                    // getColumnIndexOrThrow throws if the column is missing. The catch below then
                    // shows a toast, and imagePath keeps the empty value set above.
                    int columnIndex = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
                    String filePath = cursor.getString(columnIndex);
                    cursor.close();
                    File file = new File(filePath);
                    if (file.exists()) {
                        // imagePath is set only when the resolved file exists. A failed
                        // lookup, or an exception once the image is shown, leaves it empty, so
                        // save asks for an image.
                        imagePath = filePath;
                    }else{
                        Toast.makeText(IssueItemToStudentActivity.this, "File does not exits.",
                                Toast.LENGTH_SHORT).show();
                    }
                } else {
                    // When the cursor exists but has no row, it is closed here because the success
                    // branch's close call is never reached.
                    if (cursor != null) cursor.close();
                    Toast.makeText(IssueItemToStudentActivity.this, "Not able to access the data.",
                            Toast.LENGTH_SHORT).show();
                }
            } catch (Exception e) {
                e.printStackTrace();
                Toast.makeText(IssueItemToStudentActivity.this, "Not able to access the data.", Toast.LENGTH_SHORT).show();
            }
        } else {
            // With a null Uri nothing changes: the old preview and imagePath stay as they were.
            Log.d("PhotoPicker", "No media selected");
        }
    }


    private void openAlbumSelector() {

        Intent mGalleryIntent = new Intent(this, AlbumSelectActivity.class);
        // A limit of 1 asks the selector for a single image. onActivityResult also copes with
        // several by keeping the last one.
        mGalleryIntent.putExtra("limit", 1);
        // The request code 222 must match the check in onActivityResult, or the picked image is
        // ignored.
        startActivityForResult(mGalleryIntent, 222);
    }


    /**
     * Checks run in a fixed order and only the first failure is shown. Quantity is checked only
     * for emptiness and zero here, because the upper bound is enforced while typing.
     */
    private boolean validateForm() {
        if (selectedItemId == -1) {
            Snackbar.make(edtQuantity, "Please select an item.",
                    Snackbar.LENGTH_SHORT).show();
            return false;
        }else if (selectedPurpose == -1) {
            Snackbar.make(edtQuantity, "Please select purpose.",
                    Snackbar.LENGTH_SHORT).show();
            return false;
        }else if (selectedClassId == -1) {
            Snackbar.make(edtQuantity, "Please select class.",
                    Snackbar.LENGTH_SHORT).show();
            return false;
        }else if (selectedStudentId == -1) {
            Snackbar.make(edtQuantity, "Please select student.",
                    Snackbar.LENGTH_SHORT).show();
            return false;
        }else if (TextUtils.isEmpty(edtQuantity.getText().toString())) {
            Snackbar.make(edtQuantity, "Please enter quantity.",
                    Snackbar.LENGTH_SHORT).show();
            return false;
        }else if (Integer.parseInt(edtQuantity.getText().toString()) == 0) {
            Snackbar.make(edtQuantity, "Please enter quantity.",
                    Snackbar.LENGTH_SHORT).show();
            return false;
        }else if (TextUtils.isEmpty(edtRemark.getText().toString())) {
            Snackbar.make(edtQuantity, "Please enter remarks.",
                    Snackbar.LENGTH_SHORT).show();
            return false;
        }


        else if (TextUtils.isEmpty(imagePath)) {
            Snackbar.make(edtQuantity, "Please select an image.",
                    Snackbar.LENGTH_SHORT).show();
            return false;
        }
        return true;
    }

    private void setupPurposeSpinner() {

        // The order of this list is the spinner order. The placeholder at position 0 uses -1, so
        // leaving it selected fails validation, and the three purposes carry ids 1 to 3.
        final ArrayList<SpinnerItem> purposeList = new ArrayList<>();
        purposeList.add(new SpinnerItem("Select Item Type", -1));
        purposeList.add(new SpinnerItem("For Issue", 1));
        purposeList.add(new SpinnerItem("For Consume", 2));
        purposeList.add(new SpinnerItem("Asset", 3));

        PurposeSpinnerAdapter adapter = new PurposeSpinnerAdapter(IssueItemToStudentActivity.this,
                android.R.layout.simple_spinner_dropdown_item, purposeList);
        mSpnPurpose.setAdapter(adapter);

        mSpnPurpose.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int pos, long id) {
                SpinnerItem val = (SpinnerItem) parent.getSelectedItem();
                selectedPurpose = val.getId();
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {}
        });
    }


    protected void loadClasses() {
        // Without a network the method returns before showing the dialog. The class spinner keeps
        // no adapter, so no class can be chosen and no students load.
        if (!NetworkUtil.isNetworkAvailable(IssueItemToStudentActivity.this)) {
            Toast.makeText(IssueItemToStudentActivity.this,
                    getString(R.string.no_network), Toast.LENGTH_SHORT).show();
            return;
        }
        try {
            JsonObject mJsonObject = new JsonObject();
            mJsonObject.addProperty("DbCon", PrefUtils.getDbCon(IssueItemToStudentActivity.this));
            // The request body sends Id and CategoryId as -1, together with the stored DbCon
            // value.
            mJsonObject.addProperty("Id", -1);
            mJsonObject.addProperty("CategoryId", -1);
            progressDialog.show();
            ApiClient.getInstance(IssueItemToStudentActivity.this).getApiService().getClasses(AppUtils.getAuthToken(IssueItemToStudentActivity.this),
                            mJsonObject)
                    .enqueue(new Callback<JsonObject>() {
                        @Override
                        public void onResponse(Call<JsonObject> mCall, Response<JsonObject> mResponse) {
                            String message;
                            if (mResponse.isSuccessful()) {
                                JsonObject mResponseJson = mResponse.body();
                                if (mResponseJson != null) {
                                    // The body's Status is compared without regard to case. Any
                                    // other value is shown to the user through the body's Message
                                    // field.
                                    if (mResponseJson.get("Status").getAsString().equalsIgnoreCase("Success")) {

                                        JsonArray classArray = mResponseJson.getAsJsonArray("Classes");
                                        ArrayList<SpinnerItem> mSpinnerCategoryList =
                                                new ArrayList<>();
                                        // The placeholder goes first so that position 0 is the
                                        // "Select Class" row that ClassSpinnerAdapter shows by
                                        // name.
                                        mSpinnerCategoryList.add(new SpinnerItem("Select Class", -1));
                                        // When the server returns no classes, no adapter is set,
                                        // so the list holding only the placeholder is never shown.
                                        if (classArray.size() > 0) {
                                            // A lenient Gson with BooleanTypeAdapter registered
                                            // for boolean fields maps each class object to a
                                            // SpinnerItem.
                                            Gson mGson = new GsonBuilder().setLenient()
                                                    .registerTypeAdapter(boolean.class,
                                                            new BooleanTypeAdapter())
                                                    .create();
                                            for (int i = 0; i < classArray.size(); i++) {
                                                SpinnerItem mSpinnerItem = mGson.fromJson(classArray.get(i).getAsJsonObject(),
                                                        SpinnerItem.class);
                                                mSpinnerCategoryList.add(mSpinnerItem);
                                            }
                                            mSpnClassName.setAdapter(new ClassSpinnerAdapter(IssueItemToStudentActivity.this,
                                                    android.R.layout.simple_spinner_dropdown_item, mSpinnerCategoryList));
                                        }
                                        // Every branch of onResponse and onFailure dismisses the
                                        // dialog before returning.
                                        if (progressDialog != null) {
                                            progressDialog.dismissDialog(IssueItemToStudentActivity.this);
                                        }
                                    } else {
                                        if (progressDialog != null) {
                                            progressDialog.dismissDialog(IssueItemToStudentActivity.this);
                                        }
                                        message = mResponseJson.get("Message").getAsString();
                                        Toast.makeText(IssueItemToStudentActivity.this, message,
                                                Toast.LENGTH_SHORT).show();
                                    }
                                } else {
                                    if (progressDialog != null) {
                                        progressDialog.dismissDialog(IssueItemToStudentActivity.this);
                                    }
                                    message = mResponse.message();
                                    Toast.makeText(IssueItemToStudentActivity.this, message,
                                            Toast.LENGTH_SHORT).show();
                                }
                            } else {
                                if (progressDialog != null) {
                                    progressDialog.dismissDialog(IssueItemToStudentActivity.this);
                                }
                                message = mResponse.message();
                                Toast.makeText(IssueItemToStudentActivity.this, message,
                                        Toast.LENGTH_SHORT).show();
                            }
                        }

                        @Override
                        public void onFailure(Call<JsonObject> mCall, Throwable mT) {
                            if (progressDialog != null) {
                                progressDialog.dismissDialog(IssueItemToStudentActivity.this);
                            }
                            Toast.makeText(IssueItemToStudentActivity.this,
                                    getString(R.string.not_responding),
                                    Toast.LENGTH_SHORT).show();
                        }
                    });
        } catch (Exception mE) {
            mE.printStackTrace();
        }
    }

    /**
     * Requests the students of selectedClassId and rebuilds the student spinner from the reply.
     * Unlike the other loads, it shows the dialog before the try block and dismisses it once,
     * after all response branches.
     */
    protected void loadStudents() {
        if (!NetworkUtil.isNetworkAvailable(IssueItemToStudentActivity.this)) {
            Toast.makeText(IssueItemToStudentActivity.this,
                    getString(R.string.no_network), Toast.LENGTH_SHORT).show();
            return;
        }
        progressDialog.show();
        try {
            JsonObject mJsonObject = new JsonObject();
            mJsonObject.addProperty("DbCon", PrefUtils.getDbCon(IssueItemToStudentActivity.this));
            mJsonObject.addProperty("ClassId", selectedClassId);
            ApiClient.getInstance(IssueItemToStudentActivity.this).getApiService()
                    .getStudents(AppUtils.getAuthToken(IssueItemToStudentActivity.this), mJsonObject)
                    .enqueue(new Callback<JsonObject>() {
                        @Override
                        public void onResponse(Call<JsonObject> mCall, Response<JsonObject> mResponse) {
                            String message;
                            if (mResponse.isSuccessful() && mResponse.body() != null) {
                                JsonObject jsonObject = mResponse.body();
                                if (jsonObject.get("Status").getAsString().equalsIgnoreCase("Success")) {
                                    // A JSON null "Students" value skips the list entirely and
                                    // leaves the student spinner without an adapter.
                                    if (!jsonObject.get("Students") .isJsonNull()) {
                                        JsonArray
                                                studentArray =
                                                jsonObject.getAsJsonArray("Students");
                                        Gson gson = new GsonBuilder().setLenient()
                                                .registerTypeAdapter(boolean.class,
                                                        new BooleanTypeAdapter()).create();
                                        ArrayList<StudentItem> studentList = new ArrayList<>();
                                        // For an empty list no adapter is set. Because the class
                                        // listener already cleared the spinner, selectedStudentId
                                        // stays -1 and saving stops at "Please select student."
                                        if (studentArray.size() > 0) {
                                            // This placeholder student has id -1, so keeping it
                                            // selected fails validation. Its select-all label and
                                            // unchecked state match the real entries.
                                            StudentItem student = new StudentItem();
                                            student.setSelectAllLabel("Select All");
                                            student.setStudentName("Select Student");
                                            student.setStudentId(-1);
                                            student.setChecked(false);
                                            studentList.add(student);

                                            for (int i = 0; i < studentArray.size(); i++) {
                                                StudentItem mStudentItem = gson.fromJson(
                                                        studentArray.get(i).getAsJsonObject(),
                                                        StudentItem.class);
                                                // Each parsed student starts unchecked, whatever the
                                                // server's JSON holds for that field.
                                                mStudentItem.setChecked(false);
                                                studentList.add(mStudentItem);
                                            }

                                            mSpnStudentName.setAdapter(new StudentSpinnerAdapter(IssueItemToStudentActivity.this,
                                                    android.R.layout.simple_spinner_dropdown_item, studentList));
                                        }
                                    }
                                } else {
                                    message = jsonObject.get("Message").getAsString();
                                    Toast.makeText(IssueItemToStudentActivity.this, message,
                                            Toast.LENGTH_SHORT).show();
                                }
                            } else {
                                message = mResponse.message();
                                Toast.makeText(IssueItemToStudentActivity.this, message,
                                        Toast.LENGTH_SHORT).show();
                            }
                            // Dismissal is placed after the branches, so the dialog is hidden on
                            // every path through onResponse.
                            if (progressDialog != null) {
                                progressDialog.dismissDialog(IssueItemToStudentActivity.this);
                            }
                        }

                        @Override
                        public void onFailure(Call<JsonObject> mCall, Throwable mT) {
                            Toast.makeText(IssueItemToStudentActivity.this,
                                    getString(R.string.not_responding),
                                    Toast.LENGTH_SHORT).show();
                            if (progressDialog != null) {
                                progressDialog.dismissDialog(IssueItemToStudentActivity.this);
                            }
                        }
                    });
        } catch (Exception mE) {
            mE.printStackTrace();
        }
    }


    protected void loadItems() {
        if (!NetworkUtil.isNetworkAvailable(IssueItemToStudentActivity.this)) {
            Toast.makeText(IssueItemToStudentActivity.this,
                    getString(R.string.no_network), Toast.LENGTH_SHORT).show();
            return;
        }
        try {
            JsonObject mJsonObject = new JsonObject();
            mJsonObject.addProperty("DbCon", PrefUtils.getDbCon(IssueItemToStudentActivity.this));
            // Items are requested by the logged-in user's id from PrefUtils, sent in the "Id"
            // field.
            mJsonObject.addProperty("Id", PrefUtils.getUserId(IssueItemToStudentActivity.this));
            progressDialog.show();
            ApiClient.getInstance(IssueItemToStudentActivity.this).getApiService()
                    .getItems(AppUtils.getAuthToken(IssueItemToStudentActivity.this), mJsonObject)
                    .enqueue(new Callback<JsonObject>() {
                        @Override
                        public void onResponse(Call<JsonObject> mCall, Response<JsonObject> mResponse) {
                            String message;
                            if (mResponse.isSuccessful()) {
                                JsonObject mResponseJson = mResponse.body();
                                if (mResponseJson != null) {
                                    if (mResponseJson.get("Status").getAsString().equalsIgnoreCase("Success")) {

                                        // The item array is read from the "Itemlist" key. The
                                        // placeholder is built with id -1 and the name "Select
                                        // Item".
                                        JsonArray itemArray = mResponseJson.getAsJsonArray("Itemlist");
                                        ArrayList<InventoryItem> mSpinnerItemList = new ArrayList<>();
                                        mSpinnerItemList.add(new InventoryItem(-1, "Select Item"));
                                        if (itemArray.size() > 0) {
                                            Gson mGson = new GsonBuilder().setLenient()
                                                    .registerTypeAdapter(boolean.class,
                                                            new BooleanTypeAdapter())
                                                    .create();
                                            for (int i = 0; i < itemArray.size(); i++) {
                                                InventoryItem mSpinnerItem = mGson.fromJson(
                                                        itemArray.get(i).getAsJsonObject(),
                                                        InventoryItem.class);
                                                mSpinnerItemList.add(mSpinnerItem);
                                            }
                                            // ItemSpinnerAdapter shows each item as its name and
                                            // quantity, so the user can see the stock that
                                            // maxQuantity will enforce.
                                            mSpnItems.setAdapter(new ItemSpinnerAdapter(IssueItemToStudentActivity.this,
                                                    android.R.layout.simple_spinner_dropdown_item, mSpinnerItemList));
                                        }
                                        if (progressDialog != null) {
                                            progressDialog.dismissDialog(IssueItemToStudentActivity.this);
                                        }
                                    } else {
                                        if (progressDialog != null) {
                                            progressDialog.dismissDialog(IssueItemToStudentActivity.this);
                                        }
                                        message = mResponseJson.get("Message").getAsString();
                                        Toast.makeText(IssueItemToStudentActivity.this, message,
                                                Toast.LENGTH_SHORT).show();
                                    }
                                } else {
                                    if (progressDialog != null) {
                                        progressDialog.dismissDialog(IssueItemToStudentActivity.this);
                                    }
                                    message = mResponse.message();
                                    Toast.makeText(IssueItemToStudentActivity.this, message,
                                            Toast.LENGTH_SHORT).show();
                                }
                            } else {
                                if (progressDialog != null) {
                                    progressDialog.dismissDialog(IssueItemToStudentActivity.this);
                                }
                                message = mResponse.message();
                                Toast.makeText(IssueItemToStudentActivity.this, message,
                                        Toast.LENGTH_SHORT).show();
                            }
                        }

                        @Override
                        public void onFailure(Call<JsonObject> mCall, Throwable mT) {
                            if (progressDialog != null) {
                                progressDialog.dismissDialog(IssueItemToStudentActivity.this);
                            }
                            Toast.makeText(IssueItemToStudentActivity.this,
                                    getString(R.string.not_responding),
                                    Toast.LENGTH_SHORT).show();
                        }
                    });
        } catch (Exception mE) {
            mE.printStackTrace();
        }
    }


    /**
     * Called only after a successful upload, while the dialog shown in uploadImage is still up.
     * That is why the no-network branch dismisses it.
     */
    protected void submitIssue() {
        if (!NetworkUtil.isNetworkAvailable(IssueItemToStudentActivity.this)) {
            progressDialog.dismissDialog(IssueItemToStudentActivity.this);
            Toast.makeText(IssueItemToStudentActivity.this,
                    getString(R.string.no_network), Toast.LENGTH_SHORT).show();
            return;
        }
        try {
            JsonObject mJsonObject = new JsonObject();
            mJsonObject.addProperty("DbCon", PrefUtils.getDbCon(IssueItemToStudentActivity.this));
            mJsonObject.addProperty("ItemId", selectedItemId);
            // validateForm has already rejected an empty or zero quantity before this parse is
            // reached.
            mJsonObject.addProperty("Quantity", Integer.parseInt(edtQuantity.getText().toString()));
            // The purpose id is sent as a string; for example, choosing "For Consume" sends "2".
            mJsonObject.addProperty("Consumable", String.valueOf(selectedPurpose));
            mJsonObject.addProperty("StudentId", selectedStudentId);
            // The stored user id is parsed to a number for TeacherId. If it cannot be parsed, the
            // catch below dismisses the dialog.
            mJsonObject.addProperty("TeacherId", Integer.parseInt(PrefUtils.getUserId(IssueItemToStudentActivity.this)));
            mJsonObject.addProperty("Remarks", edtRemark.getText().toString());
            mJsonObject.addProperty("Amount", 0);
            // This is the server-side name returned by the upload, not the local imagePath.
            mJsonObject.addProperty("FileName", uploadedFileName);


            progressDialog.show();
            ApiClient.getInstance(IssueItemToStudentActivity.this).getApiService()
                    .issueItemToStudent(AppUtils.getAuthToken(IssueItemToStudentActivity.this), mJsonObject)
                    .enqueue(new Callback<JsonObject>() {
                        @Override
                        public void onResponse(Call<JsonObject> mCall, Response<JsonObject> mResponse) {
                            String message;
                            if (mResponse.isSuccessful()) {
                                JsonObject mResponseJson = mResponse.body();
                                if (mResponseJson != null) {
                                    if (mResponseJson.get("Status").getAsString().equalsIgnoreCase("Success")) {
                                        // The activity finishes only when the snackbar is
                                        // dismissed, so the success message stays visible first.
                                        // RESULT_OK tells the caller that an issue was recorded.
                                        Snackbar.make(txtChooseFile,
                                                        "Item issue to student successfully.",
                                                        Snackbar.LENGTH_SHORT)
                                                .addCallback(new Snackbar.Callback() {
                                                    @Override
                                                    public void onDismissed(
                                                            Snackbar mSnackbar, int mEvent) {
                                                        super.onDismissed(mSnackbar, mEvent);
                                                        setResult(RESULT_OK);
                                                        finish();
                                                    }
                                                })
                                                .show();
                                        // The dialog closes at once, while the snackbar is still
                                        // showing.
                                        if (progressDialog != null) {
                                            progressDialog.dismissDialog(IssueItemToStudentActivity.this);
                                        }
                                    } else {
                                        if (progressDialog != null) {
                                            progressDialog.dismissDialog(IssueItemToStudentActivity.this);
                                        }
                                        message = mResponseJson.get("Message").getAsString();
                                        Toast.makeText(IssueItemToStudentActivity.this, message,
                                                Toast.LENGTH_SHORT).show();
                                    }
                                } else {
                                    if (progressDialog != null) {
                                        progressDialog.dismissDialog(IssueItemToStudentActivity.this);
                                    }
                                    message = mResponse.message();
                                    Toast.makeText(IssueItemToStudentActivity.this, message,
                                            Toast.LENGTH_SHORT).show();
                                }
                            } else {
                                if (progressDialog != null) {
                                    progressDialog.dismissDialog(IssueItemToStudentActivity.this);
                                }
                                message = mResponse.message();
                                Toast.makeText(IssueItemToStudentActivity.this, message,
                                        Toast.LENGTH_SHORT).show();
                            }
                        }

                        @Override
                        public void onFailure(Call<JsonObject> mCall, Throwable mT) {
                            if (progressDialog != null) {
                                progressDialog.dismissDialog(IssueItemToStudentActivity.this);
                            }
                            Toast.makeText(IssueItemToStudentActivity.this,
                                    getString(R.string.not_responding),
                                    Toast.LENGTH_SHORT).show();
                        }
                    });
        } catch (Exception mE) {
            mE.printStackTrace();
            // The dialog was shown before this method ran, so it is dismissed here as well to
            // avoid leaving it on screen after a setup error.
            progressDialog.dismissDialog(IssueItemToStudentActivity.this);
        }
    }


    /**
     * Builds a fresh simple_spinner_item view on each call, for both the closed spinner and the
     * dropdown. Row 0 shows only the placeholder name, and other rows show the name and quantity,
     * such as "Pencil-12".
     */
    public class ItemSpinnerAdapter extends ArrayAdapter<InventoryItem> {

        ArrayList<InventoryItem> itemList;

        public ItemSpinnerAdapter(Context context, int resource,
                                  ArrayList<InventoryItem> objects) {
            super(context, resource, objects);
            // This keeps the same list that was given to ArrayAdapter, so position lookups here
            // match the adapter's items.
            this.itemList = objects;
        }

        @Override
        public View getDropDownView(int position, View convertView, ViewGroup parent) {
            return buildItemView(position, convertView, parent);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            return buildItemView(position, convertView, parent);
        }

        public View buildItemView(int position, View convertView, ViewGroup parent) {
            View mView = IssueItemToStudentActivity.this.getLayoutInflater()
                    .inflate(android.R.layout.simple_spinner_item, parent, false);
            TextView txtSpinnerItem = mView.findViewById(android.R.id.text1);
            if (position == 0) {
                txtSpinnerItem.setText(itemList.get(position).getItemName());
            } else {
                String nameWithQnty = itemList.get(position).getItemName() + "-" + itemList.get(position).getQuantity();
                txtSpinnerItem.setText(nameWithQnty);
            }

            return mView;
        }

    }

    /**
     * Row 0 shows the placeholder from getName. Class rows join getClassName and getSection with a
     * dash, such as "5-A". The same view is used closed and in the dropdown.
     */
    public class ClassSpinnerAdapter extends ArrayAdapter<SpinnerItem> {

        ArrayList<SpinnerItem> itemList;

        public ClassSpinnerAdapter(Context context, int resource,
                                   ArrayList<SpinnerItem> objects) {
            super(context, resource, objects);
            this.itemList = objects;
        }

        @Override
        public View getDropDownView(int position, View convertView, ViewGroup parent) {
            return buildItemView(position, convertView, parent);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            return buildItemView(position, convertView, parent);
        }

        public View buildItemView(int position, View convertView, ViewGroup parent) {
            View mView = IssueItemToStudentActivity.this.getLayoutInflater()
                    .inflate(android.R.layout.simple_spinner_item, parent, false);
            TextView txtSpinnerItem = mView.findViewById(android.R.id.text1);
            if (position == 0) {
                txtSpinnerItem.setText(itemList.get(position).getName());
            } else {
                txtSpinnerItem.setText(itemList.get(position).getClassName() + "-" + itemList.get(position).getSection());
            }

            return mView;
        }

    }

    /**
     * Every row, including the placeholder, shows getDisplayName, both when closed and in the
     * dropdown.
     */
    public class StudentSpinnerAdapter extends ArrayAdapter<StudentItem> {

        ArrayList<StudentItem> itemList;

        public StudentSpinnerAdapter(Context context, int resource,
                                     ArrayList<StudentItem> objects) {
            super(context, resource, objects);
            this.itemList = objects;
        }

        @Override
        public View getDropDownView(int position, View convertView, ViewGroup parent) {
            return buildItemView(position, convertView, parent);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            return buildItemView(position, convertView, parent);
        }

        public View buildItemView(int position, View convertView, ViewGroup parent) {
            View mView = IssueItemToStudentActivity.this.getLayoutInflater()
                    .inflate(android.R.layout.simple_spinner_item, parent, false);
            TextView txtSpinnerItem = mView.findViewById(android.R.id.text1);
            txtSpinnerItem.setText(itemList.get(position).getDisplayName());

            return mView;
        }

    }

    /**
     * Every row shows getName, so the placeholder and the three purposes display their labels from
     * setupPurposeSpinner.
     */
    public class PurposeSpinnerAdapter extends ArrayAdapter<SpinnerItem> {

        ArrayList<SpinnerItem> itemList;

        public PurposeSpinnerAdapter(Context context, int resource,
                                     ArrayList<SpinnerItem> objects) {
            super(context, resource, objects);
            this.itemList = objects;
        }

        @Override
        public View getDropDownView(int position, View convertView, ViewGroup parent) {
            return buildItemView(position, convertView, parent);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            return buildItemView(position, convertView, parent);
        }

        public View buildItemView(int position, View convertView, ViewGroup parent) {
            View mView = IssueItemToStudentActivity.this.getLayoutInflater()
                    .inflate(android.R.layout.simple_spinner_item, parent, false);
            TextView txtSpinnerItem = mView.findViewById(android.R.id.text1);
            txtSpinnerItem.setText(itemList.get(position).getName());

            return mView;
        }

    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent resultIntent) {
        super.onActivityResult(requestCode, resultCode, resultIntent);
        // Only RESULT_OK results are handled. A cancelled album selection keeps the previous
        // imagePath and preview.
        if (resultCode == RESULT_OK) {
            ArrayList<Image> images = new ArrayList<>();
            // Without a result Intent, the list stays empty and the loop below does nothing.
            if (resultIntent != null)
                images = resultIntent.getParcelableArrayListExtra("images");

            // 222 is the request code used in openAlbumSelector; any other request code is
            // ignored.
            if (requestCode == 222) {
                for (int i = 0, l = images.size(); i < l; i++) {
                    // The path is stored even when the bitmap cannot be decoded, and the preview
                    // changes only on a successful decode. When several images come back, the last
                    // one wins.
                    imagePath = images.get(i).path;
                    Bitmap bitmap = BitmapFactory.decodeFile(images.get(i).path);
                    if (bitmap != null) {
                        imgAttachment.setImageBitmap(null);
                        imgAttachment.setImageBitmap(bitmap);
                        imgAttachment.setVisibility(View.VISIBLE);
                    }
                }
            }
        }
    }

    private void uploadImage(File imageFile) {

        // Without a network only a toast appears: the dialog is never shown and submitIssue is not
        // reached.
        if (!NetworkUtil.isNetworkAvailable(this)) {
            Toast.makeText(this, getString(R.string.no_network), Toast.LENGTH_SHORT).show();
        } else {
            // Shown from the upload through the issue request, so save cannot be tapped again
            // meanwhile.
            progressDialog.show();

            // The school id from PrefUtils goes as a plain form field next to the file part.
            RequestBody schoolId = RequestBody.create(MultipartBody.FORM,
                    PrefUtils.getSchoolId(this));
            RequestBody fileRequestBody = RequestBody.create(MediaType.parse("multipart/form-data"), imageFile);
            // The file is sent under the part name "file", keeping the local file name.
            MultipartBody.Part filepart = MultipartBody.Part.createFormData("file", imageFile.getName(),
                    fileRequestBody);
            ApiClient.getInstance(this).getApiService().uploadFile(schoolId, filepart).enqueue(new Callback<String>() {
                @Override
                public void onResponse(Call<String> call, Response<String> response) {
                    if (response != null) {
                        if (response.isSuccessful()) {
                            // On success the server answers "Success." followed by the stored file name
                            if (!TextUtils.isEmpty(response.body()) &&
                                    response.body().contains("Success.")) {
                                // Every "Success." is removed and the rest is kept as the file
                                // name. For example, "Success.photo.jpg" becomes "photo.jpg".
                                String fileName = response.body().replace("Success.", "");
                                uploadedFileName = fileName;
                                // The dialog stays up into submitIssue, whose own callbacks
                                // dismiss it.
                                submitIssue();
                            }else{
                                // A successful HTTP reply whose body lacks "Success." is treated
                                // as a failed upload, so the issue request is never sent.
                                progressDialog.dismissDialog(IssueItemToStudentActivity.this);
                                Toast.makeText(IssueItemToStudentActivity.this,
                                        "Error in uploading image", Toast.LENGTH_SHORT).show();
                            }
                        } else {
                            Toast.makeText(IssueItemToStudentActivity.this,
                                    getString(R.string.not_responding), Toast.LENGTH_SHORT).show();
                            if (progressDialog != null) {
                                progressDialog.dismissDialog(IssueItemToStudentActivity.this);
                            }
                        }
                    } else {
                        Toast.makeText(IssueItemToStudentActivity.this,
                                getString(R.string.not_responding), Toast.LENGTH_SHORT).show();
                        if (progressDialog != null) {
                            progressDialog.dismissDialog(IssueItemToStudentActivity.this);
                        }
                    }
                }

                @Override
                public void onFailure(Call<String> call, Throwable t) {
                    Toast.makeText(IssueItemToStudentActivity.this,
                            getString(R.string.not_responding), Toast.LENGTH_SHORT).show();
                    if (progressDialog != null) {
                        progressDialog.dismissDialog(IssueItemToStudentActivity.this);
                    }
                }
            });
        }
    }
}
