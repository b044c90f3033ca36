/*
 * Lets the user pick one date, asks the server for a day book report for that date, and opens the
 * returned file by URL. The date picker writes a formatted date into txtFromDate and keeps the
 * chosen day in the shared calendar field. The done button reads that text back, checks it, and
 * hands it to requestReport as the AttendanceDate. requestReport posts its parameters
 * asynchronously and hides the loading dialog in every response and failure branch. onCreate must
 * run before any click, because requestReport uses progressDialog and feeAdapter, which onCreate
 * creates.
 */
package com.calveren.ui;

import android.annotation.SuppressLint;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.calveren.R;
import com.calveren.adapter.DailyFeeDetailAdapter;
import com.calveren.model.FeeDetail;
import com.calveren.network.ApiClient;
import com.calveren.utils.AppUtils;
import com.calveren.utils.DateUtils;
import com.calveren.utils.LoadingDialog;
import com.calveren.utils.PrefUtils;
import com.wdullaer.materialdatetimepicker.date.DatePickerDialog;

import core.network.NetworkUtil;
import core.ui.base.BaseActivity;

import com.google.gson.JsonObject;

import java.util.Calendar;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class DayBookReportActivity extends BaseActivity{

    @BindView(R.id.recyclerPreviousWork)
    RecyclerView mRecyclerView;

    @BindView(R.id.relative_no_record)
    RelativeLayout mLayoutNoRecord;

    @BindView(R.id.textFromDate)
    TextView txtFromDate;

    @BindView(R.id.toolbar)
    Toolbar toolbar;

    @BindView(R.id.headerbar)
    LinearLayout mLayout;

    @BindView(R.id.empty_text)
    TextView mTxtEmpty;

    @BindView(R.id.image_no_record)
    ImageView mImgHW;

    /**
     * Attached to the list in onCreate; requestReport only clears it, and its item click listener
     * does nothing.
     */
    private DailyFeeDetailAdapter feeAdapter;

    private LoadingDialog progressDialog;
    /**
     * Holds the last picked day so the picker reopens on it; it starts at the current date.
     */
    private Calendar calendar = Calendar.getInstance();

    @Override
    protected int getLayoutId() {
        return R.layout.activity_day_report;
    }

    /**
     * Both views reach this method through the debounced listeners set in the binding class.
     */
    @OnClick({R.id.textFromDate, R.id.done})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.textFromDate:
                showDatePicker();
                break;

            case R.id.done:
               // Rejects an empty field and the placeholder "From Date", compared
               // case-insensitively, so only a date set by the picker is sent.
               if(TextUtils.isEmpty(txtFromDate.getText().toString()) || txtFromDate.getText().toString().equalsIgnoreCase("From Date")){
                    Toast.makeText(this, "Please select valid from date.",Toast.LENGTH_SHORT).show();
               }else {
                   requestReport();
               }
                break;
        }
    }

    /**
     * Sends the date exactly as displayed, in the picker's MMM dd, yyyy form, along with stored
     * connection, school and user values. With no network it shows a toast and returns before the
     * dialog is shown or the adapter is cleared.
     */
    private void requestReport() {
        if (!NetworkUtil.isNetworkAvailable(this)) {
            Toast.makeText(this,getString(R.string.no_network),Toast.LENGTH_SHORT).show();
            return;
        }

        progressDialog.show();
        feeAdapter.clear();

        JsonObject params = new JsonObject();
        params.addProperty("DbCon", PrefUtils.getDbCon(this));
        params.addProperty("AttendanceDate", txtFromDate.getText().toString());
        params.addProperty("SchoolCode", PrefUtils.getSchoolCode(this));
        params.addProperty("IsPdf", true);
        params.addProperty("UserId", PrefUtils.getUserId(this));

        ApiClient.getInstance(this).getApiService().getDayBookReport(AppUtils.getAuthToken(this),params)
                .enqueue(new Callback<JsonObject>() {
                    @Override
                    public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                        if (response.isSuccessful()) {
                            if (response.body() != null) {

                                // The Status value picks the branch, compared case-insensitively:
                                // OK only closes the dialog, Success opens the report, and any
                                // other value shows Message as a toast.
                                if (response.body().get("Status").getAsString()
                                        .equalsIgnoreCase("OK")) {

                                    if (progressDialog != null && progressDialog.isShowing()) {
                                        progressDialog.dismiss();
                                    }

                                } else if (response.body().get("Status").getAsString()
                                        .equalsIgnoreCase("Success")) {

                                    // The URL is built as base URL + "ReportPDF/" + school code +
                                    // "/" + Message. For example, a Message of report1.pdf with
                                    // school code S1 gives <base>ReportPDF/S1/report1.pdf.
                                    String reportUrl = PrefUtils.getBaseUrl(DayBookReportActivity.this)+"ReportPDF/"+PrefUtils.getSchoolCode(DayBookReportActivity.this)+"/"+response.body().get("Message").getAsString();

                                    AppUtils.openUrl(reportUrl,DayBookReportActivity.this);

                                    if (progressDialog != null && progressDialog.isShowing()) {
                                        progressDialog.dismiss();
                                    }

                                }else {

                                    if (progressDialog != null && progressDialog.isShowing()) {
                                        progressDialog.dismiss();
                                    }
                                    Toast.makeText(DayBookReportActivity.this,
                                            response.body().get("Message").getAsString(), Toast.LENGTH_SHORT).show();
                                }

                            } else {

                                // A successful HTTP reply with an empty body, like the non-2xx
                                // reply handled below, shows the HTTP status message.
                                if (progressDialog != null) {
                                    progressDialog.dismissSafely(DayBookReportActivity.this);
                                }
                                Toast.makeText(DayBookReportActivity.this,
                                        response.message(), Toast.LENGTH_SHORT).show();
                            }

                        } else {

                            if (progressDialog != null) {
                                progressDialog.dismissSafely(DayBookReportActivity.this);
                            }
                            Toast.makeText(DayBookReportActivity.this,
                                    response.message(), Toast.LENGTH_SHORT).show();
                        }
                    }

                    @Override
                    public void onFailure(Call<JsonObject> call, Throwable throwable) {
                        // A transport or parsing failure closes the dialog and shows the generic
                        // not-responding text.
                        if (progressDialog != null) {
                            progressDialog.dismissSafely(DayBookReportActivity.this);
                        }
                        Toast.makeText(DayBookReportActivity.this,
                                getString(R.string.not_responding), Toast.LENGTH_SHORT).show();
                    }
                });
    }

    private void showDatePicker() {
        // Any dialog still tagged date_dialog is removed in the same transaction, so at most one
        // picker is attached. show(ft, tag) commits the transaction, and the back stack entry lets
        // Back undo it.
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        Fragment prev = getSupportFragmentManager()
                .findFragmentByTag("date_dialog");

        if (prev != null) {
            ft.remove(prev);
        }
        ft.addToBackStack(null);

        DatePickerDialog datePickerDialog = DatePickerDialog
                .newInstance(new DatePickerDialog.OnDateSetListener() {

                    @Override
                    public void onDateSet(DatePickerDialog view,
                                  int year, int monthOfYear, int dayOfMonth) {

                        // monthOfYear is zero-based, like Calendar.MONTH, so it is stored without
                        // adjustment; the same three fields seed the picker below.
                        calendar.set(java.util.Calendar.YEAR, year);
                        calendar.set(java.util.Calendar.MONTH, monthOfYear);
                        calendar.set(java.util.Calendar.DAY_OF_MONTH, dayOfMonth);

                        // The done check and the AttendanceDate parameter both read this text
                        // later.
                        String startDate = DateUtils.format("MMM dd, yyyy",
                                calendar.getTimeInMillis());
                        txtFromDate.setText(startDate);
                    }
                }, calendar.get(java.util.Calendar.YEAR), calendar
                .get(java.util.Calendar.MONTH), calendar
                .get(java.util.Calendar.DAY_OF_MONTH));
        datePickerDialog.show(ft, "date_dialog");
    }


    @Override
    @SuppressLint("SetTextI18n")
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Binds the annotated fields before any of them is used below.
        ButterKnife.bind(this);

        // The toolbar becomes the action bar with an up arrow only when isToolbarEnabled() holds.
        if (isToolbarEnabled()) {
            setSupportActionBar(getToolbar());
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setHomeAsUpIndicator(AppUtils.getDrawable(this, R.drawable.ic_up));
        }

        mLayout.setVisibility(View.VISIBLE);
        getSupportActionBar().setTitle("Day Book Report");
        mRecyclerView.setHasFixedSize(true);

        // A fresh copy of the drawable is mutated so the multiply colour filter does not tint
        // other users of the same resource.
        Drawable drawable = androidx.core.content.ContextCompat.getDrawable(this,R.drawable.fee_summary).getConstantState().newDrawable().mutate();
        drawable.setColorFilter(new PorterDuffColorFilter(Color.parseColor("#97afc3"), PorterDuff.Mode.MULTIPLY));
        // setBackground exists from API 16; older versions get the drawable as the image instead.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN)
            mImgHW.setBackground(drawable);
        else
            mImgHW.setImageDrawable(drawable);

        mTxtEmpty.setText("Fee detail not found.");
        // Created here, before any click can reach requestReport, which shows it.
        progressDialog = new LoadingDialog(this, "Please wait...");

        feeAdapter = new DailyFeeDetailAdapter(new DailyFeeDetailAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, FeeDetail feeDetail, int position) {

            }
        });

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this,
                LinearLayoutManager.VERTICAL, false);

        mRecyclerView.setLayoutManager(linearLayoutManager);
        mRecyclerView.setAdapter(feeAdapter);

    }

    @Override
    protected void onDestroy() {

        // Closes a dialog that is still visible so it is not left attached to the destroyed
        // window.
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }

        super.onDestroy();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            // The up arrow set in onCreate finishes this screen.
            case android.R.id.home:
                finish();
                return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
