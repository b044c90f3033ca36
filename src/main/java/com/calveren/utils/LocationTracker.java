/*
 * Keeps one current location for callers that ask repeatedly. The first getLocation call, while
 * nothing is held and permission and a provider are on, registers the listener with GPS or, when
 * GPS is off, the network provider. It then seeds the held value with that provider's last known
 * location. After that the listener overwrites the value on each update, delivered on the main
 * looper. stopUsingGps only unregisters the listener, so the last value stays readable but no
 * longer changes.
 */
package com.calveren.utils;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Looper;

import androidx.core.content.ContextCompat;

/**
 * One current fix for the trip screen: the newest fix GPS or the network provider holds, kept
 * fresh by the provider while the tracker is in use, until {@link #stopUsingGps()}.
 */
public class LocationTracker {
    private final Context context;
    private final LocationManager locationManager;
    // all four methods: before Android 11 the interface has no defaults
    private final LocationListener listener = new LocationListener() {
        @Override
        public void onLocationChanged(Location fix) {
            // Runs on the main looper passed at registration, so this field is written only on the
            // main thread.
            location = fix;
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
    /**
     * Stays null until a last known location or the first update arrives. Once it is set,
     * getLocation returns it without registering again.
     */
    private Location location;

    public LocationTracker(Context context) {
        this.context = context;
        this.locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
    }

    /** True with the location permission and GPS or network location turned on. */
    public boolean canGetLocation() {
        return ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED
                && (locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)
                || locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER));
    }

    /** The current fix, or null when there is none. */
    @SuppressWarnings("MissingPermission")
    public Location getLocation() {
        // Registration is tried only while nothing is held. Without the canGetLocation check,
        // requestLocationUpdates would be called without the granted permission that the
        // suppressed lint warning covers.
        if (location == null && canGetLocation()) {
            // GPS is preferred. The network provider is chosen only when GPS is off, which
            // canGetLocation has just shown leaves network on.
            String provider = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)
                    ? LocationManager.GPS_PROVIDER : LocationManager.NETWORK_PROVIDER;
            // A minimum time of 0 and a distance of 0 ask for every update the provider produces.
            locationManager.requestLocationUpdates(provider, 0, 0, listener, Looper.getMainLooper());
            // Can be null when the provider has no earlier location. The caller then gets null
            // until the listener's first update.
            location = locationManager.getLastKnownLocation(provider);
        }
        return location;
    }

    public void stopUsingGps() {
        // Because getLocation skips registration once a value is held, updates stay off after this
        // call for the rest of the tracker's life.
        locationManager.removeUpdates(listener);
    }
}
