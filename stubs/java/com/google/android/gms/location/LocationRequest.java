// Stand-in for play-services-location (the fused location provider runs inside Google Play
// services, which do not run here): answers from the platform LocationManager, which Robolectric
// shadows, so a test sets the fixes there.
package com.google.android.gms.location;

public final class LocationRequest {
    public static final int PRIORITY_HIGH_ACCURACY = 100;
    public static final int PRIORITY_BALANCED_POWER_ACCURACY = 102;
    public static final int PRIORITY_LOW_POWER = 104;
    public static final int PRIORITY_NO_POWER = 105;

    private int priority = PRIORITY_BALANCED_POWER_ACCURACY;
    private long interval = 3600000L;
    private int numUpdates = Integer.MAX_VALUE;

    public static LocationRequest create() { return new LocationRequest(); }

    public LocationRequest setPriority(int p) { priority = p; return this; }
    public int getPriority() { return priority; }
    public LocationRequest setInterval(long millis) { interval = millis; return this; }
    public long getInterval() { return interval; }
    public LocationRequest setNumUpdates(int n) { numUpdates = n; return this; }
    public int getNumUpdates() { return numUpdates; }
}
