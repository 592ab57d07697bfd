// Stand-in for play-services-maps (Google Maps draws through Google Play services, which do not run
// here): a plain in-memory map that keeps what the app adds, so a test can read it.
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;

public final class CameraUpdateFactory {
    private CameraUpdateFactory() {}

    public static CameraUpdate newLatLng(LatLng target) { return new CameraUpdate(target, null, null, null, 0); }

    public static CameraUpdate newLatLngZoom(LatLng target, float zoom) { return new CameraUpdate(target, zoom, null, null, 0); }

    public static CameraUpdate newCameraPosition(CameraPosition p) { return new CameraUpdate(null, null, p, null, 0); }

    public static CameraUpdate zoomTo(float zoom) { return new CameraUpdate(null, zoom, null, null, 0); }

    public static CameraUpdate newLatLngBounds(LatLngBounds b, int padding) { return new CameraUpdate(null, null, null, b, padding); }
}
