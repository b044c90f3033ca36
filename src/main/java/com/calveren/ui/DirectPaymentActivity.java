/*
 * Shows the direct transfers for one student and parent, fetched from the server into a list, and
 * lets one user type open a screen to add a payment. onCreate reads optional student and parent
 * ids from the intent and creates the loading dialog. setupList then builds the adapter and calls
 * loadTransfers, and this order matters because loadTransfers uses both. When the add screen
 * returns RESULT_OK for request 101, the list is loaded again.
 */
package com.calveren.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.calveren.R;
import com.calveren.adapter.BooleanTypeAdapter;
import com.calveren.adapter.MyDirectTransferAdapter;
import com.calveren.model.DirectTransfer;
import com.calveren.model.TransferItem;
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

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class DirectPaymentActivity extends BaseActivity{

    @BindView(R.id.recyclerDirectTransfer)
    RecyclerView recyclerView;

    @BindView(android.R.id.empty)
    TextView mTxtEmpty;

    @BindView(R.id.fab)
    FloatingActionButton fabButton;

    private LoadingDialog progressDialog;

    private MyDirectTransferAdapter transferAdapter;
    /**
     * Sent unchanged to the add screen as its item array extra.
     */
    private ArrayList<TransferItem> transferItems;

    /**
     * The value -1 means the intent carried no id, so loadTransfers falls back to the stored
     * preference value.
     */
    private int studentId = -1;
    private int parentId = -1;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_direct_payment;
    }

    /**
     * Clears the adapter and the list's child views before the request, so old rows are not shown
     * while loading. With no network it returns before touching the list or the dialog.
     */
    private void loadTransfers() {
        if(!NetworkUtil.isNetworkAvailable(DirectPaymentActivity.this)){
            Toast.makeText(DirectPaymentActivity.this, getString(R.string.no_network), Toast.LENGTH_SHORT).show();
            return;
        }

        progressDialog.show();
        transferAdapter.clear();
        recyclerView.removeAllViews();

        JsonObject params = new JsonObject();
        params.addProperty("DbCon", PrefUtils.getDbCon(DirectPaymentActivity.this));

         // For example, an intent with parent id 7 sends ParentId 7; without that extra parentId
         // stays -1 and the stored parent id is sent.
         if(parentId == -1){
             params.addProperty("ParentId", PrefUtils.getParentId(DirectPaymentActivity.this));
         }else {
             params.addProperty("ParentId", parentId);
         }

         if(studentId == -1){
             params.addProperty("StudentId", PrefUtils.getStudentId(DirectPaymentActivity.this));
         }else {
             params.addProperty("StudentId",studentId);
         }

        ApiClient.getInstance(this).getApiService().getMyDirectTransfers(AppUtils.getAuthToken(this),params)
                .enqueue(new Callback<JsonObject>() {
                    @Override
                    public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                        // A non-2xx reply or an empty body goes to the last else and shows the
                        // HTTP status message.
                        if (response.isSuccessful() && response.body() != null) {

                            if (response.body().get("Status").getAsString()
                                    .equalsIgnoreCase("Success")) {

                                // A JSON null array leaves the list and the empty text as they
                                // were; only a present array decides which one is visible.
                                if (!response.body().get("MyDirectTransfers").isJsonNull()) {

                                    JsonArray transferArray = response.body().getAsJsonArray("MyDirectTransfers");

                                    // Parses leniently, with BooleanTypeAdapter registered for
                                    // primitive boolean fields, and converts each array element
                                    // separately into a DirectTransfer.
                                    Gson gSon = new GsonBuilder().setLenient()
                                            .registerTypeAdapter(boolean.class, new BooleanTypeAdapter()).create();
                                    ArrayList<DirectTransfer> transfers = new ArrayList<>();

                                    // An empty array hides the list and shows the empty text
                                    // instead.
                                    if (transferArray.size() > 0) {
                                        for (int i = 0; i < transferArray.size(); i++) {
                                            DirectTransfer transfer = gSon.fromJson(transferArray.get(i).getAsJsonObject(),DirectTransfer.class);
                                            transfers.add(transfer);
                                        }

                                        transferAdapter.addItems(transfers);

                                        mTxtEmpty.setVisibility(View.GONE);
                                        recyclerView.setVisibility(View.VISIBLE);
                                    } else {

                                        mTxtEmpty.setVisibility(View.VISIBLE);
                                        recyclerView.setVisibility(View.GONE);
                                    }
                                }

                            } else {

                                Toast.makeText(DirectPaymentActivity.this,
                                        response.body().get("Message").getAsString(), Toast.LENGTH_SHORT).show();
                            }

                        } else {

                            Toast.makeText(DirectPaymentActivity.this,
                                    response.message(), Toast.LENGTH_SHORT).show();
                        }

                        // Runs after every onResponse branch, so the dialog closes whatever the
                        // Status is.
                        if (progressDialog != null) {
                            progressDialog.dismissSafely(DirectPaymentActivity.this);
                        }
                    }

                    @Override
                    public void onFailure(Call<JsonObject> call, Throwable throwable) {
                        Toast.makeText(DirectPaymentActivity.this,
                                getString(R.string.not_responding), Toast.LENGTH_SHORT).show();

                        if (progressDialog != null) {
                            progressDialog.dismissSafely(DirectPaymentActivity.this);
                        }
                    }
                });
    }

    private void setupList(){
        // Item clicks are ignored. The adapter is created here, before loadTransfers, which clears
        // it.
        transferAdapter = new MyDirectTransferAdapter(new MyDirectTransferAdapter.DirectTransferClickListener() {
            @Override
            public void onItemClick(View view, DirectTransfer directTransfer, int position) {

            }
        });
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(transferAdapter);

        loadTransfers();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 101 is the request code used when the menu starts the add screen; only a RESULT_OK
        // return reloads.
        if(resultCode == RESULT_OK && requestCode == 101){
            loadTransfers();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);

        if (isToolbarEnabled()) {
            setSupportActionBar(getToolbar());
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setHomeAsUpIndicator(AppUtils.getDrawable(this, R.drawable.ic_up));
            getSupportActionBar().setTitle("Direct Payment");
        }

        // The floating button stays hidden; adding is offered through the menu item instead.
        fabButton.setVisibility(View.GONE);

        // Each id is read only when its key is present; otherwise it keeps -1.
        if (getIntent().getExtras() != null) {
            if (getIntent().getExtras().containsKey(
                    "shivalikradiance.intent.extra.STUDENT_ID")) {
                studentId = getIntent().getExtras().getInt(
                        "shivalikradiance.intent.extra.STUDENT_ID");
            }

            if (getIntent().getExtras().containsKey(
                    "shivalikradiance.intent.extra.PARENT_ID")) {
                parentId = getIntent().getExtras().getInt(
                        "shivalikradiance.intent.extra.PARENT_ID");
            }
        }

        // Must exist before setupList, which calls loadTransfers and shows this dialog.
        progressDialog = new LoadingDialog(this, "Please wait...");
        setupList();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu){
        // Only user type 2 gets the add item, with id 1, which onOptionsItemSelected matches.
        if(PrefUtils.getUserType(DirectPaymentActivity.this) == 2) {
            menu.add(Menu.NONE, 1, Menu.FIRST, "").setIcon(R.drawable.ic_add_circle_outline_white).setShowAsActionFlags(MenuItem.SHOW_AS_ACTION_ALWAYS | MenuItem.SHOW_AS_ACTION_WITH_TEXT);
        }
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {

        switch (menuItem.getItemId()) {

            case 1:
                // Request code 101 pairs with onActivityResult, so a successful add reloads the
                // list.
                startActivityForResult(new Intent(this,AddDirectPaymentActivity.class)
                        .putParcelableArrayListExtra("shivalikradiance.intent.extra.item_array",transferItems),101);
                break;

        }
        // Every item, including id 1 after the add screen starts, also goes to the base handler.
        return super.onOptionsItemSelected(menuItem);
    }
}
