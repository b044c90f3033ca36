/*
 * Fetches one student's test results from the server and lists them, showing a toast when there is
 * no network, an error or a failure. onCreate sets up the toolbar and the list, then calls
 * loadResults only when a network is present. The enqueued call's callback fills the list through
 * ResultsAdapter, toggles the no-record view and dismisses the loading dialog, which onDestroy
 * also dismisses.
 */
package com.calveren.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.ButterKnife;

import com.calveren.R;
import com.calveren.network.ApiClient;
import com.calveren.utils.AppUtils;
import com.calveren.utils.LoadingDialog;
import com.calveren.utils.PrefUtils;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import core.network.NetworkUtil;
import core.ui.base.BaseActivity;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * One student's test results as a list, as a student row opens it (STUDENT_ID, and the student's
 * name as CLASS_NAME), or the no-record view when there are none.
 */
public class PerformanceActivity extends BaseActivity {
    RecyclerView mRecyclerView;
    RelativeLayout mLayoutNoRecord;
    LinearLayout mLayout;
    TextView mTxtEmpty;
    ImageView mImgHW;

    /**
     * Created in onCreate before any request, so both the callback and onDestroy can dismiss it.
     */
    private LoadingDialog progressDialog;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_performance;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);
        if (isToolbarEnabled()) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setHomeAsUpIndicator(AppUtils.getDrawable(this, R.drawable.ic_up));
            getSupportActionBar().setTitle(getIntent().getStringExtra("shivalikradiance.intent.extra.CLASS_NAME"));
        }
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        progressDialog = new LoadingDialog(this, "Please wait...");
        // Without a network only a toast appears; no request is made and nothing retries, so the
        // list keeps no adapter.
        if (NetworkUtil.isNetworkAvailable(this)) {
            loadResults();
        } else {
            Toast.makeText(this, getString(R.string.no_network), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Shows the dialog, posts DbCon and StudentId as a JSON body with the auth token, and handles
     * the reply asynchronously.
     */
    private void loadResults() {
        progressDialog.show();
        JsonObject params = new JsonObject();
        params.addProperty("DbCon", PrefUtils.getDbCon(this));
        // A missing STUDENT_ID extra becomes 0, which is sent as the string "0".
        params.addProperty("StudentId", String.valueOf(getIntent().getIntExtra("shivalikradiance.intent.extra.STUDENT_ID", 0)));
        ApiClient.getInstance(this).getApiService().getStudentTestResults(AppUtils.getAuthToken(this), params).enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                // Needs both a 2xx reply and a body; then Status must equal Success, ignoring
                // case, or the body's Message is shown instead.
                if (response.isSuccessful() && response.body() != null) {
                    if (response.body().get("Status").getAsString().equalsIgnoreCase("Success")) {
                        JsonArray results = response.body().getAsJsonArray("ListOfAllTest");
                        mRecyclerView.setAdapter(new ResultsAdapter(results));
                        // For example, 3 results hide the no-record view and 0 results show it;
                        // the empty text is set either way.
                        mLayoutNoRecord.setVisibility(results.size() > 0 ? View.GONE : View.VISIBLE);
                        mTxtEmpty.setText(R.string.no_record);
                    } else
                        Toast.makeText(PerformanceActivity.this, response.body().get("Message").getAsString(), Toast.LENGTH_SHORT).show();
                } else
                    Toast.makeText(PerformanceActivity.this, response.message(), Toast.LENGTH_SHORT).show();
                // Reached after every branch above, so the dialog closes on any HTTP reply.
                progressDialog.dismiss(PerformanceActivity.this);
            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
                Toast.makeText(PerformanceActivity.this, getString(R.string.not_responding), Toast.LENGTH_SHORT).show();
                progressDialog.dismiss(PerformanceActivity.this);
            }
        });
    }

    /**
     * Dismisses the dialog in case the screen closes while the request is still pending.
     */
    @Override
    protected void onDestroy() {
        progressDialog.dismiss(this);
        super.onDestroy();
    }

    /** A result row: test and subject, then marks out of the maximum and the date. */
    private static class ResultsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        /**
         * The array as received from the response; getItemCount follows its size.
         */
        private final JsonArray results;

        ResultsAdapter(JsonArray results) {
            this.results = results;
        }

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            // ViewHolder is abstract, hence the empty anonymous subclass around the platform's
            // two-line list item.
            return new RecyclerView.ViewHolder(LayoutInflater.from(parent.getContext()).inflate(android.R.layout.simple_list_item_2, parent, false)) {
            };
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            // Fields are read with getAsString, so numbers come out as text; for example, Marks 18
            // and MaxMarks 25 give "18/25 · " followed by the date, with no arithmetic.
            JsonObject result = results.get(position).getAsJsonObject();
            ((TextView) holder.itemView.findViewById(android.R.id.text1)).setText(result.get("TestName").getAsString() + " · " + result.get("SubjectName").getAsString());
            ((TextView) holder.itemView.findViewById(android.R.id.text2)).setText(result.get("Marks").getAsString() + "/" + result.get("MaxMarks").getAsString() + " · " + result.get("Date").getAsString());
        }

        @Override
        public int getItemCount() {
            return results.size();
        }
    }
}
