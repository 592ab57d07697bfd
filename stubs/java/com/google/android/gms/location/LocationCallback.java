// Stand-in for play-services-location (the fused location provider runs inside Google Play
// services, which do not run here): answers from the platform LocationManager, which Robolectric
// shadows, so a test sets the fixes there.
package com.google.android.gms.location;

public abstract class LocationCallback {
    public void onLocationResult(LocationResult result) {}

    public void onLocationAvailability(LocationAvailability availability) {}
}
