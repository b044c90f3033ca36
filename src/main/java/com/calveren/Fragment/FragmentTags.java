/*
 * Shows a scrolling list of works (homework, tests, assignments) for one teacher class.
 * onCreateView picks one of three sources: a paged previous-works request, a student's day report,
 * or a JSON array passed in the arguments. Both network calls hand their array to showWorks, which
 * turns each object into a WorkItem, appends it to the adapter and keeps the last work id in
 * chunkStart as the cursor for the next page. The scroll listener asks for another page only while
 * hasMorePages is set. When the add-work or details screen returns RESULT_OK for request code 101,
 * the cursor is reset and the list is reloaded from the start.
 */
package com.calveren.Fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.calveren.R;
import com.calveren.adapter.BooleanTypeAdapter;
import com.calveren.adapter.PreviousWorkAdapterNew;
import com.calveren.model.MenuOption;
import com.calveren.model.WorkItem;
import com.calveren.network.ApiClient;
import com.calveren.ui.FragmentHolderActivity;
import com.calveren.ui.ViewDetailsActivity;
import com.calveren.ui.widget.OptionsDialog;
import com.calveren.utils.AppUtils;
import com.calveren.utils.DateUtils;
import com.calveren.utils.EndlessScrollListener;
import com.calveren.utils.LoadingDialog;
import com.calveren.utils.PrefUtils;

