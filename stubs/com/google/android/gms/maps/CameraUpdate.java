// Stand-in for com.google.android.gms.maps.CameraUpdate (Google Maps SDK; see SupportMapFragment).
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.CameraPosition;

/** A change of the camera, made by {@link CameraUpdateFactory}. */
public final class CameraUpdate {
    interface Change {
        CameraPosition apply(CameraPosition from);
    }

    private final Change change;

    CameraUpdate(Change change) {
        this.change = change;
    }

    CameraPosition apply(CameraPosition from) {
        return change.apply(from);
    }
}
