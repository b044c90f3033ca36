/*
 * Displays one work item or notice and lets staff act on it. onCreate takes one of two paths: with
 * an ID extra it fetches the record from the server through loadWorkDetails or loadNotice and
 * fills the views in the Retrofit callback; without it, every field comes from intent extras and
 * the CALL_FROM value decides which buttons show and whether the description is editable. The
 * fields type, callFrom, workId, approved, canDelete and commentEnabled are shared state that
 * onCreate and the callbacks set, and invalidateOptionsMenu makes onPrepareOptionsMenu re-read
 * them to show the delete, comment and seen-list items. Update, delete, approve and reject each
 * post a JSON body carrying DbCon and the id, and on a "Success" status set the static
 * shouldRefresh flag and close the screen. Attachments and the solution file open from a folder on
 * external storage, or are first fetched by one of two AsyncTasks that open them once the download
 * finishes.
 */
package com.calveren.ui;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.os.StrictMode;
import android.text.Html;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.webkit.MimeTypeMap;
import android.webkit.URLUtil;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.FileProvider;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.calveren.Fragment.ApprovedWorkFragment;
import com.calveren.Fragment.FragmentTags;
import com.calveren.Fragment.HomeworkNoticeFragment;
import com.calveren.Fragment.PreviousNoticeFragment;
import com.calveren.R;
import com.calveren.adapter.BooleanTypeAdapter;
import com.calveren.model.Attachment;
import com.calveren.model.NoticeItem;
import com.calveren.model.Recipient;
import com.calveren.model.WorkItem;
import com.calveren.network.ApiClient;
import com.calveren.ui.widget.CircleImageView;
import com.calveren.utils.AppUtils;
import com.calveren.utils.DateUtils;
import com.calveren.utils.FileDownloader;
import com.calveren.utils.LoadingDialog;
import com.calveren.utils.PrefUtils;

import core.ui.base.BaseActivity;
import core.network.NetworkUtil;

import com.google.gson.GsonBuilder;
import com.google.gson.JsonObject;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import retrofit2.Callback;
import retrofit2.Response;

public class ViewDetailsActivity extends BaseActivity {
    /**
     * Static, so it outlives this screen and code outside the class can read it after the screen
     * closes. onCreate resets it to false, and it becomes true only when an update, delete,
     * approve or reject call returns "Success".
     */
    public static boolean shouldRefresh = false;

    @BindView(R.id.btnSubmitHomework)
    Button btnSubmitHomework;
    @BindView(R.id.btnCancel)
    Button mBtnCancel;
    @BindView(R.id.btnSave)
    Button mBtnSave;
    /**
     * Editable copy of the description. updateWork sends its text as Description, and the copy
     * icon puts its text on the clipboard.
     */
    @BindView(R.id.edtContent)
    EditText mEdtContent;
    @BindView(R.id.imgStudyLink)
    ImageView imgStudyLink;
    @BindView(R.id.imgYouTube)
    ImageView imgYouTube;
    @BindView(R.id.layoutFromDate)
    LinearLayout layoutFromDate;
    /**
     * Holds one inflated thumbnail per attachment. showImages clears it and rebuilds it on each
     * call.
     */
    @BindView(R.id.linearImage)
    LinearLayout mLinearImage;
    @BindView(R.id.txtClass)
    TextView mTxtClass;
    /**
     * Read-only copy of the description with clickable links. It is shown instead of mEdtContent
     * whenever the screen is not in edit mode.
     */
    @BindView(R.id.txtContent)
    TextView mTxtContent;
    @BindView(R.id.txtCreatedDate)
    TextView mTxtCreatedDate;
    @BindView(R.id.txtDateFrom)
    TextView mTxtDateFrom;
    /**
     * Link to the solution file. Its label reads "view" or "download" depending on whether the
     * file already exists in the local folder.
     */
    @BindView(R.id.textDownload)
    TextView mTxtDownloadSolution;
    @BindView(R.id.txtFromDate)
    TextView mTxtFromDate;
    @BindView(R.id.txtNoticeFor)
    TextView mTxtNoticeFor;
    /**
     * Holds one row per recipient, built by showRecipients.
     */
    @BindView(R.id.sendLayout)
    LinearLayout mSendLayout;
    @BindView(R.id.txtSendTo)
    TextView mTxtSendTo;
    @BindView(R.id.txtSubject)
    TextView mTxtSubject;
    @BindView(R.id.txtTeacher)
    TextView mTxtTeacher;
    @BindView(R.id.txtTime)
    TextView mTxtTime;
    @BindView(R.id.txtTitle)
    TextView mTxtTitle;
    @BindView(R.id.txtTitleDetail)
    TextView mTxtTitleDetail;
    @BindView(R.id.txtType)
    TextView mTxtType;
    /**
     * Label beside mTxtTime. Whenever the date is missing, the two are hidden together, and it
     * reads "Due Date" for approval status 1.
     */
    @BindView(R.id.txtLblTime)
    TextView mTxtlblTime;

    /**
     * Hidden in onCreate but still given the entity-for text, in both the notice and the extras
     * path.
     */
    @BindView(R.id.txtDummyNoticeFor)
    TextView mtxtDummyNoticeFor;
    @BindView(R.id.txtDetailsPhoto)
    TextView txtDetailsPhoto;
    @BindView(R.id.txtNote)
    TextView txtNote;

    /**
     * Caller tag taken from the CALL_FROM extra, or set to "work" or "Notice" in the ID path. It
     * is compared case-insensitively against literal strings and fragment class simple names, both
     * to pick the layout mode and to choose which seen-list screen opens.
     */
    private String callFrom;
    /**
     * Starts empty and becomes "work", "Notice" or "notice"; every comparison ignores case. It
     * picks the attachment folder (NoticeImages or WorkImages), chooses which delete call runs,
     * and gates the delete and seen-list menu items.
     */
    private String type = "";
    /**
     * Audience of a notice. showRecipients calls equalsIgnoreCase on it, so it must be non-null
     * before that method runs; both callers check this first.
     */
    private String entityFor;
    /**
     * Id of the record on screen. The notice calls send it as NoticeId and the work calls send it
     * as WorkId or Id.
     */
    private int workId;
    /**
     * When delete permission is not granted, this alone decides whether the delete item shows. It
     * also stops the scroll touch listener from being installed. It becomes true for approval
     * status 0 under the FragmentTags caller.
     */
    private boolean approved;
    /**
     * Read from the is_delete extra. The ID path never reads it, so there it stays false.
     */
    private boolean canDelete;
    /**
     * While true, the comment menu item opens CommentActivity. While false, the item asks whether
     * to enable comments. Server data only ever sets it to true, and a FROM_DATE later than today
     * forces it to false.
     */
    private boolean commentEnabled;
    /**
     * Forwarded unchanged to CommentActivity.
     */
    private boolean isAdmin;
    /**
     * Flag read from the enable_is_seen_hide extra
     */
    private boolean isSeenListShown = true;
    /**
     * Flag to indicate work is submitted or not
     */
    private boolean isWorkSubmitted;
    /**
     * File name relative to the local download folder. It forms both the local path and the
     * UploadedPdf download URL. DownloadFileTask compares a finished download against it to decide
     * whether to relabel the solution link.
     */
    private String solutionFileName = "";
    /**
     * Forwarded to CommentActivity. It is only read from extras in the non-ID path.
     */
    private String teacherId;
    /**
     * Passed to VideoActivity. It stays empty unless the video-id extra is present.
     */
    private String videoId = "";
    /**
     * Opened with ACTION_VIEW only if URLUtil accepts it as a URL.
     */
    private String studyLink = "";

    /**
     * One dialog shared by every network call and both download tasks. Most callers call show()
     * without a null check, so onCreate must create it before loadWorkDetails or loadNotice can
     * run.
     */
    private LoadingDialog progressDialog;

