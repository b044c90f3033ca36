/*
 * Lets a user list, open, upload and delete a student's image and PDF documents through a remote
 * API. Tapping the upload text opens a bottom sheet. Choosing an image runs a storage permission
 * request and then a picker; choosing a PDF opens the system document picker. Either picked file
 * goes to uploadFile, which posts it as multipart form data. A reply containing "Success." passes
 * the stored name to saveDocument, which registers it under the current fileType, and
 * loadDocuments then refills the two-column grid. The progress dialog and fileType are shared
 * across these steps, and the photo picker has to be registered in onCreate before it can be
 * launched.
 */
package com.calveren.ui;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.PickVisualMediaRequest;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.darsh.multipleimageselect.activities.AlbumSelectActivity;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.android.material.snackbar.Snackbar;
import com.calveren.R;
import com.calveren.adapter.BooleanTypeAdapter;
import com.calveren.adapter.DocumentsAdapter;
import com.calveren.model.Document;
import com.calveren.network.ApiClient;
import com.calveren.utils.AppUtils;
import com.calveren.utils.AppUtils2;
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

public class DocumentUploadActivity extends BaseActivity {

    /**
     * Created once in setupRecyclerView; loadDocuments clears it and refills it from each server
     * response.
     */
    DocumentsAdapter adapter;
    @BindView(R.id.txtUploadDocument)
    TextView txtUploadDocument;
    @BindView(R.id.recyclerDocuments)
    RecyclerView recyclerDocuments;
    @BindView(R.id.relative_no_record)
    RelativeLayout mLayoutNorecord;

    /**
     * Shared by the upload, load and delete calls, which show it before enqueueing a request and
     * hide it in every callback branch.
     */
    private LoadingDialog progressDialog;
    /**
     * Set to "jpg" or "pdf" when a bottom-sheet option is tapped, and sent later as the document
     * Type in saveDocument; it stays empty until an option is chosen.
     */
    private String fileType = "";
    /**
     * Stays -1 unless the launching intent carries the student id extra; loadDocuments uses it
     * only when the user type is not 2.
     */
    private int studentId = -1;
    /**
     * Assigned only on API 33 and above; it is launched only when the requested permission is
     * READ_MEDIA_IMAGES, which is likewise chosen only on those versions.
     */
    ActivityResultLauncher<PickVisualMediaRequest> pickerLauncher;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_document_upload;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Fills the @BindView fields and wires the @OnClick handler; these views are null before
        // this call, so setupRecyclerView must run after it.
        ButterKnife.bind(this);
        if (isToolbarEnabled()) {
            setSupportActionBar(getToolbar());
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setHomeAsUpIndicator(AppUtils.getDrawable(this, R.drawable.ic_up));
            getSupportActionBar().setTitle("Documents");
        }
        progressDialog = new LoadingDialog(this,"Please wait...");
        // The inner if has no braces of its own, so the id is read only when extras exist and
        // contain the key.
        if (getIntent().getExtras() != null)
            if (getIntent().getExtras().containsKey("shivalikradiance.intent.extra.STUDENT_ID")) {
                studentId = getIntent().getExtras().getInt("shivalikradiance.intent.extra.STUDENT_ID");
            }

        // Only user type 2 sees the upload control; the click handler checks the type again before
        // opening the sheet.
        txtUploadDocument.setVisibility(PrefUtils.getUserType(this) == 2 ? View.VISIBLE : View.GONE);
        setupRecyclerView();

