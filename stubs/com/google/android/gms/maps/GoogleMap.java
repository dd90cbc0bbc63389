// Stand-in for com.google.android.gms.maps.GoogleMap (Google Maps SDK; see SupportMapFragment):
// keeps the camera position and the listeners; draws nothing.
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;

/** The map of a SupportMapFragment. */
public class GoogleMap {
    public interface OnCameraMoveListener {
        void onCameraMove();
    }

    public interface OnMapClickListener {
        void onMapClick(LatLng point);
    }

    private final UiSettings uiSettings = new UiSettings();
    private CameraPosition cameraPosition = new CameraPosition(new LatLng(0, 0), 2f);
    private OnCameraMoveListener cameraMoveListener;
    private OnMapClickListener mapClickListener;

    GoogleMap() {}

    public UiSettings getUiSettings() { return uiSettings; }

    public CameraPosition getCameraPosition() { return cameraPosition; }

    public void moveCamera(CameraUpdate update) {
        cameraPosition = update.apply(cameraPosition);
        if (cameraMoveListener != null) cameraMoveListener.onCameraMove();
    }

    /** Removes markers and shapes (this map draws none). */
    public void clear() {}

    public void setOnCameraMoveListener(OnCameraMoveListener listener) { cameraMoveListener = listener; }

    public void setOnMapClickListener(OnMapClickListener listener) { mapClickListener = listener; }

    /**
     * Reports the camera's target as the clicked point; Google Maps reports the point under the
     * tap.
     */
    void click() {
        if (mapClickListener != null) mapClickListener.onMapClick(cameraPosition.target);
    }
}