    /**
     * Each attachment's ImageView gets its list index as view id, so the click handler gets its
     * attachment back with attachments.get(v.getId()). Only image types go into images, so the
     * slideshow position comes from indexOf. For example, with [pdf, jpg, png] the ids are 0, 1
     * and 2, images holds two paths, the png opens at position 1, and the pdf's imageIndex is -1
     * but is never used.
     */
    private void showImages(final ArrayList<Attachment> attachments) {
        // Clearing first keeps a second call, such as the one from a server callback, from adding
        // the same thumbnails twice.
        mLinearImage.removeAllViews();

        final ArrayList<String> images = new ArrayList<>();

        // With a null or empty list nothing is added, and the photo header and note keep whatever
        // visibility the layout gives them.
        if (attachments != null && attachments.size() > 0) {
            txtDetailsPhoto.setVisibility(View.VISIBLE);
            txtNote.setVisibility(View.VISIBLE);

            // Counts up with the loop, so each view id equals its attachment's index.
            int id = 0;

            for (int iCount = 0; iCount < attachments.size(); iCount++) {
                Attachment item = attachments.get(iCount);

                String path = item.getFileName();

                // A value that is already a full URL is kept as is. A bare name is prefixed with
                // the base URL, the folder for this record type and the school code, as in base +
                // "WorkImages/" + code + "/a.jpg" for name "a.jpg" on a work item.
                if (type.equalsIgnoreCase("Notice")) {
                    if (!URLUtil.isValidUrl(path)) {
                        path = PrefUtils.getBaseUrl(ViewDetailsActivity.this) + "NoticeImages/" + PrefUtils.getSchoolCode(ViewDetailsActivity.this) + "/" + path;
                    }
                } else {
                    if (!URLUtil.isValidUrl(path)) {
                        path = PrefUtils.getBaseUrl(ViewDetailsActivity.this) + "WorkImages/" + PrefUtils.getSchoolCode(ViewDetailsActivity.this) + "/" + path;
                    }
                }

                final String fileType = item.getFileType();

                LayoutInflater li = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                // Inflated with no parent, so the row's own layout params are not applied until
                // addView attaches it.
                View vi = li.inflate(R.layout.image_view_home_work, null);

                ImageView imgView = vi.findViewById(R.id.imageviewMain);
                // The remove (cross) button in the shared thumbnail layout is hidden here because
                // attachments are only viewed on this screen.
                vi.findViewById(R.id.btnCross).setVisibility(View.GONE);
                // Gives the ImageView its attachment index as view id, which the click handler
                // reads back.
                imgView.setId(id++);

                // An attachment with an empty type or path still gets a thumbnail row, but with
                // the layout's default image and no click listener.
                if (!TextUtils.isEmpty(fileType) && !TextUtils.isEmpty(path)) {
                    // Four type strings count as images. The unencoded path goes into the
                    // slideshow list, while Glide loads the path with spaces replaced by %20.
                    if (fileType.equalsIgnoreCase("jpg") || fileType.equalsIgnoreCase("jpeg") || fileType.equalsIgnoreCase("png") || fileType.equalsIgnoreCase("image")) {
                        images.add(path);

                        imgView.setImageDrawable(AppUtils.getDrawable(ViewDetailsActivity.this, R.drawable.gallery_info));
                        Glide
                            .with(this)
                            .load(path.replace(" ", "%20"))
                            .into(imgView);
                    } else if (fileType.equalsIgnoreCase("pdf")) {
                        // PDFs and m4a audio get fixed icons. Any other type keeps the layout's
                        // default image but is still clickable.
                        imgView.setImageDrawable(AppUtils.getDrawable(ViewDetailsActivity.this, R.drawable.pdf));
                    } else if (fileType.equalsIgnoreCase("m4a")) {
                        imgView.setImageDrawable(AppUtils.getDrawable(ViewDetailsActivity.this, R.drawable.ic_speaker));
                    }

                    // indexOf finds the first equal path, so two attachments with the same URL
                    // open the slideshow at the same position.
                    final int imageIndex = images.indexOf(path);
                    imgView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Attachment attachment = attachments.get(v.getId());

                            // Uses contains, so any type string holding "m4a" goes to playAudio.
                            // playAudio's callback dismisses the dialog shown here.
                            if (attachment.getFileType().contains("m4a")) {
                                progressDialog.show();
                                playAudio(attachment.getFileName());
                                return;
                            }
                            // The URL is rebuilt from the raw file name with the same folder rule
                            // used when the thumbnail was drawn.
                            if (attachment.getFileType().contains("pdf") || attachment.getFileType().contains("m4a")) {
                                String strUrl = attachment.getFileName();
                                if (type.equalsIgnoreCase("Notice")) {
                                    if (!URLUtil.isValidUrl(strUrl)) {
                                        strUrl = PrefUtils.getBaseUrl(ViewDetailsActivity.this) + "NoticeImages/" + PrefUtils.getSchoolCode(ViewDetailsActivity.this) + "/" + strUrl;
                                    }
                                } else {
                                    if (!URLUtil.isValidUrl(strUrl)) {
                                        strUrl = PrefUtils.getBaseUrl(ViewDetailsActivity.this) + "WorkImages/" + PrefUtils.getSchoolCode(ViewDetailsActivity.this) + "/" + strUrl;
                                    }
                                }
                                // A URL naming a PDF is looked for in the local download folder by
                                // its raw file name. Any other URL is handed straight to a viewer
                                // app, with a MIME type guessed from its extension.
                                if (strUrl.contains(".pdf")) {
                                    try {
                                        // The local path uses the attachment's raw name, not the
                                        // URL. A file downloaded once is opened from disk on later
                                        // taps.
                                        File file = new File(Environment.getExternalStorageDirectory() + "/ShivalikRadiance/" + attachment.getFileName());
                                        if (file.exists()) {
                                            Intent objIntent = new Intent(Intent.ACTION_VIEW);
                                            if (strUrl.contains("pdf")) {
                                                // The authority is the package name plus
                                                // ".provider". It must match a FileProvider declared
                                                // in the manifest, or getUriForFile throws and the
                                                // catch below only logs it.
                                                Uri uri = FileProvider.getUriForFile(ViewDetailsActivity.this, getApplicationContext().getPackageName() + ".provider", file);
                                                objIntent.setDataAndType(uri, "application/pdf");
                                            } else if (strUrl.contains("doc")) {
                                                Uri uri = FileProvider.getUriForFile(ViewDetailsActivity.this, getApplicationContext().getPackageName() + ".provider", file);
                                                objIntent.setDataAndType(uri, "application/msword");
                                            }

                                            // NO_HISTORY keeps the viewer out of the back stack.
                                            // The read-URI grant lets the other app open the
                                            // content URI.
                                            objIntent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
                                            objIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);

                                            // Checking for a handler first avoids
                                            // ActivityNotFoundException and shows a message
                                            // instead.
                                            List<ResolveInfo> resolveInfoList = getPackageManager().queryIntentActivities(objIntent, 0);

                                            // Installs a VM policy built with no detections, which
                                            // replaces any VM policy set earlier for the whole
                                            // process.
                                            StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder();
                                            StrictMode.setVmPolicy(builder.build());

                                            if (resolveInfoList.size() > 0) {
                                                startActivity(objIntent);
                                            } else {
                                                Toast.makeText(ViewDetailsActivity.this, "There is no application to show pdf file", Toast.LENGTH_SHORT).show();
                                            }
                                        } else {
                                            // Only the download needs the network. A local copy
                                            // opens offline.
                                            if (!NetworkUtil.isNetworkAvailable(ViewDetailsActivity.this)) {
                                                Toast.makeText(ViewDetailsActivity.this, getString(R.string.no_network), Toast.LENGTH_SHORT).show();
                                                return;
                                            }

                                            // The task saves the file under its raw name in the
                                            // download folder, then opens it when it finishes.
                                            if (strUrl.contains(".pdf")) {
                                                new DownloadFileTask().execute(strUrl, attachment.getFileName());
                                            } else if (strUrl.contains(".doc")) {
                                                new DownloadFileTask().execute(strUrl, attachment.getFileName());
                                            }
                                        }
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                } else {
                                    Intent intent = new Intent(Intent.ACTION_VIEW);
                                    // getMimeType can return null for an unknown extension, in
                                    // which case the intent carries a URI with no type.
                                    intent.setDataAndType(Uri.parse(strUrl), getMimeType(strUrl));
                                    try {
                                        startActivity(intent);
                                    } catch (ActivityNotFoundException e) {
                                        Toast.makeText(ViewDetailsActivity.this, "There is no application to view this document.", Toast.LENGTH_SHORT).show();
                                    }
                                }
                            } else {
                                // Opens the slideshow with every image path on the screen,
                                // starting at this image's position in that list.
                                startActivity(new Intent(ViewDetailsActivity.this, ImageSlideActivtiy.class).putStringArrayListExtra("shivalikradiance.intent.extra.IMAGES", images).putExtra(AppUtils.EXTRA_POSITION, imageIndex));
                            }
                        }
                    });
                }

