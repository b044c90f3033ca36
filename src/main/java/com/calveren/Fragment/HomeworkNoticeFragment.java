/*
 * Shows one student's paged list of either work items or notices, chosen by the
 * "extra_activity_from" argument. onCreateView reads the arguments, sets up the empty-state view,
 * builds the RecyclerView and starts the first request. Later pages are requested from the
 * EndlessScrollListener. loadWorks and loadNotices post a JSON body whose ChunkStart is lastId; on
 * success they hand the parsed items to the matching adapter, advance lastId, update canLoadMore
 * and close the loading dialog. Tapping a row packs the item's fields into a Bundle and opens
 * ViewDetailsActivity. The fields type, effectiveText, lastId, canLoadMore, context and
 * loadingDialog are shared by these callbacks and must be set before setupRecyclerView or a load
 * runs.
 */
package com.calveren.Fragment;

import android.annotation.SuppressLint;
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

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.calveren.R;
import com.calveren.adapter.BooleanTypeAdapter;
import com.calveren.adapter.PreviousNoticeAdapter;
import com.calveren.adapter.PreviousWorkAdapterNew;
import com.calveren.model.MenuOption;
import com.calveren.model.NoticeItem;
import com.calveren.model.WorkItem;
import com.calveren.network.ApiClient;
import com.calveren.ui.ViewDetailsActivity;
import com.calveren.ui.widget.OptionsDialog;
import com.calveren.utils.AppUtils;
import com.calveren.utils.DateUtils;
import com.calveren.utils.EndlessScrollListener;
import com.calveren.utils.LoadingDialog;
import com.calveren.utils.PrefUtils;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Calendar;

