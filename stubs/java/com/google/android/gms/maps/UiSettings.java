// Stand-in for play-services-maps (Google Maps draws through Google Play services, which do not run
// here): a plain in-memory map that keeps what the app adds, so a test can read it.
package com.google.android.gms.maps;

public final class UiSettings {
    private boolean compass = true, myLocationButton = true, zoomControls, mapToolbar = true;
    private boolean zoomGestures = true, scrollGestures = true, rotateGestures = true, tiltGestures = true;

    public void setCompassEnabled(boolean b) { compass = b; }
    public boolean isCompassEnabled() { return compass; }
    public void setMyLocationButtonEnabled(boolean b) { myLocationButton = b; }
    public boolean isMyLocationButtonEnabled() { return myLocationButton; }
    public void setZoomControlsEnabled(boolean b) { zoomControls = b; }
    public boolean isZoomControlsEnabled() { return zoomControls; }
    public void setMapToolbarEnabled(boolean b) { mapToolbar = b; }
    public boolean isMapToolbarEnabled() { return mapToolbar; }
    public void setZoomGesturesEnabled(boolean b) { zoomGestures = b; }
    public boolean isZoomGesturesEnabled() { return zoomGestures; }
    public void setScrollGesturesEnabled(boolean b) { scrollGestures = b; }
    public boolean isScrollGesturesEnabled() { return scrollGestures; }
    public void setRotateGesturesEnabled(boolean b) { rotateGestures = b; }
    public boolean isRotateGesturesEnabled() { return rotateGestures; }
    public void setTiltGesturesEnabled(boolean b) { tiltGestures = b; }
    public boolean isTiltGesturesEnabled() { return tiltGestures; }
}
