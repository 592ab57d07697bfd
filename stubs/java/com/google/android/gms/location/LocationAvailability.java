// Stand-in for play-services-location (the fused location provider runs inside Google Play
// services, which do not run here): answers from the platform LocationManager, which Robolectric
// shadows, so a test sets the fixes there.
package com.google.android.gms.location;

public final class LocationAvailability {
    private final boolean available;

    LocationAvailability(boolean available) { this.available = available; }

    public boolean isLocationAvailable() { return available; }
}
