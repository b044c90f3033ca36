/*
 * Shows a paged list of notices in a RecyclerView and opens each one in a details screen. On view
 * creation it reads its arguments and then picks one of three endpoints. It loads parent notices
 * when a parent id is given, all notices for user type 1 without a teacher id, and one user's
 * notices otherwise. Each request sends the last loaded notice id as ChunkStart, and the response
 * handlers append the parsed items, advance that cursor and set the moreAvailable flag that the
 * endless scroll listener checks before asking for the next chunk. Returning from the add screen
 * or the details screen resets the cursor, clears the adapter and reloads from the first chunk.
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

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.calveren.R;
import com.calveren.adapter.BooleanTypeAdapter;
import com.calveren.adapter.PreviousNoticeAdapter;
import com.calveren.model.MenuOption;
import com.calveren.model.NoticeItem;
import com.calveren.network.ApiClient;
import com.calveren.ui.FragmentHolderActivity;
import com.calveren.ui.ViewDetailsActivity;
import com.calveren.ui.widget.OptionsDialog;
import com.calveren.utils.AppUtils;
import com.calveren.utils.DateUtils;
import com.calveren.utils.EndlessScrollListener;
import com.calveren.utils.LoadingDialog;
import com.calveren.utils.PrefUtils;

import core.ui.base.BaseFragment;
import core.network.NetworkUtil;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Network callbacks touch views and context only after isAdded(), since context is nulled in
 * onDetach and the view may be gone when a response arrives.
 */
public class PreviousNoticeFragment extends BaseFragment {


	@BindView(R.id.recyclerPreviousWork)
	RecyclerView mRecyclerView;

	@BindView(R.id.empty_text)
	TextView mTxtEmpty;

	@BindView(R.id.relative_no_record)
	RelativeLayout mLayoutNoRecord;

	@BindView(R.id.image_no_record)
	ImageView mImgHW;

	/**
	 * Both are read from the arguments. Both are forwarded to the add-notice screen, and
	 * teacherClassId is also sent with user-notice requests.
	 */
	private int classId, teacherClassId;


	private Context context;

	/**
	 * Created in onCreateView. Callers show it before loadAllNotices and loadNoticesForUser,
	 * loadNoticesForParent shows it itself, and every response or failure handler dismisses it.
	 */
	private LoadingDialog loadingDialog;

	private boolean loadEnabled = true;

	private PreviousNoticeAdapter adapter;

	/**
	 * Scratch values written by the click handler while it builds the details bundle.
	 */
	private String noticeDate, selectedDate;

	private String className;

	/**
	 * Read from the extra_activity_from argument. Together with isAdmin it decides whether the add
	 * button is placed in the options menu.
	 */
	private boolean canAddNotice = false;

	// Id of the last loaded notice, used as the start of the next chunk; -1 means first page
	private int lastNoticeId = -1;
	/**
	 * Gate for the scroll listener. It is cleared just before a next-chunk request so scrolling
	 * can't start a second one, and set again on any error so the user can retry. It stays false
	 * once a chunk comes back empty or a short first chunk shows the list is complete.
	 */
	private boolean moreAvailable = true;

	/**
	 * A non-empty parentId routes every load to the parent endpoint. When userTeacherId is
	 * present, a type-1 user loads that teacher's notices instead of all notices.
	 */
	private String parentId, teacherId, userTeacherId;
	private boolean isAdmin;

	public PreviousNoticeFragment() {
	}

	/**
	 * True for values of at most 18 characters. Callers use it to decide whether a date string is
	 * a plain MM/dd/yyyy value they can reformat or must pass on unchanged.
	 */
	private boolean isShortValue(String value) {
		return value.length() <= 18;
	}

