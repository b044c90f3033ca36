/*
 * Drives the trip-recording screen with the real location service bound to it, a shadow GPS and
 * the ServerTest server's trips table. Start walks through the permission dialogs, opens or takes
 * over a trip on the route and sends fixes to the server. Fixes that arrive while the screen is
 * paused are stored through the location content provider and go out after the next live fix. Each
 * answered save clears that store. Stop sends the stored fixes and the last known one, closes the
 * trip, clears the saved trip id and finishes. Server state is read under its lock, and answered
 * saves are counted by the provider deletes they cause.
 */
package com.calveren.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Application;
import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;

import com.calveren.ServerTest;
import com.calveren.db.LocationContract;
import com.calveren.location.LocationUpdatesService;
import com.calveren.utils.AppUtils;
import com.calveren.utils.AppUtils2;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLocationManager;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

public class RecordActivityJobServiceNewTest extends ServerTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private ShadowLocationManager gps;
    /**
     * The most recently opened screen; fixWhileAway pauses and resumes this one.
     */
    private ActivityController<RecordActivityJobServiceNew> screen;
    /**
     * Every screen opened, so that closeScreens can pause each one, including screens a test left
     * running.
     */
    private final List<ActivityController<RecordActivityJobServiceNew>> screens = new ArrayList<>();
    /**
     * Counts fixes made, so each new fix gets a later elapsed time than the one before.
     */
    private int fixes;

    /** The real service answers the screen's bind, as Android would; GPS is on with a fix. */
    @Before
    public void locationService() {
        // The shadow application returns this binder to any bindService call for the service's
        // component, so the screen talks to a real service instance.
        LocationUpdatesService service = Robolectric.buildService(LocationUpdatesService.class).create().get();
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, LocationUpdatesService.class), service.onBind(null));
        gps = shadowOf(app.getSystemService(LocationManager.class));
        gps.setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        // This first fix, 30.7333,76.7794, is the first point of every trip the tests start.
        gps.simulateLocation(fix(30.7333, 76.7794));
    }

    /** LocalBroadcastManager outlives the test: the screens' receivers must go. */
    @After
    public void closeScreens() {
        // Pausing unregisters each screen's receivers, so no receiver carries over into later
        // tests.
        for (ActivityController<RecordActivityJobServiceNew> c : screens) c.pause();
    }

    /** A fix 10 s after the one before (the service asks for one each 10 s). */
    private Location fix(double lat, double lng) {
        Location location = new Location(LocationManager.GPS_PROVIDER);
        location.setLatitude(lat);
        location.setLongitude(lng);
        location.setTime(System.currentTimeMillis());
        // Pre-increment makes the first fix 10 s, the second 20 s, and so on. The @Before fix uses
        // one step too.
        location.setElapsedRealtimeNanos(TimeUnit.SECONDS.toNanos(10 * ++fixes));
        return location;
    }

    private RecordActivityJobServiceNew open() {
        screen = Robolectric.buildActivity(RecordActivityJobServiceNew.class, new Intent(app, RecordActivityJobServiceNew.class)
                .putExtra("shivalikradiance.intent.extra.ROUTE_ID", 1)
                .putExtra("shivalikradiance.intent.extra.ROUTE_TYPE", "Pick")
                .putExtra(AppUtils.ROUTE_NAME, "Route 1 - Sector 14")).setup();
        screens.add(screen);
        return screen.get();
    }

    private static void click(View view) {
        view.performClick();
        // Runs work the click posted to the main looper before the test inspects the result.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private void grantLocation() {
        // Granting both permissions in advance lets Start skip the rationale and request steps.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_BACKGROUND_LOCATION);
    }

    /** The trip's points on the server, "lat,lng" joined by ";". */
    private String points() {
        // The server answers on another thread, so its tables are read under the same lock it
        // holds while changing them.
        synchronized (server) {
            StringBuilder all = new StringBuilder();
            for (com.google.gson.JsonElement p : trip().getAsJsonArray("Locations")) {
                // The separator goes only between entries, so a trip with no points gives an empty
                // string.
                all.append(all.length() > 0 ? ";" : "").append(p.getAsJsonObject().get("Location").getAsString());
            }
            return all.toString();
        }
    }

    private JsonObject trip() {
        synchronized (server) {
            JsonArray trips = server.table("trips");
            // The last row is the trip most recently created or taken over.
            return trips.get(trips.size() - 1).getAsJsonObject();
        }
    }

    private int storedFixes() {
        try (Cursor cursor = app.getContentResolver().query(LocationContract.CONTENT_URI, LocationContract.Location.PROJECTION, null, null, null)) {
            // Each row is a fix stored while the screen could not send it. try-with-resources
            // closes the cursor.
            return cursor.getCount();
        }
    }

    /** Saves whose Success has reached the screen: each answer clears the stored fixes. */
    private int savesAnswered() {
        // The shadow resolver records every delete, and each answered save makes exactly one, so
        // the list length counts answers.
        return shadowOf(app.getContentResolver()).getDeletedUris().size();
    }

    /** A fix that comes while the screen is paused, then the screen is back. */
    private void fixWhileAway() {
        // While paused the screen does not send the fix, so it ends up stored, as the storedFixes
        // checks after each call show.
        screen.pause();
        gps.simulateLocation(fix(30.75, 76.79));
        shadowOf(Looper.getMainLooper()).idle();
        screen.resume();
    }

    private RecordActivityJobServiceNew started() {
        grantLocation();
        RecordActivityJobServiceNew activity = open();
        click(activity.mBtnStart);
        // Waits for the answer to the first save as well, so every caller starts with exactly one
        // answered save and one point on the server.
        await(() -> "Stop".equals(activity.mBtnStart.getText().toString()) && savesAnswered() == 1);
        return activity;
    }

    @Test
    public void startOpensATripAfterThePermissionSteps() {
        RecordActivityJobServiceNew activity = open();
        assertEquals("Route 1 - Sector 14", activity.getSupportActionBar().getTitle());
        assertEquals("Start", activity.mBtnStart.getText().toString());
        click(activity.mBtnStart);
        // Without the permission, Start first shows a "Location" rationale. Its positive button
        // requests fine location with code 1, and granting that leads to a background request with
        // code 2.
        AlertDialog rationale = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Location", shadowOf(rationale).getTitle());
        click(rationale.getButton(DialogInterface.BUTTON_POSITIVE));
        assertEquals(Manifest.permission.ACCESS_FINE_LOCATION, shadowOf(activity).getLastRequestedPermission().requestedPermissions[0]);
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        activity.onRequestPermissionsResult(1, new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, new int[]{PackageManager.PERMISSION_GRANTED});
        assertEquals(Manifest.permission.ACCESS_BACKGROUND_LOCATION, shadowOf(activity).getLastRequestedPermission().requestedPermissions[0]);
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_BACKGROUND_LOCATION);
        activity.onRequestPermissionsResult(2, new String[]{Manifest.permission.ACCESS_BACKGROUND_LOCATION}, new int[]{PackageManager.PERMISSION_GRANTED});

        await(() -> "Stop".equals(activity.mBtnStart.getText().toString()) && !points().isEmpty());
        assertTrue(trip().get("Running").getAsBoolean());
        assertEquals(1, trip().get("RouteId").getAsInt());
        assertEquals("Pick", trip().get("TripType").getAsString());
        assertEquals("30.7333,76.7794", points());
        // The trip id kept on the device must match the one the server gave the new trip.
        assertEquals(trip().get("TripId").getAsInt(), AppUtils2.getTripId(app));
        assertEquals(1, gps.getLocationUpdateListeners(LocationManager.GPS_PROVIDER).size());
        // Starting the trip also starts the location service, so fixes keep coming outside the
        // screen.
        assertEquals(LocationUpdatesService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
    }

    @Test
    public void fixesReachTheServerAndThoseTakenAwayGoWithTheNext() {
        started();
        // A live fix while the screen is up is sent at once, giving the second answered save.
        gps.simulateLocation(fix(30.74, 76.78));
        await(() -> savesAnswered() == 2);
        assertEquals("30.7333,76.7794;30.74,76.78", points());

        fixWhileAway();
        // The fix taken while paused is stored and not yet on the server.
        assertEquals(1, storedFixes());
        assertEquals("30.7333,76.7794;30.74,76.78", points());

        gps.simulateLocation(fix(30.76, 76.8));
        await(() -> savesAnswered() == 3);
        // The next live fix carries the stored one: the live point 30.76 comes first, then the
        // stored 30.75, and the store is emptied.
        assertEquals("30.7333,76.7794;30.74,76.78;30.76,76.8;30.75,76.79", points());
        assertEquals(0, storedFixes());
    }

    @Test
    public void aFixStoredWhileASaveRunsIsKeptForTheNext() {
        started();
        // Holding the lock delays the server's answer to the 30.74 save until 30.75 has been
        // stored. Clearing after that answer must spare the fix stored while the save was running.
        synchronized (server) {   // the server answers the save only once the fix is stored
            gps.simulateLocation(fix(30.74, 76.78));
            shadowOf(Looper.getMainLooper()).idle();
            fixWhileAway();
        }
        await(() -> savesAnswered() == 2);
        // The fix stored during the save survives the clear that follows the answer.
        assertEquals(1, storedFixes());

        gps.simulateLocation(fix(30.76, 76.8));
        await(() -> savesAnswered() == 3);
        assertEquals("30.7333,76.7794;30.74,76.78;30.76,76.8;30.75,76.79", points());
        assertEquals(0, storedFixes());
    }

    @Test
    public void stopSendsStoredAndCurrentFixesClosesTheTripAndTheScreen() {
        RecordActivityJobServiceNew activity = started();
        fixWhileAway();
        // Stop sends the last known fix as the current point, then the stored fix. Expected order:
        // 30.7333, 30.8, 30.75.
        gps.setLastKnownLocation(LocationManager.GPS_PROVIDER, fix(30.8, 76.81));
        click(activity.mBtnStart);

        await(() -> "Trip stop successfully.".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(trip().get("Running").getAsBoolean());
        assertEquals("30.7333,76.7794;30.8,76.81;30.75,76.79", points());
        assertEquals(0, storedFixes());
        assertTrue(gps.getLocationUpdateListeners().isEmpty());
        assertTrue(activity.isFinishing());
        // After Stop the saved trip id is -1, so a new screen opens with Start again.
        assertEquals(-1, AppUtils2.getTripId(app));

        assertEquals("Start", open().mBtnStart.getText().toString());
    }

    @Test
    public void alarmAndAttendanceOpenOnlyWhileATripRuns() {
        RecordActivityJobServiceNew idle = open();
        // With no trip running, raise alarm only shows a toast and mark attendance starts nothing.
        click(idle.mBtnRaiseAlarm);
        assertEquals("Currently no active trip.", ShadowToast.getTextOfLatestToast());
        click(idle.mBtnMarkAttendance);
        assertNull(shadowOf(idle).getNextStartedActivity());

        RecordActivityJobServiceNew activity = started();
        click(activity.mBtnRaiseAlarm);
        assertEquals(RaiseAlarmActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        click(activity.mBtnMarkAttendance);
        Intent attendance = shadowOf(activity).getNextStartedActivity();
        assertEquals(DriverAttendanceActivity.class.getName(), attendance.getComponent().getClassName());
        // Attendance receives the running trip's id as an int extra.
        assertEquals(trip().get("TripId").getAsInt(), attendance.getIntExtra("shivalikradiance.intent.extra.ID", 0));
    }

    @Test
    public void anotherTripOnTheRouteIsTakenOver() {
        // A trip already running on route 1 with id 7. Start must adopt it instead of creating
        // another, so the table keeps one row and the saved id becomes 7.
        JsonObject running = new JsonObject();
        running.addProperty("TripId", 7);
        running.addProperty("RouteId", 1);
        running.addProperty("Running", true);
        running.add("Locations", new JsonArray());
        server.table("trips").add(running);
        grantLocation();
        RecordActivityJobServiceNew activity = open();
        click(activity.mBtnStart);

        await(() -> "Another trip is already on.".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("Stop", activity.mBtnStart.getText().toString());
        assertEquals(7, AppUtils2.getTripId(app));
        assertEquals(1, server.table("trips").size());
        assertEquals(1, gps.getLocationUpdateListeners(LocationManager.GPS_PROVIDER).size());
    }

    @Test
    public void locationOffSendsToTheSettings() {
        // With both GPS and network providers off, Start asks the user to turn location on. Its
        // positive button opens the location settings and no trip is created.
        gps.setProviderEnabled(LocationManager.GPS_PROVIDER, false);
        gps.setProviderEnabled(LocationManager.NETWORK_PROVIDER, false);
        grantLocation();
        RecordActivityJobServiceNew activity = open();
        click(activity.mBtnStart);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Turn on location/GPS", shadowOf(dialog).getTitle());
        click(dialog.getButton(DialogInterface.BUTTON_POSITIVE));
        assertEquals(Settings.ACTION_LOCATION_SOURCE_SETTINGS, shadowOf(activity).getNextStartedActivity().getAction());
        assertEquals(0, server.table("trips").size());
    }

    @Test
    public void refusedSaveKeepsTheTripAndTheStoredFixes() {
        RecordActivityJobServiceNew activity = started();
        fixWhileAway();
        synchronized (server) {
            // Marking the server trip as stopped makes the next save fail. The screen must keep
            // its Stop state and its stored fix, and stay open.
            trip().addProperty("Running", false);
        }
        click(activity.mBtnStart);

        await(() -> "Trip is not running.".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("Stop", activity.mBtnStart.getText().toString());
        assertEquals(1, storedFixes());
        assertFalse(activity.isFinishing());
    }
}
