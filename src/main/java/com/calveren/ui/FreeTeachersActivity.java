/*
 * Shows which teachers are free on a chosen weekday, preselecting today. onCreate binds the views
 * and creates the loading dialog and the list adapter. It then matches today's English day name
 * against the Days_array resource to pick the spinner position and requests today's list; later
 * spinner changes request the newly chosen day. loadFreeTeachers posts the database connection and
 * a one-based day id to the server, and its Retrofit callback either fills the adapter or shows
 * the no-record layout. The dialog and adapter must exist before the first load, since
 * loadFreeTeachers uses both.
 */
package com.calveren.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.calveren.R;
import com.calveren.adapter.BooleanTypeAdapter;
import com.calveren.adapter.FreeTeacherAdapter;
import com.calveren.model.FreeTeacher;
import com.calveren.network.ApiClient;
import com.calveren.utils.AppUtils;
import com.calveren.utils.LoadingDialog;
import com.calveren.utils.PrefUtils;

import core.network.NetworkUtil;
import core.ui.base.BaseActivity;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class FreeTeachersActivity extends BaseActivity {
    @BindView(R.id.spinDays)
    Spinner mSpnDays;
    @BindView(R.id.recyclerFreeTeachers)
    RecyclerView mRecyclerTeachers;
    @BindView(R.id.relative_no_record)
    RelativeLayout mLayoutNoRecord;
    private LoadingDialog progressDialog;
    private FreeTeacherAdapter adapter;

    /**
     * One-based day id sent to the server, equal to the spinner position plus one, so the first
     * entry in Days_array is 1. It stays 0 when today's name is not found in the array.
     */
    private int selectedDay = 0;


    @Override
    protected int getLayoutId() {
        return R.layout.activity_free_teachers;
    }


    public String getCurrentDayName(){
        // Locale.ENGLISH keeps the name in English, such as "Monday", whatever the device
        // language, so it can match the day strings in the resource array.
        SimpleDateFormat simpDate = new SimpleDateFormat("EEEE", Locale.ENGLISH);
        return simpDate.format(new Date());
    }

    public void loadFreeTeachers(int dayId){
        // Without a network the method returns before showing the dialog or clearing the list, so
        // the previous results stay visible.
        if(!NetworkUtil.isNetworkAvailable(this)) {
            Toast.makeText(this, getString(R.string.no_network), Toast.LENGTH_SHORT).show();
            return;
        }
        progressDialog.show();
        // The old list is cleared before the request is sent, so it stays empty while the response
        // is pending.
        adapter.clear();
        adapter.notifyDataSetChanged();

        final JsonObject params = new JsonObject();
        params.addProperty("DbCon", PrefUtils.getDbCon(this));
        params.addProperty("Id", dayId);

        ApiClient.getInstance(this).getApiService().getFreeTeachers(AppUtils.getAuthToken(this), params).enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                if(response.isSuccessful() && response.body() != null){
                    // A Status other than "Success" (compared ignoring case) shows the server's
                    // Message and leaves the list empty.
                    if(response.body().get("Status").getAsString().equalsIgnoreCase("Success")) {
                        JsonArray freeTeachersArr = response.body().get("FreeTeachersInfo").getAsJsonArray();

                        if(freeTeachersArr != null && freeTeachersArr.size() > 0) {
                            ArrayList<FreeTeacher> list = new ArrayList<>();

                            // Each array element is turned into a FreeTeacher by a lenient Gson
                            // instance that uses BooleanTypeAdapter for primitive boolean fields.
                            GsonBuilder builder = new GsonBuilder();
                            builder.setLenient();
                            builder.registerTypeAdapter(boolean.class, new BooleanTypeAdapter());
                            Gson gson = builder.create();

                            for(int i = 0; i < freeTeachersArr.size(); i++){
                                FreeTeacher teacher = gson.fromJson(response.body().get("FreeTeachersInfo").getAsJsonArray().get(i).getAsJsonObject(), FreeTeacher.class);
                                list.add(teacher);
                            }
                            adapter.setTeachers(list);
                            mLayoutNoRecord.setVisibility(View.GONE);
                            mRecyclerTeachers.setVisibility(View.VISIBLE);

                        } else {
                            // An empty FreeTeachersInfo array hides the list and shows the
                            // no-record layout.
                            mLayoutNoRecord.setVisibility(View.VISIBLE);
                            mRecyclerTeachers.setVisibility(View.GONE);
                        }
                    }
                    else
                        Toast.makeText(FreeTeachersActivity.this, response.body().get("Message").getAsString(), Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(FreeTeachersActivity.this, response.message(), Toast.LENGTH_SHORT).show();
                }
                // The dialog is dismissed on every response path and in onFailure, so it does not
                // stay on screen after a request ends.
                if(progressDialog != null)
                    progressDialog.dismiss(FreeTeachersActivity.this);
            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable throwable) {
                Toast.makeText(FreeTeachersActivity.this, getString(R.string.not_responding), Toast.LENGTH_SHORT).show();
                if(progressDialog != null)
                    progressDialog.dismiss(FreeTeachersActivity.this);
            }
        });


    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);
        progressDialog = new LoadingDialog(this, "Please wait...");
        if(isToolbarEnabled()) {
            setSupportActionBar(getToolbar());
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setHomeAsUpIndicator(AppUtils.getDrawable(this, R.drawable.ic_up));
            getSupportActionBar().setTitle("Free Teachers");
        }

        mRecyclerTeachers.setHasFixedSize(true);


        String[] dayNames = getResources().getStringArray(R.array.Days_array);
        for(int i = 0; i<dayNames.length; i++){
            // For example, if today is Wednesday and the array's third entry is "Wednesday", the
            // spinner is set to index 2 and selectedDay to 3.
            if(dayNames[i].equalsIgnoreCase(getCurrentDayName())){
                mSpnDays.setSelection(i);
                selectedDay = i+1;
                break;
            }
        }

        mSpnDays.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Setting the spinner position in onCreate can trigger this callback. Because
                // selectedDay already equals position + 1 at that point, the callback does not
                // repeat the request made at the end of onCreate.
                if(selectedDay != position+1) {
                    selectedDay = position+1;
                    loadFreeTeachers(selectedDay);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });


        adapter = new FreeTeacherAdapter(new FreeTeacherAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, FreeTeacher teacher) {

            }
        });


        LinearLayoutManager lyt_manager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        mRecyclerTeachers.setLayoutManager(lyt_manager);
        mRecyclerTeachers.setAdapter(adapter);


        // The initial request for today's day id is made directly here, not through the spinner
        // listener.
        loadFreeTeachers(selectedDay);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Dismisses the dialog if the activity is destroyed while a request is still pending.
        if(progressDialog != null)
            progressDialog.dismiss(this);
    }



}
