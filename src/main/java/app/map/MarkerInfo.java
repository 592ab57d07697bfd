package app.map;

import com.google.android.gms.maps.model.LatLng;
import com.garnelor.jallelor.model.MapMarker;

import J4.h_2;
import R7.GeoPoint;

import java.util.List;

public final class MarkerInfo {
  public R7.GeoPoint position;

  public h_2 info;

  public J4.g_2 marker;

  public MapController delegate;

  public Integer index;

  public String title;

  public S7.a_2 icon;

  public List items;

  public boolean visible;

  public MapMarker mapMarker;

  /**
   * Builds a new LatLng on every call; position must be non-null.
   */
  public final LatLng getPosition() {
    GeoPoint geoPoint = this.position;
    return new LatLng(geoPoint.latitude, geoPoint.longitude);
  }
}