import core.network.NetworkUtil;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.ArrayList;
import java.util.Calendar;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class FragmentTags extends Fragment {
    /**
     * Set in onAttach and cleared in onDetach; the previous-works callbacks use it for toasts and
     * dialog dismissal only after checking isAdded.
     */
    private Context context;
    private PreviousWorkAdapterNew adapter;
    /**
     * False when the works come from the JSON extra or a student's day report, so no chunk is
     * fetched on creation.
     */
    private boolean shouldFetch = true;
    // Id of the last loaded work, -1 when loading the first chunk
    private int chunkStart = -1;
    public static String TAG = "PreviousHomeworkFragment";
    /**
     * Read from the arguments in onCreateView; className is passed on to the add-work screen and
     * teacherId to the details screen.
     */
    private String className, teacherId;
    /**
     * teacherClassId goes into every previous-works request; studentId is set only when opened
     * from the admin student list, and a value above zero makes a reload fetch the day report
     * instead.
     */
    private int teacherClassId, studentId;
    private LoadingDialog loadingDialog;
    RecyclerView recyclerView;
    ImageView noRecordImage;
    TextView emptyText;
    RelativeLayout noRecordLayout;
    /**
     * Set true only when a chunk of at least 20 works arrives, and cleared by the scroll listener
     * before it requests the next chunk, so repeated scroll events start one request at a time.
     */
    private boolean hasMorePages;
    /**
     * Stays false unless the arguments carry the flag; it is only forwarded to the details screen.
     */
    private boolean isAdmin;

    /**
     * Holds the Works array from the latest day report.
     */
    private JsonArray works;


    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // Only user type 1 gets the plus item (id 2) that opens the add-work screen; every user
        // gets the info item (id 1).
        if (PrefUtils.getUserType(getActivity()) == 1) {
            menu.add(Menu.NONE, 2, 2, "").setIcon(getResources().getDrawable(R.drawable.plus)).setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
        }
        menu.add(Menu.NONE, 1, 1, "").setIcon(R.drawable.info).setShowAsActionFlags(MenuItem.SHOW_AS_ACTION_WITH_TEXT | MenuItem.SHOW_AS_ACTION_ALWAYS);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        Bundle args = new Bundle();
        // Item 1 falls through to the superclass after showing the dialog, while item 2 returns
        // true once the add-work screen is started.
        switch (item.getItemId()) {
            case 1:
                androidx.fragment.app.FragmentManager fragManager = getActivity().getSupportFragmentManager();
                ArrayList<MenuOption> menuOptions = new ArrayList<>();
                menuOptions.add(new MenuOption(R.drawable.ic_homework, "Homework", ""));
                menuOptions.add(new MenuOption(R.drawable.ic_test_color, "Test", ""));
                menuOptions.add(new MenuOption(R.drawable.ic_assignment, "Assignment", ""));
                menuOptions.add(new MenuOption(R.drawable.add_event, "Save to Calender", ""));
                // User type 2 sees only the first four entries; any other type also sees the three
                // approval states, seven entries in all.
                if (PrefUtils.getUserType(getActivity()) != 2) {
                    menuOptions.add(new MenuOption(R.drawable.ic_waiting, "Pending for approval", ""));
                    menuOptions.add(new MenuOption(R.drawable.ic_approved, "Approved", ""));
                    menuOptions.add(new MenuOption(R.drawable.ic_not_approved, "Not Approved", ""));
                }
                OptionsDialog optionsDialog = new OptionsDialog(getActivity(), menuOptions);
                optionsDialog.show(fragManager, "");
                break;
            case 2:
                args.putBoolean("shivalikradiance.intent.extra.DATE", true);
                args.putString("shivalikradiance.intent.extra.frag_tag", NewHomeworkFragment.TAG);
                args.putString("shivalikradiance.intent.extra.CLASS_NAME", className);
                args.putInt("shivalikradiance.intent.extra.TEACHER_CLASS_ID", teacherClassId);
                // Request code 101 is the one onActivityResult checks, so saving a new work
                // reloads the list.
                startActivityForResult(new Intent(getActivity(), FragmentHolderActivity.class).putExtras(args), 101);
                return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    @SuppressLint("SetTextI18n")
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_list, container, false);
        recyclerView = view.findViewById(R.id.recyclerPreviousWork);
        emptyText = view.findViewById(R.id.empty_text);
        noRecordLayout = view.findViewById(R.id.relative_no_record);
        noRecordImage = view.findViewById(R.id.image_no_record);

        Drawable drawable = androidx.core.content.ContextCompat.getDrawable(getActivity(), R.drawable.homework);
        // The drawable is copied through its constant state and mutated so the colour filter tints
        // only this copy and not other users of the same resource.
        Drawable outline = drawable.getConstantState().newDrawable().mutate();
        outline.setColorFilter(new PorterDuffColorFilter(Color.parseColor("#97afc3"), PorterDuff.Mode.MULTIPLY));

        noRecordImage.setBackground(outline);
        emptyText.setText("Work not found.");

        // Each tap packs the tapped work's fields into a bundle and opens the details screen.
        adapter = new PreviousWorkAdapterNew(new PreviousWorkAdapterNew.ItemClickListener() {
            @Override
            public void onItemClick(View view, WorkItem work, int pos) {
                Bundle args = new Bundle();
                args.putString("shivalikradiance.intent.extra.TYPE", work.getWorkType());
                // Tests keep their time and other works keep only the day, so 14:30:00 becomes
                // 02:30PM for a test. If the conversion throws, the key is left out and the
                // details screen receives no date.
                try {
                    args.putString("shivalikradiance.intent.extra.DATE", work.getWorkType().equalsIgnoreCase("Test") ? DateUtils.convertDate("MM/dd/yyyy HH:mm:ss", work.getDate(), "MMM dd yyyy hh:mma") : DateUtils.convertDate("MM/dd/yyyy HH:mm:ss", work.getDate(), "MMM dd, yyyy"));
                } catch (Exception e) {
                    e.printStackTrace();
                }
                try {
                    args.putString("shivalikradiance.intent.extra.SELECTED_DATE", work.getWorkType().equalsIgnoreCase("Test") ? DateUtils.convertDate("MM/dd/yyyy HH:mm:ss", work.getSelectedDate(), "MMM dd yyyy hh:mma") : DateUtils.convertDate("MM/dd/yyyy HH:mm:ss", work.getSelectedDate(), "MMM dd, yyyy"));
                } catch (Exception e) {
                    e.printStackTrace();
                }
                args.putString(AppUtils.TITLE, work.getTitle());
                args.putString("shivalikradiance.intent.extra.DESCRIPTION", work.getDescription());
                args.putString("shivalikradiance.intent.extra.SUBJECT", work.getSubject());
                args.putString("shivalikradiance.intent.extra.TEACHER", work.getTeacherName());
                args.putString("shivalikradiance.intent.extra.CLASS_NAME", work.getClassName());
                args.putInt("shivalikradiance.intent.extra.WORK_ID", work.getWorkId());
                args.putInt("shivalikradiance.intent.extra.APPROVAL_STATUS", work.getApprovalStatus());
                args.putString("shivalikradiance.intent.extra.CALL_FROM", FragmentTags.class.getSimpleName());
                args.putParcelableArrayList("shivalikradiance.intent.extra.IMAGES", work.getAttachments());
                args.putBoolean("shivalikradiance.intent.extra.enable_comment", work.isCommentEnabled());
                args.putBoolean("shivalikradiance.intent.extra.is_solution", work.hasSolution());
                args.putString(AppUtils.TEACHER_CLASS_ID, work.getTeacherClassId());
                args.putString(AppUtils.TITLE, work.getTitle());
                args.putString("shivalikradiance.intent.extra.TEACHER_ID", String.valueOf(teacherId));
                args.putBoolean("shivalikradiance.intent.extra.is_admin", isAdmin);
                args.putBoolean("shivalikradiance.intent.extra.is_delete", true);
                // The solution keys are added only when non-empty, so the details screen sees no
                // key at all for a work without a solution.
                if (!TextUtils.isEmpty(work.getSolutionTitle())) {
                    args.putString(AppUtils.SOLUTION_TITLE, work.getSolutionTitle());
                }
                if (!TextUtils.isEmpty(work.getSolutionFile())) {
                    args.putString(AppUtils.SOLUTION, work.getSolutionFile());
                }
                // Uses the same request code 101, so an OK result from the details screen also
                // reloads the list.
                startActivityForResult(new Intent(getActivity(), ViewDetailsActivity.class).putExtras(args), 101);
            }
        });

        recyclerView.setHasFixedSize(true);
        final LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);
        // The listener calls onLoadMore as the end of the list nears. The flag check stops
        // requests once a short chunk has arrived or while one is still in flight.
        recyclerView.addOnScrollListener(new EndlessScrollListener(layoutManager) {
            @Override
            public void onLoadMore(int page, int totalItemsCount) {
                if (hasMorePages) {
                    hasMorePages = false;
                    loadPreviousWorks();
                }
            }
        });

        loadingDialog = new LoadingDialog(getActivity(), "Please wait...");
        // Arguments choose the source. Without arguments, shouldFetch stays true and the first
        // chunk is requested with teacherClassId still 0.
        Bundle args = getArguments();

        if (args != null) {
            if (args.containsKey("extra_activity_from")) {
                // Only this value, compared without regard to case, loads the day report. Any
                // other value leaves shouldFetch true, so the normal chunk fetch runs.
                if (args.getString("extra_activity_from").equalsIgnoreCase("Admin Student List")) {
                    shouldFetch = false;
                    studentId      = args.getInt("shivalikradiance.intent.extra.STUDENT_ID");
                    if (NetworkUtil.isNetworkAvailable(getActivity())) {
                        loadingDialog.show();
                        loadDayReport();
                    } else {
                        Toast.makeText(getActivity(), getString(R.string.no_network), Toast.LENGTH_SHORT).show();
                    }
                }
             } else if (args.containsKey("shivalikradiance.intent.extra.JSON")) {
                shouldFetch = false;
                JsonParser jsonParser = new JsonParser();
                // The extra must hold a JSON array. With chunkStart still -1, showWorks clears the
                // adapter before adding these works.
                JsonArray jo = jsonParser.parse(args.getString("shivalikradiance.intent.extra.JSON")).getAsJsonArray();
                showWorks(jo);
            }
            // These are read after the source branch but before the fetch below, which needs
            // teacherClassId in its request body.
            teacherClassId = args.getInt("shivalikradiance.intent.extra.TEACHER_CLASS_ID");
            teacherId      = args.getString("shivalikradiance.intent.extra.TEACHER_ID");
            className = args.getString("shivalikradiance.intent.extra.CLASS_NAME");
            if (args.containsKey("shivalikradiance.intent.extra.is_admin")) {
                isAdmin = args.getBoolean("shivalikradiance.intent.extra.is_admin");
            }
        }

        // The dialog is shown before the request and dismissed in either callback.
        if (shouldFetch) {
            if (NetworkUtil.isNetworkAvailable(getActivity())) {
                loadingDialog.show();
                loadPreviousWorks();
            } else {
                Toast.makeText(getActivity(), getString(R.string.no_network), Toast.LENGTH_SHORT).show();
            }
        }
        return view;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 101 && resultCode == Activity.RESULT_OK) {
            // A cursor of -1 makes showWorks clear the adapter before adding the first chunk
            // again, instead of appending.
            chunkStart = -1;
            if (NetworkUtil.isNetworkAvailable(getActivity())) {
                loadingDialog.show();
                // A student's list is that student's day report.
                if (studentId > 0) {
                    loadDayReport();
                } else
                loadPreviousWorks();
            } else {
                Toast.makeText(getActivity(), getString(R.string.no_network), Toast.LENGTH_SHORT).show();
            }
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Dismissing here stops the dialog from outliving the view when a request is still
        // pending.
        if (loadingDialog != null) {
            loadingDialog.dismissDialog(context);
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        context = null;
    }

    /**
     * Requests up to 20 works after the chunkStart cursor, where -1 means the first chunk. A
     * Success status hands PrevWorks to showWorks; any other status or HTTP error shows the
     * server's message as a toast. Both callbacks return early once the fragment is no longer
     * added, so no toast or view is touched after it leaves.
     */
    private void loadPreviousWorks() {

        JsonObject params = new JsonObject();
        params.addProperty("DbCon", PrefUtils.getDbCon(getActivity()));
        params.addProperty("TeacherClassId", teacherClassId);
        params.addProperty("ChunkSize", 20);
        params.addProperty("ChunkStart", chunkStart);

        ApiClient.getInstance(context).getApiService().getPreviousWorks(AppUtils.getAuthToken(getActivity()), params).enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                if (!isAdded()) return;

                if (response.isSuccessful() && response.body() != null) {
                    if (response.body().get("Status").getAsString().equalsIgnoreCase("Success")) {
                        // A JSON null PrevWorks skips showWorks entirely, so the list stays as it
                        // was and the empty view is not shown; the dialog is still dismissed
                        // below.
                        if (!response.body().get("PrevWorks").isJsonNull()) {
                            JsonArray array = response.body().getAsJsonArray("PrevWorks");
                            showWorks(array);
                        }
                    } else {
                        Toast.makeText(context, response.body().get("Message").getAsString(), Toast.LENGTH_SHORT).show();
                    }
                } else {
                    Toast.makeText(context, response.message(), Toast.LENGTH_SHORT).show();
                }

                if (loadingDialog != null) {
                    loadingDialog.dismissDialog(context);
                }
            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
                if (!isAdded()) return;
                Toast.makeText(context, getString(R.string.not_responding), Toast.LENGTH_SHORT).show();
                if (loadingDialog != null) {
                    loadingDialog.dismissDialog(context);
                }
            }
        });
    }

    /**
     * Uses a lenient Gson with BooleanTypeAdapter registered for primitive boolean fields of
     * WorkItem. Each parsed item is flagged as a previous work before it is added.
     */
    private void showWorks(JsonArray array) {
        GsonBuilder gsonBuilder = new GsonBuilder();
        gsonBuilder.setLenient();
        gsonBuilder.registerTypeAdapter(boolean.class, new BooleanTypeAdapter());
        Gson gson = gsonBuilder.create();

        ArrayList<WorkItem> list = new ArrayList<>();
        if (array.size() > 0) {
            // Only the first chunk replaces the current items; later chunks append below them.
            if (chunkStart == -1) {
                adapter.clearItems();
            }
            for (int i = 0; i < array.size(); i++) {
                WorkItem workItem = gson.fromJson(array.get(i).getAsJsonObject(), WorkItem.class);
                workItem.setPreviousWork(true);
                list.add(workItem);
                // The cursor ends at the last item's id. If a chunk ends with work id 412, the
                // next request sends ChunkStart 412.
                chunkStart = workItem.getWorkId();
            }
            adapter.addItems(list);
            adapter.notifyDataSetChanged();

            noRecordLayout.setVisibility(View.GONE);
            recyclerView.setVisibility(View.VISIBLE);

            // A full chunk of 20 (the requested ChunkSize) means more may follow; 19 or fewer
            // leaves the flag cleared, so scrolling stops asking.
            if (array.size() >= 20) {
                hasMorePages = true;
            }
        } else if (chunkStart == -1) {
            // An empty later chunk keeps the works already shown
            noRecordLayout.setVisibility(View.VISIBLE);
            recyclerView.setVisibility(View.GONE);
        }
    }

    /**
     * Asks for the student's PENDING works effective tomorrow. A Success status shows
     * DayReport.Works through showWorks, an OK status leaves the list untouched, and anything else
     * shows a toast.
     */
    private void loadDayReport() {
        JsonObject params = new JsonObject();

        Calendar calendar = Calendar.getInstance();
        // Calendar rolls the extra day into the next month or year as needed; the result is
        // formatted like the list dates, e.g. "Jan 01, 2025" style.
        calendar.add(Calendar.DAY_OF_YEAR, 1);
        String selectedDate = DateUtils.format("MMM dd, yyyy", calendar.getTimeInMillis());

        params.addProperty("DbCon", PrefUtils.getDbCon(getActivity()));
        params.addProperty("EffectiveDate", selectedDate);
        params.addProperty("EffectiveText", "PENDING");
        params.addProperty("StudentId", studentId);

        ApiClient.getInstance(getActivity()).getApiService().getDayReport(AppUtils.getAuthToken(getActivity()), params).enqueue(new Callback<JsonObject>() {
            @SuppressLint("SetTextI18n")
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                if (!isAdded()) return;
                if (response.isSuccessful() && response.body() != null) {
                    // This branch dismisses the dialog itself because it returns before the shared
                    // dismissal below.
                    if (response.body().get("Status").getAsString().equalsIgnoreCase("OK")) {
                        if (loadingDialog != null) {
                            loadingDialog.dismissDialog(getActivity());
                        }
                        return;
                    } else if (response.body().get("Status").getAsString().equalsIgnoreCase("Success")) {
                        JsonObject maindata = response.body().getAsJsonObject("DayReport");
                        works = maindata.getAsJsonArray("Works") ;
                        // On the first load chunkStart is still -1, so the adapter is cleared and
                        // refilled with the report's works.
                        showWorks(works);
                    } else {
                        Toast.makeText(getActivity(), response.body().get("Message").getAsString(), Toast.LENGTH_SHORT).show();
                    }
                } else {
                    Toast.makeText(getActivity(), response.message(), Toast.LENGTH_SHORT).show();
                }

                if (loadingDialog != null) {
                    loadingDialog.dismissDialog(getActivity());
                }
            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
                // Returns early when detached because getString needs an attached fragment.
                if (!isAdded()) return;
                Toast.makeText(getActivity(), getString(R.string.not_responding), Toast.LENGTH_SHORT).show();
                if (loadingDialog != null) {
                    loadingDialog.dismissDialog(getActivity());
                }
            }
        });
    }
}
