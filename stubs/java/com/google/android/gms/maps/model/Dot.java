// Stand-in for play-services-maps (Google Maps draws through Google Play services, which do not run
// here): a plain in-memory map that keeps what the app adds, so a test can read it.
package com.google.android.gms.maps.model;

public final class Dot extends PatternItem {
    public Dot() { super("Dot", 0f); }
}
