// Stand-in for play-services-maps (Google Maps draws through Google Play services, which do not run
// here): a plain in-memory map that keeps what the app adds, so a test can read it.
package com.google.android.gms.maps;

import android.content.Context;
import android.os.Bundle;
import android.widget.FrameLayout;

public class MapView extends FrameLayout {
    private GoogleMap map;

    public MapView(Context context) { super(context); }

    public void onCreate(Bundle savedInstanceState) {
        if (map == null) map = new GoogleMap(this);
    }

    public void onResume() {}
    public void onPause() {}
    public void onDestroy() {}

    /** Hands the map to [callback] on the main thread, once this view was created. */
    public void getMapAsync(OnMapReadyCallback callback) {
        post(() -> {
            if (map == null) map = new GoogleMap(this);
            callback.onMapReady(map);
        });
    }
}
