// Stand-in for com.google.android.gms.maps.CameraUpdateFactory (Google Maps SDK; see
// SupportMapFragment).
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLngBounds;

/** Makes camera changes. */
public final class CameraUpdateFactory {
    private CameraUpdateFactory() {}

    /** Centres the camera on [bounds]; a single point zooms in close (street level). */
    public static CameraUpdate newLatLngBounds(LatLngBounds bounds, int padding) {
        // Ignores the padding and the view size; Google Maps fits the bounds inside the padded map
        // view.
        return new CameraUpdate(from -> {
            double span = Math.max(bounds.northeast.latitude - bounds.southwest.latitude,
                    bounds.northeast.longitude - bounds.southwest.longitude);
            float zoom = span <= 0 ? 21f : (float) Math.max(2, Math.min(21, Math.log(360 / span) / Math.log(2)));
            return new CameraPosition(bounds.getCenter(), zoom);
        });
    }
}
