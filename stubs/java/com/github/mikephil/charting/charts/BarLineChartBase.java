// Stand-in for MPAndroidChart (com.github.mikephil.charting, not served): the called members only.
// Charts on an x and two y axes, with the touch switches of bar and line charts.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.util.AttributeSet;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.ChartData;

public abstract class BarLineChartBase<T extends ChartData<?>> extends Chart<T> {
    protected final YAxis mAxisLeft = new YAxis(YAxis.AxisDependency.LEFT);
    protected final YAxis mAxisRight = new YAxis(YAxis.AxisDependency.RIGHT);
    protected final XAxis mXAxis = new XAxis();
    private boolean scaleXEnabled = true, scaleYEnabled = true, pinchZoom, doubleTapToZoom = true;
    private boolean highlightPerDrag = true, dragXEnabled = true, dragYEnabled = true;
    private boolean drawBorders, drawGridBackground, drawMarkers = true;
    private int maxVisibleValueCount = 100;
    private float zoomX = 1f, zoomY = 1f;

    public BarLineChartBase(Context context) { super(context); }
    public BarLineChartBase(Context context, AttributeSet attrs) { super(context, attrs); }

    public YAxis getAxisLeft() { return mAxisLeft; }
    public YAxis getAxisRight() { return mAxisRight; }
    public XAxis getXAxis() { return mXAxis; }

    @Override
    public void notifyDataSetChanged() {
        if (mData != null) {
            // Both axes get the y range of all sets here; the library fits each axis only to the
            // sets that depend on it, and also fits the x axis to the data's x range.
            float min = yMinForAxes(), max = mData.getYMax();
            mAxisLeft.calculate(min, max);
            mAxisRight.calculate(min, max);
        }
        super.notifyDataSetChanged();
    }

    protected float yMinForAxes() { return mData.getYMin(); }

    public void setScaleEnabled(boolean b) { scaleXEnabled = b; scaleYEnabled = b; }
    public void setScaleXEnabled(boolean b) { scaleXEnabled = b; }
    public boolean isScaleXEnabled() { return scaleXEnabled; }
    public void setScaleYEnabled(boolean b) { scaleYEnabled = b; }
    public boolean isScaleYEnabled() { return scaleYEnabled; }
    public void setPinchZoom(boolean b) { pinchZoom = b; }
    public boolean isPinchZoomEnabled() { return pinchZoom; }
    public void setDoubleTapToZoomEnabled(boolean b) { doubleTapToZoom = b; }
    public boolean isDoubleTapToZoomEnabled() { return doubleTapToZoom; }
    public void setHighlightPerDragEnabled(boolean b) { highlightPerDrag = b; }
    public boolean isHighlightPerDragEnabled() { return highlightPerDrag; }
    public void setDragXEnabled(boolean b) { dragXEnabled = b; }
    public boolean isDragXEnabled() { return dragXEnabled; }
    public void setDragYEnabled(boolean b) { dragYEnabled = b; }
    public boolean isDragYEnabled() { return dragYEnabled; }
    public void setDrawBorders(boolean b) { drawBorders = b; }
    public void setDrawGridBackground(boolean b) { drawGridBackground = b; }
    public void setDrawMarkers(boolean b) { drawMarkers = b; }
    public boolean isDrawMarkersEnabled() { return drawMarkers; }
    public void setMaxVisibleValueCount(int n) { maxVisibleValueCount = n; }
    public int getMaxVisibleValueCount() { return maxVisibleValueCount; }

    /** Scales the view by the given factors (1 = no zoom). */
    public void zoom(float scaleX, float scaleY, float x, float y) {
        // The zoom center x, y is ignored here and the factor is bounded only below by 1; the
        // library zooms around that point within its minimum and maximum scale.
        zoomX = Math.max(1f, zoomX * scaleX);
        zoomY = Math.max(1f, zoomY * scaleY);
        invalidate();
    }
    public float getZoomX() { return zoomX; }
    public float getZoomY() { return zoomY; }

    /** Screen x of data x, over the x axis range (or -0.5 .. count - 0.5 when unset). */
    protected float pixelX(float x, float count) {
        float min = mXAxis.getAxisMinimum(), max = mXAxis.getAxisMaximum();
        if (max <= min) { min = -0.5f; max = count - 0.5f; }
        return contentLeft() + (x - min) / (max - min) * contentWidth() * zoomX;
    }

    /** Screen y of value y on [axis], scaled by the animation phase. */
    protected float pixelY(float y, YAxis axis) {
        float min = axis.getAxisMinimum(), range = Math.max(axis.getAxisMaximum() - min, 1e-6f);
        float bottom = contentTop() + contentHeight();
        float zero = bottom - (Math.max(min, 0f) - min) / range * contentHeight();
        float py = bottom - (y - min) / range * contentHeight();
        return zero + (py - zero) * mPhaseY;
    }
}
