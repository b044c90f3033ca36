/*
 * Shows a subject's test or term results in two tabs, a list and a chart, and feeds both pages the
 * same JSON string. onCreate reads the subject, class and student ids from the intent. Online, it
 * fetches either the class's results or one student's results. Offline, it builds the pager at
 * once from the results passed in the intent. Each successful fetch stores the returned array as a
 * string in resultsJson and sets a fresh adapter, whose getItem reads that field when it makes the
 * pages. An optional plus menu item opens AddTestActivity, and any successful return from a
 * started activity repeats the fetch.
 */
package com.calveren.ui;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Parcelable;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.github.mikephil.charting.charts.LineChart;
import com.google.android.material.tabs.TabLayout;
import com.calveren.Fragment.CopyOfTestDetailFragment;
import com.calveren.Fragment.TestSubjectDetailFragment;
import com.calveren.R;
import com.calveren.network.ApiClient;
import com.calveren.utils.AppUtils;
import com.calveren.utils.LoadingDialog;
import com.calveren.utils.PrefUtils;

import core.network.NetworkUtil;
import core.ui.base.BaseActivity;

import com.google.gson.JsonObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class PerformanceTabActivity extends BaseActivity {
    @BindView(R.id.tab_layout)
    TabLayout tabLayout;
    @BindView(R.id.pager)
    ViewPager viewPager;
    @BindView(R.id.chart)
    LineChart mChart;

    /**
     * Holds the results as a JSON array string. It starts empty, may be replaced by the intent
     * extra, and each successful fetch overwrites it before setting a new adapter.
     */
    private String resultsJson = "";
    private String studentId;

    private String subjectName;
    private String subjectId;
    private String classId;
    private String className;
    /**
     * Decides the fetch route in onCreate and onActivityResult, and whether the add menu item
     * shows. It stays null when the extra is absent.
     */
    private String activityFrom;

    /**
     * Shown at the start of each fetch and dismissed in every callback and in onDestroy.
     */
    private LoadingDialog progressDialog;

    /**
     * "Term" in any case picks the term-results endpoints; the default empty string picks the
     * test-results endpoints.
     */
    private String type = "";

    @Override
    protected int getLayoutId() {
        return R.layout.activity_test_tab;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);
        if (isToolbarEnabled()) {
            setSupportActionBar(getToolbar());
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            final Drawable upArrow = AppUtils.getDrawable(this, R.drawable.ic_up);
            getSupportActionBar().setHomeAsUpIndicator(upArrow);
        }
        // Created before either load method runs, since both call show on it.
        progressDialog = new LoadingDialog(this, "Please wait...");
        // The activity's own chart stays hidden; the chart is drawn by the second tab's fragment.
        mChart.setVisibility(View.GONE);
        // Without extras, all ids stay null and only the toolbar title is cleared.
        if (getIntent().getExtras() != null) {
            if (isToolbarEnabled()) {
                getSupportActionBar().setTitle(getIntent().getExtras().getString("shivalikradiance.intent.extra.SUBJECT"));
            }
            if (getIntent().getExtras().containsKey("extra_activity_from"))
                activityFrom = getIntent().getExtras().getString("extra_activity_from");
            studentId = getIntent().getExtras().getString("shivalikradiance.intent.extra.STUDENT_ID");
            subjectId = getIntent().getExtras().getString("shivalikradiance.intent.extra.SUBID");
            classId = getIntent().getExtras().getString("shivalikradiance.intent.extra.CLASS_ID");
            className = getIntent().getExtras().getString("shivalikradiance.intent.extra.CLASS_NAME");
            subjectName = getIntent().getExtras().getString("shivalikradiance.intent.extra.SUBJECT");
            // Kept as the offline fallback; a successful fetch replaces it.
            resultsJson = getIntent().getExtras().getString(AppUtils.EXTRA_RESULTS);
            // type keeps its empty default unless this extra is present.
            if (getIntent().getExtras().containsKey("shivalikradiance.intent.extra.TYPE"))
                type = getIntent().getExtras().getString("shivalikradiance.intent.extra.TYPE");
        } else if (isToolbarEnabled())
            getSupportActionBar().setTitle("");
        // The tabs are added before any adapter is built, so getTabCount gives the adapter a page
        // count of 2.
        tabLayout.addTab(tabLayout.newTab().setText("PERFORMANCE LIST"));
        tabLayout.addTab(tabLayout.newTab().setText("PERFORMANCE CHART"));
        // equalsIgnoreCase returns false for a null argument, so a missing extra_activity_from
        // falls to the student branch. By contrast, "teacherperformance" matches and goes to the
        // class branch.
        if ("TestAdmin".equalsIgnoreCase(activityFrom) || "teacherPerformance".equalsIgnoreCase(activityFrom)) {
            if (NetworkUtil.isNetworkAvailable(this)) {
                loadClassPerformance();
            } else {
                // Offline, the pager is built from whatever resultsJson holds from the intent,
                // which is null if the extra was absent.
                final PerformanceTabAdapter adapter = new PerformanceTabAdapter(getSupportFragmentManager(), tabLayout.getTabCount());
                viewPager.setAdapter(adapter);
                Toast.makeText(this, getString(R.string.no_network), Toast.LENGTH_SHORT).show();
            }
        } else {
            if (NetworkUtil.isNetworkAvailable(this)) {
                loadStudentPerformance();
            } else {
                final PerformanceTabAdapter adapter = new PerformanceTabAdapter(getSupportFragmentManager(), tabLayout.getTabCount());
                viewPager.setAdapter(adapter);
                Toast.makeText(this, getString(R.string.no_network), Toast.LENGTH_SHORT).show();
            }
        }
        // These two listeners keep tabs and pager in step: a swipe moves the tab indicator, and a
        // tab tap moves the pager.
        viewPager.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(tabLayout));
        tabLayout.setOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                viewPager.setCurrentItem(tab.getPosition());
            }
        });
    }

    /**
     * Bound with no ids here; the binding class attaches it to imgBack, and only that id does
     * anything.
     */
    @OnClick
    public void onClick(final View view) {
        switch (view.getId()) {
            case R.id.imgBack:
                onBackPressed();
                break;
            default:
                break;
        }
    }

    @Override
    public boolean onCreateOptionsMenu(final Menu menu) {
        // The add item shows for any origin except ParentPerformance, and only for user group ids
        // 1 and 3. Its item id 1 is matched in onOptionsItemSelected.
        if (TextUtils.isEmpty(activityFrom) || !activityFrom.equalsIgnoreCase("ParentPerformance")) {
            if (PrefUtils.getUserGroupId(this) == 1 || PrefUtils.getUserGroupId(this) == 3) {
                menu.add(Menu.NONE, 1, 1, R.string.app_name).setIcon(R.drawable.plus).setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
            }
        }
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(final MenuItem item) {
        switch (item.getItemId()) {
            case 1:
                // Passes the current class and subject to the add screen. Request code 101 is not
                // checked on return, so any RESULT_OK triggers a reload.
                final Intent intent = new Intent(PerformanceTabActivity.this, AddTestActivity.class);
                intent.putExtra("shivalikradiance.intent.extra.CLASS_ID", classId);
                intent.putExtra("shivalikradiance.intent.extra.SUBID", subjectId);
                intent.putExtra("shivalikradiance.intent.extra.SUBJECT", subjectName);
                intent.putExtra("shivalikradiance.intent.extra.CLASS_NAME", className);
                startActivityForResult(intent, 101);
                return true;
            // The toolbar up arrow finishes the activity directly instead of going through
            // onBackPressed.
            case android.R.id.home:
                finish();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    /**
     * Posts the class, subject and entity details with the auth token to the class term or test
     * endpoint, chosen by type. The reply is handled asynchronously in the callback below.
     */
    private void loadClassPerformance() {
        progressDialog.show();
        JsonObject params = new JsonObject();
        params.addProperty("DbCon", PrefUtils.getDbCon(this));
        params.addProperty("SubjectId", subjectId);
        params.addProperty("ClassId", classId);
        params.addProperty("Entity", PrefUtils.getEntity(this));
        params.addProperty("EntityId", PrefUtils.getEntityId(this));
        (type.equalsIgnoreCase("Term") ? ApiClient.getInstance(this).getApiService().getClassTermResults(AppUtils.getAuthToken(this), params) : ApiClient.getInstance(this).getApiService().getClassTestResults(AppUtils.getAuthToken(this), params)).enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(final Call<JsonObject> call, final Response<JsonObject> response) {
                // Only a successful HTTP reply with Status Success and a ClassResults that is not
                // JSON null rebuilds the pager. Otherwise the server Message or the HTTP message
                // is toasted, and the pager keeps its current adapter, if any.
                if (response.isSuccessful() && response.body() != null) {
                    final JsonObject mainObject = response.body();
                    // Status is compared case-insensitively, so "success" also counts.
                    if (mainObject.get("Status").getAsString().equalsIgnoreCase("Success")) {
                        if (!mainObject.get("ClassResults").isJsonNull()) {
                            resultsJson = mainObject.getAsJsonArray("ClassResults").toString();
                            final PerformanceTabAdapter adapter = new PerformanceTabAdapter(getSupportFragmentManager(), tabLayout.getTabCount());
                            // Setting a new adapter makes the pager create both pages again with
                            // the new resultsJson.
                            viewPager.setAdapter(adapter);
                        }
                    } else
                        Toast.makeText(PerformanceTabActivity.this, mainObject.get("Message").getAsString(), Toast.LENGTH_SHORT).show();
                } else
                    Toast.makeText(PerformanceTabActivity.this, response.message(), Toast.LENGTH_SHORT).show();
                // The dialog is dismissed on every response path, including those that toast an
                // error.
                if (progressDialog != null)
                    progressDialog.dismissDialog(PerformanceTabActivity.this);
            }

            @Override
            public void onFailure(final Call<JsonObject> call, final Throwable t) {
                // Network and conversion failures land here with a generic not-responding message.
                Toast.makeText(PerformanceTabActivity.this, getString(R.string.not_responding), Toast.LENGTH_SHORT).show();
                if (progressDialog != null)
                    progressDialog.dismissDialog(PerformanceTabActivity.this);
            }
        });
    }

    /**
     * Works like loadClassPerformance, but posts a StudentId instead of a ClassId and reads the
     * ListOfAllTest array from the reply.
     */
    private void loadStudentPerformance() {
        progressDialog.show();
        JsonObject params = new JsonObject();
        params.addProperty("DbCon", PrefUtils.getDbCon(this));
        params.addProperty("SubjectId", subjectId);
        // Group ids 1 and 3 send the student id from the intent; every other group sends the
        // student id stored in preferences.
        if (PrefUtils.getUserGroupId(this) == 1 || PrefUtils.getUserGroupId(this) == 3)
            params.addProperty("StudentId", studentId);
        else
            params.addProperty("StudentId", PrefUtils.getStudentId(this));
        params.addProperty("Entity", PrefUtils.getEntity(this));
        params.addProperty("EntityId", PrefUtils.getEntityId(this));
        (type.equalsIgnoreCase("Term") ? ApiClient.getInstance(this).getApiService().getStudentTermResults(AppUtils.getAuthToken(this), params) : ApiClient.getInstance(this).getApiService().getStudentTestResults(AppUtils.getAuthToken(this), params)).enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(final Call<JsonObject> call, final Response<JsonObject> response) {
                if (response.isSuccessful() && response.body() != null) {
                    final JsonObject mainObject = response.body();
                    if (mainObject.get("Status").getAsString().equalsIgnoreCase("Success")) {
                        // A JSON null list leaves resultsJson and the pager unchanged.
                        if (!mainObject.get("ListOfAllTest").isJsonNull()) {
                            resultsJson = mainObject.getAsJsonArray("ListOfAllTest").toString();
                            final PerformanceTabAdapter adapter = new PerformanceTabAdapter(getSupportFragmentManager(), tabLayout.getTabCount());
                            viewPager.setAdapter(adapter);
                        }
                    } else
                        Toast.makeText(PerformanceTabActivity.this, mainObject.get("Message").getAsString(), Toast.LENGTH_SHORT).show();
                } else
                    Toast.makeText(PerformanceTabActivity.this, response.message(), Toast.LENGTH_SHORT).show();
                if (progressDialog != null)
                    progressDialog.dismissDialog(PerformanceTabActivity.this);
            }

            @Override
            public void onFailure(final Call<JsonObject> call, final Throwable t) {
                Toast.makeText(PerformanceTabActivity.this, getString(R.string.not_responding), Toast.LENGTH_SHORT).show();
                if (progressDialog != null)
                    progressDialog.dismissDialog(PerformanceTabActivity.this);
            }
        });
    }

    @Override
    protected void onDestroy() {
        // Dismissing here keeps the dialog from staying attached to a window that is being torn
        // down.
        if (progressDialog != null)
            progressDialog.dismissDialog(this);
        super.onDestroy();
    }

    @Override
    public void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any successful return reloads the results the screen opened with, the class's or the
        // student's, and only when online.
        if (resultCode == RESULT_OK) {
            // The first tab is selected before the reload, so the list page is showing when the
            // new adapter arrives.
            tabLayout.getTabAt(0).select();
            if (NetworkUtil.isNetworkAvailable(this))
                if ("TestAdmin".equalsIgnoreCase(activityFrom) || "teacherPerformance".equalsIgnoreCase(activityFrom))
                    loadClassPerformance();
                else
                    loadStudentPerformance();
        }
    }

    /**
     * Builds pages on demand from the outer activity's fields. getItem reads resultsJson when
     * called, and each fetch sets a new adapter, so fresh pages carry the latest results.
     */
    public class PerformanceTabAdapter extends androidx.fragment.app.FragmentStatePagerAdapter {
        int tabCount;

        public PerformanceTabAdapter(final FragmentManager fm, final int count) {
            super(fm);
            this.tabCount = count;
        }

        @Override
        public Fragment getItem(final int pos) {
            // Both pages get the same arguments; only the fragment class differs, the list at
            // position 0 and the chart at position 1.
            final Bundle bundle = new Bundle();
            switch (pos) {
                case 0:
                    final Fragment fragment = new TestSubjectDetailFragment();
                    bundle.putString(AppUtils.EXTRA_RESULTS, resultsJson);
                    bundle.putString("shivalikradiance.intent.extra.CLASS_ID", classId);
                    bundle.putString("shivalikradiance.intent.extra.SUBID", subjectId);
                    bundle.putString("shivalikradiance.intent.extra.SUBJECT", subjectName);
                    bundle.putString("shivalikradiance.intent.extra.CLASS_NAME", className);
                    bundle.putString("extra_activity_from", activityFrom);
                    fragment.setArguments(bundle);
                    return fragment;
                case 1:
                    final Fragment chartFragment = new CopyOfTestDetailFragment();
                    bundle.putString(AppUtils.EXTRA_RESULTS, resultsJson);
                    bundle.putString("shivalikradiance.intent.extra.CLASS_ID", classId);
                    bundle.putString("shivalikradiance.intent.extra.SUBID", subjectId);
                    bundle.putString("shivalikradiance.intent.extra.SUBJECT", subjectName);
                    bundle.putString("shivalikradiance.intent.extra.CLASS_NAME", className);
                    bundle.putString("extra_activity_from", activityFrom);
                    chartFragment.setArguments(bundle);
                    return chartFragment;
                // Only positions 0 and 1 are produced, matching the two tabs.
                default:
                    return null;
            }
        }

        @Override
        public int getCount() {
            return tabCount;
        }

        /**
         * Returning null means this adapter adds no saved page state to the pager's saved instance
         * state.
         */
        @Override
        public Parcelable saveState() {
            return null;
        }
    }
}
