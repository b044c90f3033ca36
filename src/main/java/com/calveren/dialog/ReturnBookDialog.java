/*
 * Shows the details of one borrowed book and, on Save, sends a return request to the server,
 * reporting the result to the caller through ReturnBookListener. onCreateView fills the title,
 * code, name and borrower lines from the BookRecord and prepares a loading indicator. onClick
 * either reports 0 and closes (Cancel) or starts submitReturnRequest (Save). The request carries
 * the stored database setting, the book id, the current time and the typed remark, and it is sent
 * asynchronously with the stored auth token. The callback hides the indicator, and only a
 * "Success" status reports -1 and closes the dialog.
 */
package com.calveren.dialog;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.DialogFragment;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.gson.JsonObject;
import com.calveren.R;
import com.calveren.model.BookRecord;
import com.calveren.network.ApiClient;
import com.calveren.utils.AppUtils;
import com.calveren.utils.DateUtils;
import com.calveren.utils.LoadingDialog;
import com.calveren.utils.PrefUtils;

import core.network.NetworkUtil;

import java.util.Calendar;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ReturnBookDialog extends DialogFragment {


    @BindView(R.id.edtRemark)
    EditText edtRemark;
    /**
     * ReturnBookDialog_ViewBinding binds both buttons from their own ids, and likewise the title
     * and the four detail TextViews below.
     */
    @BindView(R.id.btnSave)
    Button mBtnSave, mBtnCancel;

    @BindView(R.id.txt_title)
    TextView mTxtTitle, txtBookCode, txtBookName, txtStudentTeacher, txtClassName;
    private boolean saving = false;
    private Context mContext;
    private ReturnBookListener listener;
    private LoadingDialog progressDialog;
    /**
     * The record whose book is being returned. Its BookMasterId goes into the request.
     */
    private BookRecord bookRecord;

    public ReturnBookDialog() {
    }

    /**
     * The only way to supply the record, context and listener, all of which onCreateView and the
     * request read.
     */
    @SuppressLint("ValidFragment")
    public ReturnBookDialog(Context context, BookRecord bookRecord, ReturnBookListener listener) {
        mContext = context;
        this.listener = listener;
        this.bookRecord = bookRecord;
    }

    @SuppressLint("SetTextI18n")
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Rebuilt by the framework through the empty constructor (after rotation, say): no
        // record, context or listener came with it, so it closes rather than crash on them.
        if (listener == null) {
            dismiss();
            return null;
        }
        View view = inflater.inflate(R.layout.dialog_return_book, container, false);
        ButterKnife.bind(this, view);
        getDialog().getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

        mTxtTitle.setText("Return book");

        // Each line is a bold label followed by the record's value, rendered through
        // Html.fromHtml.
        txtBookCode.setText(Html.fromHtml("<b>Book Code - </b>" + bookRecord.getBookCode()));
        txtBookName.setText(Html.fromHtml("<b>Book Name - </b>" + bookRecord.getBookName()));
        // A non-empty student name marks a student borrower, and the class line then shows only if
        // the class name is also non-empty. Otherwise the borrower is shown as a teacher and the
        // class line is hidden.
        if (!TextUtils.isEmpty(bookRecord.getStudentName())) {
            txtStudentTeacher.setText(Html.fromHtml("<b> Student - </b>" + bookRecord.getStudentName()));
            txtClassName.setVisibility(View.VISIBLE);
            if (!TextUtils.isEmpty(bookRecord.getClassName())) {
                txtClassName.setText(Html.fromHtml("<b>Class - </b>" + bookRecord.getClassName()));
                txtClassName.setVisibility(View.VISIBLE);
            } else {
                txtClassName.setVisibility(View.GONE);
            }
        } else {
            txtStudentTeacher.setText(Html.fromHtml("<b> Teacher - </b>" + bookRecord.getTeacherName()));
            txtClassName.setVisibility(View.GONE);
        }

        // Created here, after the listener check, so that it exists before Save can call
        // submitReturnRequest.
        progressDialog = new LoadingDialog(mContext, "Please wait...");
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);


        return view;
    }

    @OnClick
    public void onClick(View view) {
        // Cancel reports 0 and closes without sending any request. Save leaves the dialog open
        // until the server answers.
        switch (view.getId()) {
            case R.id.btnCancel:
                listener.onFilterSelected(0);
                getDialog().dismiss();
                break;
            case R.id.btnSave:
                submitReturnRequest();
                break;
        }
    }


    private void submitReturnRequest() {
        // With no network, a short message is shown and nothing is sent, so the indicator never
        // appears.
        if (!NetworkUtil.isNetworkAvailable(getActivity())) {
            Toast.makeText(getActivity(), getString(R.string.no_network), Toast.LENGTH_SHORT).show();
            return;
        }

        // Shown before the call. The callback branches below are what hide it again.
        progressDialog.show();

        JsonObject request = new JsonObject();
        request.addProperty("DbCon", PrefUtils.getDbCon(mContext));
        request.addProperty("BookMasterId", bookRecord.getBookMasterId());
        // Local time formatted as month/day/year with a 12-hour clock and an AM/PM marker. For
        // example, a return at 14:05:09 gives the time part 02:05:09 PM.
        request.addProperty("DateOfReturn", DateUtils.format("MM/dd/yyyy hh:mm:ss aa", Calendar.getInstance().getTimeInMillis()));
        // An empty remark is sent as an empty string.
        request.addProperty("Remarks", edtRemark.getText().toString());

        // Retrofit's enqueue runs the request off the main thread and, on Android, delivers these
        // callbacks on the main thread.
        ApiClient.getInstance(mContext).getApiService().returnBook(AppUtils.getAuthToken(mContext), request)
                .enqueue(new Callback<JsonObject>() {
                    @Override
                    public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                        // Closed or rebuilt (after rotation, say) while the call ran: nothing to show.
                        if (!isAdded()) return;
                        // A successful HTTP code with no body only shows the HTTP message.
                        if (response.isSuccessful()) {
                            if (response.body() == null) {
                                Toast.makeText(getActivity(), response.message(), Toast.LENGTH_SHORT).show();
                                if (progressDialog != null) {
                                    progressDialog.dismissDialog(getActivity());
                                }
                            } else {
                                // Expects every body to carry a Status string, compared ignoring
                                // case. A status of OK only hides the indicator and returns,
                                // leaving the dialog open and the listener uncalled.
                                if (response.body().get("Status").getAsString().equalsIgnoreCase("OK")) {
                                    if (progressDialog != null) {
                                        progressDialog.dismissDialog(getActivity());
                                    }
                                    return;
                                } else if (response.body().get("Status").getAsString().equalsIgnoreCase("Success")) {
                                    if (progressDialog != null) {
                                        progressDialog.dismissDialog(getActivity());
                                    }
                                    listener.onFilterSelected(-1);
                                    getDialog().dismiss();
                                } else {
                                    // Any other status shows the server's Message text and keeps
                                    // the dialog open, so Save can be pressed again.
                                    Toast.makeText(getActivity(), response.body().get("Message").getAsString(), Toast.LENGTH_SHORT).show();
                                }
                            }
                        } else {
                            Toast.makeText(getActivity(), response.message(), Toast.LENGTH_SHORT).show();
                        }
                        // Reached by every branch except OK, so the error paths hide the indicator
                        // here.
                        if (progressDialog != null) {
                            progressDialog.dismissDialog(getActivity());
                        }
                    }

                    @Override
                    public void onFailure(Call<JsonObject> call, Throwable t) {
                        // The same guard as in onResponse: a detached fragment has no activity for
                        // the toast.
                        if (!isAdded()) return;
                        Toast.makeText(getActivity(), getString(R.string.not_responding), Toast.LENGTH_SHORT).show();
                        if (progressDialog != null) {
                            progressDialog.dismissDialog(getActivity());
                        }
                    }
                });
    }

    public interface ReturnBookListener {
        /**
         * Receives 0 on Cancel and -1 after a successful return.
         */
        void onFilterSelected(int result);
    }

}
