// Stand-in for com.google.android.gms.location.LocationServices (Play services location), which
// Maven Central does not serve and which needs Google Play services on a device. The clients it
// hands out read the device's location from Android's own LocationManager (so a test or an emulator
// sets the location there); only what the app calls is here.
package com.google.android.gms.location;

import android.content.Context;

/** Entry point of the location APIs. */
public final class LocationServices {
    private LocationServices() {}

    public static FusedLocationProviderClient getFusedLocationProviderClient(Context context) {
        return new FusedLocationProviderClient(context);
    }

    public static SettingsClient getSettingsClient(Context context) {
        return new SettingsClient(context);
    }
}
