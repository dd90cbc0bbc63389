// Stand-in for com.google.android.gms.location.LocationSettingsResponse (Play services location;
// see LocationServices): the answer of a successful settings check.
package com.google.android.gms.location;

/** Result of {@link SettingsClient#checkLocationSettings}. */
public class LocationSettingsResponse {
}