        // registerForActivityResult has to be called before the activity starts, which is why
        // registration happens here and not when the picker is first needed.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU)
            registerPhotoPicker();
    }

    @OnClick({R.id.txtUploadDocument})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.txtUploadDocument:
                // Second check on the user type, so the sheet opens only for type 2 even if the
                // view was made visible some other way.
                if (PrefUtils.getUserType(this) == 2)
                    showPickerSheet();
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, final int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode,
                data);
        if (resultCode == RESULT_OK) {
            // 234 is the request code used by openImagePicker; each Image in the "images" extra is
            // uploaded on its own, so a list of two would start two uploads. The catch turns a
            // missing intent or list into a toast.
            if (requestCode == 234) {
                try {
                    // get a list of selected images from data
                    ArrayList<Image> images = data.getParcelableArrayListExtra("images");
                    int size = images.size();

                    // loop through images
                    for (int i = 0; i < size; i++)
                        uploadFile(new File(images.get(i).path));

                } catch (Throwable t) { // Handle error
                    t.printStackTrace();
                    Toast.makeText(this, t.toString(), Toast.LENGTH_SHORT).show();
                }
            }
            // 2 is the request code used by openPdfPicker; the returned content URI is copied to a
            // File by AppUtils.getFileFromUri before uploading.
            if (requestCode == 2) {
                Uri uri = data.getData();
                File newFilePath = AppUtils.getFileFromUri(uri, this);
                Log.d("newFilePath", newFilePath.getAbsolutePath());
                uploadFile(newFilePath);
            }
        }
    }


    private void requestStoragePermission(BottomSheetDialog sheet) {
        // On API 33 and above image reads need READ_MEDIA_IMAGES; below that READ_EXTERNAL_STORAGE
        // is asked for. onPermissionResult compares against this same string to decide which
        // picker to open.
        final String permission = Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU ?
                Manifest.permission.READ_MEDIA_IMAGES : Manifest.permission.READ_EXTERNAL_STORAGE;

        // The rationale dialog appears when the library reports a reason is needed, the settings
        // dialog covers permanently denied permissions, and the final callback gets the outcome.
        PermissionX.init(this)

                .permissions(permission)
                .onExplainRequestReason((scope, deniedList, beforeRequest) -> showPermissionRationale(scope, deniedList, beforeRequest))
                .onForwardToSettings((scope, deniedList) -> scope.showForwardToSettingsDialog(deniedList, "Please allow following permissions in settings", "Allow"))
                .request((allGranted, grantedList, deniedList) -> onPermissionResult(permission, sheet, allGranted, grantedList, deniedList));
    }

    private void showPermissionRationale(final ExplainScope scope, List<String> deniedList, boolean beforeRequest) {
        // beforeRequest is ignored, so the same rationale text is shown both before the first
        // request and after a denial.
        scope.showRequestReasonDialog(deniedList, getString(R.string.app_name) + "  needs following permissions to continue", "Allow", "Deny");
    }

    private void onPermissionResult(final String permission, BottomSheetDialog sheet, boolean allGranted, List<String> grantedList, List<String> deniedList) {
        // When granted on API 33 and above the system photo picker opens limited to images;
        // otherwise the album picker opens. The sheet is dismissed only after a grant, so on
        // denial it stays open behind the toast.
        if (allGranted) {
            if (permission.equalsIgnoreCase(Manifest.permission.READ_MEDIA_IMAGES)) {
                pickerLauncher.launch(new PickVisualMediaRequest.Builder()
                        .setMediaType(ActivityResultContracts.PickVisualMedia.ImageOnly.INSTANCE).build());
            } else {
                openImagePicker();
            }
            if (sheet != null)
                sheet.dismiss();
        } else {
            Toast.makeText(this, "The following permissions are denied：" + deniedList, Toast.LENGTH_SHORT).show();
        }
    }

    private void registerPhotoPicker() {
        // The picker passes a null URI when the user backs out without choosing, which
        // handlePickedUri logs and ignores.
        pickerLauncher = registerForActivityResult(new ActivityResultContracts.PickVisualMedia(),
                uri -> handlePickedUri(uri));
    }

    private void handlePickedUri(Uri uri) {
        if (uri != null) {

            String filePath = null;
            try {
                // Try to get file path from media store or document URI
                String[] projection = {MediaStore.Images.Media.DATA};
                Cursor cursor = getContentResolver().query(uri, projection, null, null, null);
                if (cursor != null && cursor.moveToFirst()) {
                    int columnIndex = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
                    filePath = cursor.getString(columnIndex);
                    // The cursor is closed before the upload starts, and the else branch closes it
                    // too when it exists but has no row.
                    cursor.close();

                    // Create file from path and upload
                    File file = new File(filePath);
                    if (file.exists()) {
                        uploadFile(file);
                    }else {
                        Toast.makeText(this, "File does not exits.", Toast.LENGTH_SHORT).show();
                    }
                }else {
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

    private void openPdfPicker() {
        // ACTION_OPEN_DOCUMENT with the openable category and the PDF type limits the chooser to
        // PDFs that can be streamed; the result comes back to onActivityResult with request code
        // 2.
        Intent intent = new Intent(Intent.ACTION_OPEN_DOCUMENT);
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        intent.setType("application/pdf");
        intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        startActivityForResult(intent, 2);
    }

    private void openImagePicker() {
        Intent i = new Intent(this, AlbumSelectActivity.class);
        //set limit on number of images that can be selected
        i.putExtra("limit", 1);
        startActivityForResult(i, 234);
    }

    private void setupRecyclerView() {
        recyclerDocuments.setHasFixedSize(true);
        adapter = new DocumentsAdapter(this, new DocumentsAdapter.OnDocumentActionListener() {
            @Override
            public void onAction(View view, Document document, int position) {

                // The delete icon asks for confirmation before deleteDocument runs; a tap on any
                // other view in the item opens the document.
                switch (view.getId()) {
                    case R.id.imgDelete:
                        new AlertDialog.Builder(DocumentUploadActivity.this)
                                .setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialogInterface, int i) {
                                        deleteDocument(document.getId());
                                    }
                                })
                                .setMessage("Are you sure you want to delete this document ?")
                                .setNegativeButton("No", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialogInterface, int i) {
                                        dialogInterface.dismiss();
                                    }
                                })
                                .create()
                                .show();
                        break;
                    default:
                        // For example, with folder name "X" and file name "a.jpg" the URL is the
                        // base URL followed by "ParentDocument/X/a.jpg". The extension match is
                        // exact, so only "pdf" and "jpg" open anything and other values do
                        // nothing.
                        String url = PrefUtils.getBaseUrl(DocumentUploadActivity.this) + "ParentDocument/" + AppUtils2.getFolderName(DocumentUploadActivity.this) + "/" + document.getFileName();
                        switch (document.getExtension()) {
                            case "pdf":
                                AppUtils.openPdf(url, DocumentUploadActivity.this);
                                break;
                            case "jpg":
                                ArrayList<String> images = new ArrayList<>();
                                images.add(url);
                                // The image viewer gets a one-item list and starts at position 0.
                                startActivity(new Intent(DocumentUploadActivity.this, ImageSlideActivtiy.class)
                                        .putStringArrayListExtra("shivalikradiance.intent.extra.IMAGES", images)
                                        .putExtra("shivalikradiance.intent.extra.is_event", true)
                                        .putExtra(AppUtils.EXTRA_POSITION, 0));
                                break;
                        }
                        break;
                }
            }
        });
        // Two columns, scrolling vertically, not reversed.
        GridLayoutManager layoutManager = new GridLayoutManager(this, 2, GridLayoutManager.VERTICAL, false);
        recyclerDocuments.setLayoutManager(layoutManager);
        recyclerDocuments.setAdapter(adapter);
        // The first fetch starts as soon as the adapter is attached.
        loadDocuments();

    }


    /**
     * Sends the file as a multipart part named "file", together with the folder name and the
     * upload path as form fields; a successful upload continues in saveDocument.
     */
    private void uploadFile(File file) {
        // When NetworkUtil.isNetworkAvailable(this) is false, the method returns before the dialog is shown or any
        // request is made.
        if (!NetworkUtil.isNetworkAvailable(this)) {
            Toast.makeText(this, getString(R.string.no_network), Toast.LENGTH_SHORT).show();
            return;
        }

        progressDialog.show();

        // MultipartBody.FORM is the multipart/form-data type, used here for the two plain-text
        // fields.
        MediaType formType = MultipartBody.FORM;
        RequestBody dbConBody = RequestBody.create(formType, AppUtils2.getFolderName(this));
        RequestBody filePathBody = RequestBody.create(formType, AppUtils2.getUploadPath(this));

        RequestBody requestFile = RequestBody.create(
                MediaType.parse("multipart/form-data"), file);
        MultipartBody.Part body = MultipartBody.Part.createFormData(
                "file", file.getName(), requestFile);

        // The service takes the path field first, then the folder field, then the file part.
        ApiClient.getInstance(this).getApiService().uploadFile(filePathBody, dbConBody, body)
                .enqueue(new Callback<String>() {
                    @Override
                    public void onResponse(Call<String> call, Response<String> response) {
                        if (response != null && response.isSuccessful()) {
                            // The body must contain "Success."; every occurrence is removed and
                            // the rest is the stored file name, so "Success.abc.jpg" becomes
                            // "abc.jpg".
                            if (!TextUtils.isEmpty(response.body()) && response.body().contains("Success.")) {
                                saveDocument(response.body().replace("Success.", ""));
                            } else {
                                Toast.makeText(DocumentUploadActivity.this, "Error in uploading", Toast.LENGTH_SHORT).show();
                            }
                        } else {
                            Toast.makeText(DocumentUploadActivity.this, response.message(), Toast.LENGTH_SHORT).show();
                        }

                        // Hidden after every branch, so the dialog closes once saveDocument has
                        // enqueued its request.
                        if (progressDialog != null) {
                            progressDialog.hide(DocumentUploadActivity.this);
                        }
                    }

                    @Override
                    public void onFailure(Call<String> call, Throwable t) {
                        if (progressDialog != null) {
                            progressDialog.hide(DocumentUploadActivity.this);
                        }
                        Toast.makeText(DocumentUploadActivity.this, getString(R.string.not_responding), Toast.LENGTH_SHORT).show();
                    }
                });
    }

    /**
     * Reuses a two-option sheet layout and relabels its options as image and PDF choices, with a
     * PDF icon on the second.
     */
    private void showPickerSheet() {
        final BottomSheetDialog sheet = new BottomSheetDialog(this);
        View v = getLayoutInflater().inflate(R.layout.layout_bottomsheet_play_download, null);
        ((TextView) v.findViewById(R.id.txtPlay)).setText("Choose Image");
        TextView tvDownload = v.findViewById(R.id.txtDownload);
        tvDownload.setText("Choose Pdf");
        tvDownload.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_pdf, 0, 0, 0);
        sheet.setContentView(v);
        v.findViewById(R.id.txtPlay).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // fileType is set before the permission request so saveDocument later sends "jpg"
                // for whatever image this choice uploads.
                fileType = "jpg";
                requestStoragePermission(sheet);
            }
        });
        v.findViewById(R.id.txtDownload).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                fileType = "pdf";
                // The PDF path needs no runtime permission because the document picker grants read
                // access to the chosen URI; the sheet is closed right away.
                openPdfPicker();
                sheet.dismiss();
            }
        });
        sheet.show();
    }

    /**
     * Fetches the document list for one student: a type 2 user sends the stored student id, any
     * other user sends the intent's id, which is -1 if none was given.
     */
    public void loadDocuments() {
        if (!NetworkUtil.isNetworkAvailable(this)) {
            Toast.makeText(this, getString(R.string.no_network), Toast.LENGTH_SHORT).show();
            return;
        }
        progressDialog.show();
        JsonObject params = new JsonObject();
        params.addProperty("DbCon", PrefUtils.getDbCon(this));
        if (PrefUtils.getUserType(this) == 2)
            params.addProperty("StudentId", PrefUtils.getStudentId(this));
        else
            params.addProperty("StudentId", studentId);
        // The list is emptied before the request, so a failed or empty response leaves the grid
        // empty and not showing stale items.
        adapter.clear();
        recyclerDocuments.removeAllViews();
        ApiClient.getInstance(this).getApiService().getDocuments(AppUtils.getAuthToken(this), params)
                .enqueue(new Callback<JsonObject>() {
                    @SuppressLint("SetTextI18n")
                    @Override
                    public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                        if (response.isSuccessful() && response.body() != null) {
                            // A successful HTTP reply still needs Status equal to "Success",
                            // ignoring case; otherwise its Message is shown.
                            String status = response.body().get("Status").getAsString();
                            if (status.equalsIgnoreCase("Success")) {
                                if (progressDialog != null && progressDialog.isShowing()) {
                                    progressDialog.dismiss();
                                }
                                JsonArray documents = response.body().get("Documents").getAsJsonArray();
                                if (documents.size() > 0) {
                                    // A lenient Gson with BooleanTypeAdapter registered for
                                    // boolean fields turns each entry of the "Documents" array
                                    // into a Document. An empty array adds nothing, so the grid
                                    // stays empty.
                                    Gson gson = new GsonBuilder().setLenient().registerTypeAdapter(boolean.class, new BooleanTypeAdapter()).create();

                                    ArrayList<Document> documentList = new ArrayList<>();
                                    for (int i = 0; i < documents.size(); i++)
                                        documentList.add(gson.fromJson(documents.get(i).getAsJsonObject(), Document.class));
                                    adapter.clear();
                                    adapter.addAll(documentList);
                                    adapter.notifyDataSetChanged();

                                }

                            } else {
                                String message = response.body().get("Message").getAsString();
                                Toast.makeText(DocumentUploadActivity.this, message, Toast.LENGTH_SHORT).show();
                            }

                        } else {
                            String message = response.message();
                            Toast.makeText(DocumentUploadActivity.this, message, Toast.LENGTH_SHORT).show();
                        }
                        // Runs after every branch of the response so the dialog never stays up
                        // after a reply.
                        if (progressDialog != null) {
                            progressDialog.hide(DocumentUploadActivity.this);
                        }
                    }

                    @Override
                    public void onFailure(Call<JsonObject> call, Throwable t) {

                        Toast.makeText(DocumentUploadActivity.this, getString(R.string.not_responding), Toast.LENGTH_SHORT).show();
                        if (progressDialog != null) {
                            progressDialog.hide(DocumentUploadActivity.this);
                        }
                    }
                });
    }

    /**
     * Deletes one document by id and, on a "Success" status, reloads the whole list from the
     * server and does not remove the item locally.
     */
    private void deleteDocument(int id) {
        if (!NetworkUtil.isNetworkAvailable(this)) {
            Toast.makeText(this, getString(R.string.no_network), Toast.LENGTH_SHORT).show();
            return;
        }
        progressDialog.show();
        JsonObject params = new JsonObject();
        params.addProperty("DbCon", PrefUtils.getDbCon(this));
        params.addProperty("DocumentId", id);
        ApiClient.getInstance(this).getApiService().deleteDocument(AppUtils.getAuthToken(this), params)
                .enqueue(new Callback<JsonObject>() {
                    @Override
                    public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                        if (response.isSuccessful() && response.body() != null) {
                            String status = response.body().get("Status").getAsString();
                            if (status.equalsIgnoreCase("Success")) {
                                Toast.makeText(DocumentUploadActivity.this, "Document deleted successfully.", Toast.LENGTH_SHORT).show();
                                loadDocuments();
                            } else {
                                String message = response.body().get("Message").getAsString();
                                Toast.makeText(DocumentUploadActivity.this, message, Toast.LENGTH_SHORT).show();
                            }

                        } else {
                            String message = response.message();
                            Toast.makeText(DocumentUploadActivity.this, message, Toast.LENGTH_SHORT).show();
                        }
                        if (progressDialog != null) {
                            progressDialog.hide(DocumentUploadActivity.this);
                        }
                    }

                    @Override
                    public void onFailure(Call<JsonObject> call, Throwable t) {

                        Toast.makeText(DocumentUploadActivity.this, getString(R.string.not_responding), Toast.LENGTH_SHORT).show();
                        if (progressDialog != null) {
                            progressDialog.hide(DocumentUploadActivity.this);
                        }
                    }
                });
    }

    /**
     * Registers an uploaded file with the server: empty title, the current fileType, the name
     * returned by the upload and the student id from preferences. It makes no network check and
     * shows no dialog of its own.
     */
    public void saveDocument(String documentName) {

        JsonObject params = new JsonObject();
        params.addProperty("DbCon", PrefUtils.getDbCon(this));
        params.addProperty("Title", "");
        params.addProperty("Type", fileType);
        params.addProperty("FileName", documentName);
        params.addProperty("StudentId", PrefUtils.getStudentId(this));

        ApiClient.getInstance(this).getApiService().addDocument(AppUtils.getAuthToken(this), params)
                .enqueue(new Callback<JsonObject>() {
                    @SuppressLint("SetTextI18n")
                    @Override
                    public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                        if (response.isSuccessful() && response.body() != null) {
                            String status = response.body().get("Status").getAsString();
                            if (status.equalsIgnoreCase("Success")) {
                                if (progressDialog != null && progressDialog.isShowing()) {
                                    progressDialog.dismiss();
                                }
                                // onDismissed fires however the snackbar ends, by timeout or by
                                // swipe, so the list always reloads after the success message goes
                                // away.
                                Snackbar.make(recyclerDocuments, "Document uploaded successfully.", Snackbar.LENGTH_SHORT)
                                        .addCallback(new Snackbar.Callback() {
                                            @Override
                                            public void onDismissed(Snackbar transientBottomBar, int event) {
                                                super.onDismissed(transientBottomBar, event);
                                                loadDocuments();
                                            }
                                        })
                                        .show();


                            } else {
                                String message = response.body().get("Message").getAsString();
                                Toast.makeText(DocumentUploadActivity.this, message, Toast.LENGTH_SHORT).show();
                            }

                        } else {
                            String message = response.message();
                            Toast.makeText(DocumentUploadActivity.this, message, Toast.LENGTH_SHORT).show();
                        }
                        if (progressDialog != null) {
                            progressDialog.hide(DocumentUploadActivity.this);
                        }
                    }

                    @Override
                    public void onFailure(Call<JsonObject> call, Throwable t) {

                        Toast.makeText(DocumentUploadActivity.this, getString(R.string.not_responding), Toast.LENGTH_SHORT).show();
                        if (progressDialog != null) {
                            progressDialog.hide(DocumentUploadActivity.this);
                        }
                    }
                });
    }
}
