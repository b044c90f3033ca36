/*
 * Drives a driver's trip on one route: starting it, streaming location fixes to the server while
 * it runs, and stopping it. Tapping Start runs a chain: checkLocationPermissions, then the
 * permission dialogs and onRequestPermissionsResult, then checkLocationSettings, then startTrip. A
 * successful start stores the trip ID, asks the bound LocationUpdatesService for updates and
 * uploads the current fix. Tapping Stop calls sendCurrentLocation(true), which hands off to
 * uploadLocations; once the server accepts the batch, stopTrip runs. The persisted trip ID (-1 for
 * none) and the Start/Stop button text are the shared state that every branch checks.
 */
package com.calveren.ui;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.location.Location;
import android.location.LocationManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.provider.Settings;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.calveren.R;
import com.calveren.db.LocationContract;
import com.calveren.location.BackgroundLocationService;
import com.calveren.location.LocationUpdatesService;
import com.calveren.model.LocationRecord;
import com.calveren.network.ApiClient;
import com.calveren.utils.AppUtils;
import com.calveren.utils.AppUtils2;
import com.calveren.utils.DateUtils;
import com.calveren.utils.LoadingDialog;
import com.calveren.utils.LocationTracker;
import com.calveren.utils.PrefUtils;

import core.ui.base.BaseActivity;
import core.network.NetworkUtil;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * The Start button's caption doubles as the in-screen trip flag. "Start" means no active trip;
 * anything else is treated as a running trip by onClick.
 */
public class RecordActivityJobServiceNew extends BaseActivity {

    @BindView(R.id.btnMarkAttendance)
    Button mBtnMarkAttendance;

    @BindView(R.id.btnStart)
    Button mBtnStart;

    @BindView(R.id.btnPick)
    Button mBtnPick;

    @BindView(R.id.btnDrop)
    Button mBtnDrop;

    @BindView(R.id.btnRaiseAlarm)
    Button mBtnRaiseAlarm;

    @BindView(R.id.toolbar)
    androidx.appcompat.widget.Toolbar mActionBarToolbar;

    private static final String TAG = RecordActivityJobServiceNew.class.getSimpleName();

    /**
     * Filled from the launching intent's extras in onCreate and sent to the server by startTrip.
     * It stays 0 when the intent has no extras.
     */
    private int routeId;
    /**
     * Read from the same extras as routeId and sent as TripType by startTrip. It stays null when
     * the intent has no extras.
     */
    private String tripType;
    private LoadingDialog progressDialog;
    /**
     * Rebuilt from scratch by each sendCurrentLocation or handleMessage call, so it holds at most
     * one record at a time.
     */
    private ArrayList<LocationRecord> pendingLocations;

    /**
     * Replaced with a new tracker on every button click. sendCurrentLocation relies on that click
     * having happened first.
     */
    LocationTracker locationTracker;
    /**
     * Created in onCreate and set to null in onDestroy.
     */
    private LocationHandler locationHandler;
    // Request codes for the location permission requests
    private int fineLocationRequest = 1;
    private int backgroundLocationRequest = 2;

    /**
     * Null until onServiceConnected fires after bindService in onStart, and null again after a
     * disconnect.
     */
    private LocationUpdatesService locationService = null;

    private boolean isBound = false;

