/*
 * A bare service that does no work: onBind returns null, so a bind to it gets no binder.
 */
package com.calveren.location;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

/**
 * Named only by the trip screen's LocationHandler, which nothing hands messages to; fixes come
 * from {@link LocationUpdatesService}. The smallest service, so that the screen compiles.
 */
public class BackgroundLocationService extends Service {
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
