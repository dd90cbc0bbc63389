// Stand-in for com.google.android.gms.location.LocationCallback (Play services location; see
// LocationServices).
package com.google.android.gms.location;

/** Receives the locations of {@link FusedLocationProviderClient#requestLocationUpdates}. */
public abstract class LocationCallback {
    public void onLocationResult(LocationResult result) {}
}
