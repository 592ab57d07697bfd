// Stand-in for play-services-maps (Google Maps draws through Google Play services, which do not run
// here): the part of the world the camera shows in the map's size, on the same Web Mercator scale
// as CameraUpdate.
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.VisibleRegion;

public final class Projection {
    private final VisibleRegion region;

    Projection(CameraPosition camera, int width, int height) {
        double worldPx = 256.0 * Math.pow(2, camera.zoom);
        double halfLng = width / 2.0 * 360.0 / worldPx, halfY = height / 2.0 * 2 * Math.PI / worldPx;
        double s = Math.sin(Math.toRadians(camera.target.latitude));
        double y = 0.5 * Math.log((1 + s) / (1 - s));
        region = new VisibleRegion(new LatLngBounds(
                new LatLng(Math.toDegrees(Math.atan(Math.sinh(y - halfY))), camera.target.longitude - halfLng),
                new LatLng(Math.toDegrees(Math.atan(Math.sinh(y + halfY))), camera.target.longitude + halfLng)));
    }

    public VisibleRegion getVisibleRegion() { return region; }
}
