// Stand-in for play-services-maps (Google Maps draws through Google Play services, which do not run
// here): a plain in-memory map that keeps what the app adds, so a test can read it.
package com.google.android.gms.maps.model;

/** One piece of a stroke pattern: a dash or gap of [length] px, or a dot. */
public class PatternItem {
    public final String kind;
    public final float length;

    PatternItem(String kind, float length) { this.kind = kind; this.length = length; }
}
