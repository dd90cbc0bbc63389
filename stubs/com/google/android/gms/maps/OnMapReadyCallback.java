// Stand-in for com.google.android.gms.maps.OnMapReadyCallback (Google Maps SDK), which Maven
// Central does not serve and which needs Google Play services and map tiles; see SupportMapFragment.
package com.google.android.gms.maps;

/** Called with the map once it can be used. */
public interface OnMapReadyCallback {
    void onMapReady(GoogleMap googleMap);
}
