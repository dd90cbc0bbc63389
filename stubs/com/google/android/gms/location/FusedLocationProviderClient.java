// Stand-in for com.google.android.gms.location.FusedLocationProviderClient (Play services
// location; see LocationServices). It answers from Android's LocationManager: the last known
// location of its providers, and its updates.
package com.google.android.gms.location;

import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Looper;
import com.google.android.gms.tasks.Task;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** Last location and location updates of the device. */
public class FusedLocationProviderClient {
    private final LocationManager manager;
    private final Map<LocationCallback, LocationListener> listeners = new HashMap<>();

    FusedLocationProviderClient(Context context) {
        manager = (LocationManager) context.getApplicationContext().getSystemService(Context.LOCATION_SERVICE);
    }

    /** The newest last known location of the enabled providers; null when there is none. */
    public Task<Location> getLastLocation() {
        try {
            Location best = null;
            for (String provider : manager.getProviders(true)) {
                Location l = manager.getLastKnownLocation(provider);
                if (l != null && (best == null || l.getTime() > best.getTime())) best = l;
            }
            return new DoneTask<>(best, null);
        } catch (SecurityException e) {
            return new DoneTask<>(null, e);
        }
    }

    /** Delivers each new location of the enabled providers to [callback] on [looper]. */
    public Task<Void> requestLocationUpdates(LocationRequest request, LocationCallback callback, Looper looper) {
        removeLocationUpdates(callback);
        LocationListener listener = location -> callback.onLocationResult(
                LocationResult.create(Collections.singletonList(location)));
        try {
            List<String> providers = manager.getProviders(true);
            for (String provider : providers) {
                // Only the interval and the smallest displacement are passed on. The request's
                // priority and fastest interval are ignored here, while the fused provider honours
                // them.
                manager.requestLocationUpdates(provider, request.getInterval(), request.getSmallestDisplacement(),
                        listener, looper);
            }
            listeners.put(callback, listener);
            return new DoneTask<>(null, null);
        } catch (SecurityException e) {
            return new DoneTask<>(null, e);
        }
    }

    public Task<Void> removeLocationUpdates(LocationCallback callback) {
        LocationListener listener = listeners.remove(callback);
        if (listener != null) manager.removeUpdates(listener);
        return new DoneTask<>(null, null);
    }
}
