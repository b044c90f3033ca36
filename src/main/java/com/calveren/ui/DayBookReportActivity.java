package com.calveren.ui;

import android.annotation.SuppressLint;
import android.app.Fragment;
import android.app.FragmentTransaction;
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
import com.calveren.utils.PreferenceUtils;
import com.wdullaer.materialdatetimepicker.date.DatePickerDialog;

import d.b.a.a;

import e.e.c.o;

import java.util.Calendar;

import m.b_2;
import m.d_2;
import m.r;

public class DayBookReportActivity extends a{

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

    private DailyFeeDetailAdapter feeAdapter;

    private LoadingDialog progressDialog;
    private Calendar calendar = Calendar.getInstance();

    @Override
    protected int p0() {
        return R.layout.activity_day_report;
    }

    @OnClick({R.id.textFromDate, R.id.done})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.textFromDate:
                showDatePicker();
                break;

            case R.id.done:
               // The request is blocked while the field is empty or still shows its "From Date"
               // placeholder, so only a date chosen in the picker is sent.
               if(TextUtils.isEmpty(txtFromDate.getText().toString()) || txtFromDate.getText().toString().equalsIgnoreCase("From Date")){
                    Toast.makeText(this, "Please select valid from date.",Toast.LENGTH_SHORT).show();
               }else {
                   requestReport();
               }
                break;
        }
    }

    private void requestReport() {
        // The check comes before the loading dialog is shown, so returning here leaves no dialog
        // to dismiss.
        if (!d.c.a.a(this)) {
            Toast.makeText(this,getString(R.string.no_network),Toast.LENGTH_SHORT).show();
            return;
        }

        // Every branch of both callbacks below dismisses this dialog, so a new branch must dismiss
        // it too.
        progressDialog.show();
        feeAdapter.clear();

        o params = new o();
        params.I("DbCon", PreferenceUtils.getDbCon(this));
        // The date goes to the server exactly as displayed, in the "MMM dd, yyyy" pattern set in
        // showDatePicker.
        params.I("AttendanceDate", txtFromDate.getText().toString());
        params.I("SchoolCode", PreferenceUtils.getSchoolCode(this));
        params.G("IsPdf", true);
        params.I("UserId", PreferenceUtils.getUserId(this));

        ApiClient.getInstance(this).getReportService().getDayBookReport(AppUtils.getToken(this),params)
                .O(new d_2<o>() {
                    @Override
                    public void a(b_2<o> call, r<o> response) {
                        if (response.d()) {
                            if (response.a() != null) {

                                // An "OK" status only closes the dialog. No report is opened and
                                // no message is shown.
                                if (response.a().L("Status").o()
                                        .equalsIgnoreCase("OK")) {

                                    if (progressDialog != null && progressDialog.isShowing()) {
                                        progressDialog.dismiss();
                                    }

                                } else if (response.a().L("Status").o()
                                        .equalsIgnoreCase("Success")) {

                                    // The PDF link is the base URL, then "ReportPDF/", the school
                                    // code, a slash and the returned Message. For example, a
                                    // Message of "r.pdf" gives a link ending in "ReportPDF/<school
                                    // code>/r.pdf".
                                    String reportUrl = PreferenceUtils.getBaseUrl(DayBookReportActivity.this)+"ReportPDF/"+PreferenceUtils.getSchoolCode(DayBookReportActivity.this)+"/"+response.a().L("Message").o();

                                    AppUtils.openUrl(reportUrl,DayBookReportActivity.this);

                                    if (progressDialog != null && progressDialog.isShowing()) {
                                        progressDialog.dismiss();
                                    }

                                }else {

                                    // Any status other than "OK" or "Success" shows the server's
                                    // Message as the error text.
                                    if (progressDialog != null && progressDialog.isShowing()) {
                                        progressDialog.dismiss();
                                    }
                                    Toast.makeText(DayBookReportActivity.this,
                                            response.a().L("Message").o(), Toast.LENGTH_SHORT).show();
                                }

                            } else {

                                // A missing body on a successful response is reported with the
                                // same text as an unsuccessful response.
                                if (progressDialog != null) {
                                    progressDialog.dismissSafely(DayBookReportActivity.this);
                                }
                                Toast.makeText(DayBookReportActivity.this,
                                        response.e(), Toast.LENGTH_SHORT).show();
                            }

                        } else {

                            if (progressDialog != null) {
                                progressDialog.dismissSafely(DayBookReportActivity.this);
                            }
                            Toast.makeText(DayBookReportActivity.this,
                                    response.e(), Toast.LENGTH_SHORT).show();
                        }
                    }

                    @Override
                    public void b(b_2<o> call, Throwable throwable) {
                        // A failed call shows the generic "not responding" text, not the server
                        // message.
                        if (progressDialog != null) {
                            progressDialog.dismissSafely(DayBookReportActivity.this);
                        }
                        Toast.makeText(DayBookReportActivity.this,
                                getString(R.string.not_responding), Toast.LENGTH_SHORT).show();
                    }
                });
    }

    /**
     * Opens the date picker, starting at the last chosen date, or at today before any choice.
     */
    private void showDatePicker() {
        FragmentTransaction ft = getFragmentManager().beginTransaction();
        Fragment prev = getFragmentManager()
                .findFragmentByTag("date_dialog");

        // Removes any open picker with the same tag so that only one exists at a time.
        if (prev != null) {
            ft.remove(prev);
        }
        // With the back-stack entry, Back closes the picker before it closes the activity.
        ft.addToBackStack(null);

        DatePickerDialog chat_registration_date = DatePickerDialog
                .newInstance(new DatePickerDialog.OnDateSetListener() {

                    @Override
                    public void onDateSet(DatePickerDialog view,
                                  int year, int monthOfYear, int dayOfMonth) {
                        Calendar cal2 = Calendar.getInstance();
                        cal2.set(java.util.Calendar.YEAR, year);
                        cal2.set(java.util.Calendar.MONTH, monthOfYear);
                        cal2.set(java.util.Calendar.DAY_OF_MONTH, dayOfMonth);

                        // The field keeps the chosen date so that the next picker opens on it.
                        // monthOfYear is zero-based, like Calendar.MONTH.
                        calendar.set(java.util.Calendar.YEAR, year);
                        calendar.set(java.util.Calendar.MONTH, monthOfYear);
                        calendar.set(java.util.Calendar.DAY_OF_MONTH, dayOfMonth);

                        String startDate = DateUtils.formatDate("MMM dd, yyyy",
                                calendar.getTimeInMillis());
                        txtFromDate.setText(startDate);
                    }
                }, calendar.get(java.util.Calendar.YEAR), calendar
                .get(java.util.Calendar.MONTH), calendar
                .get(java.util.Calendar.DAY_OF_MONTH));
        chat_registration_date.show(ft, "date_dialog");
    }


    @Override
    @SuppressLint("SetTextI18n")
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        ButterKnife.bind(this);

        // The toolbar becomes the action bar with an up arrow only when s0() holds.
        if (s0()) {
            l0(q0());
            c0().t(true);
            c0().x(AppUtils.getDrawable(this, R.drawable.ic_up));
        }

        mLayout.setVisibility(View.VISIBLE);
        c0().A("Day Book Report");
        mRecyclerView.setHasFixedSize(true);

        // mutate() gives this screen its own copy, so the tint does not spread to other uses of
        // the same resource.
        Drawable drawable = c.h.e.a.f(this,R.drawable.fee_summary).getConstantState().newDrawable().mutate();
        drawable.setColorFilter(new PorterDuffColorFilter(Color.parseColor("#97afc3"), PorterDuff.Mode.MULTIPLY));
        // setBackground exists only from API 16. Older devices get the tinted drawable as the
        // image instead.
        if (Build.VERSION.SDK_INT >= 16)
            mImgHW.setBackground(drawable);
        else
            mImgHW.setImageDrawable(drawable);

        mTxtEmpty.setText("Fee detail not found.");
        progressDialog = new LoadingDialog(this, "Please wait...");

        // Tapping a row has no effect.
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

        // The dialog is closed before the window goes away, so it does not outlive the activity.
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }

        super.onDestroy();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
