// Stand-in for play-services-maps (Google Maps draws through Google Play services, which do not run
// here): the bounds a Projection reports as shown.
package com.google.android.gms.maps.model;

public final class VisibleRegion {
    public final LatLngBounds latLngBounds;

    public VisibleRegion(LatLngBounds latLngBounds) { this.latLngBounds = latLngBounds; }
}