import core.network.NetworkUtil;
import core.ui.base.BaseFragment;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class HomeworkNoticeFragment extends BaseFragment
{
    @BindView(R.id.empty_text)
    TextView mTxtEmpty;
    @BindView(R.id.image_no_record)
    ImageView mImgHW;
    @BindView(R.id.recyclerPreviousWork)
    RecyclerView mRecyclerView;
    @BindView(R.id.relative_no_record)
    RelativeLayout mLayoutNoRecord;

    /**
     * "Homework" (any case) selects the work list and loadWorks; any other value selects notices.
     * It is set only from the arguments, and onCreateView calls equalsIgnoreCase on it, so the
     * argument must be supplied.
     */
    private String type;
    private PreviousWorkAdapterNew workAdapter;
    private PreviousNoticeAdapter noticeAdapter;
    /**
     * Holds the incoming arguments at first; each row click replaces it with a new Bundle, so the
     * arguments object itself is not written to.
     */
    private Bundle extras;
    /**
     * -1 means no page has arrived yet, which also marks the first-page cases in the callbacks;
     * afterwards it holds the id of the last item received. studentId comes from the arguments and
     * is 0 when the key is absent.
     */
    private int lastId = -1, studentId;
    /**
     * fromDate and selectedDate only carry values inside the notice click. effectiveText is "ALL"
     * or another value from the CALL_FROM argument and decides the EffectiveDate sent with each
     * request.
     */
    private String fromDate, selectedDate, effectiveText;
    /**
     * Set in onAttach and cleared in onDetach; the network callbacks return early when the
     * fragment is no longer added, before they touch it.
     */
    private Context context;
    private LoadingDialog loadingDialog;
    /**
     * Gate for scroll-driven requests; it is false while a request is in flight and after the list
     * is known to be exhausted.
     */
    private boolean canLoadMore = true;

    // Only date strings of at most 18 characters are reformatted for display
    private boolean isShortText(String text)
    {
        return text.length() <= 18;
    }

    /**
     * Builds both adapters but attaches only the one matching type, then installs the scroll
     * listener. It needs context, type and loadingDialog already set, which is why onCreateView
     * calls it after creating the dialog.
     */
    private void setupRecyclerView()
    {
        mRecyclerView.setHasFixedSize(true);

        workAdapter = new PreviousWorkAdapterNew(new PreviousWorkAdapterNew.ItemClickListener()
        {
            @Override
            public void onItemClick(View view, WorkItem item, int position)
            {
                extras = new Bundle();
                extras.putString("shivalikradiance.intent.extra.TYPE", item.getWorkType());
                // Tests keep the time of day ("MMM dd yyyy hh:mma", so 14:30:00 shows as 02:30PM)
                // while other work types show the date alone. If parsing throws, only the stack
                // trace is printed and the DATE key is left out of the bundle.
                try
                {
                    if (item.getWorkType().equalsIgnoreCase("Test"))
                        extras.putString("shivalikradiance.intent.extra.DATE", DateUtils.convertDate("MM/dd/yyyy HH:mm:ss", item.getDate(), "MMM dd yyyy hh:mma"));
                    else
                        extras.putString("shivalikradiance.intent.extra.DATE", DateUtils.convertDate("MM/dd/yyyy HH:mm:ss", item.getDate(), "MMM dd, yyyy"));
                } catch (Exception e)
                {
                    e.printStackTrace();
                }
                // Same rule for the selected date; a failure leaves SELECTED_DATE absent rather
                // than stopping the click.
                try
                {
                    if (item.getWorkType().equalsIgnoreCase("Test"))
                        extras.putString("shivalikradiance.intent.extra.SELECTED_DATE", DateUtils.convertDate("MM/dd/yyyy HH:mm:ss", item.getSelectedDate(), "MMM dd yyyy hh:mma"));
                    else
                        extras.putString("shivalikradiance.intent.extra.SELECTED_DATE", DateUtils.convertDate("MM/dd/yyyy HH:mm:ss", item.getSelectedDate(), "MMM dd, yyyy"));
                } catch (Exception e)
                {
                    e.printStackTrace();
                }
                extras.putString(AppUtils.EXTRA_TITLE, item.getTitle());
                extras.putString("shivalikradiance.intent.extra.DESCRIPTION", item.getDescription());
                extras.putString("shivalikradiance.intent.extra.SUBJECT", item.getSubject());
                extras.putString("shivalikradiance.intent.extra.TEACHER", item.getTeacherName());
                extras.putString("shivalikradiance.intent.extra.CLASS_NAME", item.getClassName());
                extras.putInt("shivalikradiance.intent.extra.WORK_ID", item.getWorkId());
                extras.putBoolean("shivalikradiance.intent.extra.is_work_submitted", item.isSubmitted());
                extras.putInt("shivalikradiance.intent.extra.APPROVAL_STATUS", item.getApprovalStatus());
                extras.putString("shivalikradiance.intent.extra.CALL_FROM", type);
                extras.putBoolean("shivalikradiance.intent.extra.enable_comment", item.isCommentEnabled());
                extras.putBoolean("shivalikradiance.intent.extra.is_solution", item.hasSolution());
                extras.putString(AppUtils.SOLUTION, item.getSolutionFile());
                extras.putString(AppUtils.CLASS_ID, item.getClassId());
                extras.putString(AppUtils.EXTRA_TITLE, item.getTitle());
                extras.putParcelableArrayList("shivalikradiance.intent.extra.IMAGES", item.getAttachments());
                // Items opened from here always carry an empty teacher id and is_admin false.
                extras.putString("shivalikradiance.intent.extra.TEACHER_ID", "");
                extras.putBoolean("shivalikradiance.intent.extra.is_admin", false);
                // Note and attachment path are added only when non-empty, so the detail screen
                // sees the key missing rather than an empty string.
                if (!TextUtils.isEmpty(item.getNote()))
                    extras.putString(AppUtils.EXTRA_NOTE, item.getNote());
                if (!TextUtils.isEmpty(item.getAttachmentPath()))
                    extras.putString(AppUtils.ATTACHMENT_PATH, item.getAttachmentPath());

                startActivity(new Intent(context, ViewDetailsActivity.class).putExtras(extras));
            }
        });
        noticeAdapter = new PreviousNoticeAdapter(context, new PreviousNoticeAdapter.OnNoticeClickListener()
        {
            @Override
            public void onNoticeClick(View view, NoticeItem item, int position)
            {
                // Notice rows use the fixed type "NOTICE" instead of a per-item type.
                extras = new Bundle();
                extras.putString("shivalikradiance.intent.extra.TYPE", "NOTICE");
                extras.putString(AppUtils.EXTRA_TITLE, item.getTitle());

                if (!TextUtils.isEmpty(item.getNoticeDate()))
                {
                    // Runs of spaces are collapsed before the length test and double quotes are
                    // stripped before parsing as MM/dd/yyyy. A 10-character value in that form is
                    // rewritten as "MMM dd, yyyy"; a value longer than 18 characters, such as one
                    // with a time part, is passed through unchanged.
                    if (isShortText(item.getNoticeDate().replaceAll(" +", " ")))
                        fromDate = DateUtils.formatDate("MMM dd, yyyy", DateUtils.parseDate("MM/dd/yyyy", item.getNoticeDate().replace("\"", "")));
                    else fromDate = item.getNoticeDate();
                    extras.putString("shivalikradiance.intent.extra.DATE", fromDate);
                }

                // Unlike the notice date, the selected date is converted without an emptiness
                // check.
                if (isShortText(item.getSelectedDate().replaceAll(" +", " ")))
                    selectedDate = DateUtils.formatDate("MMM dd, yyyy", DateUtils.parseDate("MM/dd/yyyy", item.getSelectedDate().replace("\"", "")));
                else selectedDate = item.getSelectedDate();
                extras.putString("shivalikradiance.intent.extra.SELECTED_DATE", selectedDate);
                extras.putString("shivalikradiance.intent.extra.DESCRIPTION", item.getDescription());
                // The detail screen is told the call came from PreviousNoticeFragment's simple
                // name, not from this class.
                extras.putString("shivalikradiance.intent.extra.CALL_FROM", PreviousNoticeFragment.class.getSimpleName());

                extras.putParcelableArrayList("shivalikradiance.intent.extra.IMAGES", item.getImages());
                extras.putString("extra_entity_for", item.getEntityFor());
                extras.putBoolean("shivalikradiance.intent.extra.enable_comment", item.isCommentEnabled());
                extras.putBoolean("shivalikradiance.intent.extra.is_solution", false);
                extras.putBoolean("shivalikradiance.intent.extra.is_admin", false);
                extras.putParcelableArrayList(AppUtils.EXTRA_ITEM_LIST, item.getRecipients());
                extras.putString("extra_entity_for", item.getEntityFor());
                extras.putString("shivalikradiance.intent.extra.TEACHER_ID", "");
                extras.putInt("shivalikradiance.intent.extra.WORK_ID", item.getNoticeId());
                // Only user type 3 gets the APPROVAL_STATUS flag on notices.
                if (PrefUtils.getUserType(context) == 3)
                    extras.putBoolean("shivalikradiance.intent.extra.APPROVAL_STATUS", true);

                startActivity(new Intent(context, ViewDetailsActivity.class).putExtras(extras));
            }
        });

        LinearLayoutManager layoutManager = new LinearLayoutManager(context, RecyclerView.VERTICAL, false);
        mRecyclerView.setLayoutManager(layoutManager);

        // The adapter not chosen here is still built but never receives data, because each load
        // method feeds only its own adapter.
        mRecyclerView.setAdapter(this.type.equalsIgnoreCase("Homework") ? workAdapter : noticeAdapter);
        // onLoadMore is the only place that requests pages after the first.
        mRecyclerView.addOnScrollListener(new EndlessScrollListener(layoutManager)
        {
            @Override
            public void onLoadMore(int page, int totalItemsCount)
            {
                if (canLoadMore)
                {
                    // Cleared before the request so further scroll events start no second request.
                    // An empty page or a short first page leaves it false; any other answer, a
                    // failure or the no-network branch sets it true again, so a later scroll asks
                    // once more.
                    canLoadMore = false;
                    if (NetworkUtil.isNetworkAvailable(context))
                    {
                        // The dialog opened here is closed by the response or failure callback of
                        // the load that follows.
                        loadingDialog.show();

                        if (type.equalsIgnoreCase("Homework"))
                        {
                            loadWorks();
                        } else loadNotices();
                    } else
                    {
                        canLoadMore = true;
                        Toast.makeText(context, getString(R.string.no_network), Toast.LENGTH_SHORT).show();
                    }
                }
            }
        });
    }

    /**
     * Builds a legend for the list: three work-type entries only for the Homework list, "Save to
     * Calender" for everyone, and three approval states for every user type except 2. The context
     * must be an AppCompatActivity for the cast that fetches the fragment manager. The result of
     * super is returned in every case, including id 1.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        // Id 1 is the info item added in onCreateOptionsMenu with menu.add(Menu.NONE, 1, 1, "").
        if (item.getItemId() == 1)
        {
            FragmentManager fragmentManager = ((AppCompatActivity) context).getSupportFragmentManager();

            ArrayList<MenuOption> options = new ArrayList<>();

            if (type.equalsIgnoreCase("Homework"))
            {
                options.add(new MenuOption(R.drawable.ic_homework, "Homework", ""));
                options.add(new MenuOption(R.drawable.ic_test, "Test", ""));
                options.add(new MenuOption(R.drawable.ic_assignment, "Assignment", ""));
            }
            options.add(new MenuOption(R.drawable.add_event, "Save to Calender", ""));
            if (PrefUtils.getUserType(context) != 2)
            {
                options.add(new MenuOption(R.drawable.ic_waiting, "Pending for approval", ""));
                options.add(new MenuOption(R.drawable.ic_approved, "Approved", ""));
                options.add(new MenuOption(R.drawable.ic_not_approved, "Not Approved", ""));
            }

            OptionsDialog dialog = new OptionsDialog(context, options);
            dialog.show(fragmentManager, "");
        }

        return super.onOptionsItemSelected(item);
    }

    /**
     * Closes a dialog still showing from an unfinished request, so it is not left on screen after
     * the view is gone.
     */
    @Override
    public void onDestroyView()
    {
        super.onDestroyView();

        if (loadingDialog != null && loadingDialog.isShowing())
            loadingDialog.dismiss();
    }

    /**
     * Pairs with onAttach; anything that runs after this must not use context, hence the isAdded
     * checks in the callbacks.
     */
    @Override
    public void onDetach()
    {
        super.onDetach();
        context = null;
    }

    /**
     * Requests the next page of notices and appends it to noticeAdapter, using lastId as the page
     * cursor. The caller shows loadingDialog first and clears canLoadMore when paging; both
     * callbacks undo these.
     */
    public void loadNotices()
    {
        JsonObject jsonObject = new JsonObject();

        // With effectiveText "ALL" the effective date is today, otherwise one day is added, so the
        // server receives tomorrow's date in "MMM dd, yyyy" form.
        Calendar calendar = Calendar.getInstance();
        if (!this.effectiveText.equalsIgnoreCase("ALL"))
            calendar.add(Calendar.DAY_OF_YEAR, 1);
        String effectiveDate = DateUtils.formatMillis("MMM dd, yyyy", calendar.getTimeInMillis());

        // Twenty items are asked for per page, while the first-page check below treats fewer than
        // 10 as the whole list.
        jsonObject.addProperty("ChunkSize", "20");
        jsonObject.addProperty("ChunkStart", lastId);
        jsonObject.addProperty("DbCon", PrefUtils.getDbCon(context));
        jsonObject.addProperty("EffectiveDate", effectiveDate);
        jsonObject.addProperty("EffectiveText", this.effectiveText);
        jsonObject.addProperty("StudentId", this.studentId);

        jsonObject.addProperty("Entity", PrefUtils.getEntity(context));
        jsonObject.addProperty("EntityId", PrefUtils.getEntityId(context));

        ApiClient.getInstance(context)
                .getApiService()
                .getNotices(AppUtils.getAuthToken(getActivity()), jsonObject)
                .enqueue(new Callback<JsonObject>()
                {
                    @Override
                    public void onResponse(Call<JsonObject> call, Response<JsonObject> response)
                    {
                        if (!isAdded()) return;
                        // The page's items set it again; any other answer lets a later scroll ask.
                        canLoadMore = true;
                        if (response.isSuccessful() && response.body() != null)
                        {
                            // Status is compared without case. Any other status shows the server's
                            // Message in a toast and leaves the list unchanged.
                            if (response.body().get("Status").getAsString().equalsIgnoreCase("Success"))
                            {
                                // A JSON null Notices field adds nothing and leaves canLoadMore
                                // true, so a later scroll asks again.
                                if (!response.body().get("Notices").isJsonNull())
                                {
                                    JsonArray jsonArray = response.body().getAsJsonArray("Notices");
                                    // The parser is lenient and reads boolean fields through
                                    // BooleanTypeAdapter.
                                    GsonBuilder gsonBuilder = new GsonBuilder();
                                    gsonBuilder.setLenient();
                                    gsonBuilder.registerTypeAdapter(boolean.class, new BooleanTypeAdapter());
                                    Gson gson = gsonBuilder.create();

                                    ArrayList<NoticeItem> items = new ArrayList<>();
                                    if (jsonArray.size() > 0)
                                    {
                                        for (int i = 0; i < jsonArray.size(); i++)
                                        {
                                            NoticeItem item = gson.fromJson(jsonArray.get(i).getAsJsonObject(), NoticeItem.class);
                                            items.add(item);

                                            // Evaluated after each item, so only the final count
                                            // decides. A first page of 7 ends false and paging
                                            // stops; a first page of 20 turns true at the tenth
                                            // item and stays true. On later pages it is always
                                            // true.
                                            if (lastId == -1 && items.size() < 10)
                                                canLoadMore = false;
                                            else
                                                canLoadMore = true;

                                            // The last item's id is sent as ChunkStart for the next page
                                            if (i == jsonArray.size() - 1)
                                                lastId = item.getNoticeId();
                                        }
                                        // The whole batch goes to the adapter at once, then
                                        // notifyDataSetChanged redraws the list.
                                        noticeAdapter.addData(items);
                                        noticeAdapter.notifyDataSetChanged();
                                    } else
                                    {
                                        // An empty page ends paging. Only when it is the first
                                        // page is the no-record layout shown in place of the list;
                                        // an empty later page keeps the items already shown.
                                        canLoadMore = false;
                                        if (lastId == -1)
                                        {
                                            mLayoutNoRecord.setVisibility(View.VISIBLE);
                                            mRecyclerView.setVisibility(View.GONE);
                                        }
                                    }
                                }
                            } else
                                Toast.makeText(context, response.body().get("Message").getAsString(), Toast.LENGTH_SHORT).show();
                        } else
                            Toast.makeText(context, response.message(), Toast.LENGTH_SHORT).show();

                        // Reached for success, error status and HTTP errors alike, so the dialog
                        // closes whichever answer arrives.
                        if (loadingDialog != null)
                            loadingDialog.dismissDialog(context);
                    }

                    @Override
                    public void onFailure(Call<JsonObject> call, Throwable t)
                    {
                        if (!isAdded()) return;
                        canLoadMore = true;
                        Toast.makeText(context, getString(R.string.not_responding), Toast.LENGTH_SHORT).show();
                        // Failed calls also close the dialog and let a later scroll ask again.
                        if (loadingDialog != null)
                            loadingDialog.dismissDialog(context);
                    }
                });
    }

    /**
     * Same paging as loadNotices, but calls getWorks, reads the "Works" array, advances lastId
     * with work ids and feeds workAdapter.
     */
    public void loadWorks()
    {
        JsonObject jsonObject = new JsonObject();

        Calendar calendar = Calendar.getInstance();
        if (!this.effectiveText.equalsIgnoreCase("ALL"))
            calendar.add(Calendar.DAY_OF_YEAR, 1);
        String effectiveDate = DateUtils.formatMillis("MMM dd, yyyy", calendar.getTimeInMillis());

        // ChunkSize is sent here as a number, while loadNotices sends it as the string "20".
        jsonObject.addProperty("ChunkSize", 20);
        jsonObject.addProperty("ChunkStart", lastId);
        jsonObject.addProperty("DbCon", PrefUtils.getDbCon(context));
        jsonObject.addProperty("EffectiveDate", effectiveDate);
        jsonObject.addProperty("EffectiveText", this.effectiveText);
        jsonObject.addProperty("StudentId", this.studentId);

        jsonObject.addProperty("Entity", PrefUtils.getEntity(context));
        jsonObject.addProperty("EntityId", PrefUtils.getEntityId(context));

        ApiClient.getInstance(context)
                .getApiService()
                .getWorks(AppUtils.getAuthToken(getActivity()), jsonObject)
                .enqueue(new Callback<JsonObject>()
                {
                    @Override
                    public void onResponse(Call<JsonObject> call, Response<JsonObject> response)
                    {
                        if (!isAdded()) return;
                        // The page's items set it again; any other answer lets a later scroll ask.
                        canLoadMore = true;
                        if (response.isSuccessful() && response.body() != null)
                        {
                            if (response.body().get("Status").getAsString().equalsIgnoreCase("Success"))
                            {
                                // A JSON null Works field adds nothing and leaves canLoadMore
                                // true.
                                if (!response.body().get("Works").isJsonNull())
                                {
                                    JsonArray jsonArray = response.body().getAsJsonArray("Works");
                                    GsonBuilder gsonBuilder = new GsonBuilder();
                                    gsonBuilder.setLenient();
                                    gsonBuilder.registerTypeAdapter(boolean.class, new BooleanTypeAdapter());
                                    Gson gson = gsonBuilder.create();

                                    ArrayList<WorkItem> items = new ArrayList<>();
                                    if (jsonArray.size() > 0)
                                    {
                                        for (int i = 0; i < jsonArray.size(); i++)
                                        {
                                            WorkItem item = gson.fromJson(jsonArray.get(i).getAsJsonObject(), WorkItem.class);
                                            items.add(item);

                                            // Same first-page rule as for notices: a first page of
                                            // fewer than 10 works stops paging.
                                            if (lastId == -1 && items.size() < 10)
                                                canLoadMore = false;
                                            else
                                                canLoadMore = true;

                                            // The last item's id is sent as ChunkStart for the next page
                                            if (i == jsonArray.size() - 1)
                                                lastId = item.getWorkId();
                                        }
                                        workAdapter.addItems(items);
                                        workAdapter.notifyDataSetChanged();
                                    } else
                                    {
                                        // An empty first page swaps the list for the no-record
                                        // layout; an empty later page only stops paging.
                                        canLoadMore = false;
                                        if (lastId == -1)
                                        {
                                            mLayoutNoRecord.setVisibility(View.VISIBLE);
                                            mRecyclerView.setVisibility(View.GONE);
                                        }
                                    }
                                }
                            } else
                                Toast.makeText(context, response.body().get("Message").getAsString(), Toast.LENGTH_SHORT).show();
                        } else
                            Toast.makeText(context, response.message(), Toast.LENGTH_SHORT).show();

                        // Reached for every answer that gets past the isAdded check, so the dialog
                        // opened before the request is closed.
                        if (loadingDialog != null)
                            loadingDialog.dismissDialog(context);
                    }

                    @Override
                    public void onFailure(Call<JsonObject> call, Throwable t)
                    {
                        if (!isAdded()) return;
                        canLoadMore = true;
                        Toast.makeText(context, getString(R.string.not_responding), Toast.LENGTH_SHORT).show();
                        if (loadingDialog != null)
                            loadingDialog.dismissDialog(context);
                    }
                });
    }

    /**
     * setHasOptionsMenu is what makes onCreateOptionsMenu and onOptionsItemSelected run for this
     * fragment.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState)
    {
        super.onActivityCreated(savedInstanceState);
        super.onCreate(savedInstanceState);

        setHasOptionsMenu(true);
    }

    /**
     * Every other method reads this stored context, so it must run before onCreateView.
     */
    @Override
    public void onAttach(Context context)
    {
        super.onAttach(context);
        this.context = context;
    }

    @Override
    @SuppressLint("AlwaysShowAction")
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater)
    {
        // The item id 1 must match the check in onOptionsItemSelected.
        menu.add(Menu.NONE, 1, 1, "").setIcon(R.drawable.info).setShowAsActionFlags(MenuItem.SHOW_AS_ACTION_ALWAYS | MenuItem.SHOW_AS_ACTION_WITH_TEXT);
    }

    /**
     * Order matters: views are bound before the argument-driven setup touches them, loadingDialog
     * exists before setupRecyclerView and the first load use it, and the first load runs with
     * lastId still -1.
     */
    @SuppressLint("SetTextI18n")
    @Override
    public View onCreateView(LayoutInflater inflater, final ViewGroup container, Bundle bundle)
    {
        View rootView = inflater.inflate(R.layout.fragment_list, container, false);
        bindViews(rootView);

        extras = getArguments();
        if (extras != null)
        {
            if (extras.containsKey("extra_activity_from"))
                this.type = extras.getString("extra_activity_from");
            // The CALL_FROM argument becomes effectiveText, which each request sends and which
            // picks today or tomorrow as EffectiveDate.
            if (extras.containsKey("shivalikradiance.intent.extra.CALL_FROM"))
                this.effectiveText = extras.getString("shivalikradiance.intent.extra.CALL_FROM");
            this.studentId = extras.getInt("shivalikradiance.intent.extra.STUDENT_ID");
        }

        if (this.type.equalsIgnoreCase("Homework"))
        {
            // The drawable is copied and mutated before tinting, so the multiply color filter does
            // not change other users of the same resource.
            Drawable drawable = ContextCompat.getDrawable(context, R.drawable.homework).getConstantState().newDrawable().mutate();
            drawable.setColorFilter(new PorterDuffColorFilter(Color.parseColor("#aa6eab"), PorterDuff.Mode.MULTIPLY));
            mImgHW.setBackground(drawable);
            mTxtEmpty.setText("Work not found.");
        } else
        {
            Drawable drawable = ContextCompat.getDrawable(context, R.drawable.notice).getConstantState().newDrawable().mutate();
            drawable.setColorFilter(new PorterDuffColorFilter(Color.parseColor("#aa6eab"), PorterDuff.Mode.MULTIPLY));
            mImgHW.setBackground(drawable);
            mTxtEmpty.setText("Notice not found.");
        }

        // Created before setupRecyclerView, because the scroll listener shows this same dialog.
        loadingDialog = new LoadingDialog(context, "Please wait...");

        setupRecyclerView();

        // Without a network only a toast is shown; canLoadMore stays true, so a later scroll
        // retries.
        if (NetworkUtil.isNetworkAvailable(context))
        {
            loadingDialog.show();

            if (this.type.equalsIgnoreCase("Homework"))
            {
                loadWorks();
            } else loadNotices();
        } else
            Toast.makeText(context, getString(R.string.no_network), Toast.LENGTH_SHORT).show();

        return rootView;
    }
}