	/**
	 * Unlike the other two loaders, this one checks the network and shows the loading dialog
	 * itself, so callers just call it.
	 */
	private void loadNoticesForParent(final String id) {


		if (NetworkUtil.isNetworkAvailable(context)) {
			loadingDialog.show();

			JsonObject object = new JsonObject();
			object.addProperty("DbCon", PrefUtils.getDbCon(context));
			object.addProperty("Id", id);
			// The parent endpoint is always called with user type 2, plus the entity values stored
			// in preferences.
			object.addProperty("UserTypeId", 2);
			object.addProperty("ChunkSize", 20);
			object.addProperty("ChunkStart", lastNoticeId);
			object.addProperty("Entity", PrefUtils.getEntity(context));
			object.addProperty("EntityId", PrefUtils.getEntityId(context));

			ApiClient.getInstance(context).getApiService().getParentNotices(AppUtils.getAuthToken(getActivity()), object).enqueue(new Callback<JsonObject>() {
				@Override
				public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
					// The fragment may have been detached while the call was in flight; context is
					// null then and views must not be touched.
					if (!isAdded()) return;
					if (response.isSuccessful() && response.body() != null) {

						String status = response.body().get("Status").getAsString();

						if (status.equalsIgnoreCase("Success")) {

							// A JSON null array leaves the list untouched and moreAvailable keeps
							// its value, so a scroll-triggered request that gets null stops
							// further paging.
							if (!response.body().get("ShowNotices").isJsonNull()) {

								JsonArray noticeArray = response.body().getAsJsonArray("ShowNotices");
								// Boolean fields of NoticeItem are read through BooleanTypeAdapter
								// instead of Gson's built-in handling, and lenient mode relaxes
								// JSON syntax checks.
								GsonBuilder gsonBuilder = new GsonBuilder();
								gsonBuilder.setLenient();
								gsonBuilder.registerTypeAdapter(boolean.class, new BooleanTypeAdapter());
								Gson gson = gsonBuilder.create();

								ArrayList<NoticeItem> noticeList = new ArrayList<>();
								if (noticeArray.size() > 0) {
									for (int i = 0; i < noticeArray.size(); i++) {
										NoticeItem noticeItem = gson.fromJson(noticeArray.get(i).getAsJsonObject(), NoticeItem.class);
										noticeList.add(noticeItem);
										// Only a first chunk shorter than 10 marks the end. A
										// first chunk of 7 items sets moreAvailable false, while a
										// later chunk of 7 sets it true, and that end is only
										// found when the next request comes back empty. The check
										// runs before the cursor moves on the last item, so it
										// sees -1 throughout the first chunk.
										if (lastNoticeId == -1 && noticeArray.size() < 10) {
											moreAvailable = false;
										} else {
											moreAvailable = true;
										}
										// The last item's id becomes the ChunkStart of the next
										// request, so the order the server returns decides where
										// the next chunk begins.
										if (i == noticeArray.size() - 1) {
											lastNoticeId = noticeItem.getNoticeId();
										}
									}

									// addData appends, so a refresh must clear the adapter and
									// reset lastNoticeId before calling this loader.
									adapter.addData(noticeList);
									adapter.notifyDataSetChanged();
									mLayoutNoRecord.setVisibility(View.GONE);
									mRecyclerView.setVisibility(View.VISIBLE);
								} else {
									moreAvailable = false;
									// The empty-state layout appears only when the very first
									// chunk is empty; an empty later chunk keeps the rows already
									// shown.
									if (lastNoticeId == -1) {
										mLayoutNoRecord.setVisibility(View.VISIBLE);
										mRecyclerView.setVisibility(View.GONE);
									}
								}

							}

						} else {
							// Errors re-enable paging so the next scroll retries the same chunk
							// with the unchanged cursor.
							moreAvailable = true;
							Toast.makeText(context, response.body().get("Message").getAsString(), Toast.LENGTH_SHORT).show();
						}

					} else {
						moreAvailable = true;
						Toast.makeText(context, response.message(), Toast.LENGTH_SHORT).show();
					}

					if (loadingDialog != null)
						loadingDialog.dismissDialog(context);

				}

				@Override
				public void onFailure(Call<JsonObject> call, Throwable t) {
					if (!isAdded()) return;
					moreAvailable = true;
					Toast.makeText(context, getString(R.string.not_responding), Toast.LENGTH_SHORT).show();
					if (loadingDialog != null)
						loadingDialog.dismissDialog(context);
				}
			});
		} else {
			moreAvailable = true;
			Toast.makeText(context, getString(R.string.no_network), Toast.LENGTH_SHORT).show();
		}

	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// Dismisses a dialog still showing when the view goes away, for example while a request is
		// pending, so it does not outlive the view it was shown over.
		if (loadingDialog != null && loadingDialog.isShowing()) {
			loadingDialog.dismiss();
		}
	}


	@SuppressLint("SetTextI18n")
	private void setupRecyclerView() {
		mRecyclerView.setHasFixedSize(true);
		// Each tap copies the notice's fields into a bundle for ViewDetailsActivity and starts it
		// with request code 102, whose OK result makes onActivityResult reload the list.
		adapter = new PreviousNoticeAdapter(context, new PreviousNoticeAdapter.OnNoticeClickListener() {
			@Override
			public void onNoticeClick(View v, NoticeItem notice, int pos) {
				Bundle bundle = new Bundle();
				bundle.putString("shivalikradiance.intent.extra.TYPE", "NOTICE");
				bundle.putString(AppUtils.EXTRA_TITLE, notice.getTitle());
				// Runs of spaces are collapsed before the length check. A short value is parsed as
				// MM/dd/yyyy after stripping quote characters and rewritten as MMM dd, yyyy. An
				// empty or longer notice date is left out of the bundle.
				if (!TextUtils.isEmpty(notice.getNoticeDate()) && isShortValue(notice.getNoticeDate().replaceAll(" +", " "))) {

					noticeDate = DateUtils.formatDate("MMM dd, yyyy", DateUtils
							.parseDate("MM/dd/yyyy", notice.getNoticeDate().replace("\"", "")));
					bundle.putString("shivalikradiance.intent.extra.DATE", noticeDate);
				}

				// Unlike the notice date, the selected date is always passed: reformatted when
				// short, otherwise sent as received.
				if (isShortValue(notice.getSelectedDate().replaceAll(" +", " "))) {
					selectedDate = DateUtils.formatDate("MMM dd, yyyy", DateUtils
							.parseDate("MM/dd/yyyy", notice.getSelectedDate().replace("\"", "")));
				} else selectedDate = notice.getSelectedDate();


				bundle.putString("shivalikradiance.intent.extra.SELECTED_DATE", selectedDate);
				bundle.putString("shivalikradiance.intent.extra.DESCRIPTION", notice.getDescription());
				bundle.putString("shivalikradiance.intent.extra.CALL_FROM", PreviousNoticeFragment.class.getSimpleName());
				bundle.putParcelableArrayList("shivalikradiance.intent.extra.IMAGES", notice.getImages());
				bundle.putString("extra_entity_for", notice.getEntityFor());
				bundle.putBoolean("shivalikradiance.intent.extra.enable_comment", notice.isCommentEnabled());
				bundle.putBoolean("shivalikradiance.intent.extra.is_solution", false);
				bundle.putBoolean("shivalikradiance.intent.extra.is_admin", isAdmin);
				bundle.putParcelableArrayList(AppUtils.EXTRA_ATTACHMENTS, notice.getAttachments());
				bundle.putString("extra_entity_for", notice.getEntityFor());
				bundle.putString("shivalikradiance.intent.extra.TEACHER_ID", teacherId);
				bundle.putBoolean("shivalikradiance.intent.extra.is_delete", true);
				bundle.putInt("shivalikradiance.intent.extra.WORK_ID", notice.getNoticeId());
				// Approval status is true only for user type 1.
				if (PrefUtils.getUserType(context) == 1) {
					bundle.putBoolean("shivalikradiance.intent.extra.APPROVAL_STATUS", true);
				} else {
					bundle.putBoolean("shivalikradiance.intent.extra.APPROVAL_STATUS", false);
				}
				startActivityForResult(new Intent(context, ViewDetailsActivity.class)
						.putExtras(bundle), 102);

			}
		});
		LinearLayoutManager layoutManager = new LinearLayoutManager(context,
				LinearLayoutManager.VERTICAL, false);
		mRecyclerView.setLayoutManager(layoutManager);
		mRecyclerView.setAdapter(adapter);

		Drawable unwrappedDrawable = ContextCompat.getDrawable(context, R.drawable.notice);
		// Mutating a fresh copy from the constant state keeps the color filter from tinting other
		// places that load the same drawable.
		Drawable drawable = unwrappedDrawable.getConstantState().newDrawable().mutate();
		drawable.setColorFilter(new PorterDuffColorFilter(Color.parseColor("#97afc3"), PorterDuff.Mode.MULTIPLY));
		mImgHW.setBackground(drawable);

		mTxtEmpty.setText("Notice not found.");

		mRecyclerView.addOnScrollListener(new EndlessScrollListener(layoutManager) {
			@Override
			public void onLoadMore(int page, int totalItemsCount) {
				if (moreAvailable) {
					moreAvailable = false;

					// Same routing as the first load in onCreateView. The cursor is not reset
					// here, so the request continues after the last loaded notice.
					if (!TextUtils.isEmpty(parentId)) {
						loadNoticesForParent(parentId);
					} else {
						if (loadEnabled) {
							if (NetworkUtil.isNetworkAvailable(context)) {
								loadingDialog.show();
								// User type 1 without a teacher id loads all notices, and with one
								// it loads that teacher's notices. Any other type loads the
								// signed-in user's own notices from preferences.
								if (PrefUtils.getUserType(context) == 1) {
									if (userTeacherId == null)
										loadAllNotices();
									else
										loadNoticesForUser(Integer.parseInt(userTeacherId));
								} else {
									loadNoticesForUser(Integer.parseInt(PrefUtils.getUserId(context)));
								}
							} else {
								moreAvailable = true;
								Toast.makeText(context, getString(R.string.no_network), Toast.LENGTH_SHORT).show();
							}
						}
					}

				}
			}
		});

	}

	/**
	 * Requests all notices, sending the signed-in user id. Its parsing sits in a try block: if
	 * parsing throws, the exception is printed, the chunk is not added, and the dialog is still
	 * dismissed afterwards.
	 */
	private void loadAllNotices() {

		JsonObject object = new JsonObject();
		object.addProperty("DbCon", PrefUtils.getDbCon(context));
		object.addProperty("UserId", PrefUtils.getUserId(context));
		object.addProperty("ChunkSize", 20);
		object.addProperty("ChunkStart", lastNoticeId);

		ApiClient.getInstance(context).getApiService().getAllNotices(AppUtils.getAuthToken(getActivity()), object).enqueue(new Callback<JsonObject>() {
			@Override
			public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
				if (!isAdded()) return;
				if (response.isSuccessful() && response.body() != null) {

					String status = response.body().get("Status").getAsString();

					if (status.equalsIgnoreCase("Success")) {

						if (!response.body().get("ShowNotices").isJsonNull()) {
							try {
								JsonArray noticeArray = response.body().getAsJsonArray("ShowNotices");
								GsonBuilder gsonBuilder = new GsonBuilder();
								gsonBuilder.setLenient();
								gsonBuilder.registerTypeAdapter(boolean.class, new BooleanTypeAdapter());
								Gson gson = gsonBuilder.create();

								ArrayList<NoticeItem> noticeList = new ArrayList<>();
								if (noticeArray.size() > 0) {
									for (int i = 0; i < noticeArray.size(); i++) {
										NoticeItem noticeItem = gson.fromJson(noticeArray.get(i).getAsJsonObject(), NoticeItem.class);
										noticeList.add(noticeItem);
										if (lastNoticeId == -1 && noticeArray.size() < 10)
											moreAvailable = false;
										else
											moreAvailable = true;

										if (i == noticeArray.size() - 1) {
											lastNoticeId = noticeItem.getNoticeId();
										}
									}

									adapter.addData(noticeList);
									adapter.notifyDataSetChanged();
									mRecyclerView.setVisibility(View.VISIBLE);
									mLayoutNoRecord.setVisibility(View.GONE);
								} else {
									moreAvailable = false;
									if (lastNoticeId == -1) {
										mLayoutNoRecord.setVisibility(View.VISIBLE);
										mRecyclerView.setVisibility(View.GONE);
									}
								}

							} catch (Exception ep) {
								ep.printStackTrace();
							}
						}

					} else {
						moreAvailable = true;
						Toast.makeText(context, response.body().get("Message").getAsString(), Toast.LENGTH_SHORT).show();
					}

				} else {
					moreAvailable = true;
					Toast.makeText(context, response.message(), Toast.LENGTH_SHORT).show();
				}

				if (loadingDialog != null)
					loadingDialog.dismissDialog(context);

			}

			@Override
			public void onFailure(Call<JsonObject> call, Throwable t) {
				if (!isAdded()) return;
				moreAvailable = true;
				Toast.makeText(context, getString(R.string.not_responding), Toast.LENGTH_SHORT).show();
				if (loadingDialog != null)
					loadingDialog.dismissDialog(context);
			}
		});
	}

	/**
	 * Loads one user's notices scoped by teacherClassId; the id comes either from userTeacherId or
	 * from the signed-in user.
	 */
	private void loadNoticesForUser(int userId) {

		JsonObject object = new JsonObject();
		object.addProperty("DbCon", PrefUtils.getDbCon(context));
		object.addProperty("TeacherClassId", teacherClassId);
		object.addProperty("UserId", userId);
		object.addProperty("ChunkSize", 20);
		object.addProperty("ChunkStart", lastNoticeId);

		ApiClient.getInstance(context).getApiService().getUserNotices(AppUtils.getAuthToken(getActivity()), object).enqueue(new Callback<JsonObject>() {
			@Override
			public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
				if (!isAdded()) return;
				if (response.isSuccessful() && response.body() != null) {

					String status = response.body().get("Status").getAsString();

					if (status.equalsIgnoreCase("Success")) {

						if (!response.body().get("ShowNotices").isJsonNull()) {
							JsonArray noticeArray = response.body().getAsJsonArray("ShowNotices");
							GsonBuilder gsonBuilder = new GsonBuilder();
							gsonBuilder.setLenient();
							gsonBuilder.registerTypeAdapter(boolean.class, new BooleanTypeAdapter());
							Gson gson = gsonBuilder.create();

							ArrayList<NoticeItem> noticeList = new ArrayList<>();
							if (noticeArray.size() > 0) {
								for (int i = 0; i < noticeArray.size(); i++) {
									NoticeItem noticeItem = gson.fromJson(noticeArray.get(i).getAsJsonObject(), NoticeItem.class);
									noticeList.add(noticeItem);

									if (lastNoticeId == -1 && noticeArray.size() < 10)
										moreAvailable = false;
									else
										moreAvailable = true;

									if (i == noticeArray.size() - 1) {
										lastNoticeId = noticeItem.getNoticeId();
									}
								}

								if (lastNoticeId == -1)
									adapter.clearData();
								adapter.addData(noticeList);
								adapter.notifyDataSetChanged();
								mLayoutNoRecord.setVisibility(View.GONE);
								mRecyclerView.setVisibility(View.VISIBLE);
							} else {
								moreAvailable = false;
								if (lastNoticeId == -1) {
									mLayoutNoRecord.setVisibility(View.VISIBLE);
									mRecyclerView.setVisibility(View.GONE);
								}
							}

						}

					} else {
						moreAvailable = true;
						Toast.makeText(context, response.body().get("Message").getAsString(), Toast.LENGTH_SHORT).show();
					}

				} else {
					moreAvailable = true;
					Toast.makeText(context, response.message(), Toast.LENGTH_SHORT).show();
				}

				if (loadingDialog != null)
					loadingDialog.dismissDialog(context);

			}

			@Override
			public void onFailure(Call<JsonObject> call, Throwable t) {
				if (!isAdded()) return;
				moreAvailable = true;
				Toast.makeText(context, getString(R.string.not_responding), Toast.LENGTH_SHORT).show();
				if (loadingDialog != null)
					loadingDialog.dismissDialog(context);
			}
		});
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Needed so onCreateOptionsMenu is called for this fragment.
		setHasOptionsMenu(true);

	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Item 1 opens an options dialog and then falls through to super, whose result is
		// returned. Item 2 opens the add-notice screen and consumes the event.
		switch (item.getItemId()) {
			case 1:
				FragmentManager fragmentManager = ((AppCompatActivity) context).getSupportFragmentManager();
				ArrayList<MenuOption> list = new ArrayList<>();
				list.add(new MenuOption(R.drawable.add_event, "Save to Calender", ""));
				OptionsDialog optionsDialog = new OptionsDialog(context, list);
				optionsDialog.show(fragmentManager, "");
				break;

			case 2:
				Bundle bundle = new Bundle();
				bundle.putInt("shivalikradiance.intent.extra.CLASS_ID", classId);
				bundle.putBoolean("shivalikradiance.intent.extra.DATE", true);
				// canAddNotice is sent under the is_admin key. Request code 101 tells
				// onActivityResult to check the returned intent for a refresh extra.
				bundle.putBoolean("shivalikradiance.intent.extra.is_admin", canAddNotice);
				bundle.putString("shivalikradiance.intent.extra.frag_tag", NewNoticeFragment.FRAGMENT_TAG);
				bundle.putString("shivalikradiance.intent.extra.CLASS_NAME", className);
				bundle.putInt("shivalikradiance.intent.extra.TEACHER_CLASS_ID", teacherClassId);
				bundle.putString("shivalikradiance.intent.extra.TEACHER_ID", teacherId);
				startActivityForResult(new Intent(context, FragmentHolderActivity.class).putExtras(bundle),
						101);
				return true;
		}
		return super.onOptionsItemSelected(item);
	}

	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
		// The add button appears only when both isAdmin and canAddNotice are set; the info item is
		// always added.
		if (isAdmin && canAddNotice)
			menu.add(Menu.NONE, 2, 2, "").setIcon(getResources().getDrawable(R.drawable.plus)).setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);

		menu.add(1, 1, 1, "").setIcon(R.drawable.info).setShowAsActionFlags(MenuItem.SHOW_AS_ACTION_ALWAYS | MenuItem.SHOW_AS_ACTION_WITH_TEXT);
	}

	@Override
	public void onActivityResult(final int requestCode, final int resultCode, final Intent data) {

		// The try block also covers a null result intent for code 101: data.getExtras() then
		// throws, the exception is printed and nothing reloads.
		try {
			super.onActivityResult(requestCode, resultCode, data);
			if (requestCode == 101) {
				// Every reload path resets lastNoticeId to -1 and clears the adapter first,
				// because the loaders append and treat -1 as the first chunk.
				if (data.getExtras().containsKey(AppUtils.EXTRA_REFRESH)) {
					if (!TextUtils.isEmpty(parentId)) {
						lastNoticeId = -1;
						adapter.clearData();
						loadNoticesForParent(parentId);
					} else {
						if (loadEnabled) {

							if (NetworkUtil.isNetworkAvailable(context)) {
								loadingDialog.show();
								if (PrefUtils.getUserType(context) == 1) {
									if (userTeacherId == null) {
										lastNoticeId = -1;
										adapter.clearData();
										loadAllNotices();
									} else {
										lastNoticeId = -1;
										adapter.clearData();
										loadNoticesForUser(Integer.parseInt(userTeacherId));
									}
								} else {
									lastNoticeId = -1;
									adapter.clearData();
									loadNoticesForUser(Integer.parseInt(PrefUtils.getUserId(context)));
								}
							} else {
								Toast.makeText(context, getString(R.string.no_network), Toast.LENGTH_SHORT).show();
							}
						}
					}
				}
			} else if (requestCode == 102 && resultCode == Activity.RESULT_OK) {
				// Code 102 comes from the details screen, and any OK result reloads from the first
				// chunk.
				lastNoticeId = -1;
				adapter.clearData();
				if (!TextUtils.isEmpty(parentId)) loadNoticesForParent(parentId); else if (NetworkUtil.isNetworkAvailable(context)) {
					loadingDialog.show();
					if (PrefUtils.getUserType(context) == 1) {
						if (userTeacherId == null)
							loadAllNotices();
						else
							loadNoticesForUser(Integer.parseInt(userTeacherId));
					} else {
						loadNoticesForUser(Integer.parseInt(PrefUtils.getUserId(context)));
					}
				} else {
					Toast.makeText(context, getString(R.string.no_network), Toast.LENGTH_SHORT).show();
				}
			}
		} catch (Exception ep) {
			ep.printStackTrace();
		}
	}

	@Override
	public void onDetach() {
		super.onDetach();
		// Cleared here, which is why every network callback returns early once the fragment is no
		// longer added.
		context = null;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_list, container, false);
		// Views must be bound before setupRecyclerView uses them, and the dialog must exist before
		// the first load below shows it.
		bindViews(view);
		setupRecyclerView();

		loadingDialog = new LoadingDialog(context, "Please wait...");

		// Absent keys leave parentId, teacherId and userTeacherId null and the flags false, while
		// classId and teacherClassId default to 0.
		if (getArguments() != null) {
			classId = getArguments().getInt("shivalikradiance.intent.extra.CLASS_ID");
			className = getArguments().getString("shivalikradiance.intent.extra.CLASS_NAME");

			if (getArguments().containsKey("shivalikradiance.intent.extra.PARENT_ID")) {
				parentId = getArguments().getString("shivalikradiance.intent.extra.PARENT_ID");
			}
			if (getArguments().containsKey("shivalikradiance.intent.extra.TEACHER_ID")) {
				teacherId = getArguments().getString("shivalikradiance.intent.extra.TEACHER_ID");
			}
			if (getArguments().containsKey("shivalikradiance.intent.extra.USer_TEACHER_ID")) {
				userTeacherId = getArguments().getString("shivalikradiance.intent.extra.USer_TEACHER_ID");
			}
			if (getArguments().containsKey("shivalikradiance.intent.extra.is_admin")) {
				isAdmin = getArguments().getBoolean("shivalikradiance.intent.extra.is_admin");
			}
			if (getArguments().containsKey("extra_activity_from")) {
				canAddNotice = getArguments().getBoolean("extra_activity_from");
			}
			teacherClassId = getArguments().getInt("shivalikradiance.intent.extra.TEACHER_CLASS_ID");
		}

		// The first load runs from here with lastNoticeId still -1 and without clearing
		// moreAvailable.
		if (!TextUtils.isEmpty(parentId)) {
			loadNoticesForParent(parentId);
		} else {
			if (loadEnabled) {
				if (NetworkUtil.isNetworkAvailable(context)) {
					loadingDialog.show();
					String userId;
					if (PrefUtils.getUserType(context) == 1) {
						userId = userTeacherId;
						if (userId == null)
							loadAllNotices();
						else
							loadNoticesForUser(Integer.parseInt(userId));
					} else {
						userId = PrefUtils.getUserId(context);
						loadNoticesForUser(Integer.parseInt(userId));
					}
				} else {
					Toast.makeText(context, getString(R.string.no_network), Toast.LENGTH_SHORT).show();
				}
			}
		}

		return view;
	}

	@Override
	public void onAttach(Context context) {
		super.onAttach(context);
		// Kept for toasts, dialogs, preferences and API calls until onDetach clears it.
		this.context = context;
	}
}