                // Every attachment adds a row, including those skipped by the type check above.
                mLinearImage.addView(vi);
            }
        }
    }

    /**
     * Runs when the save button reads "Update". Sends the current text of the editable description
     * for this work id. Without a network it shows a toast and sends nothing.
     */
    private void updateWork() {
        if (!NetworkUtil.isNetworkAvailable(this)) {
            Toast.makeText(this, getString(R.string.no_network), Toast.LENGTH_SHORT).show();
            return;
        }

        progressDialog.show();

        // The request body always carries DbCon from preferences alongside the record fields.
        JsonObject obj = new JsonObject();

        obj.addProperty("DbCon", PrefUtils.getDbCon(this));
        obj.addProperty("Description", mEdtContent.getText().toString());
        obj.addProperty("WorkId", workId);

        // Retrofit delivers callbacks on the main thread, so the toasts, finish() and view changes
        // in them are allowed.
        ApiClient.getInstance(this).getApiService().updateWork(AppUtils.getAuthToken(this), obj).enqueue(new Callback<JsonObject>() {
            @Override
            @SuppressLint("SetTextI18n")
            public void onResponse(retrofit2.Call<JsonObject> call, Response<JsonObject> response) {
                // The "Status" value decides the outcome. "OK" only closes the dialog with no
                // message. "Success" confirms, flags a refresh, returns RESULT_OK and closes the
                // screen. Anything else shows "Message". A failed response shows response.message().
                if (response.isSuccessful() && response.body() != null) {
                    // The early return skips the shared dismiss at the end, so this branch
                    // dismisses the dialog itself.
                    if (response.body().get("Status").getAsString().equalsIgnoreCase("OK")) {
                        if (progressDialog != null) progressDialog.dismissSafely(ViewDetailsActivity.this);
                        return;
                    }
                    if (response.body().get("Status").getAsString().equalsIgnoreCase("Success")) {
                        Toast.makeText(getApplicationContext(), "Work description updated  successfully", Toast.LENGTH_SHORT).show();
                        shouldRefresh = true;
                        setResult(Activity.RESULT_OK);
                        finish();
                    } else {
                        Toast.makeText(getApplicationContext(), response.body().get("Message").getAsString(), Toast.LENGTH_SHORT).show();
                    }
                } else {
                    Toast.makeText(ViewDetailsActivity.this, response.message(), Toast.LENGTH_SHORT).show();
                }

                // Reached by every branch except the "OK" return, so the dialog is always closed.
                if (progressDialog != null) progressDialog.dismissSafely(ViewDetailsActivity.this);
            }

            @Override
            public void onFailure(retrofit2.Call<JsonObject> call, Throwable t) {
                // Network errors and unparsable bodies show a fixed "not responding" string, not
                // the exception text.
                Toast.makeText(ViewDetailsActivity.this, getString(R.string.not_responding), Toast.LENGTH_SHORT).show();

                if (progressDialog != null) progressDialog.dismissSafely(ViewDetailsActivity.this);
            }
        });

    }

    /**
     * Runs from the delete confirmation when type is "notice" in any case. Sends workId as
     * NoticeId and handles each status the same way updateWork does.
     */
    private void deleteNotice() {
        if (!NetworkUtil.isNetworkAvailable(this)) {
            Toast.makeText(this, getString(R.string.no_network), Toast.LENGTH_SHORT).show();
            return;
        }

        progressDialog.show();

        JsonObject obj = new JsonObject();

        obj.addProperty("DbCon", PrefUtils.getDbCon(this));
        obj.addProperty("NoticeId", workId);

        ApiClient.getInstance(this).getApiService().deleteNotice(AppUtils.getAuthToken(this), obj).enqueue(new Callback<JsonObject>() {
            @Override
            @SuppressLint("SetTextI18n")
            public void onResponse(retrofit2.Call<JsonObject> call, Response<JsonObject> response) {
                if (response.isSuccessful() && response.body() != null) {
                    // "OK" closes the dialog without a message and leaves the screen open.
                    if (response.body().get("Status").getAsString().equalsIgnoreCase("OK")) {
                        if (progressDialog != null) progressDialog.dismissSafely(ViewDetailsActivity.this);
                        return;
                    }
                    // Returns RESULT_OK to a caller that used startActivityForResult, and raises
                    // shouldRefresh for any caller that checks the static flag.
                    if (response.body().get("Status").getAsString().equalsIgnoreCase("Success")) {
                        Toast.makeText(getApplicationContext(), "Notice deleted successfully", Toast.LENGTH_SHORT).show();
                        shouldRefresh = true;
                        setResult(Activity.RESULT_OK);
                        finish();
                    } else {
                        // For any other status, the server's Message text is shown and the screen
                        // stays open.
                        Toast.makeText(getApplicationContext(), response.body().get("Message").getAsString(), Toast.LENGTH_SHORT).show();
                    }
                } else {
                    // Reached on a non-2xx response or an empty body; shows the HTTP status
                    // message.
                    Toast.makeText(ViewDetailsActivity.this, response.message(), Toast.LENGTH_SHORT).show();
                }

                if (progressDialog != null) progressDialog.dismissSafely(ViewDetailsActivity.this);
            }

            @Override
            public void onFailure(retrofit2.Call<JsonObject> call, Throwable t) {
                Toast.makeText(ViewDetailsActivity.this, getString(R.string.not_responding), Toast.LENGTH_SHORT).show();

                if (progressDialog != null) progressDialog.dismissSafely(ViewDetailsActivity.this);
            }
        });
    }

    /**
     * Runs from the delete confirmation for every type other than "notice", including the initial
     * empty type. Statuses are handled the same way as in deleteNotice.
     */
    private void deleteWork() {
        if (!NetworkUtil.isNetworkAvailable(this)) {
            Toast.makeText(this, getString(R.string.no_network), Toast.LENGTH_SHORT).show();
            return;
        }

        progressDialog.show();

        JsonObject obj = new JsonObject();

        obj.addProperty("DbCon", PrefUtils.getDbCon(this));
        obj.addProperty("WorkId", workId);

        ApiClient.getInstance(this).getApiService().deleteWork(AppUtils.getAuthToken(this), obj).enqueue(new Callback<JsonObject>() {
            @Override
            @SuppressLint("SetTextI18n")
            public void onResponse(retrofit2.Call<JsonObject> call, Response<JsonObject> response) {
                if (response.isSuccessful() && response.body() != null) {
                    if (response.body().get("Status").getAsString().equalsIgnoreCase("OK")) {
                        if (progressDialog != null) progressDialog.dismissSafely(ViewDetailsActivity.this);
                        return;
                    }
                    // On success the screen closes with RESULT_OK, so the list behind it can
                    // reload.
                    if (response.body().get("Status").getAsString().equalsIgnoreCase("Success")) {
                        Toast.makeText(getApplicationContext(), "Work deleted successfully", Toast.LENGTH_SHORT).show();
                        shouldRefresh = true;
                        setResult(Activity.RESULT_OK);
                        finish();
                    } else {
                        Toast.makeText(getApplicationContext(), response.body().get("Message").getAsString(), Toast.LENGTH_SHORT).show();
                    }
                } else {
                    Toast.makeText(ViewDetailsActivity.this, response.message(), Toast.LENGTH_SHORT).show();
                }

                if (progressDialog != null) progressDialog.dismissSafely(ViewDetailsActivity.this);
            }

            @Override
            public void onFailure(retrofit2.Call<JsonObject> call, Throwable t) {
                Toast.makeText(ViewDetailsActivity.this, getString(R.string.not_responding), Toast.LENGTH_SHORT).show();

                if (progressDialog != null) progressDialog.dismissSafely(ViewDetailsActivity.this);
            }
        });
    }

    /**
     * Asks the server to enable comments for this id, which is sent under the key "Id". Any 2xx
     * response counts as success and the body is not read.
     */
    private void enableComments() {
        if (!NetworkUtil.isNetworkAvailable(this)) {
            Toast.makeText(this, getString(R.string.no_network), Toast.LENGTH_SHORT).show();
            return;
        }

        progressDialog.show();

        JsonObject obj = new JsonObject();

        obj.addProperty("DbCon", PrefUtils.getDbCon(this));
        obj.addProperty("Id", workId);

        ApiClient.getInstance(this).getApiService().enableComment(AppUtils.getAuthToken(this), obj).enqueue(new Callback<JsonObject>() {
            @Override
            @SuppressLint("SetTextI18n")
            public void onResponse(retrofit2.Call<JsonObject> call, Response<JsonObject> response) {
                if (response.isSuccessful()) {
                    // Once set, the next tap on the comment item opens CommentActivity instead of
                    // asking again.
                    commentEnabled = true;
                    Toast.makeText(ViewDetailsActivity.this, "Comment enable for this homework successfully.", Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(ViewDetailsActivity.this, response.message(), Toast.LENGTH_SHORT).show();
                }

                if (progressDialog != null) progressDialog.dismissSafely(ViewDetailsActivity.this);
            }

            @Override
            public void onFailure(retrofit2.Call<JsonObject> call, Throwable t) {
                if (progressDialog != null) progressDialog.dismissSafely(ViewDetailsActivity.this);

                // Unlike the other calls, a failure shows the throwable's own message.
                Toast.makeText(ViewDetailsActivity.this, t.getMessage(), Toast.LENGTH_SHORT).show();
            }
        });

    }

    /**
     * Gets a playable URL for an audio attachment and opens it in an external player. There is no
     * network check and no auth token here. The progress dialog it dismisses is the one shown by
     * showImages before the call.
     */
    private void playAudio(String fileName) {
        JsonObject obj = new JsonObject();
        obj.addProperty("FileName", fileName);
        obj.addProperty("SchoolCode", PrefUtils.getSchoolCode(this));

        ApiClient.getInstance(this).getApiService().getFileUrl(obj).enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(retrofit2.Call<JsonObject> call, Response<JsonObject> response) {
                if (response.isSuccessful()) {
                    // The server returns the audio URL in the Message field of a successful
                    // response.
                    String strUrl = response.body().get("Message").getAsString();

                    Intent intent = new Intent();
                    intent.setAction(Intent.ACTION_VIEW);
                    // NEW_TASK starts the player in its own task.
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

                    intent.setDataAndType(Uri.parse(strUrl), "audio/*");
                    try {
                        startActivity(intent);
                    } catch (ActivityNotFoundException e) {
                        Toast.makeText(ViewDetailsActivity.this, "There is no application to view this document.", Toast.LENGTH_SHORT).show();
                    }
                } else {
                    Toast.makeText(ViewDetailsActivity.this, response.message(), Toast.LENGTH_SHORT).show();
                }

                if (progressDialog != null) progressDialog.dismissSafely(ViewDetailsActivity.this);
            }

            @Override
            public void onFailure(retrofit2.Call<JsonObject> call, Throwable t) {
                if (progressDialog != null) progressDialog.dismissSafely(ViewDetailsActivity.this);

                Toast.makeText(ViewDetailsActivity.this, t.getMessage(), Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Takes the text after the last dot as the extension and looks it up in MimeTypeMap. For
     * "notes.txt" this gives "txt" and text/plain. Any query string stays attached, so "a.pdf?x=1"
     * looks up "pdf?x=1" and returns null. A URL with no dot passes the whole string and also
     * returns null.
     */
    private String getMimeType(String url) {
        String type = null;
        String[] fileNameType = url.split("\\.");
        String extension = fileNameType[fileNameType.length - 1];
        if (extension != null) {
            MimeTypeMap mimeTypeMap = MimeTypeMap.getSingleton();
            type = mimeTypeMap.getMimeTypeFromExtension(extension);

        }
        return type;
    }

    /**
     * Both paths are made canonical, so ".." segments and symlinks are resolved before comparing.
     * The separator on the base stops a sibling such as "/storage/F2" matching "/storage/F". A
     * name like "../x.pdf" resolves outside the folder and returns false. getCanonicalPath can
     * throw, which the download tasks catch.
     */
    private static boolean isInsideFolder(File folder, File file) throws IOException {
        String base = folder.getCanonicalPath() + File.separator;
        return file.getCanonicalPath().startsWith(base);
    }

    /**
     * Fetches one notice by id for the current entity and fills the notice view in the callback.
     * It also hides save and cancel, sets the title, and triggers a menu refresh once comment
     * state is known.
     */
    private void loadNotice(int id) {
        if (!NetworkUtil.isNetworkAvailable(this)) {
            Toast.makeText(this, getString(R.string.no_network), Toast.LENGTH_SHORT).show();
            return;
        }

        progressDialog.show();

        JsonObject obj = new JsonObject();

        obj.addProperty("DbCon", PrefUtils.getDbCon(this));
        obj.addProperty("NoticeId", id);

        // Entity and EntityId come from stored preferences, so the server answers for the
        // logged-in account.
        obj.addProperty("Entity", PrefUtils.getEntity(this));
        obj.addProperty("EntityId", PrefUtils.getEntityId(this));

        ApiClient.getInstance(this).getApiService().getNoticeDetail(AppUtils.getAuthToken(this), obj).enqueue(new Callback<JsonObject>() {
            @Override
            @SuppressLint("SetTextI18n")
            public void onResponse(retrofit2.Call<JsonObject> call, Response<JsonObject> response) {
                if (response.isSuccessful() && response.body() != null) {
                    if (response.body().get("Status").getAsString().equalsIgnoreCase("OK")) {
                        if (progressDialog != null) progressDialog.dismissSafely(ViewDetailsActivity.this);
                        return;
                    }
                    if (response.body().get("Status").getAsString().equalsIgnoreCase("Success")) {
                        // This local obj shadows the request body above. From here on it is the
                        // Notice object from the response.
                        JsonObject obj = response.body().get("Notice").getAsJsonObject();
                        mBtnSave.setVisibility(View.GONE);
                        mBtnCancel.setVisibility(View.GONE);
                        getSupportActionBar().setTitle("NOTICE");

                        GsonBuilder g = new GsonBuilder();

                        // only use safely parsing boolean objects
                        g.setLenient();
                        // The adapter is registered for the primitive boolean type only, so boxed
                        // Boolean fields in NoticeItem still use Gson's default handling.
                        g.registerTypeAdapter(Boolean.TYPE, new BooleanTypeAdapter());

                        NoticeItem noticeItem = g.create().fromJson(obj, NoticeItem.class);

                        // The from-date row applies only to work items and is always hidden for
                        // notices.
                        layoutFromDate.setVisibility(View.GONE);
                        mTxtType.setText(noticeItem.getNoticeType());

                        // The notice text goes into the editable field, with save and cancel
                        // already hidden above.
                        mEdtContent.setText(noticeItem.getDescription());

                        mtxtDummyNoticeFor.setText(noticeItem.getEntityFor());

                        if (!TextUtils.isEmpty(noticeItem.getNoticeDate())) {
                            // Quotes are stripped, then the date is parsed as MM/dd/yyyy and shown
                            // as MMM dd, yyyy.
                            String formattedDate = DateUtils.formatDate("MMM dd, yyyy", DateUtils.parseDate("MM/dd/yyyy", noticeItem.getNoticeDate().replace("\"", "")));
                            mTxtTime.setText(formattedDate);
                        } else {
                            // INVISIBLE keeps the space these views take. The work paths use GONE
                            // instead.
                            mTxtTime.setVisibility(View.INVISIBLE);
                            mTxtlblTime.setVisibility(View.INVISIBLE);
                        }

                        // The creation date is read straight from the JSON object rather than from
                        // NoticeItem, and reformatted the same way as the notice date.
                        String noticeCreationDate = obj.get("NoticeCreationDate").getAsString().replace("\"", "");

                        String strDate = DateUtils.convertDate("MM/dd/yyyy", noticeCreationDate, "MMM dd, yyyy");
                        mTxtCreatedDate.setText(strDate);

                        showImages(noticeItem.getAttachments());

                        // Only turns comments on. A notice with comments off leaves the current
                        // value unchanged.
                        if (noticeItem.isCommentEnabled()) {
                            commentEnabled = true;
                        }

                        // Makes onPrepareOptionsMenu run again with the commentEnabled value just
                        // loaded.
                        invalidateOptionsMenu();

                        entityFor = noticeItem.getEntityFor();

                        // entityFor is assigned just above, so showRecipients gets a non-null
                        // value.
                        if (entityFor == null || TextUtils.isEmpty(entityFor)) {
                            mTxtSendTo.setVisibility(View.GONE);
                        } else {
                            showRecipients(noticeItem.getRecipients());
                        }
                    } else {
                        Toast.makeText(ViewDetailsActivity.this, response.body().get("Message").getAsString(), Toast.LENGTH_SHORT).show();
                    }
                } else {
                    Toast.makeText(ViewDetailsActivity.this, response.message(), Toast.LENGTH_SHORT).show();
                }

                if (progressDialog != null) progressDialog.dismissSafely(ViewDetailsActivity.this);
            }

            @Override
            public void onFailure(retrofit2.Call<JsonObject> call, Throwable t) {
                Toast.makeText(ViewDetailsActivity.this, getString(R.string.not_responding), Toast.LENGTH_SHORT).show();

                if (progressDialog != null) progressDialog.dismissSafely(ViewDetailsActivity.this);
            }
        });

    }

    /**
     * An audience of "School" shows only the header and no rows. For other audiences the header is
     * pluralised when there is more than one recipient: "class" becomes "classes" and anything
     * else gets "s", so "Section" with three recipients reads "Sent to Sections". A null or empty
     * list hides the header.
     */
    @SuppressLint("SetTextI18n")
    private void showRecipients(ArrayList<Recipient> recepients) {
        // Clears old rows first, so the School case leaves the list empty.
        mSendLayout.removeAllViews();

        if (entityFor.equalsIgnoreCase("School")) {
            mTxtSendTo.setText("Sent to " + entityFor);
        } else {
            if (recepients != null && recepients.size() > 0) {
                mTxtSendTo.setText("Sent to " + entityFor);

                if (recepients.size() > 1) {
                    if (entityFor.equalsIgnoreCase("class")) {
                        // The plural keeps entityFor's own case, so "Class" gives "Classes".
                        mTxtSendTo.setText("Sent to " + entityFor + "es");
                    } else {
                        mTxtSendTo.setText("Sent to " + entityFor + "s");
                    }
                }

                for (int iCount = 0; iCount < recepients.size(); iCount++) {
                    Recipient rec = recepients.get(iCount);

                    // One inflated row per recipient, showing the name. The row's secondary text
                    // is always hidden.
                    LayoutInflater li = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                    View vi = li.inflate(R.layout.layout_send_to, null);

                    TextView titile = vi.findViewById(R.id.txt_titile);

                    View main = vi.findViewById(R.id.txt_main);
                    main.setVisibility(View.GONE);

                    CircleImageView circleImageView = vi
                            .findViewById(R.id.imgKid);

                    titile.setText(rec.getName());

                    if (!TextUtils.isEmpty(rec.getPhoto())) {
                        // Photo names are relative to the server's Pics folder for this school.
                        String imgUrl = PrefUtils.getBaseUrl(this) + "Pics/" + PrefUtils.getSchoolCode(this) + "/" + rec.getPhoto();

                        // Class recipients never show an avatar. Other recipients show their
                        // photo, or the empty-person image when they have no photo name.
                        if (!entityFor.equalsIgnoreCase("class")) {
                            Glide
                                .with(this)
                                .load(imgUrl)
                                .into(circleImageView);
                        } else {
                            circleImageView.setVisibility(View.GONE);
                        }
                    } else {
                        if (!entityFor.equalsIgnoreCase("class")) {
                            circleImageView.setImageResource(R.drawable.person_image_empty);
                        } else {
                            circleImageView.setVisibility(View.GONE);
                        }
                    }

                    mSendLayout.addView(vi);
                }
            } else {
                mTxtSendTo.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Runs when the save button reads "Approve". On success it sets shouldRefresh and finishes
     * without setResult, so a caller waiting for a result gets the default RESULT_CANCELED.
     */
    private void approveWork() {
        if (!NetworkUtil.isNetworkAvailable(this)) {
            Toast.makeText(this, getString(R.string.no_network), Toast.LENGTH_SHORT).show();
            return;
        }

        progressDialog.show();

        JsonObject obj = new JsonObject();
        obj.addProperty("DbCon", PrefUtils.getDbCon(this));
        obj.addProperty("WorkId", workId);

        ApiClient.getInstance(this).getApiService().approveWork(AppUtils.getAuthToken(this), obj).enqueue(new Callback<JsonObject>() {
            @Override
            @SuppressLint("SetTextI18n")
            public void onResponse(retrofit2.Call<JsonObject> call, Response<JsonObject> response) {
                if (response.isSuccessful() && response.body() != null) {
                    // As in the other actions, "OK" returns early and closes the dialog itself.
                    if (response.body().get("Status").getAsString().equalsIgnoreCase("OK")) {
                        if (progressDialog != null) progressDialog.dismissSafely(ViewDetailsActivity.this);
                        return;
                    }
                    if (response.body().get("Status").getAsString().equalsIgnoreCase("Success")) {
                        Toast.makeText(getApplicationContext(), "Work approved successfully", Toast.LENGTH_SHORT).show();
                        shouldRefresh = true;
                        finish();
                    } else {
                        Toast.makeText(getApplicationContext(), response.body().get("Message").getAsString(), Toast.LENGTH_SHORT).show();
                    }
                } else {
                    Toast.makeText(ViewDetailsActivity.this, response.message(), Toast.LENGTH_SHORT).show();
                }

                if (progressDialog != null) progressDialog.dismissSafely(ViewDetailsActivity.this);
            }

            @Override
            public void onFailure(retrofit2.Call<JsonObject> call, Throwable t) {
                Toast.makeText(ViewDetailsActivity.this, getString(R.string.not_responding), Toast.LENGTH_SHORT).show();

                if (progressDialog != null) progressDialog.dismissSafely(ViewDetailsActivity.this);
            }
        });
    }

    /**
     * Records that the user opened this notice. It is fire-and-forget: no dialog, and both
     * callbacks ignore the outcome. The Id is the student id for user type 2 and the user id for
     * every other type.
     */
    private void markNoticeSeen() {
        if (!NetworkUtil.isNetworkAvailable(this)) {
            Toast.makeText(this, getString(R.string.no_network), Toast.LENGTH_SHORT).show();
            return;
        }

        JsonObject obj = new JsonObject();
        obj.addProperty("DbCon", PrefUtils.getDbCon(this));
        obj.addProperty("NoticeId", workId);
        obj.addProperty("Entity", PrefUtils.getEntity(this));
        // The id type depends on the stored user type, so the server gets the id that goes with
        // the Entity value sent above.
        obj.addProperty("Id", PrefUtils.getUserType(this) == 2 ? PrefUtils.getStudentId(this) : PrefUtils.getUserId(this));

        ApiClient.getInstance(this).getApiService().markNoticeSeen(AppUtils.getAuthToken(this), obj).enqueue(new Callback<JsonObject>() {
            @Override
            @SuppressLint("SetTextI18n")
            public void onResponse(retrofit2.Call<JsonObject> call, Response<JsonObject> response) {
            }

            @Override
            public void onFailure(retrofit2.Call<JsonObject> call, Throwable t) {
            }
        });
    }

    /**
     * Runs when the cancel button reads "Reject". As with approveWork, success sets shouldRefresh
     * and finishes without a result code.
     */
    private void rejectWork() {
        if (!NetworkUtil.isNetworkAvailable(this)) {
            Toast.makeText(this, getString(R.string.no_network), Toast.LENGTH_SHORT).show();
            return;
        }

        progressDialog.show();

        JsonObject obj = new JsonObject();
        obj.addProperty("DbCon", PrefUtils.getDbCon(this));
        obj.addProperty("WorkId", workId);

        ApiClient.getInstance(this).getApiService().rejectWork(AppUtils.getAuthToken(this), obj).enqueue(new Callback<JsonObject>() {
            @Override
            @SuppressLint("SetTextI18n")
            public void onResponse(retrofit2.Call<JsonObject> call, Response<JsonObject> response) {
                if (response.isSuccessful() && response.body() != null) {
                    if (response.body().get("Status").getAsString().equalsIgnoreCase("OK")) {
                        if (progressDialog != null) progressDialog.dismissSafely(ViewDetailsActivity.this);
                        return;
                    }
                    if (response.body().get("Status").getAsString().equalsIgnoreCase("Success")) {
                        shouldRefresh = true;
                        Toast.makeText(getApplicationContext(), "Work rejected successfully", Toast.LENGTH_SHORT).show();
                        finish();
                    } else {
                        Toast.makeText(getApplicationContext(), response.body().get("Message").getAsString(), Toast.LENGTH_SHORT).show();
                    }
                } else {
                    Toast.makeText(ViewDetailsActivity.this, response.message(), Toast.LENGTH_SHORT).show();
                }

                if (progressDialog != null) progressDialog.dismissSafely(ViewDetailsActivity.this);
            }

            @Override
            public void onFailure(retrofit2.Call<JsonObject> call, Throwable t) {
                Toast.makeText(ViewDetailsActivity.this, getString(R.string.not_responding), Toast.LENGTH_SHORT).show();

                if (progressDialog != null) progressDialog.dismissSafely(ViewDetailsActivity.this);
            }
        });
    }

    /**
     * Records that the student opened this work item, using the stored student id. It is
     * fire-and-forget, but it still shows a toast when offline.
     */
    private void markWorkSeen() {
        if (!NetworkUtil.isNetworkAvailable(this)) {
            Toast.makeText(this, getString(R.string.no_network), Toast.LENGTH_SHORT).show();
            return;
        }

        JsonObject obj = new JsonObject();
        obj.addProperty("DbCon", PrefUtils.getDbCon(this));
        obj.addProperty("WorkId", workId);
        obj.addProperty("StudentId", PrefUtils.getStudentId(this));

        ApiClient.getInstance(this).getApiService().markWorkSeen(AppUtils.getAuthToken(this), obj).enqueue(new Callback<JsonObject>() {
            @Override
            @SuppressLint("SetTextI18n")
            public void onResponse(retrofit2.Call<JsonObject> call, Response<JsonObject> response) {
            }

            @Override
            public void onFailure(retrofit2.Call<JsonObject> call, Throwable t) {
            }
        });
    }

    /**
     * Returns midnight of the same day in the default time zone. onCreate compares FROM_DATE
     * against today's midnight: a from-date of today is not after it, so comments stay on;
     * tomorrow's date is after it and turns them off.
     */
    public static Date stripTime(Date date) {
        Calendar cal = Calendar.getInstance();
        cal.setTime(date);
        cal.set(Calendar.HOUR_OF_DAY, 0);
        cal.set(Calendar.MINUTE, 0);
        cal.set(Calendar.SECOND, 0);
        cal.set(Calendar.MILLISECOND, 0);
        return cal.getTime();
    }

    /**
     * Method to provide the layout resource id of activity
     *
     * @return resource id
     */
    @Override
    protected int getLayoutId() {
        return R.layout.activity_view_details;
    }

    /**
     * Each branch either starts an activity itself, sets intent for the shared start at the end,
     * or returns early. The solution and study-link branches return before that point.
     */
    @OnClick({R.id.btnSubmitHomework, R.id.imgYouTube, R.id.imgStudyLink, R.id.textDownload, R.id.img_copy, R.id.btnCancel, R.id.btnSave})
    public void onClick(View view) {
        Intent intent = null;

        switch (view.getId()) {

            case R.id.btnSubmitHomework:
                // Passes isWorkSubmitted, which loadWorkDetails may have refreshed from the server
                // after onCreate.
                startActivity(new Intent(this, SubmitHomeworkActivity.class)
                        .putExtra("shivalikradiance.intent.extra.WORK_ID", workId)
                        .putExtra("shivalikradiance.intent.extra.is_work_submitted", isWorkSubmitted));
                break;

            case R.id.imgYouTube:
                intent = new Intent(this, VideoActivity.class);
                // The school-video flag is always true for videos opened from this screen.
                intent.putExtra("con_is_video_id", videoId);
                intent.putExtra("shivalikradiance.intent.extra.IS_SCHOOL_VIDEO", true);
                break;

            case R.id.imgStudyLink:
                // A link that fails URLUtil's check shows a toast and opens nothing.
                if (URLUtil.isValidUrl(studyLink)) {
                    intent = new Intent(Intent.ACTION_VIEW, Uri.parse(studyLink));
                } else {
                    Toast.makeText(this, "URL is not valid.", Toast.LENGTH_SHORT).show();
                    return;
                }
                break;

            case R.id.textDownload:
                File file = null;
                // Both branches build the same path. A local copy opens as PDF or Word. Otherwise it
                // is downloaded from UploadedPdf, but only for names containing ".pdf" or ".doc";
                // any other name does nothing.
                if (solutionFileName.contains(".pdf")) {
                    file = new File(Environment.getExternalStorageDirectory() + "/ShivalikRadiance/" + solutionFileName);
                } else {
                    file = new File(Environment.getExternalStorageDirectory() + "/ShivalikRadiance/" + solutionFileName);
                }

                // An existing local copy opens at once. Otherwise a network check runs before the
                // download.
                if (file.exists()) {
                    Intent objIntent = new Intent(Intent.ACTION_VIEW);

                    Uri uri = FileProvider.getUriForFile(ViewDetailsActivity.this, getApplicationContext().getPackageName() + ".provider", file);
                    // The check is on ".doc" anywhere in the name, so "x.docx" is also sent as
                    // application/msword, and every other name is sent as PDF.
                    objIntent.setDataAndType(uri, solutionFileName.contains(".doc") ? "application/msword" : "application/pdf");
                    objIntent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
                    objIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);

                    // Opening a copy already on disk works without a network connection.
                    List<ResolveInfo> resolveInfoList = getPackageManager().queryIntentActivities(objIntent, 0);

                    StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder();
                    StrictMode.setVmPolicy(builder.build());

                    if (resolveInfoList.size() > 0) {
                        startActivity(objIntent);
                    } else {
                        Toast.makeText(ViewDetailsActivity.this, "There is no application to show pdf file", Toast.LENGTH_SHORT).show();
                    }
                } else {
                    if (!NetworkUtil.isNetworkAvailable(this)) {
                        Toast.makeText(this, getString(R.string.no_network), Toast.LENGTH_SHORT).show();
                        return;
                    }

                    if (solutionFileName.contains(".pdf")) {
                        // The solution URL is the base URL plus UploadedPdf plus the file name.
                        // The task opens the file once it is saved.
                        new DownloadSolutionTask().execute(PrefUtils.getBaseUrl(this) + "UploadedPdf/" + solutionFileName, solutionFileName);
                    } else if (solutionFileName.contains(".doc")) {
                        new DownloadSolutionTask().execute(PrefUtils.getBaseUrl(this) + "UploadedPdf/" + solutionFileName, solutionFileName);
                    }
                }
                // Returns instead of breaking, so the shared start at the end is skipped for this
                // branch.
                return;

            case R.id.img_copy:
                ClipboardManager clipboard = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
                // The description text is used for both the clip label and its content.
                ClipData clip = ClipData.newPlainText(mEdtContent.getText().toString(), mEdtContent.getText().toString());
                clipboard.setPrimaryClip(clip);

                Toast.makeText(this, "Text copied.", Toast.LENGTH_SHORT).show();
                break;

            case R.id.btnCancel:
                // The button's label picks the action. onCreate's default branch sets "Reject";
                // any other label just closes the screen.
                if (mBtnCancel.getText().toString().equalsIgnoreCase("Reject")) {
                    rejectWork();
                } else {
                    finish();
                }
                break;

            case R.id.btnSave:
                // "Approve" and "Update" are set in onCreate. Any other label makes the save
                // button do nothing.
                if (mBtnSave.getText().toString().equalsIgnoreCase("Approve")) {
                    approveWork();
                } else if (mBtnSave.getText().toString().equalsIgnoreCase("Update")) {
                    updateWork();
                }
                break;
        }

        if (intent != null) {
            startActivity(intent);
        }
    }

    @Override
    @SuppressLint({"RestrictedApi", "ClickableViewAccessibility", "SetTextI18n"})
    protected void onCreate(Bundle savedInstanceState) {
        // ButterKnife must bind before any bound view is touched below.
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);

        if (isToolbarEnabled()) {
            setSupportActionBar(getToolbar());
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setHomeAsUpIndicator(AppUtils.getDrawable(this, R.drawable.ic_up));
            getSupportActionBar().setTitle("Work Details");
        }

        // Created before the extras are read, because loadNotice shows it and loadWorkDetails
        // dismisses it.
        progressDialog = new LoadingDialog(this, "Please wait...");

        // Resets the static flag on each opening so a true left by an earlier screen does not
        // carry over.
        shouldRefresh = false;

        mTxtNoticeFor.setVisibility(View.GONE);
        mtxtDummyNoticeFor.setVisibility(View.GONE);

        // With no extras at all, nothing is loaded and the views keep their layout defaults.
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            if (getIntent().getExtras().containsKey("shivalikradiance.intent.extra.enable_is_seen_hide")) {
                isSeenListShown = getIntent().getExtras().getBoolean("shivalikradiance.intent.extra.enable_is_seen_hide");
            }
            if (getIntent().getExtras().containsKey("shivalikradiance.intent.extra.is_work_submitted")) {
                isWorkSubmitted = getIntent().getExtras().getBoolean("shivalikradiance.intent.extra.is_work_submitted");
            }

            // ID path: only a CALL_FROM of "Work" in any case loads a work item. Every other
            // value, or no CALL_FROM at all, loads a notice. This path never reads is_admin,
            // is_delete or the teacher id.
            if (getIntent().getExtras().containsKey("shivalikradiance.intent.extra.ID")) {
                if (getIntent().getExtras().containsKey("shivalikradiance.intent.extra.CALL_FROM") && (getIntent().getExtras().getString("shivalikradiance.intent.extra.CALL_FROM").equalsIgnoreCase("Work"))) {
                    workId = getIntent().getExtras().getInt("shivalikradiance.intent.extra.ID");
                    callFrom = "work";
                    // The lower-case "work" type picks the WorkImages folder for attachments and
                    // the work delete call.
                    type = "work";
                    loadWorkDetails(getIntent().getExtras().getInt("shivalikradiance.intent.extra.ID"));
                } else {
                    callFrom = "Notice";
                    type = "Notice";
                    workId = getIntent().getExtras().getInt("shivalikradiance.intent.extra.ID");
                    // The solution link is hidden for notices before the load starts.
                    mTxtDownloadSolution.setVisibility(View.GONE);
                    getSupportActionBar().setTitle("Notice Details");
                    loadNotice(getIntent().getExtras().getInt("shivalikradiance.intent.extra.ID"));
                }
            } else {
                // Extras path: every field below comes from the intent, and nothing is fetched
                // except the seen marks.
                if (extras.containsKey("shivalikradiance.intent.extra.is_admin")) {
                    isAdmin = extras.getBoolean("shivalikradiance.intent.extra.is_admin");
                }

                if (extras.containsKey("shivalikradiance.intent.extra.is_delete")) {
                    canDelete = extras.getBoolean("shivalikradiance.intent.extra.is_delete");
                }

                if (extras.containsKey("shivalikradiance.intent.extra.TEACHER_ID")) {
                    teacherId = extras.getString("shivalikradiance.intent.extra.TEACHER_ID");
                }

                // User types 2 and 4 never see the recipients section.
                if (PrefUtils.getUserType(ViewDetailsActivity.this) == 2 || PrefUtils.getUserType(ViewDetailsActivity.this) == 4) {
                    mTxtSendTo.setVisibility(View.GONE);
                } else {
                    entityFor = extras.getString("extra_entity_for");

                    if (entityFor == null || TextUtils.isEmpty(entityFor)) {
                        mTxtSendTo.setVisibility(View.GONE);
                    } else {
                        // Runs only when entityFor is non-empty, which showRecipients needs.
                        ArrayList<Recipient> recepients = extras.getParcelableArrayList(AppUtils.EXTRA_RECIPIENTS);
                        showRecipients(recepients);
                    }
                }

                workId = extras.getInt("shivalikradiance.intent.extra.WORK_ID");

                getSupportActionBar().setTitle(extras.getString("shivalikradiance.intent.extra.TYPE"));
                mTxtType.setText(extras.getString("shivalikradiance.intent.extra.TYPE"));

                // Both description views get the text. The callFrom branch below picks which one
                // stays visible.
                mEdtContent.setText(extras.getString("shivalikradiance.intent.extra.DESCRIPTION"));
                mTxtContent.setText(extras.getString("shivalikradiance.intent.extra.DESCRIPTION"));
                mTxtContent.setMovementMethod(LinkMovementMethod.getInstance());

                // The enable_comment flag is overridden to false when FROM_DATE parses and lies
                // after today's midnight. An unparsable FROM_DATE leaves the flag as sent. The
                // menu is refreshed only when FROM_DATE is present.
                if (getIntent().getExtras().containsKey("shivalikradiance.intent.extra.enable_comment")) {
                    commentEnabled = extras.getBoolean("shivalikradiance.intent.extra.enable_comment");

                    Date currentDate = stripTime(new Date());

                    if (extras.containsKey("shivalikradiance.intent.extra.FROM_DATE")) {
                        Date fromDate = DateUtils.parseDate("MMM dd, yyyy", extras.getString("shivalikradiance.intent.extra.FROM_DATE"));

                        if (fromDate != null) {
                            if (fromDate.after(currentDate)) {
                                commentEnabled = false;
                            }
                        }

                        invalidateOptionsMenu();
                    }
                }

                // The YouTube icon shows only when a video id extra exists.
                if (getIntent().getExtras().containsKey(AppUtils.EXTRA_VIDEO_ID)) {
                    imgYouTube.setVisibility(View.VISIBLE);
                    videoId = getIntent().getExtras().getString(AppUtils.EXTRA_VIDEO_ID);
                } else {
                    imgYouTube.setVisibility(View.GONE);
                }

                if (getIntent().getExtras().containsKey(AppUtils.EXTRA_STUDY_LINK)) {
                    studyLink = getIntent().getExtras().getString(AppUtils.EXTRA_STUDY_LINK);
                    imgStudyLink.setVisibility(View.VISIBLE);
                } else {
                    imgStudyLink.setVisibility(View.GONE);
                }

                // The solution link shows only when is_solution is true. Its label depends on
                // whether the file is already in the download folder.
                if (getIntent().getExtras().containsKey("shivalikradiance.intent.extra.is_solution") && extras.getBoolean("shivalikradiance.intent.extra.is_solution")) {
                    mTxtDownloadSolution.setVisibility(View.VISIBLE);
                    solutionFileName = extras.getString(AppUtils.EXTRA_SOLUTION_FILE);

                    File file = new File(Environment.getExternalStorageDirectory() + "/ShivalikRadiance/" + solutionFileName);
                    if (file.exists()) {
                        mTxtDownloadSolution.setText("Click here to view solution");
                    } else {
                        mTxtDownloadSolution.setText("Click here to download solution");
                    }
                } else {
                    mTxtDownloadSolution.setVisibility(View.GONE);
                }

                // The title row is hidden when the extra is missing or empty.
                if (getIntent().getExtras().containsKey(AppUtils.EXTRA_TITLE) && !TextUtils.isEmpty(extras.getString(AppUtils.EXTRA_TITLE))) {
                    mTxtTitleDetail.setText(extras.getString(AppUtils.EXTRA_TITLE));
                    mTxtTitle.setVisibility(View.VISIBLE);
                    mTxtTitleDetail.setVisibility(View.VISIBLE);
                } else {
                    mTxtTitle.setVisibility(View.GONE);
                    mTxtTitleDetail.setVisibility(View.GONE);
                }

                if (extras.containsKey("shivalikradiance.intent.extra.DATE") && !TextUtils.isEmpty(extras.getString("shivalikradiance.intent.extra.DATE"))) {
                    mTxtTime.setText(extras.getString("shivalikradiance.intent.extra.DATE"));
                } else {
                    mTxtTime.setVisibility(View.GONE);
                    mTxtlblTime.setVisibility(View.GONE);
                }

                // The from-date row is hidden unless a non-empty FROM_DATE was passed.
                if (extras.containsKey("shivalikradiance.intent.extra.FROM_DATE") && !TextUtils.isEmpty(extras.getString("shivalikradiance.intent.extra.FROM_DATE"))) {
                    mTxtFromDate.setText(extras.getString("shivalikradiance.intent.extra.FROM_DATE"));
                } else {
                    layoutFromDate.setVisibility(View.GONE);
                }

                mTxtCreatedDate.setText(extras.getString("shivalikradiance.intent.extra.SELECTED_DATE"));

                mTxtSubject.setText(extras.getString("shivalikradiance.intent.extra.SUBJECT"));

                mTxtTeacher.setText(extras.getString("shivalikradiance.intent.extra.TEACHER"));

                mTxtClass.setText(extras.getString("shivalikradiance.intent.extra.CLASS_NAME"));

                callFrom = extras.getString("shivalikradiance.intent.extra.CALL_FROM");

                // getInt returns 0 when the key is missing, so a missing status is handled as
                // status 0 in the FragmentTags branch.
                int approvalStatus = extras.getInt("shivalikradiance.intent.extra.APPROVAL_STATUS");

                mtxtDummyNoticeFor.setText(extras.getString("extra_entity_for"));

                if (extras.containsKey("shivalikradiance.intent.extra.APPROVAL_STATUS")) {
                    approved = extras.getBoolean("shivalikradiance.intent.extra.APPROVAL_STATUS");
                }

                // A student (user type 2) opening homework gets the submit button and marks the
                // work seen. User types 2 and 3 opening a notice mark it seen.
                if (!TextUtils.isEmpty(callFrom) && callFrom.equalsIgnoreCase("HomeWork") && PrefUtils.getUserType(ViewDetailsActivity.this) == 2) {
                    btnSubmitHomework.setText(isWorkSubmitted ? "View Submitted Homework " : "Submit Homework ");
                    btnSubmitHomework.setVisibility(View.VISIBLE);
                    markWorkSeen();
                } else if (!TextUtils.isEmpty(callFrom) && (callFrom.equalsIgnoreCase("Notice") || callFrom.equalsIgnoreCase(PreviousNoticeFragment.class.getSimpleName())) && (PrefUtils.getUserType(ViewDetailsActivity.this) == 2 || PrefUtils.getUserType(ViewDetailsActivity.this) == 3)) {
                    markNoticeSeen();
                }

                // callFrom picks one of four layouts. The FragmentTags caller edits or views its
                // own work, the three homework callers view only, PreviousNoticeFragment shows an
                // announcement, and any other value shows Approve and Reject.
                if (callFrom.equalsIgnoreCase(FragmentTags.class.getSimpleName())) {
                    type = "work";
                    // Status 0 makes the description editable and the save button read "Update".
                    // Setting approved shows the delete item and skips the scroll touch listener.
                    // Any status other than 0, 1 or 2 leaves the layout defaults.
                    if (approvalStatus == 0) {
                        mBtnSave.setVisibility(View.VISIBLE);
                        mBtnSave.setText("Update");
                        approved = true;
                        mEdtContent.setFocusable(true);
                        mEdtContent.setEnabled(true);

                        invalidateOptionsMenu();
                    } else if (approvalStatus == 1 || approvalStatus == 2) {
                        if (approvalStatus == 1)
                            mTxtlblTime.setText("Due Date");
                        mBtnSave.setVisibility(View.GONE);
                        mBtnCancel.setVisibility(View.GONE);
                        mTxtContent.setVisibility(View.VISIBLE);
                        mEdtContent.setVisibility(View.GONE);
                    }
                } else if (callFrom.equalsIgnoreCase(HomeworkNoticeFragment.class.getSimpleName()) || callFrom.equalsIgnoreCase("Homework") || callFrom.equalsIgnoreCase(ApprovedWorkFragment.class.getSimpleName())) {
                    type = "work";
                    mBtnSave.setVisibility(View.GONE);
                    mBtnCancel.setVisibility(View.GONE);
                    mTxtContent.setVisibility(View.VISIBLE);
                    mEdtContent.setVisibility(View.GONE);

                } else if (callFrom.equalsIgnoreCase(PreviousNoticeFragment.class.getSimpleName())) {
                    // The lower-case "notice" still matches the case-insensitive checks in the
                    // delete and menu code.
                    type = "notice";

                    getSupportActionBar().setTitle(AppUtils.formatTitle("Announcements"));
                    invalidateOptionsMenu();

                    mBtnSave.setVisibility(View.GONE);
                    mBtnCancel.setVisibility(View.GONE);
                    // The info block is hidden only for announcements.
                    findViewById(R.id.llInfo).setVisibility(View.GONE);
                    mTxtContent.setVisibility(View.VISIBLE);
                    mEdtContent.setVisibility(View.GONE);
                } else {
                    type = "work";
                    // These labels are what the click handler reads to choose approveWork and
                    // rejectWork.
                    mBtnSave.setVisibility(View.VISIBLE);
                    mBtnSave.setText("Approve");
                    mBtnCancel.setText("Reject");
                }

                // Attachments are passed as a parcelable list. A missing list reaches showImages
                // as null and adds nothing.
                ArrayList<Attachment> attachments = extras.getParcelableArrayList("shivalikradiance.intent.extra.IMAGES");
                showImages(attachments);
            }
        }

        // Setting on Touch Listener for handling the touch inside the parent view
        View.OnTouchListener touchListener = new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Check if the touched view is the content Edit Text
                if (v.getId() == R.id.edtContent) {
                    // Stops the scrolling parent from taking the gesture, so the multi-line
                    // EditText can scroll its own text. The block is released on ACTION_UP.
                    v.getParent().requestDisallowInterceptTouchEvent(true);

                    // Handle Edit Text's Scrolling
                    switch (event.getAction() & MotionEvent.ACTION_MASK) {
                        case MotionEvent.ACTION_UP:
                            v.getParent().requestDisallowInterceptTouchEvent(false);
                            break;
                    }
                }
                // Returning false lets the EditText handle the touch normally as well, so cursor
                // placement and focus keep working.
                return false;
            }
        };


        // Installed only when approved is false. The editable status-0 mode, which sets approved,
        // runs without it.
        if (!approved) {
            mEdtContent.setOnTouchListener(touchListener);
        }

        // The keyboard stays hidden on open, and the window resizes when the keyboard appears
        // instead of covering the text.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN |
                WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Item ids 1 (delete), 2 (comment) and 3 (seen list) are matched by literal value in
        // onOptionsItemSelected and onPrepareOptionsMenu, so all three places must agree.
        // Visibility is set only in onPrepareOptionsMenu.
        menu.add(Menu.NONE, 1, 1, "")
                .setIcon(getResources().getDrawable(R.drawable.ic_delete_button))
                .setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);

        menu.add(1, 2, 2, "")
                .setIcon(getResources().getDrawable(R.drawable.ic_comment))
                .setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);

        menu.add(1, 3, 3, "")
                .setIcon(getResources().getDrawable(R.drawable.ic_eye_white))
                .setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);

        return true;
    }

    @Override
    protected void onDestroy() {
        // Dismissing before destroy keeps a dialog still showing from outliving its window.
        if (progressDialog != null) progressDialog.dismissSafely(this);
        super.onDestroy();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        AlertDialog.Builder dialog;

        Intent intent;

        switch (item.getItemId()) {
            case 1:
                // Matches both "Notice" and "notice". Every other type, including empty, asks to
                // delete a work item.
                if (type.equalsIgnoreCase("notice")) {
                    dialog =
                        new AlertDialog.Builder(this)
                            .setTitle("Confirm")
                            .setMessage("Do you want to delete notice ?")
                            .setNegativeButton("No", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int whichButton) {
                                    dialog.dismiss();
                                }
                            });

                    // The positive button starts the delete. The dialog closes by itself when
                    // either button is pressed.
                    dialog.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int whichButton) {
                            deleteNotice();
                        }
                    }).create().show();
                } else {
                    dialog = new AlertDialog.Builder(this).setTitle("Confirm")
                        .setMessage("Do you want to delete work ?")
                        .setNegativeButton("No", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int whichButton) {
                                dialog.dismiss();
                            }
                        });

                    dialog.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int whichButton) {
                            deleteWork();
                        }
                    }).create().show();
                }

                return true;

            case 2:
                // When comments are on, the comment screen opens with the caller tag, id, teacher
                // id and admin flag. When they are off, the user is asked to enable them.
                if (commentEnabled) {
                    intent = new Intent(ViewDetailsActivity.this, CommentActivity.class);
                    intent.putExtra("shivalikradiance.intent.extra.CALL_FROM", callFrom);
                    intent.putExtra("shivalikradiance.intent.extra.WORK_ID", workId);
                    intent.putExtra("shivalikradiance.intent.extra.TEACHER_ID", teacherId);
                    intent.putExtra("shivalikradiance.intent.extra.is_admin", isAdmin);
                    startActivity(intent);
                } else {
                    dialog = new AlertDialog.Builder(this).setTitle("Confirm")
                        .setMessage("Are you want to enable comments for this homework ?")
                        .setNegativeButton("No", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int whichButton) {
                                dialog.dismiss();
                            }
                        });

                    dialog.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int whichButton) {
                            enableComments();
                        }
                    }).create().show();

                }
                return true;

            case 3:
                // "Work", "PreviousHomeworkFragment" and the FragmentTags caller open the work
                // seen list. Every other caller opens the notice seen list.
                if (callFrom.equalsIgnoreCase("Work") || callFrom.equalsIgnoreCase("PreviousHomeworkFragment") || callFrom.equalsIgnoreCase(FragmentTags.class.getSimpleName())) {
                    intent = new Intent(ViewDetailsActivity.this, WorkSeenActivity.class);
                } else {
                    intent = new Intent(ViewDetailsActivity.this, NoticeSeenActivity.class);
                }

                intent.putExtra("shivalikradiance.intent.extra.ID", workId);
                intent.putExtra("shivalikradiance.intent.extra.CALL_FROM", callFrom);
                startActivity(intent);
                return true;

            case android.R.id.home:
                finish();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        // With delete permission, work and notice records show the delete item. Otherwise it
        // follows approved, so the ID path, where canDelete is never read, hides it unless
        // approved is set.
        if ((type.equalsIgnoreCase("work") || type.equalsIgnoreCase("notice")) && canDelete) {
            menu.findItem(1).setVisible(true);
        } else {
            menu.findItem(1).setVisible(approved);
        }

        menu.findItem(2).setVisible(commentEnabled);

        // User type 3 always sees the comment item on work records, even with comments off, which
        // is how the enable prompt is reached.
        if (type.equalsIgnoreCase("work") && PrefUtils.getUserType(ViewDetailsActivity.this) == 3) {
            menu.findItem(2).setVisible(true);
        }

        // The seen list is offered to user types 1, 9 and 10, and to type 3 only while
        // isSeenListShown is true. It still needs type to be work or notice, so with the initial
        // empty type it stays hidden.
        if (PrefUtils.getUserType(ViewDetailsActivity.this) == 1 || (PrefUtils.getUserType(ViewDetailsActivity.this) == 3 && isSeenListShown) || PrefUtils.getUserType(ViewDetailsActivity.this) == 9 || PrefUtils.getUserType(ViewDetailsActivity.this) == 10) {
            if (type.equalsIgnoreCase("work") || type.equalsIgnoreCase("Notice")) {
                menu.findItem(3).setVisible(true);
            } else {
                menu.findItem(3).setVisible(false);
            }
        } else {
            menu.findItem(3).setVisible(false);
        }

        return true;
    }

    /**
     * Fetches one work item for the stored student and entity, and fills the read-only work view
     * in the callback. A null Work object fills nothing, and any status other than "Success" shows
     * the server's Message.
     */
    public void loadWorkDetails(int workId) {
        JsonObject obj = new JsonObject();

        // The StudentId sent here comes from preferences.
        obj.addProperty("WorkId", workId);
        obj.addProperty("StudentId", PrefUtils.getStudentId(this));
        obj.addProperty("DbCon", PrefUtils.getDbCon(this));

        obj.addProperty("Entity", PrefUtils.getEntity(this));
        obj.addProperty("EntityId", PrefUtils.getEntityId(this));

        ApiClient.getInstance(this).getApiService().getWorkDetail(AppUtils.getAuthToken(this), obj).enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(retrofit2.Call<JsonObject> call, Response<JsonObject> response) {
                // A non-2xx response or empty body shows the HTTP message.
                if (!response.isSuccessful() || response.body() == null) {
                    Toast.makeText(ViewDetailsActivity.this, response.message(), Toast.LENGTH_SHORT).show();
                } else if (response.body().get("Status").getAsString().equalsIgnoreCase("Success")) {
                    if (!response.body().get("Work").isJsonNull()) {
                        mBtnSave.setVisibility(View.GONE);
                        mBtnCancel.setVisibility(View.GONE);
                        getSupportActionBar().setTitle("Work detail");

                        // Lenient parsing with the boolean adapter matches loadNotice, so both
                        // record types read boolean fields the same way.
                        GsonBuilder g = new GsonBuilder();

                        // only use safely parsing boolean objects
                        g.setLenient();
                        g.registerTypeAdapter(Boolean.TYPE, new BooleanTypeAdapter());

                        WorkItem workItem = g.create().fromJson(response.body().get("Work").getAsJsonObject(), WorkItem.class);

                        mTxtTitleDetail.setText(workItem.getTitle());
                        mTxtTitle.setVisibility(View.VISIBLE);
                        mTxtTitleDetail.setVisibility(View.VISIBLE);

                        // check is work is submitted or not?
                        isWorkSubmitted = workItem.isSubmitted();
                        if (isWorkSubmitted && PrefUtils.getUserType(ViewDetailsActivity.this) == 2) {
                            // The button label changes only for a student whose work is already
                            // submitted. In every other case it keeps its layout text.
                            btnSubmitHomework.setText(isWorkSubmitted ? "View Submitted Homework " : "Submit Homework ");
                        }

                        // The description is rendered as HTML, and LinkMovementMethod makes its
                        // links tappable.
                        mTxtContent.setText(Html.fromHtml(workItem.getDescription()));
                        mTxtContent.setMovementMethod(LinkMovementMethod.getInstance());
                        mTxtContent.setVisibility(View.VISIBLE);
                        mEdtContent.setVisibility(View.GONE);

                        mTxtSubject.setText(workItem.getSubject());
                        mTxtTeacher.setText(workItem.getTeacherName());

                        mTxtClass.setText(workItem.getClassName());

                        mTxtSendTo.setVisibility(View.GONE);

                        // check if the work is test or not
                        if (workItem.getWorkType().equalsIgnoreCase("Test")) {
                            if (TextUtils.isEmpty(workItem.getTestDate())) {
                                mTxtTime.setVisibility(View.GONE);
                                mTxtlblTime.setVisibility(View.GONE);
                            } else {
                                String eventDate = DateUtils.convertDate("MM/dd/yyyy HH:mm:ss", workItem.getTestDate(), "MMM dd yyyy hh:mma");
                                mTxtTime.setText(eventDate);
                            }
                        } else {
                            if (TextUtils.isEmpty(workItem.getDueDate())) {
                                mTxtTime.setVisibility(View.GONE);
                                mTxtlblTime.setVisibility(View.GONE);
                            } else {
                                String eventDate = DateUtils.convertDate("MM/dd/yyyy HH:mm:ss", workItem.getDueDate(), "MMM dd, yyyy");
                                mTxtTime.setText(eventDate);
                            }
                        }

                        layoutFromDate.setVisibility(View.GONE);

                        // The guard checks CreatedDate, but Tests format TestCreatedDate in the
                        // date-and-time pattern.
                        if (!TextUtils.isEmpty(workItem.getCreatedDate())) {
                            String strDate = "";
                            if (workItem.getWorkType().equalsIgnoreCase("Test")) {
                                strDate = DateUtils.convertDate("MM/dd/yyyy HH:mm:ss", workItem.getTestCreatedDate(), "MMM dd yyyy hh:mma");
                            } else {
                                strDate = DateUtils.convertDate("MM/dd/yyyy", workItem.getCreatedDate(), "MMM dd, yyyy");
                            }
                            mTxtCreatedDate.setText(strDate);
                        }
                        // The same "view or download" label rule as in onCreate's extras path,
                        // using the solution file name from the server.
                        if (workItem.hasSolution()) {
                            mTxtDownloadSolution.setVisibility(View.VISIBLE);
                            solutionFileName = workItem.getSolutionFile();
                            File file = new File(Environment.getExternalStorageDirectory() + "/ShivalikRadiance/" + solutionFileName);
                            if (file.exists()) {
                                mTxtDownloadSolution.setText("Click here to view solution");
                            } else {
                                mTxtDownloadSolution.setText("Click here to download solution");
                            }

                        } else {
                            mTxtDownloadSolution.setVisibility(View.GONE);
                        }

                        // type is "work" in this path, so bare attachment names resolve under
                        // WorkImages.
                        showImages(workItem.getAttachments());

                        // Only user type 2 marks work as seen here.
                        if (PrefUtils.getUserType(ViewDetailsActivity.this) == 2) {
                            markWorkSeen();
                        }

                        // Only turns comments on, then refreshes the menu so the comment item
                        // reflects it.
                        if (workItem.isCommentEnabled()) {
                            commentEnabled = true;
                        }

                        invalidateOptionsMenu();
                    }
                } else {
                    Toast.makeText(ViewDetailsActivity.this, response.body().get("Message").getAsString(), Toast.LENGTH_SHORT).show();
                }
                if (progressDialog != null) progressDialog.dismissSafely(ViewDetailsActivity.this);
            }

            @Override
            public void onFailure(retrofit2.Call<JsonObject> call, Throwable t) {
                Toast.makeText(ViewDetailsActivity.this, getString(R.string.not_responding), Toast.LENGTH_SHORT).show();
                if (progressDialog != null) progressDialog.dismissSafely(ViewDetailsActivity.this);
            }
        });
    }

    /**
     * Downloads an attachment into the download folder on a background thread, then opens it on
     * the UI thread. The arguments are the URL, then the file name. fileName is kept in a field so
     * onPostExecute can find the saved file. Only the string "OK" from FileDownloader counts as
     * success.
     */
    @SuppressLint("StaticFieldLeak")
    private class DownloadFileTask extends AsyncTask<String, Void, String> {
        String fileName = "";

        @Override
        protected String doInBackground(String... strings) {
            String result = "";
            try {
                String fileUrl = strings[0];

                fileName = strings[1];
                String extStorageDirectory = Environment.getExternalStorageDirectory().toString();

                File folder = new File(extStorageDirectory, "ShivalikRadiance");
                // mkdir does nothing when the folder already exists. Its result is not checked.
                folder.mkdir();

                File file = new File(folder, fileName);
                // A name that escapes the folder returns the empty result, which onPostExecute
                // reports as a download error.
                if (!isInsideFolder(folder, file)) {
                    return result;
                }
                try {
                    // A failure to create the file is only logged, and the download is still
                    // attempted.
                    file.createNewFile();
                } catch (IOException e) {
                    e.printStackTrace();
                }

                FileDownloader downloader = new FileDownloader();

                result = downloader.downloadFile(fileUrl, file);

                // Any result other than "OK" removes the partial file, so a later tap downloads
                // again instead of opening a broken copy.
                if (!result.equals("OK")) {
                    File resetFIle = new File(Environment.getExternalStorageDirectory() + "/ShivalikRadiance/" + fileName);

                    if (resetFIle.exists()) {
                        resetFIle.delete();
                    }
                }

            } catch (Exception e) {
                e.printStackTrace();
            }

            return result;
        }

        @SuppressLint("SetTextI18n")
        @Override
        protected void onPostExecute(String result) {
            // Closes the dialog opened in onPreExecute. It was shown on the UI thread before the
            // background work began.
            if ((progressDialog != null) && progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
            if (result.equalsIgnoreCase("OK")) {
                Toast.makeText(ViewDetailsActivity.this, "File Downloaded", Toast.LENGTH_SHORT).show();
                // When this download was the solution file, its link switches to the "view" label.
                if (fileName.equals(solutionFileName))
                    mTxtDownloadSolution.setText("Click here to view solution");

                File file = null;
                if (fileName.contains(".pdf")) {
                    file = new File(Environment.getExternalStorageDirectory() + "/ShivalikRadiance/" + fileName);
                } else {
                    file = new File(Environment.getExternalStorageDirectory() + "/ShivalikRadiance/" + fileName);
                }

                if (file.exists()) {
                    Intent objIntent = new Intent(Intent.ACTION_VIEW);

                    Uri uri = FileProvider.getUriForFile(ViewDetailsActivity.this, getApplicationContext().getPackageName() + ".provider", file);
                    // This task always opens the file as a PDF, whatever its extension.
                    objIntent.setDataAndType(uri, "application/pdf");
                    objIntent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
                    objIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);

                    List<ResolveInfo> resolveInfoList = getPackageManager().queryIntentActivities(objIntent, 0);

                    StrictMode.setVmPolicy(new StrictMode.VmPolicy.Builder().build());

                    if (resolveInfoList.size() > 0) {
                        startActivity(objIntent);
                    } else {
                        Toast.makeText(ViewDetailsActivity.this, "There is no application to show pdf file", Toast.LENGTH_SHORT).show();
                    }
                }
                super.onPostExecute(result);
            } else {
                Toast.makeText(ViewDetailsActivity.this, "Error in downloading the file, please try again later.", Toast.LENGTH_SHORT).show();
            }
        }

        @Override
        protected void onPreExecute() {
            progressDialog.show();
            super.onPreExecute();
        }
    }

    /**
     * Downloads the solution file the same way as DownloadFileTask. onPostExecute opens the path
     * built from the solutionFileName field rather than the name argument, and picks the Word or
     * PDF type by whether the name contains ".doc".
     */
    @SuppressLint("StaticFieldLeak")
    private class DownloadSolutionTask extends AsyncTask<String, Void, String> {

        @Override
        protected String doInBackground(String... strings) {
            String result = "";
            try {
                String fileUrl = strings[0];

                String fileName = strings[1];
                String extStorageDirectory = Environment.getExternalStorageDirectory().toString();

                File folder = new File(extStorageDirectory, "ShivalikRadiance");
                folder.mkdir();

                // The same folder check as in DownloadFileTask: a name that resolves outside the
                // download folder is rejected before any file is created.
                File file = new File(folder, fileName);
                if (!isInsideFolder(folder, file)) {
                    return result;
                }
                try {
                    file.createNewFile();
                } catch (IOException e) {
                    e.printStackTrace();
                }

                FileDownloader downloader = new FileDownloader();

                result = downloader.downloadFile(fileUrl, file);

                // A failed or incomplete download is deleted so the link keeps offering a
                // download.
                if (!result.equals("OK")) {
                    File resetFIle = new File(Environment.getExternalStorageDirectory() + "/ShivalikRadiance/" + fileName);

                    if (resetFIle.exists()) {
                        resetFIle.delete();
                    }
                }

            } catch (Exception e) {
                e.printStackTrace();
            }

            return result;
        }

        @SuppressLint("SetTextI18n")
        @Override
        protected void onPostExecute(String result) {
            if ((progressDialog != null) && progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
            if (result.equalsIgnoreCase("OK")) {
                Toast.makeText(ViewDetailsActivity.this, "File Downloaded", Toast.LENGTH_SHORT).show();
                // After a successful download the link switches to "view", so the next tap opens
                // the local copy.
                mTxtDownloadSolution.setText("Click here to view solution");

                File file = null;
                if (solutionFileName.contains(".pdf")) {
                    file = new File(Environment.getExternalStorageDirectory() + "/ShivalikRadiance/" + solutionFileName);
                } else {
                    file = new File(Environment.getExternalStorageDirectory() + "/ShivalikRadiance/" + solutionFileName);
                }

                if (file.exists()) {
                    Intent objIntent = new Intent(Intent.ACTION_VIEW);

                    Uri uri = FileProvider.getUriForFile(ViewDetailsActivity.this, getApplicationContext().getPackageName() + ".provider", file);
                    // The same ".doc" check as in onClick, so ".docx" names open as Word as well.
                    objIntent.setDataAndType(uri, solutionFileName.contains(".doc") ? "application/msword" : "application/pdf");
                    objIntent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
                    objIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);

                    List<ResolveInfo> resolveInfoList = getPackageManager().queryIntentActivities(objIntent, 0);

                    StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder();
                    StrictMode.setVmPolicy(builder.build());

                    if (resolveInfoList.size() > 0) {
                        startActivity(objIntent);
                    } else {
                        Toast.makeText(ViewDetailsActivity.this, "There is no application to show pdf file", Toast.LENGTH_SHORT).show();
                    }
                }
                super.onPostExecute(result);
            } else {
                Toast.makeText(ViewDetailsActivity.this, "Error in downloading the file, please try again later.", Toast.LENGTH_SHORT).show();
            }
        }

        @Override
        protected void onPreExecute() {
            // Shows the shared dialog on the UI thread before doInBackground starts.
            progressDialog.show();
            super.onPreExecute();
        }
    }
}
