package app.map;

import A4.k_2;

import B8.l_2;

import android.animation.ValueAnimator;
import android.os.Parcel;
import android.os.RemoteException;

import com.garnelor.jallelor.model.LatLng;

public final class MarkerAnimator implements ValueAnimator.AnimatorUpdateListener {
  public final LatLng start;
  
  public final com.google.android.gms.maps.model.LatLng end;
  
  public final J4.g_2 marker;
  
  public final double startOffset;
  
  public final double delta;
  
  public MarkerAnimator(LatLng paramLatLng, com.google.android.gms.maps.model.LatLng animator, J4.g_2 paramMarker, double paramDouble1, double param) {
    start = paramLatLng;
    end = animator;
    marker = paramMarker;
    startOffset = paramDouble1;
    delta = param;
  }
  
  @Override
  public final void onAnimationUpdate(ValueAnimator animator) {
    // Position is interpolated linearly: with start latitude 10, end latitude 20 and fraction 0.5,
    // the latitude is 15.
    float f = animator.getAnimatedFraction();
    double d3 = start.getLat() + (end.c - start.getLat()) * f;
    double d1 = start.getLng() + (end.v - start.getLng()) * f;
    com.google.android.gms.maps.model.LatLng latLng1 = new com.google.android.gms.maps.model.LatLng(d3, d1);
    marker.e(latLng1);
    double d2 = f;
    // Rotation is startOffset plus the fraction of delta: with offset 30, delta 60 and fraction
    // 0.5, the result is 60.
    float rerote = (float)(d2 * delta + startOffset);
    // Sends the new rotation to the marker delegate
    try {
      A4.a_2 markerDelegate = (k_2) marker.a;
      Parcel parcel = markerDelegate.a0();
      parcel.writeFloat(rerote);
      markerDelegate.d0(parcel, 22);
    } catch (RemoteException e) {
      // onAnimationUpdate cannot throw checked exceptions, so the RemoteException is rethrown
      // wrapped in an unchecked one.
      throw new l_2(5, e);
    }
  }
}
