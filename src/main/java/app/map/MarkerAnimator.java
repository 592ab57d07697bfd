/*
 * On each animation frame, moves a marker in a straight line from start to end and turns it by a
 * share of delta starting at startOffset, with both driven by the animated fraction.
 */
package app.map;

import android.animation.ValueAnimator;

import com.garnelor.jallelor.model.LatLng;
import com.google.android.gms.maps.model.Marker;

public final class MarkerAnimator implements ValueAnimator.AnimatorUpdateListener {
  public final LatLng start;
  
  public final com.google.android.gms.maps.model.LatLng end;
  
  public final Marker marker;
  
  public final double startOffset;
  
  public final double delta;
  
  public MarkerAnimator(LatLng paramLatLng, com.google.android.gms.maps.model.LatLng animator, Marker paramMarker, double paramDouble1, double param) {
    start = paramLatLng;
    end = animator;
    marker = paramMarker;
    startOffset = paramDouble1;
    delta = param;
  }
  
  @Override
  public final void onAnimationUpdate(ValueAnimator animator) {
    float f = animator.getAnimatedFraction();
    // Linear blend: start 10, end 20 and fraction 0.25 give 12.5.
    double d3 = start.getLat() + (end.latitude - start.getLat()) * f;
    double d1 = start.getLng() + (end.longitude - start.getLng()) * f;
    com.google.android.gms.maps.model.LatLng latLng1 = new com.google.android.gms.maps.model.LatLng(d3, d1);
    marker.setPosition(latLng1);
    double d2 = f;
    // Rotation grows linearly: startOffset 90, delta 45 and fraction 0.5 give 112.5.
    float rerote = (float)(d2 * delta + startOffset);
    marker.setRotation(rerote);
  }
}
