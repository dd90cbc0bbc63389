// Stand-in for com.google.android.gms.maps.UiSettings (Google Maps SDK; see SupportMapFragment):
// the map's control switches, kept as values.
package com.google.android.gms.maps;

/** Which controls and gestures the map offers. */
public final class UiSettings {
    private boolean zoomControls, compass = true, myLocationButton = true, mapToolbar = true, zoomGestures = true;

    UiSettings() {}

    public boolean isZoomControlsEnabled() { return zoomControls; }
    public void setZoomControlsEnabled(boolean on) { zoomControls = on; }
    public boolean isCompassEnabled() { return compass; }
    public void setCompassEnabled(boolean on) { compass = on; }
    public boolean isMyLocationButtonEnabled() { return myLocationButton; }
    public void setMyLocationButtonEnabled(boolean on) { myLocationButton = on; }
    public boolean isMapToolbarEnabled() { return mapToolbar; }
    public void setMapToolbarEnabled(boolean on) { mapToolbar = on; }
    public boolean isZoomGesturesEnabled() { return zoomGestures; }
    public void setZoomGesturesEnabled(boolean on) { zoomGestures = on; }
}
