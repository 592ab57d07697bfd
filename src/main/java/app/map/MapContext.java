/*
 * Immutable holder that passes a raw marker list, a MapItemEventListener and a Context together;
 * the list is stored as given.
 */
package app.map;

import app.chart.MapItemEventListener;

import android.content.Context;

import java.util.List;

public final class MapContext {

    public final List markers;

    public final MapItemEventListener settings;

    public final Context context;

    public MapContext(List markers, MapItemEventListener settings, Context context) {
        this.markers = markers;
        this.settings = settings;
        this.context = context;
    }

}
