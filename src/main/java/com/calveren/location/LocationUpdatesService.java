/*
 * Runs the trip's location updates through LocationManager and hands each fix either to a
 * listening screen or to the LocationProvider store. A bound client calls requestLocationUpdates.
 * That call starts the service, so onStartCommand promotes it to a foreground location service
 * with an ongoing notification, and it registers the listener for a fix every ten seconds.
 * removeLocationUpdates undoes both and stops the service. LocationBinder hands the client this
 * instance itself.
 */
package com.calveren.location;

import android.app.Notification;
import android.app.Service;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ServiceInfo;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Binder;
import android.os.Build;
import android.os.Bundle;
import android.os.IBinder;
import android.os.Looper;

import androidx.core.app.NotificationChannelCompat;
import androidx.core.app.NotificationCompat;
import androidx.core.app.NotificationManagerCompat;
import androidx.core.app.ServiceCompat;
import androidx.core.content.ContextCompat;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.calveren.db.LocationContract;
import com.calveren.utils.AppUtils;

/**
 * The trip's location updates. The trip screen binds it; {@link #requestLocationUpdates()} also
 * starts it in the foreground, so that it keeps running while the screen is away, until
 * {@link #removeLocationUpdates()}. Each fix is broadcast locally as "com.calveren.broadcast" with
 * the fix in "com.calveren.location"; when no screen receives it, it is stored in
 * {@link LocationContract} for the screen's next upload.
 */
public class LocationUpdatesService extends Service {
    public static final String ACTION_BROADCAST = "com.calveren.broadcast";
    public static final String EXTRA_LOCATION = "com.calveren.location";
    private static final String CHANNEL_ID = "trip";
    private static final int NOTIFICATION_ID = 11;
    /**
     * Milliseconds between fixes: 10000 is ten seconds, passed as the minimum time to
     * requestLocationUpdates.
     */
    private static final long UPDATE_INTERVAL = 10000;

    private final IBinder binder = new LocationBinder();
    // all four methods: before Android 11 the interface has no defaults
    private final LocationListener listener = new LocationListener() {
        @Override
        public void onLocationChanged(Location location) {
            onNewLocation(location);
        }

        @Override
        public void onStatusChanged(String provider, int status, Bundle extras) {
        }

        @Override
        public void onProviderEnabled(String provider) {
        }

        @Override
        public void onProviderDisabled(String provider) {
        }
    };
    private LocationManager locationManager;

    public class LocationBinder extends Binder {
        public LocationUpdatesService getService() {
            return LocationUpdatesService.this;
        }
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Fetched once here; requestLocationUpdates and removeLocationUpdates use it, so they need
        // onCreate to have run, which binding ensures.
        locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
    }

    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        NotificationManagerCompat.from(this).createNotificationChannel(
                new NotificationChannelCompat.Builder(CHANNEL_ID, NotificationManagerCompat.IMPORTANCE_LOW).setName("Trip").build());
        Notification notification = new NotificationCompat.Builder(this, CHANNEL_ID)
                .setSmallIcon(android.R.drawable.ic_menu_mylocation)
                .setContentTitle("Trip running")
                .setContentText("The bus location is being sent.")
                .setOngoing(true)
                .build();
        // From Android 10 the foreground service type is declared in this call; older versions
        // have no such argument.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            startForeground(NOTIFICATION_ID, notification, ServiceInfo.FOREGROUND_SERVICE_TYPE_LOCATION);
        } else {
            startForeground(NOTIFICATION_ID, notification);
        }
        // Not sticky: if the system kills the process, the service is not restarted until it is
        // started again.
        return START_NOT_STICKY;
    }

    @SuppressWarnings("MissingPermission")
    public void requestLocationUpdates() {
        // Being started as well as bound keeps the service alive after the screen unbinds;
        // onStartCommand must then call startForeground promptly, which it does.
        ContextCompat.startForegroundService(this, new Intent(this, LocationUpdatesService.class));
        // Prefers GPS when it is enabled and otherwise uses the network provider.
        String provider = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)
                ? LocationManager.GPS_PROVIDER : LocationManager.NETWORK_PROVIDER;
        // A minimum distance of 0 means only the time interval limits updates; callbacks arrive on
        // the main looper.
        locationManager.requestLocationUpdates(provider, UPDATE_INTERVAL, 0, listener, Looper.getMainLooper());
    }

    public void removeLocationUpdates() {
        locationManager.removeUpdates(listener);
        // Removes the notification along with the foreground state before stopSelf, so nothing
        // remains once the trip ends.
        ServiceCompat.stopForeground(this, ServiceCompat.STOP_FOREGROUND_REMOVE);
        stopSelf();
    }

    private void onNewLocation(Location location) {
        Intent intent = new Intent(ACTION_BROADCAST).putExtra(EXTRA_LOCATION, location);
        // sendBroadcast returns false when no receiver is registered for the action. Only fixes
        // that no screen hears are stored, as a lat,lng string with the fix's epoch time.
        if (!LocalBroadcastManager.getInstance(this).sendBroadcast(intent)) {
            ContentValues values = new ContentValues();
            values.put(LocationContract.Location.LOCATION, AppUtils.getLatLngString(location));
            values.put(LocationContract.Location.TIME, location.getTime());
            getContentResolver().insert(LocationContract.CONTENT_URI, values);
        }
    }
}
