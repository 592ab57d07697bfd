// Stand-in for play-services-location (the fused location provider runs inside Google Play
// services, which do not run here): answers from the platform LocationManager, which Robolectric
// shadows, so a test sets the fixes there.
package com.google.android.gms.location;

import android.content.Context;

public final class LocationServices {
    private LocationServices() {}

    public static FusedLocationProviderClient getFusedLocationProviderClient(Context context) {
        return new FusedLocationProviderClient(context);
    }
}
