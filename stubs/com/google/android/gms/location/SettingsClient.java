// Stand-in for com.google.android.gms.location.SettingsClient (Play services location; see
// LocationServices): checks the device's location switch in Android's LocationManager.
package com.google.android.gms.location;

import android.content.Context;
import android.location.LocationManager;
import com.google.android.gms.tasks.Task;

/** Checks whether the device's location settings allow a location request. */
public class SettingsClient {
    private final LocationManager manager;

    SettingsClient(Context context) {
        manager = (LocationManager) context.getApplicationContext().getSystemService(Context.LOCATION_SERVICE);
    }

    /** Succeeds when location is on and a provider is enabled; fails otherwise. */
    public Task<LocationSettingsResponse> checkLocationSettings(LocationSettingsRequest request) {
        boolean on = manager.isLocationEnabled() && !manager.getProviders(true).isEmpty();
        // Ignores the request and fails with IllegalStateException; Play services fails with a
        // ResolvableApiException instead.
        return on ? new DoneTask<>(new LocationSettingsResponse(), null)
                : new DoneTask<>(null, new IllegalStateException("RESOLUTION_REQUIRED: location is off"));
    }
}
