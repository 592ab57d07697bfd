// Stand-in for play-services-maps (Google Maps draws through Google Play services, which do not run
// here): a plain in-memory map that keeps what the app adds, so a test can read it.
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;

/** A camera move: to a target, a zoom, a full position, or to fit bounds in the map's size. */
public final class CameraUpdate {
    final LatLng target;
    final Float zoom;
    final CameraPosition position;
    final LatLngBounds bounds;
    final int boundsPadding;

    CameraUpdate(LatLng target, Float zoom, CameraPosition position, LatLngBounds bounds, int boundsPadding) {
        this.target = target;
        this.zoom = zoom;
        this.position = position;
        this.bounds = bounds;
        this.boundsPadding = boundsPadding;
    }

    CameraPosition applyTo(CameraPosition current, int width, int height) {
        if (position != null) return position;
        if (bounds != null) {
            if (width <= 0 || height <= 0) {
                throw new IllegalStateException("Map size can't be 0. Most likely, layout has not yet occured for the map view.");
            }
            // Web Mercator: the world is 256 * 2^zoom px wide; pick the largest zoom that fits.
            double lngSpan = Math.max(bounds.northeast.longitude - bounds.southwest.longitude, 1e-9);
            double latSpan = Math.max(mercY(bounds.northeast.latitude) - mercY(bounds.southwest.latitude), 1e-9);
            double w = Math.max(width - 2 * boundsPadding, 1), h = Math.max(height - 2 * boundsPadding, 1);
            double zx = Math.log(w * 360.0 / (lngSpan * 256.0)) / Math.log(2);
            double zy = Math.log(h * 2 * Math.PI / (latSpan * 256.0)) / Math.log(2);
            float z = (float) Math.max(2.0, Math.min(21.0, Math.min(zx, zy)));
            return new CameraPosition(bounds.getCenter(), z, current.tilt, current.bearing);
        }
        return new CameraPosition(target != null ? target : current.target,
                zoom != null ? zoom : current.zoom, current.tilt, current.bearing);
    }

    private static double mercY(double lat) {
        double s = Math.sin(Math.toRadians(lat));
        return 0.5 * Math.log((1 + s) / (1 - s));
    }
}
