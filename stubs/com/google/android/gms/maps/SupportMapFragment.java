// Stand-in for com.google.android.gms.maps.SupportMapFragment (Google Maps SDK), which Maven Central
// does not serve and which needs Google Play services and map tiles. It shows a plain surface (no
// tiles) and hands out a GoogleMap that keeps the camera position; a tap on the surface is a map
// click at the camera's target. Only what the app calls is here.
package com.google.android.gms.maps;

import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import androidx.fragment.app.Fragment;
import java.util.ArrayList;
import java.util.List;

/** A fragment holding a map. */
public class SupportMapFragment extends Fragment {
    private final GoogleMap map = new GoogleMap();
    private final List<OnMapReadyCallback> pending = new ArrayList<>();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View surface = new View(inflater.getContext());
        surface.setBackgroundColor(Color.rgb(0xE8, 0xEC, 0xE1));
        surface.setContentDescription("map");
        surface.setOnClickListener(v -> map.click());
        return surface;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        List<OnMapReadyCallback> ready = new ArrayList<>(pending);
        pending.clear();
        for (OnMapReadyCallback c : ready) view.post(() -> c.onMapReady(map));
    }

    /** Calls [callback] with the map on the main thread once the map's view exists. */
    public void getMapAsync(OnMapReadyCallback callback) {
        View view = getView();
        if (view != null) view.post(() -> callback.onMapReady(map));
        else pending.add(callback);
    }
}
