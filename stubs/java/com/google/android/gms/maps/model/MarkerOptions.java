// Stand-in for play-services-maps (Google Maps draws through Google Play services, which do not run
// here): a plain in-memory map that keeps what the app adds, so a test can read it.
package com.google.android.gms.maps.model;

public final class MarkerOptions {
    LatLng position;
    String title;
    BitmapDescriptor icon;
    float zIndex;
    float rotation;
    float anchorU = 0.5f, anchorV = 1f;

    public MarkerOptions position(LatLng p) { position = p; return this; }
    public MarkerOptions title(String t) { title = t; return this; }
    public MarkerOptions icon(BitmapDescriptor d) { icon = d; return this; }
    public BitmapDescriptor getIcon() { return icon; }
    public MarkerOptions zIndex(float z) { zIndex = z; return this; }
    public MarkerOptions rotation(float r) { rotation = r; return this; }
    public MarkerOptions anchor(float u, float v) { anchorU = u; anchorV = v; return this; }
}
