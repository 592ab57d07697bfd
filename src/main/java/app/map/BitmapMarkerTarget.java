/*
 * Receives a loaded resource in l, casts it to Bitmap and stores it on the MarkerIcon along with
 * the two Double values and the sort order fixed at construction; j ignores its Drawable.
 */
package app.map;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

public final class BitmapMarkerTarget extends m2.b_2 {
    public final MapController controller;

    public final MarkerIcon marker;

    public final Double id;

    public final Double value;

    public final int sort;

    public BitmapMarkerTarget(MapController controller, MarkerIcon marker, Double id, Double value, int sort) {

        this.controller = controller;
        this.marker = marker;
        this.id = id;
        this.value = value;
        this.sort = sort;
    }

    @Override
    public final void j(Drawable paramDrawable) {
    }

    @Override
    public final void l(Object resource) {
        // Throws ClassCastException if the resource is not a Bitmap, before the icon is changed.
        Bitmap bitmap = (Bitmap) resource;
        marker.bitmap = bitmap;
        marker.primaryValue = id;
        marker.secondaryValue = value;
        marker.sortOrder = sort;
        String str = controller.label;
    }

}
