/*
 * Mutable record of one map marker's data: position, options, the live Marker, title, icon, events
 * and info-window detail, all held in public fields that are set directly.
 */
package app.map;

import com.google.android.gms.maps.model.BitmapDescriptor;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.garnelor.jallelor.model.Event;
import com.garnelor.jallelor.model.InfoWindow;
import com.garnelor.jallelor.model.MapMarker;

import app.geo.GeoPoint;

import java.util.List;

public final class MarkerInfo {
  public GeoPoint position;

  public MarkerOptions info;

  public Marker marker;

  public MapController delegate;

  public Integer index;

  public String title;

  public BitmapDescriptor icon;

  public List items;

  public boolean visible;

  public MapMarker mapMarker;

  public String id;

  public List<Event> events;

  public boolean showsDetail;

  public InfoWindow detail;

  public final LatLng getPosition() {
    // Builds a new Maps LatLng from the stored GeoPoint on each call; a null position throws
    // NullPointerException.
    GeoPoint geoPoint = this.position;
    return new LatLng(geoPoint.getLatitude(), geoPoint.getLongitude());
  }
}
