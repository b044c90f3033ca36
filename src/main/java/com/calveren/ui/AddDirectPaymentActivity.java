/*
 * Lets a user record a direct payment against one or more fee schedules, with a date, an amount,
 * optional remarks and an optional image as proof. The fee schedules are loaded from the server
 * and offered in a multi-select dialog. The image comes from the system photo picker on API 33 and
 * up, or from an album selector activity below that, after a runtime permission check; both paths
 * set selectedFile and add a thumbnail. On Save the form is validated first. If an image is held
 * it is uploaded as multipart, and only a successful upload goes on to submitPayment, which sends
 * the generated document name with the JSON payment request; with no image the payment is sent
 * straight away. The fields selectedFile, documentName, feeSchedules and feeScheduleIds carry the
 * user's choices from the pickers and dialogs through to that request.
 */
package com.calveren.ui;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.PickVisualMediaRequest;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.fragment.app.FragmentManager;

import core.network.NetworkUtil;
import core.ui.base.BaseActivity;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.darsh.multipleimageselect.activities.AlbumSelectActivity;
import com.darsh.multipleimageselect.models.Image;
import com.google.android.material.snackbar.Snackbar;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.permissionx.guolindev.PermissionX;
import com.permissionx.guolindev.request.ExplainScope;
import com.calveren.R;
import com.calveren.adapter.BooleanTypeAdapter;
import com.calveren.network.ApiClient;
import com.calveren.dialog.FeeScheduleDialog;
import com.calveren.model.FeeSchedule;
import com.calveren.utils.AppUtils;
import com.calveren.utils.PrefUtils;
import com.calveren.utils.DateUtils;
import com.calveren.utils.LoadingDialog;
import com.wdullaer.materialdatetimepicker.date.DatePickerDialog;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import java.io.File;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class AddDirectPaymentActivity extends BaseActivity {

    @BindView(R.id.btnCancel)
    Button mBtnCancel;
    @BindView(R.id.btnSave)
    Button mBtnSave;
    @BindView(R.id.edtAmount)
    EditText mEdtAmount;
    @BindView(R.id.edtRemarks)
    EditText mEdtRemarks;
    @BindView(R.id.llImage)
    LinearLayout mLinearImage;
    @BindView(R.id.imgScroll)
    HorizontalScrollView mImageScroll;
    @BindView(R.id.txtFeeSchedule)
    TextView txtFeeSchedule;
    @BindView(R.id.txtDop)
    TextView txtDop;
    @BindView(R.id.txtUploadDocument)
    TextView mTxtUploadDocument;
    /**
     * Image chosen for upload, or null when there is none. Either picker path sets it and the
     * thumbnail's delete confirmation clears it. While it is non-null, Save uploads the image
     * before sending the payment.
     */
    private File selectedFile;
    /**
     * Server-side name of the uploaded proof, sent as DirectTransferDoc. It stays empty unless an
     * upload reports success, and it is reset when the image is deleted.
     */
    private String documentName = "";

    private LoadingDialog progressDialog;
    /**
     * Choices shown in the fee schedule dialog. They are first taken from the launching intent,
     * then replaced by the list loaded from the server.
     */
    private ArrayList<FeeSchedule> feeSchedules;
    /**
     * Numeric ids of the schedules last picked in the dialog, sent as FeeScheduleIds. Null until a
     * selection is made.
     */
    private JsonArray feeScheduleIds;
    /**
     * Registered only on API 33 and up, which matches the only branch that launches it.
     */
    ActivityResultLauncher<PickVisualMediaRequest> imagePickerLauncher;

    @OnClick
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.txtFeeSchedule:
                showFeeScheduleDialog();
                break;
            case R.id.txtDop:
                showDatePicker();
                break;
            case R.id.btnSave:
                if (validateForm()) {
                    // The upload has to come first because the payment request carries the
                    // uploaded file's name. When the upload succeeds it calls submitPayment
                    // itself.
                    if (selectedFile != null) {
                        uploadDocument(selectedFile);
                    } else {
                        submitPayment();
                    }
                }
                break;
            case R.id.btnCancel:
                finish();
                break;
            case R.id.txtUploadDocument:
                requestImagePermission();
                break;
            default:
        }
    }

    /**
     * Posts the DbCon preference with the auth token and, on a Success status, rebuilds
     * feeSchedules from ListOfFeeSchedule. When offline it returns at once with a toast, so the
     * dialog then shows whatever list came with the intent. Every reply path dismisses the loading
     * dialog shown here.
     */
    private void loadFeeSchedules() {
        if (!NetworkUtil.isNetworkAvailable(this)) {
            Toast.makeText(this, getString(R.string.no_network), Toast.LENGTH_SHORT).show();
            return;
        }
        progressDialog.show();
        JsonObject body = new JsonObject();
        body.addProperty("DbCon", PrefUtils.getDbCon(this));
        ApiClient.getInstance(this).getApiService().getFeeScheduleList(AppUtils.getAuthToken(this), body).enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                if (response.isSuccessful()) {
                    if (response.body() != null) {
                        if (progressDialog != null) {
                            progressDialog.dismissDialog(AddDirectPaymentActivity.this);
                        }
                        // An OK status leaves the list as it was. Only Success rebuilds it, and
                        // any other status shows the server's Message.
                        if (response.body().get("Status").getAsString().equalsIgnoreCase("OK")) {
                        } else if (response.body().get("Status").getAsString().equalsIgnoreCase("Success")) {
                            //Success
                            JsonArray feeScheduleArray = response.body().get("ListOfFeeSchedule").getAsJsonArray();
                            // A new list is made even when the array is empty, so an empty reply
                            // also clears any schedules passed in the intent.
                            feeSchedules = new ArrayList<>();
                            if (feeScheduleArray.size() > 0) {
                                // The custom adapter is registered for every primitive boolean
                                // field that FeeSchedule declares. Each array element is mapped on
                                // its own and appended in server order.
                                Gson gson = new GsonBuilder().setLenient().registerTypeAdapter(boolean.class, new BooleanTypeAdapter()).create();
                                for (int i = 0; i < feeScheduleArray.size(); i++) {
                                    FeeSchedule feeSchedule = gson.fromJson(feeScheduleArray.get(i).getAsJsonObject(), FeeSchedule.class);

                                    feeSchedules.add(feeSchedule);
                                }
                            }
                        } else {
                            if (progressDialog != null && progressDialog.isShowing()) {
                                progressDialog.dismiss();
                            }
                            Toast.makeText(AddDirectPaymentActivity.this, response.body().get("Message").getAsString(), Toast.LENGTH_SHORT).show();
                        }
                    } else {
                        if (progressDialog != null) {
                            progressDialog.dismissDialog(AddDirectPaymentActivity.this);
                        }
                        Toast.makeText(AddDirectPaymentActivity.this, response.message(), Toast.LENGTH_SHORT).show();
                    }
                } else {
                    if (progressDialog != null) {
                        progressDialog.dismissDialog(AddDirectPaymentActivity.this);
                    }
                    Toast.makeText(AddDirectPaymentActivity.this, response.message(), Toast.LENGTH_SHORT).show();
                }
            }


            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
                if (progressDialog != null) {
                    progressDialog.dismissDialog(AddDirectPaymentActivity.this);
                }
                Toast.makeText(AddDirectPaymentActivity.this, getString(R.string.not_responding), Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Checks the fee schedule, then the date, then the amount, and toasts only the first gap it
     * finds before returning false. Remarks and the image are optional. This class sets the fee
     * schedule text only when a selection is made, so non-empty text means feeScheduleIds has been
     * filled.
     */
    private boolean validateForm() {
        if (!TextUtils.isEmpty(txtFeeSchedule.getText().toString())) {
            if (!TextUtils.isEmpty(txtDop.getText().toString())) {
                if (!TextUtils.isEmpty(mEdtAmount.getText().toString())) {
                    // An amount that is no number, such as a lone ".", is refused as well.
                    try {
                        Double.parseDouble(mEdtAmount.getText().toString());
                    } catch (NumberFormatException e) {
                        Toast.makeText(this, "Please enter the paid amount.", Toast.LENGTH_SHORT).show();
                        return false;
                    }
                    return true;
                } else {
                    Toast.makeText(this, "Please enter the paid amount.", Toast.LENGTH_SHORT).show();
                    return false;
                }
            } else {
                Toast.makeText(this, "Please select the date of payment.", Toast.LENGTH_SHORT).show();
                return false;
            }
        } else {
            Toast.makeText(this, "Please select atleast one fee schedule.", Toast.LENGTH_SHORT).show();
            return false;
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_add_direct_payment;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The bound fields stay null until this call, so no view is touched before it.
        ButterKnife.bind(this);
        if (isToolbarEnabled()) {
            setSupportActionBar(getToolbar());
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setTitle("Add Direct Payment");
            Drawable drawable = AppUtils.getDrawable(this, R.drawable.ic_up);
            getSupportActionBar().setHomeAsUpIndicator(drawable);
        }
        // An optional list of schedules from the launching intent gives the dialog something to
        // show before the server reply arrives.
        if (getIntent().getExtras() != null) {
            if (getIntent().getExtras().containsKey("shivalikradiance.intent.extra.item_array")) {
                feeSchedules = getIntent().getExtras().getParcelableArrayList("shivalikradiance.intent.extra.item_array");
            }
        }
        // Created before loadFeeSchedules, which shows it straight away.
        progressDialog = new LoadingDialog(this, "Please wait...");
        loadFeeSchedules();
        // registerForActivityResult must be called before the activity is started, so the launcher
        // is registered here rather than when the user taps upload.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            //Register photo picker
            registerImagePicker();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        return (super.onOptionsItemSelected(item));
    }

    private void registerImagePicker() {
        imagePickerLauncher =
                registerForActivityResult(new ActivityResultContracts.PickVisualMedia(), uri -> handlePickedUri(uri));
    }

    /**
     * Asks for the image-read permission that fits the API level: READ_MEDIA_IMAGES from API 33,
     * READ_EXTERNAL_STORAGE below. PermissionX shows the rationale dialog when needed and, for a
     * permanently refused permission, offers to open settings. The outcome goes to
     * onPermissionResult.
     */
    private void requestImagePermission() {
        final String permissionForResult;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            permissionForResult = Manifest.permission.READ_MEDIA_IMAGES;
        } else {
            permissionForResult = Manifest.permission.READ_EXTERNAL_STORAGE;
        }

        PermissionX
                .init(this)
                .permissions(permissionForResult)
                .onExplainRequestReason((request, permissions, beforeRequest) -> showPermissionRationale(request, permissions, beforeRequest))
                .onForwardToSettings((request, permissions) -> request.showForwardToSettingsDialog(permissions, "Please allow following permissions in settings", "Allow"))
                .request((allAccepted, grantedPermissions, deniedPermissions) -> onPermissionResult(permissionForResult, allAccepted, grantedPermissions, deniedPermissions));
    }

    private void showPermissionRationale(ExplainScope request, List permissions, boolean beforeRequest) {
        request.showRequestReasonDialog(permissions, getString(R.string.app_name) + "  needs following permissions to continue", "Allow",
                "Deny");
    }

    /**
     * The permission name decides which picker opens. READ_MEDIA_IMAGES is requested only on API
     * 33 and up, where imagePickerLauncher exists, so the photo picker is used there and the album
     * selector otherwise.
     */
    private void onPermissionResult(String permissionForResult, boolean allAccepted, List grantedPermissions, List deniedPermissions) {
        if (allAccepted) {
            if (permissionForResult.equalsIgnoreCase(Manifest.permission.READ_MEDIA_IMAGES)) {
                imagePickerLauncher.launch(new PickVisualMediaRequest.Builder().setMediaType(ActivityResultContracts.PickVisualMedia.ImageOnly.INSTANCE).build());
            } else {
                openAlbumSelector();
            }
        } else {
            Toast.makeText(this, "The following permissions are denied：" + deniedPermissions, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Photo picker callback; a null uri means the user backed out. The bitmap is decoded only for
     * the thumbnail. The file itself is found through the MediaStore DATA column because the
     * upload needs a File path, not a content uri.
     */
    private void handlePickedUri(Uri uri) {
        if (uri != null) {
            try {
                Bitmap bitmap = MediaStore.Images.Media.getBitmap(getContentResolver(),uri);
                if (bitmap != null) {
                    mImageScroll.setVisibility(View.VISIBLE);
                    addImageThumbnail(bitmap);
                }
                String[] filePathColumn = {MediaStore.Images.Media.DATA};

                // Get the cursor
                Cursor cursor = getContentResolver().query(uri, filePathColumn, null, null, null);
                // With no row from the query, selectedFile keeps its earlier value and only a
                // toast is shown. Any exception in this method is caught and logged, leaving
                // whatever state was already set.
                if (cursor != null && cursor.moveToFirst()) {
                    int idx = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
                    String imageUrl = cursor.getString(idx);
                    cursor.close();
                    selectedFile = new File(imageUrl);
                } else {
                    if (cursor != null) cursor.close();
                    Toast.makeText(this, "Not able to access the data.", Toast.LENGTH_SHORT).show();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            Log.d("PhotoPicker", "No media selected");
        }
    }

    /**
     * Album selector for devices below API 33. It is limited to one image, and request code 234 is
     * matched in onActivityResult.
     */
    private void openAlbumSelector() {
        Intent i = new Intent(this, AlbumSelectActivity.class);
        //set limit on number of images that can be selected
        i.putExtra("limit", 1);
        startActivityForResult(i, 234);
    }

    /**
     * Only onItemsSelected is used. It turns the picked schedules into feeScheduleIds and a
     * comma-separated label.
     */
    private void showFeeScheduleDialog() {
        FragmentManager fm = getSupportFragmentManager();

        FeeScheduleDialog dialog = new FeeScheduleDialog(this, feeSchedules, -1,
                new FeeScheduleDialog.OnSelectionListener() {
                    @Override
                    public void onItemSelected(String path) {

                    }

                    @Override
                    public void onItemsSelected(ArrayList<FeeSchedule> feeSchedules) {
                        // Each selection replaces the ids and the label entirely. Example:
                        // schedules with ids "3" and "7" named Term 1 and Term 2 give ids [3,7]
                        // and the label "Term 1, Term 2". Each id must be numeric text for
                        // Integer.parseInt. An empty selection leaves an empty label, which
                        // validateForm refuses.
                        feeScheduleIds = new JsonArray();
                        String totalSchedule = "";
                        for (int i = 0; i < feeSchedules.size(); i++) {
                            feeScheduleIds.add(Integer.parseInt(feeSchedules.get(i).getId()));
                            if (!TextUtils.isEmpty(totalSchedule)) {
                                totalSchedule = totalSchedule + ", " + feeSchedules.get(i).getName();
                            } else {
                                totalSchedule = feeSchedules.get(i).getName();
                            }
                        }
                        txtFeeSchedule.setText(totalSchedule);
                    }
                });
        dialog.show(fm, "");
    }

    /**
     * Opens the date dialog preset to the date already shown, or to today when the field is empty.
     * The pattern MMM dd, yyyy is both parsed here and written back on selection, and the same
     * text is sent as PaymentDate.
     */
    private void showDatePicker() {
        final Calendar calendar;
        try {
            calendar = Calendar.getInstance();
            Date date;
            if (!TextUtils.isEmpty(txtDop.getText().toString())) {
                date = DateUtils.parseDate("MMM dd, yyyy", txtDop.getText().toString());
            } else {
                date = Calendar.getInstance().getTime();
            }
            calendar.setTime(date);
            FragmentTransaction ft = getSupportFragmentManager()
                    .beginTransaction();
            // Removing any earlier dialog under the same tag keeps a single date picker on screen.
            Fragment prev = getSupportFragmentManager().findFragmentByTag("date_dialog");
            if (prev != null) {
                ft.remove(prev);
            }
            ft.addToBackStack(null);

            DatePickerDialog datePickerDialog = DatePickerDialog.newInstance(new DatePickerDialog.OnDateSetListener() {
                @Override
                public void onDateSet(DatePickerDialog datePickerDialog, int year, int monthOfYear, int dayOfMonth) {
                    calendar.set(Calendar.YEAR, year);
                    calendar.set(Calendar.MONTH, monthOfYear);
                    calendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);
                    txtDop.setText(DateUtils.format("MMM dd, yyyy", calendar.getTimeInMillis()));
                }
            }, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH));
            datePickerDialog.show(ft, "date_dialog");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Album selector result. Each returned image replaces selectedFile and adds its own
        // thumbnail; with the limit of 1 set in openAlbumSelector, one image is expected. Errors,
        // including a missing data intent, are caught and their text shown in a toast.
        if (resultCode == RESULT_OK && requestCode == 234) {
            try {
                int i;
                ArrayList<Image> images = data.getParcelableArrayListExtra("images");
                for (i = 0; i < images.size(); i++) {
                    selectedFile = new File(images.get(i).path);
                    Bitmap bitmap = BitmapFactory.decodeFile(images.get(i).path);
                    if (bitmap != null) {
                        mImageScroll.setVisibility(View.VISIBLE);
                        addImageThumbnail(bitmap);
                    }
                }
            } catch (Throwable e) {
                e.printStackTrace();
                Toast.makeText(this, e.toString(), Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Adds a 90x90 thumbnail, scaled without keeping the aspect ratio, to the image strip. Earlier
     * thumbnails stay when a new image is picked. The cross button asks for confirmation and then
     * clears every thumbnail along with selectedFile and documentName, hiding the strip.
     */
    private void addImageThumbnail(Bitmap bitmap) {
        LayoutInflater vi = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = vi.inflate(R.layout.image_view_home_work, null);
        ImageView imageView = view
                .findViewById(R.id.imageviewMain);
        imageView.setImageBitmap(Bitmap.createScaledBitmap(bitmap, 90, 90, false));
        mLinearImage.addView(view);
        view.findViewById(R.id.btnCross).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AlertDialog.Builder builder = null;
                // The Material alert theme exists only from API 21, so older versions use the
                // default dialog theme.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    builder = new AlertDialog.Builder(AddDirectPaymentActivity.this, android.R.style.Theme_Material_Dialog_Alert);
                } else {
                    builder = new AlertDialog.Builder(AddDirectPaymentActivity.this);
                }
                builder.setTitle("")
                        .setMessage("Are you sure to delete this image ?")
                        .setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                selectedFile = null;
                                documentName = "";
                                mLinearImage.removeAllViews();
                                mImageScroll.setVisibility(View.GONE);
                            }
                        })
                        .setNegativeButton(android.R.string.no, new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        })
                        .setIcon(android.R.drawable.ic_dialog_alert)
                        .show();
            }
        });
    }

    /**
     * Sends the image as a multipart form with the user id, the school code and a generated
     * document name, then calls submitPayment only when the plain-text reply contains Success. The
     * generated name becomes documentName; for example, student id 42 gives DirectTransfer_42_
     * followed by the timestamp and .jpg. Any other reply, or a failure, leaves documentName
     * unchanged and sends no payment.
     */
    private void uploadDocument(File selectedFile) {
        if (!NetworkUtil.isNetworkAvailable(this)) {
            Toast.makeText(AddDirectPaymentActivity.this, getString(R.string.no_network), Toast.LENGTH_SHORT).show();
            return;
        }
        progressDialog.show();
        // The part passed as dbCon holds the school code, not the PrefUtils.getDbCon value that
        // the JSON requests send.
        RequestBody dbCon = RequestBody.create(MultipartBody.FORM, PrefUtils.getSchoolCode(this));
        RequestBody userId = RequestBody.create(MultipartBody.FORM, PrefUtils.getUserId(this));
        final String fileName = "DirectTransfer_" + PrefUtils.getStudentId(this) + "_" + DateUtils.getTimestamp() + ".jpg";
        RequestBody docPath = RequestBody.create(MultipartBody.FORM, fileName);

        RequestBody file = RequestBody.create(MediaType.parse("multipart/form-data"), selectedFile);
        // The part named file carries the local file name, while the server-side name travels
        // separately as docPath.
        MultipartBody.Part body = MultipartBody.Part.createFormData("file", selectedFile.getName(), file);

        ApiClient.getInstance(this).getApiService().uploadDirectTransferDocument(userId, dbCon, docPath, body).enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                // Dismissed before submitPayment shows the dialog again for the second request.
                if (progressDialog != null) {
                    progressDialog.dismissDialog(AddDirectPaymentActivity.this);
                }
                if (response.isSuccessful()) {
                    if (!TextUtils.isEmpty(response.body()) && response.body().contains("Success")) {
                        documentName = fileName;
                        submitPayment();
                    } else {
                        Toast.makeText(AddDirectPaymentActivity.this, "Error in uploading", Toast.LENGTH_SHORT).show();
                    }
                } else {
                    Toast.makeText(AddDirectPaymentActivity.this, response.message(), Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(Call<String> call, Throwable t) {
                if (progressDialog != null) {
                    progressDialog.dismissDialog(AddDirectPaymentActivity.this);
                }
                Toast.makeText(AddDirectPaymentActivity.this, getString(R.string.not_responding), Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Builds the JSON payment request from the form and stored preferences and posts it with the
     * auth token. ParentId, StudentId and SchoolId are stored as text and must parse as integers.
     * DirectTransferDoc is empty when no image was uploaded.
     */
    private void submitPayment() {
        if (!NetworkUtil.isNetworkAvailable(this)) {
            Toast.makeText(AddDirectPaymentActivity.this, getString(R.string.no_network), Toast.LENGTH_SHORT).show();
            return;
        }
        progressDialog.show();
        JsonObject body = new JsonObject();
        body.addProperty("DbCon", PrefUtils.getDbCon(this));
        body.addProperty("PaymentDate", txtDop.getText().toString());
        // The amount must parse as a double, such as "1500" or "1500.50". validateForm only checks
        // that it is non-empty and parses, so no unparseable text reaches here.
        body.addProperty("PaymentAmount", Double.parseDouble(mEdtAmount.getText().toString()));
        body.addProperty("Remarks", mEdtRemarks.getText().toString());
        body.addProperty("ParentId", Integer.parseInt(PrefUtils.getParentId(this)));
        body.addProperty("StudentId", Integer.parseInt(PrefUtils.getStudentId(this)));
        body.addProperty("DirectTransferDoc", documentName);
        body.addProperty("SchoolId", Integer.parseInt(PrefUtils.getSchoolId(this)));
        body.addProperty("SchoolCode", PrefUtils.getSchoolCode(this));
        // Filled by the fee schedule dialog. validateForm's schedule check ensures a selection was
        // made before this runs.
        body.add("FeeScheduleIds", feeScheduleIds);

        ApiClient.getInstance(AddDirectPaymentActivity.this).getApiService().addDirectPayment(AppUtils.getAuthToken(AddDirectPaymentActivity.this), body)
                .enqueue(new Callback<JsonObject>() {
                    @Override
                    public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                        if (response.isSuccessful()) {
                            if (response.body() != null) {
                                // On Success the screen stays open until the Snackbar is
                                // dismissed, then returns RESULT_OK to the caller and finishes.
                                // Any other status shows the server message and leaves the form
                                // for another try.
                                if (response.body().get("Status").getAsString().equalsIgnoreCase("Success")) {
                                    Snackbar.make(mEdtAmount, response.body().get("Message").getAsString(), Snackbar.LENGTH_SHORT).addCallback(new Snackbar.Callback() {
                                        @Override
                                        public void onDismissed(Snackbar transientBottomBar, int event) {
                                            super.onDismissed(transientBottomBar, event);
                                            setResult(Activity.RESULT_OK);
                                            finish();
                                        }
                                    }).show();
                                    if (progressDialog.isShowing()) {
                                        progressDialog.dismiss();
                                    }
                                } else {
                                    Toast.makeText(AddDirectPaymentActivity.this, response.body().get("Message").getAsString(), Toast.LENGTH_SHORT).show();

                                }
                                if (progressDialog.isShowing()) {
                                    progressDialog.dismiss();
                                }
                            } else {
                                Toast.makeText(AddDirectPaymentActivity.this, response.message(), Toast.LENGTH_SHORT).show();
                            }
                            if (progressDialog.isShowing()) {
                                progressDialog.dismiss();
                            }
                        } else {
                            Toast.makeText(AddDirectPaymentActivity.this, response.message(), Toast.LENGTH_SHORT).show();
                        }
                        // Every reply path ends here, so the loading dialog is closed whatever the
                        // response was.
                        if (progressDialog != null) {
                            progressDialog.dismissDialog(AddDirectPaymentActivity.this);
                        }
                    }


                    @Override
                    public void onFailure(Call<JsonObject> call, Throwable t) {
                        Toast.makeText(AddDirectPaymentActivity.this, getString(R.string.not_responding), Toast.LENGTH_SHORT).show();
                        if (progressDialog != null) {
                            progressDialog.dismissDialog(AddDirectPaymentActivity.this);
                        }
                    }
                });

    }
}