    /**
     * Casts the binder to LocationUpdatesService's own binder type, which only works because the
     * service is bound from this same process.
     */
    private final ServiceConnection serviceConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            LocationUpdatesService.LocationBinder binder = (LocationUpdatesService.LocationBinder) service;
            locationService = binder.getService();
            isBound = true;
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            locationService = null;
            isBound = false;
        }
    };


    /**
     * One handler serves all three buttons, and each branch reads mBtnStart's caption
     * (case-insensitive) to decide whether a trip is active.
     */
    @OnClick({R.id.btnStart, R.id.btnRaiseAlarm, R.id.btnMarkAttendance})
    public void onClick(View v) {
        locationTracker = new LocationTracker(RecordActivityJobServiceNew.this);
        Intent intent;
        switch (v.getId()) {
            case R.id.btnStart:
                if (mBtnStart.getText().toString().equalsIgnoreCase("Start")) {
                    // With no trip running, Start only begins the permission and settings checks;
                    // the server call happens later in checkLocationSettings.
                    checkLocationPermissions();
                } else {
                    if (NetworkUtil.isNetworkAvailable(RecordActivityJobServiceNew.this)) {
                        // The dialog shown here is dismissed by the uploadLocations callback,
                        // whether it succeeds or fails.
                        progressDialog.show();
                        // Passing true makes uploadLocations call stopTrip, but only after the
                        // server accepts the final batch of fixes.
                        sendCurrentLocation(true);
                    } else {
                        Toast.makeText(RecordActivityJobServiceNew.this, getString(R.string.no_network), Toast.LENGTH_SHORT).show();
                    }
                }
                break;

            case R.id.btnRaiseAlarm:
                if (mBtnStart.getText().toString().equalsIgnoreCase("Start")) {
                    Toast.makeText(RecordActivityJobServiceNew.this, "Currently no active trip.", Toast.LENGTH_SHORT).show();
                } else {
                    intent = new Intent(RecordActivityJobServiceNew.this, RaiseAlarmActivity.class);
                    startActivity(intent);
                }
                break;

            case R.id.btnMarkAttendance:
                if (mBtnStart.getText().toString().equalsIgnoreCase("Start")) {
                    Toast.makeText(RecordActivityJobServiceNew.this, "Currently no active trip.", Toast.LENGTH_SHORT).show();
                } else {
                    // The stored trip ID travels as an extra, so attendance is marked against the
                    // trip currently running.
                    intent = new Intent(RecordActivityJobServiceNew.this, DriverAttendanceActivity.class)
                            .putExtra("shivalikradiance.intent.extra.ID", AppUtils2.getTripId(RecordActivityJobServiceNew.this));
                    startActivity(intent);
                }
                break;
        }
    }

    /**
     * Receives location broadcasts sent while the screen is in the foreground, and uploads each
     * fix at once together with any rows stored in the locations table.
     */
    private class LocationReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            Location location = intent.getParcelableExtra("com.calveren.location");
            // Reads the same extra a second time into the field, so lastLocation is null whenever
            // the broadcast carried no location.
            lastLocation = intent.getParcelableExtra("com.calveren.location");
            if (location != null) {
                Log.d(TAG, " " + AppUtils.getLatLngString(location) + "ForGround");
                JsonArray locationArray = new JsonArray();
                JsonObject params = new JsonObject();
                params.addProperty("Location", AppUtils.getLatLngString(location));
                // LocTime is the device clock when the broadcast arrives, not the time stored
                // inside the Location.
                params.addProperty("LocTime", DateUtils.getCurrentDateTime("MM/dd/yyyy HH:mm:ss"));
                locationArray.add(params);
                uploadLocations(false, locationArray);

            }
        }
    }

    @Override
    protected int getLayoutId() {
        // Supplies the layout resource for this screen.
        return R.layout.activity_record;
    }

    @Override
    @SuppressLint("SetTextI18n")
    protected void onCreate(Bundle savedInstanceState) {
        // The base class is set up first; ButterKnife.bind then needs the inflated views for every
        // field with @BindView.
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);

        // Created here once and registered only between onResume and onPause.
        locationReceiver = new LocationReceiver();

        if (mActionBarToolbar != null) {
            setSupportActionBar(mActionBarToolbar);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            mActionBarToolbar.setNavigationIcon(getResources().getDrawable(R.drawable.ic_up));
        }

        locationHandler = new LocationHandler();

        progressDialog = new LoadingDialog(this, "Please wait...");
        // Without extras, routeId stays 0 and tripType stays null, and the toolbar title is left
        // unchanged.
        if (getIntent().getExtras() != null) {
            routeId = getIntent().getExtras().getInt("shivalikradiance.intent.extra.ROUTE_ID");
            tripType = getIntent().getExtras().getString("shivalikradiance.intent.extra.ROUTE_TYPE");

            getSupportActionBar().setTitle(getIntent().getExtras().getString(AppUtils.ROUTE_NAME));
        }

        // A stored trip ID of -1 means no trip. Any other value restores the Stop state, and Pick
        // and Drop are hidden in that case.
        if (AppUtils2.getTripId(RecordActivityJobServiceNew.this) == -1) {
            mBtnStart.setText("Start");
            updateButtonColors(false);
        } else {
            updateButtonColors(true);
            mBtnStart.setText("Stop");
            mBtnStart.setVisibility(View.VISIBLE);
            mBtnPick.setVisibility(View.GONE);
            mBtnDrop.setVisibility(View.GONE);
        }


    }

    /**
     * Greys or colours the attendance and alarm buttons. It changes colour only; whether a click
     * does anything still depends on the Start button's caption.
     */
    private void updateButtonColors(boolean bTripStarted) {
        if (bTripStarted) {
            mBtnMarkAttendance.setBackgroundColor(AppUtils.getColor(this, R.color.theme_primary));
            mBtnRaiseAlarm.setBackgroundColor(AppUtils.getColor(this, R.color.theme_primary));
        } else {
            mBtnMarkAttendance.setBackgroundColor(AppUtils.getColor(this, R.color.text_grey));
            mBtnRaiseAlarm.setBackgroundColor(AppUtils.getColor(this, R.color.text_grey));
        }

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        locationHandler = null;
        // The dialog is dismissed here so it does not stay attached to a window that is being
        // destroyed.
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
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

    private LocationReceiver locationReceiver;

    @Override
    protected void onResume() {
        Log.e(TAG, "onResume!");
        super.onResume();
        LocalBroadcastManager.getInstance(this).registerReceiver(locationReceiver, new IntentFilter("com.calveren.broadcast"));
        invalidateOptionsMenu();
        // Re-reads the stored trip ID so the caption matches it after returning from another
        // screen, such as the alarm or attendance screen.
        if (AppUtils2.getTripId(RecordActivityJobServiceNew.this) == -1) {
            mBtnStart.setText("Start");

        } else {
            mBtnStart.setText("Stop");

        }
    }

    @Override
    protected void onPause() {
        LocalBroadcastManager.getInstance(this).unregisterReceiver(locationReceiver);
        Log.e(TAG, "onPause!");
        super.onPause();
    }

    @Override
    protected void onStart() {
        super.onStart();
        Intent intent = new Intent(this, LocationUpdatesService.class);
        bindService(intent, serviceConnection, BIND_AUTO_CREATE);
        // Bound from here on, so onStop unbinds even when the connection has not come yet.
        isBound = true;
    }

    @Override
    protected void onStop() {
        Log.e(TAG, "onStop!");
        if (isBound) {
            unbindService(serviceConnection);
            isBound = false;
        }
        super.onStop();
    }


    /**
     * Posts RouteId, UserId, TripType and DbCon with the auth token. Retrofit's enqueue runs the
     * callback on the main thread, which is what lets it touch the views.
     */
    private void startTrip() {
        JsonObject params = new JsonObject();
        params.addProperty("RouteId", routeId);
        params.addProperty("UserId", PrefUtils.getUserId(this));
        params.addProperty("TripType", tripType);
        params.addProperty("DbCon", PrefUtils.getDbCon(RecordActivityJobServiceNew.this));
        ApiClient.getInstance(this).getApiService().startTrip(AppUtils.getAuthToken(this), params).enqueue(new Callback<JsonObject>() {
            @Override
            @SuppressLint("SetTextI18n")
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                if (response.isSuccessful() && response.body() != null) {
                    // Status is compared case-insensitively, so "success" and "SUCCESS" also count
                    // as started.
                    if (response.body().get("Status").getAsString().equalsIgnoreCase("Success")) {
                        AppUtils2.setTripStarted(RecordActivityJobServiceNew.this, true);
                        mBtnStart.setText("Stop");
                        updateButtonColors(true);
                        // The server's ID is stored before location updates begin, so fixes from
                        // the service belong to this trip.
                        int tripId = response.body().get("ID").getAsInt();
                        AppUtils2.setTripId(RecordActivityJobServiceNew.this, tripId);
                        locationService.requestLocationUpdates();
                        // Passing false uploads the first fix without stopping; the dialog shown
                        // in checkLocationSettings is dismissed by this callback at the end.
                        sendCurrentLocation(false);

                    } else {

                        // If the server reports a trip already running, the screen adopts the
                        // returned ID and enters the Stop state instead of failing.
                        if (response.body().get("Message").getAsString().contains("Another trip is already on.")) {
                            Toast.makeText(RecordActivityJobServiceNew.this, response.body().get("Message").getAsString(), Toast.LENGTH_SHORT).show();
                            int tripId = response.body().get("ID").getAsInt();
                            AppUtils2.setTripId(RecordActivityJobServiceNew.this, tripId);
                            mBtnStart.setText("Stop");
                            locationService.requestLocationUpdates();
                            updateButtonColors(true);
                        } else {
                            Toast.makeText(RecordActivityJobServiceNew.this, response.body().get("Message").getAsString(), Toast.LENGTH_SHORT).show();
                        }

                    }
                } else {
                    // For a non-2xx reply or an empty body, the HTTP status message is shown
                    // instead of the Status field.
                    Toast.makeText(RecordActivityJobServiceNew.this, response.message(), Toast.LENGTH_SHORT).show();
                }
                // The dialog is dismissed on every response path, including the failure branches
                // above.
                if (progressDialog != null) {
                    progressDialog.dismissDialog(RecordActivityJobServiceNew.this);
                }
            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
                Toast.makeText(RecordActivityJobServiceNew.this, getString(R.string.not_responding), Toast.LENGTH_SHORT).show();

                if (progressDialog != null) {
                    progressDialog.dismissDialog(RecordActivityJobServiceNew.this);
                }
            }

        });


    }

    /**
     * Shows an explanation dialog either way. With a rationale flag it offers Allow and a no-op
     * Denied; without it, only Enable. Both lead to a request with code fineLocationRequest,
     * answered in onRequestPermissionsResult.
     */
    private void showFineLocationDialog() {
        boolean shouldProvideRationale = ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.ACCESS_FINE_LOCATION);

        if (shouldProvideRationale) {
            new AlertDialog.Builder(RecordActivityJobServiceNew.this)
                    .setTitle("Location")
                    .setMessage("Brightpath collects Location data to show the school bus tracking to the admin and to the parents even when the app is in background or closed or not in use.")
                    .setPositiveButton("Allow", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            ActivityCompat.requestPermissions(RecordActivityJobServiceNew.this, new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, fineLocationRequest);
                        }
                    }).setNegativeButton("Denied", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                }
            }).create().show();
        } else {
            new AlertDialog.Builder(RecordActivityJobServiceNew.this)
                    .setTitle("Location")
                    .setMessage("Brightpath collects Location data to show the school bus tracking to the admin and to the parents even when the app is in background or closed or not in use.")
                    .setPositiveButton("Enable", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            ActivityCompat.requestPermissions(RecordActivityJobServiceNew.this, new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, fineLocationRequest);
                        }
                    }).create().show();
        }

    }

    private void showBackgroundLocationDialog() {
        // The background permission can only be granted as a separate request, so this runs after
        // fine location is already granted.
        boolean shouldProvideRationale = ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.ACCESS_BACKGROUND_LOCATION);
        // When a rationale is due, the request is made only if the user taps OK. Otherwise the
        // system prompt is requested straight away.
        if (shouldProvideRationale) {
            new AlertDialog.Builder(this)
                    .setTitle("Permission Needed!")
                    .setMessage("Background Location Permission Needed!, tap \"Allow all time in the next screen\"")
                    .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            ActivityCompat.requestPermissions(RecordActivityJobServiceNew.this, new String[]{Manifest.permission.ACCESS_BACKGROUND_LOCATION}, backgroundLocationRequest);
                        }
                    })
                    .setNegativeButton("CANCEL", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                        }
                    })
                    .create().show();
        } else {
            ActivityCompat.requestPermissions(RecordActivityJobServiceNew.this, new String[]{Manifest.permission.ACCESS_BACKGROUND_LOCATION}, backgroundLocationRequest);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == fineLocationRequest) {
            // An empty grantResults or a denial ends the chain here, and the user has to tap Start
            // again.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                // From R on, background location is asked for on its own.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                    if (ContextCompat.checkSelfPermission(RecordActivityJobServiceNew.this, Manifest.permission.ACCESS_BACKGROUND_LOCATION) == PackageManager.PERMISSION_GRANTED) {
                        checkLocationSettings();
                    } else {
                        showBackgroundLocationDialog();
                    }
                } else {
                    checkLocationSettings();
                }
            }
        } else if (requestCode == backgroundLocationRequest) {
            // A granted background permission means fine location was already granted earlier, so
            // the settings check can follow directly.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                checkLocationSettings();
            }
        }
    }

    /**
     * Entry point from the Start button. Fine location is checked first, then background location
     * on R and above, and only then the device location settings.
     */
    private void checkLocationPermissions() {
        int permission = ContextCompat.checkSelfPermission(this,
                Manifest.permission.ACCESS_FINE_LOCATION);

        if (permission == PackageManager.PERMISSION_GRANTED) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                if (ContextCompat.checkSelfPermission(RecordActivityJobServiceNew.this, Manifest.permission.ACCESS_BACKGROUND_LOCATION) == PackageManager.PERMISSION_GRANTED) {
                    checkLocationSettings();
                } else {
                    showBackgroundLocationDialog();
                }
            } else {
                checkLocationSettings();
            }
        } else {
            showFineLocationDialog();
        }
    }

    /**
     * Checks that at least one provider, GPS or network, is switched on before starting the trip.
     */
    private void checkLocationSettings() {
        LocationManager lm = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
        boolean gps_enabled = false;
        boolean network_enabled = false;

        // A provider check that throws leaves its flag false, so a failing check counts as that
        // provider being off.
        try {
            gps_enabled = lm.isProviderEnabled(LocationManager.GPS_PROVIDER);
        } catch (Exception ignored) {
        }

        try {
            network_enabled = lm.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
        } catch (Exception ignored) {
        }

        // With both providers off, the trip is not started; after changing settings, the user must
        // tap Start again.
        if (!gps_enabled && !network_enabled) {
            new AlertDialog.Builder(RecordActivityJobServiceNew.this)
                    .setTitle("Turn on location/GPS")
                    .setMessage("Your location/GPS setting must be turned on for Brightpath driver tracking " +
                            "to work. Please turn on loction/GPS in the phone settings")
                    .setPositiveButton("Go to settings", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            startActivity(new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS));
                        }
                    })
                    .setNegativeButton("cancel", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                        }
                    })
                    .show();
        } else {
            // The network check runs before the dialog is shown and the request is sent, so an
            // offline tap only shows a message.
            if (NetworkUtil.isNetworkAvailable(RecordActivityJobServiceNew.this)) {
                progressDialog.show();
                startTrip();
            } else {
                Toast.makeText(RecordActivityJobServiceNew.this, getString(R.string.no_network), Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Called only from uploadLocations after the final batch of fixes has been accepted, so the
     * server ends the trip with its last points saved.
     */
    private void stopTrip() {
        JsonObject params = new JsonObject();
        params.addProperty("TripId", AppUtils2.getTripId(RecordActivityJobServiceNew.this));
        params.addProperty("DbCon", PrefUtils.getDbCon(RecordActivityJobServiceNew.this));

        ApiClient.getInstance(this).getApiService().stopTrip(AppUtils.getAuthToken(this), params).enqueue(new Callback<JsonObject>() {
            @SuppressLint("SetTextI18n")
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                if (response.isSuccessful() && response.body() != null) {
                    // On success, the local trip state is torn down in order: updates are removed
                    // from the service while it is still bound, then stored data is cleared, then
                    // the service is stopped and the screen closes.
                    if (response.body().get("Status").getAsString().equalsIgnoreCase("Success")) {
                        mBtnStart.setText("Start");
                        locationService.removeLocationUpdates();
                        updateButtonColors(false);
                        mBtnStart.setVisibility(View.GONE);
                        AppUtils2.clearTripData(RecordActivityJobServiceNew.this);
                        // After a stop the stored ID is 0 until clearLocationData below drops it.
                        // LocationHandler treats only IDs above 0 as an active trip.
                        AppUtils2.setTripId(RecordActivityJobServiceNew.this, 0);
                        AppUtils2.setTripStarted(RecordActivityJobServiceNew.this, false);
                        // The tracker is set by onClick, which started the stop path, so it is
                        // normally present here.
                        if (locationTracker != null) {
                            locationTracker.stopUsingGps();
                        }
                        Intent intent = new Intent(RecordActivityJobServiceNew.this, LocationUpdatesService.class);
                        // A service that is still bound keeps running until this activity unbinds
                        // it in onStop, which follows the finish below.
                        stopService(intent);
                        AppUtils2.clearLocationData(RecordActivityJobServiceNew.this);
                        Toast.makeText(RecordActivityJobServiceNew.this, "Trip stop successfully.", Toast.LENGTH_SHORT).show();
                        finish();
                    } else {
                        // When the server rejects the stop, the trip state is left untouched, so
                        // the Stop button keeps working for a retry.
                        Toast.makeText(RecordActivityJobServiceNew.this, response.body().get("Message").getAsString(), Toast.LENGTH_SHORT).show();
                    }
                } else {
                    Toast.makeText(RecordActivityJobServiceNew.this, response.message(), Toast.LENGTH_SHORT).show();
                }
                if (progressDialog != null) {
                    progressDialog.dismissDialog(RecordActivityJobServiceNew.this);
                }
            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
                Toast.makeText(RecordActivityJobServiceNew.this, getString(R.string.not_responding), Toast.LENGTH_SHORT).show();

                if (progressDialog != null) {
                    progressDialog.dismissDialog(RecordActivityJobServiceNew.this);
                }
            }
        });
    }

    /**
     * Reads one fix from the tracker, wraps it with the current time, and hands it to
     * uploadLocations. With no fix available, the array goes out empty, and the upload still
     * carries any stored rows.
     */
    private void sendCurrentLocation(final boolean stop) {
        pendingLocations = new ArrayList<>();

        //Extract Current Location Information
        if (locationTracker.canGetLocation() && locationTracker.getLocation() != null) {
            LocationRecord locationRecord = new LocationRecord(formatLocation(locationTracker.getLocation()), DateUtils.getCurrentDateTime("MM/dd/yyyy HH:mm:ss"));
            pendingLocations.add(locationRecord);
        }
        // GPS use from this tracker is stopped after the single reading, since each click creates
        // a new tracker.
        locationTracker.stopUsingGps();

        JsonArray locationArray = new JsonArray();
        int locSize = pendingLocations.size();

        // The list holds at most one record here, so this loop copies zero or one entry into the
        // JSON array.
        if (locSize > 0) {
            for (int i = 0; i < locSize; i++) {
                LocationRecord locRecord = pendingLocations.get(i);
                JsonObject params = new JsonObject();
                params.addProperty("Location", locRecord.getLocation());
                params.addProperty("LocTime", locRecord.getLocTime());
                locationArray.add(params);
            }
        }
        uploadLocations(stop, locationArray);

    }

    /**
     * Call the App Web Service to post the locations information to the web service
     *
     * @param stop - if true, StopTrip service will be called once the locations are saved successfully.
     */

    private void uploadLocations(boolean stop, JsonArray locationArray) {
        // Appends every stored row from the locations provider to the given array. It sends the
        // batch with the trip ID and deletes the rows it sent once the server accepts.
        Cursor cursor = null;
        // Column 2 is the row id: rows up to the highest one sent are the ones this batch carries.
        long lastSentId = 0;
        try {
            cursor = getContentResolver().query(LocationContract.CONTENT_URI, LocationContract.Location.PROJECTION, null, null, null);
            while (cursor.moveToNext()) {
                JsonObject params = new JsonObject();
                params.addProperty("Location", cursor.getString(0));
                // Column 1 holds a time in milliseconds and is formatted into the same pattern
                // used for live fixes.
                params.addProperty("LocTime", DateUtils.formatDate("MM/dd/yyyy HH:mm:ss", cursor.getLong(1)));
                locationArray.add(params);
                // Example: stored rows with IDs 5, 6 and 9 give lastSentId 9, and a success later
                // deletes rows with _ID <= 9. With no rows, it stays 0.
                lastSentId = Math.max(lastSentId, cursor.getLong(2));
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null)
                cursor.close();
        }

        // The bound ID is wrapped in a one-element String array because ContentResolver.delete
        // takes selection arguments as String[]. It is final so the callback can use it.
        final String[] sentRows = {String.valueOf(lastSentId)};
        JsonObject params = new JsonObject();
        params.add("Locations", locationArray);
        params.addProperty("TripId", AppUtils2.getTripId(RecordActivityJobServiceNew.this));
        params.addProperty("DbCon", PrefUtils.getDbCon(RecordActivityJobServiceNew.this));

        ApiClient.getInstance(this).getApiService().saveLocations(AppUtils.getAuthToken(this), params).enqueue(new Callback<JsonObject>() {

            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                if (response.isSuccessful() && response.body() != null) {
                    // Only a Success status removes rows. On any rejection or failure, the stored
                    // rows stay and go out again with the next upload.
                    if (response.body().get("Status").getAsString().equalsIgnoreCase("Success")) {

                        //clear locations table
                        if (stop) {
                            // Only the rows sent in this batch are deleted once the server accepts
                            // it; rows the service stored meanwhile stay for the next upload.
                            getContentResolver().delete(LocationContract.CONTENT_URI, LocationContract.Location._ID + " <= ?", sentRows);
                            // On the stop path, stopTrip is enqueued only after the deletion, so
                            // the trip ends after its last locations are saved.
                            stopTrip();
                        } else {
                            getContentResolver().delete(LocationContract.CONTENT_URI, LocationContract.Location._ID + " <= ?", sentRows);
                        }

                    } else {

                        Toast.makeText(RecordActivityJobServiceNew.this, response.body().get("Message").getAsString(), Toast.LENGTH_SHORT).show();
                    }
                } else {
                    Toast.makeText(RecordActivityJobServiceNew.this, response.message(), Toast.LENGTH_SHORT).show();
                }
                // This dismissal runs right after stopTrip is enqueued, not after that call
                // replies.
                if (progressDialog != null) {
                    progressDialog.dismissDialog(RecordActivityJobServiceNew.this);
                }
            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
                Toast.makeText(RecordActivityJobServiceNew.this, getString(R.string.not_responding), Toast.LENGTH_SHORT).show();
                if (progressDialog != null) {
                    progressDialog.dismissDialog(RecordActivityJobServiceNew.this);
                }
            }
        });
    }

    /**
     * Overwritten by every LocationReceiver broadcast, and null when a broadcast had no location.
     */
    private Location lastLocation;

    /**
     * Builds "latitude,longitude" from Java's default double text. For example, 12.5 and 77.25
     * give "12.5,77.25". A null location gives an empty string.
     */
    public String formatLocation(Location location) {
        if (location != null) {
            return location.getLatitude() + "," + location.getLongitude();
        } else {
            return "";
        }

    }

    /**
     * Handler for location update messages
     */
    @SuppressLint("HandlerLeak")
    class LocationHandler extends Handler {
        /**
         * Handles message code 9999 by building a record for the received fix. An upload runs only
         * when the stored trip ID is above 0 and the network is up.
         */
        @Override
        public void handleMessage(Message msg) {
            Log.i(TAG, "handleMessage..." + msg.toString());
            super.handleMessage(msg);

            // 9999: a new location was received
            if (msg.what == 9999) {
                Location mLastLocation = (Location) msg.obj;
                pendingLocations = new ArrayList<>();
                LocationRecord locationRecord;
                locationRecord = new LocationRecord(formatLocation(mLastLocation), DateUtils.getCurrentDateTime("MM/dd/yyyy HH:mm:ss"));
                pendingLocations.add(locationRecord);

                JsonArray locationArray = new JsonArray();
                LocationRecord locRecord = pendingLocations.get(0);

                // A trip ID of -1 (none) or 0 (just stopped) both fall to the else branch, which
                // stops BackgroundLocationService.
                if (AppUtils2.getTripId(RecordActivityJobServiceNew.this) > 0) {
                    if (NetworkUtil.isNetworkAvailable(RecordActivityJobServiceNew.this)) {
                        // The array passed here is the new, empty one, so this request carries the
                        // rows stored in the locations table.
                        uploadLocations(false, locationArray);
                    }
                } else {
                    Intent intent = new Intent(RecordActivityJobServiceNew.this, BackgroundLocationService.class);
                    stopService(intent);
                }
            }
        }

    }

}
