// Stand-in for play-services-maps (Google Maps draws through Google Play services, which do not run
// here): a plain in-memory map that keeps what the app adds, so a test can read it.
package com.google.android.gms.maps.model;

import java.util.ArrayList;
import java.util.List;

public final class Polygon {
    private final List<Polygon> owner;
    private final PolygonOptions options;
    private Object tag;

    public Polygon(List<Polygon> owner, PolygonOptions options) {
        this.owner = owner;
        this.options = options;
    }

    public List<LatLng> getPoints() { return new ArrayList<>(options.points); }
    public List<List<LatLng>> getHoles() { return new ArrayList<>(options.holes); }
    public int getStrokeColor() { return options.strokeColor; }
    public float getStrokeWidth() { return options.strokeWidth; }
    public int getFillColor() { return options.fillColor; }
    public float getZIndex() { return options.zIndex; }
    public boolean isClickable() { return options.clickable; }
    public Object getTag() { return tag; }
    public void setTag(Object t) { tag = t; }
    public void remove() { owner.remove(this); }
}
