// Stand-in for play-services-maps (Google Maps draws through Google Play services, which do not run
// here): a plain in-memory map that keeps what the app adds, so a test can read it.
// Camera moves finish at once (an animation ends with its callback's onFinish); a test stands in
// for the user through clickMarker, clickPolygon, clickPolyline and moveByUser.
package com.google.android.gms.maps;

import android.view.View;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.Polygon;
import com.google.android.gms.maps.model.PolygonOptions;
import com.google.android.gms.maps.model.Polyline;
import com.google.android.gms.maps.model.PolylineOptions;
import java.util.ArrayList;
import java.util.List;

public final class GoogleMap {
    public static final int MAP_TYPE_NORMAL = 1;

    public interface OnMarkerClickListener { boolean onMarkerClick(Marker marker); }
    public interface OnPolygonClickListener { void onPolygonClick(Polygon polygon); }
    public interface OnPolylineClickListener { void onPolylineClick(Polyline polyline); }
    public interface OnCameraIdleListener { void onCameraIdle(); }
    public interface OnCameraMoveStartedListener {
        int REASON_GESTURE = 1;
        int REASON_DEVELOPER_ANIMATION = 3;
        void onCameraMoveStarted(int reason);
    }
    public interface CancelableCallback { void onFinish(); void onCancel(); }

    private final View view;
    private final List<Marker> markers = new ArrayList<>();
    private final List<Polyline> polylines = new ArrayList<>();
    private final List<Polygon> polygons = new ArrayList<>();
    private final UiSettings uiSettings = new UiSettings();
    private CameraPosition camera = new CameraPosition(new LatLng(0, 0), 2f, 0f, 0f);
    private final int[] padding = new int[4];
    private boolean myLocationEnabled, trafficEnabled;
    private int mapType = MAP_TYPE_NORMAL;
    private OnMarkerClickListener markerClickListener;
    private OnPolygonClickListener polygonClickListener;
    private OnPolylineClickListener polylineClickListener;
    private OnCameraIdleListener cameraIdleListener;
    private OnCameraMoveStartedListener cameraMoveStartedListener;
    private app.maps.listener.InfoWindowClickListener infoWindowClickListener;

    GoogleMap(View view) { this.view = view; }

    public Marker addMarker(MarkerOptions options) {
        Marker m = new Marker(markers, options);
        markers.add(m);
        return m;
    }

    public Polyline addPolyline(PolylineOptions options) {
        Polyline p = new Polyline(polylines, options);
        polylines.add(p);
        return p;
    }

    public Polygon addPolygon(PolygonOptions options) {
        Polygon p = new Polygon(polygons, options);
        polygons.add(p);
        return p;
    }

    /** What is on the map now (a test reads these). */
    public List<Marker> getMarkers() { return new ArrayList<>(markers); }
    public List<Polyline> getPolylines() { return new ArrayList<>(polylines); }
    public List<Polygon> getPolygons() { return new ArrayList<>(polygons); }

    public CameraPosition getCameraPosition() { return camera; }
    public Projection getProjection() { return new Projection(camera, view.getWidth() - padding[0] - padding[2], view.getHeight() - padding[1] - padding[3]); }

    public void moveCamera(CameraUpdate update) { move(update, OnCameraMoveStartedListener.REASON_DEVELOPER_ANIMATION); }

    public void animateCamera(CameraUpdate update) { animateCamera(update, null); }

    public void animateCamera(CameraUpdate update, CancelableCallback callback) {
        move(update, OnCameraMoveStartedListener.REASON_DEVELOPER_ANIMATION);
        if (callback != null) callback.onFinish();
    }

    /** The user drags the map to [update]. */
    public void moveByUser(CameraUpdate update) { move(update, OnCameraMoveStartedListener.REASON_GESTURE); }

    private void move(CameraUpdate update, int reason) {
        if (cameraMoveStartedListener != null) cameraMoveStartedListener.onCameraMoveStarted(reason);
        camera = update.applyTo(camera, view.getWidth() - padding[0] - padding[2], view.getHeight() - padding[1] - padding[3]);
        if (cameraIdleListener != null) cameraIdleListener.onCameraIdle();
    }

    public void setPadding(int left, int top, int right, int bottom) {
        padding[0] = left; padding[1] = top; padding[2] = right; padding[3] = bottom;
    }

    public UiSettings getUiSettings() { return uiSettings; }
    public void setMyLocationEnabled(boolean b) { myLocationEnabled = b; }
    public boolean isMyLocationEnabled() { return myLocationEnabled; }
    public void setTrafficEnabled(boolean b) { trafficEnabled = b; }
    public boolean isTrafficEnabled() { return trafficEnabled; }
    public void setMapType(int type) { mapType = type; }
    public int getMapType() { return mapType; }

    public void setOnMarkerClickListener(OnMarkerClickListener l) { markerClickListener = l; }
    public void setOnPolygonClickListener(OnPolygonClickListener l) { polygonClickListener = l; }
    public void setOnPolylineClickListener(OnPolylineClickListener l) { polylineClickListener = l; }
    public void setOnCameraIdleListener(OnCameraIdleListener l) { cameraIdleListener = l; }
    public void setOnCameraMoveStartedListener(OnCameraMoveStartedListener l) { cameraMoveStartedListener = l; }

    /** The user taps [marker]; without a listener consuming it the camera centers on it. */
    public void clickMarker(Marker marker) {
        if (!markers.contains(marker)) return;
        boolean consumed = markerClickListener != null && markerClickListener.onMarkerClick(marker);
        // Only the camera moves here; the real map also opens the marker's info window when no
        // listener consumes the tap.
        if (!consumed) animateCamera(CameraUpdateFactory.newLatLng(marker.getPosition()));
    }

    /**
     * Takes the app's own listener type, where the real GoogleMap takes its nested
     * OnInfoWindowClickListener.
     */
    public void setOnInfoWindowClickListener(app.maps.listener.InfoWindowClickListener l) { infoWindowClickListener = l; }

    /** The user taps [marker]'s info window. */
    public void clickInfoWindow(Marker marker) {
        if (markers.contains(marker) && infoWindowClickListener != null) infoWindowClickListener.onInfoWindowClick(marker);
    }

    /** The user taps [polygon]; only clickable polygons report it. */
    public void clickPolygon(Polygon polygon) {
        if (polygons.contains(polygon) && polygon.isClickable() && polygonClickListener != null) {
            polygonClickListener.onPolygonClick(polygon);
        }
    }

    /** The user taps [polyline]; only clickable polylines report it. */
    public void clickPolyline(Polyline polyline) {
        if (polylines.contains(polyline) && polyline.isClickable() && polylineClickListener != null) {
            polylineClickListener.onPolylineClick(polyline);
        }
    }
}
