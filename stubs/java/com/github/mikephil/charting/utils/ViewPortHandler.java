// Stand-in for MPAndroidChart (com.github.mikephil.charting, not served): the called members only.
package com.github.mikephil.charting.utils;

/** The chart's drawing area inside its view, after the extra offsets. */
public class ViewPortHandler {
    public final android.graphics.RectF contentRect = new android.graphics.RectF();
}
