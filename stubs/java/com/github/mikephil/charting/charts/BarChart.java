// Stand-in for MPAndroidChart (com.github.mikephil.charting, not served): the called members only.
// A bar chart view that keeps its axes, legend and data and draws plain bars with their values.
package com.github.mikephil.charting.charts;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;
import com.github.mikephil.charting.animation.Easing;
import com.github.mikephil.charting.components.Description;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.interfaces.datasets.IBarDataSet;
import com.github.mikephil.charting.utils.ViewPortHandler;

public class BarChart extends View {
    private final YAxis axisLeft = new YAxis(YAxis.AxisDependency.LEFT);
    private final YAxis axisRight = new YAxis(YAxis.AxisDependency.RIGHT);
    private final XAxis xAxis = new XAxis();
    private final Legend legend = new Legend();
    private final Description description = new Description();
    private final ViewPortHandler viewPortHandler = new ViewPortHandler();
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float[] extraOffsets = new float[4];
    private BarData data;
    private boolean drawValueAboveBar = true, drawBorders, drawBarShadow, drawGridBackground;
    private boolean scaleXEnabled = true, scaleYEnabled = true, pinchZoom, doubleTapToZoom = true;
    private boolean highlightPerTap = true, highlightFullBar, highlightPerDrag = true;
    private boolean dragXEnabled = true, dragYEnabled = true;
    private int maxVisibleValueCount = 100;
    private float zoomX = 1f, zoomY = 1f;
    private float phaseX = 1f, phaseY = 1f;

    public BarChart(Context context) { super(context); }
    public BarChart(Context context, AttributeSet attrs) { super(context, attrs); }

    public YAxis getAxisLeft() { return axisLeft; }
    public YAxis getAxisRight() { return axisRight; }
    public XAxis getXAxis() { return xAxis; }
    public Legend getLegend() { return legend; }
    public Description getDescription() { return description; }
    public ViewPortHandler getViewPortHandler() { return viewPortHandler; }

    public void setDrawValueAboveBar(boolean b) { drawValueAboveBar = b; }
    public boolean isDrawValueAboveBarEnabled() { return drawValueAboveBar; }
    public void setExtraOffsets(float left, float top, float right, float bottom) {
        extraOffsets[0] = left; extraOffsets[1] = top; extraOffsets[2] = right; extraOffsets[3] = bottom;
    }
    public void setScaleEnabled(boolean b) { scaleXEnabled = b; scaleYEnabled = b; }
    public void setScaleXEnabled(boolean b) { scaleXEnabled = b; }
    public boolean isScaleXEnabled() { return scaleXEnabled; }
    public void setScaleYEnabled(boolean b) { scaleYEnabled = b; }
    public boolean isScaleYEnabled() { return scaleYEnabled; }
    public void setPinchZoom(boolean b) { pinchZoom = b; }
    public void setDoubleTapToZoomEnabled(boolean b) { doubleTapToZoom = b; }
    public void setHighlightPerTapEnabled(boolean b) { highlightPerTap = b; }
    public void setHighlightFullBarEnabled(boolean b) { highlightFullBar = b; }
    public void setHighlightPerDragEnabled(boolean b) { highlightPerDrag = b; }
    public void setDrawBorders(boolean b) { drawBorders = b; }
    public void setDrawBarShadow(boolean b) { drawBarShadow = b; }
    public void setDrawGridBackground(boolean b) { drawGridBackground = b; }
    public void setMaxVisibleValueCount(int n) { maxVisibleValueCount = n; }
    public void setDragXEnabled(boolean b) { dragXEnabled = b; }
    public boolean isDragXEnabled() { return dragXEnabled; }
    public void setDragYEnabled(boolean b) { dragYEnabled = b; }
    public boolean isDragYEnabled() { return dragYEnabled; }

    /** Scales the view by the given factors (1 = no zoom). */
    public void zoom(float scaleX, float scaleY, float x, float y) {
        zoomX = Math.max(1f, zoomX * scaleX);
        zoomY = Math.max(1f, zoomY * scaleY);
        invalidate();
    }
    public float getZoomX() { return zoomX; }
    public float getZoomY() { return zoomY; }

    public void setData(BarData data) {
        this.data = data;
        if (data != null) {
            axisLeft.calculate(data.getYMin(), data.getYMax());
            axisRight.calculate(data.getYMin(), data.getYMax());
        }
        invalidate();
    }
    public BarData getBarData() { return data; }
    public BarData getData() { return data; }

    public void groupBars(float fromX, float groupSpace, float barSpace) {
        if (data == null) throw new RuntimeException("You need to set data for the chart before grouping bars.");
        data.groupBars(fromX, groupSpace, barSpace);
        invalidate();
    }

    public void animateX(int durationMillis, Easing.EasingFunction easing) { animate(durationMillis, easing, true); }
    public void animateY(int durationMillis, Easing.EasingFunction easing) { animate(durationMillis, easing, false); }

    private void animate(int durationMillis, Easing.EasingFunction easing, boolean x) {
        ValueAnimator a = ValueAnimator.ofFloat(0f, 1f);
        a.setDuration(durationMillis);
        a.setInterpolator(easing);
        a.addUpdateListener(v -> {
            if (x) phaseX = (float) v.getAnimatedValue(); else phaseY = (float) v.getAnimatedValue();
            invalidate();
        });
        a.start();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (data == null || data.getDataSetCount() == 0) return;
        float left = extraOffsets[0], top = extraOffsets[1];
        float w = getWidth() - left - extraOffsets[2], h = getHeight() - top - extraOffsets[3];
        viewPortHandler.contentRect.set(left, top, left + w, top + h);
        float xMin = xAxis.getAxisMinimum(), xMax = xAxis.getAxisMaximum();
        if (xMax <= xMin) { xMin = -0.5f; xMax = maxEntries() - 0.5f; }
        for (int s = 0; s < data.getDataSetCount(); s++) {
            BarDataSet set = (BarDataSet) data.getDataSets().get(s);
            YAxis axis = set.getAxisDependency() == YAxis.AxisDependency.LEFT ? axisLeft : axisRight;
            float yMin = axis.getAxisMinimum(), yRange = Math.max(axis.getAxisMaximum() - yMin, 1e-6f);
            int n = Math.round(set.getValues().size() * phaseX);
            for (int i = 0; i < n; i++) {
                BarEntry e = set.getValues().get(i);
                float cx = left + (e.getX() - xMin) / (xMax - xMin) * w;
                float half = data.getBarWidth() / 2f / (xMax - xMin) * w;
                float bottom = top + h - (0f - yMin) / yRange * h;
                float[] parts = e.getYVals() != null ? e.getYVals() : new float[]{e.getY()};
                float base = 0f;
                for (int k = 0; k < parts.length; k++) {
                    paint.setColor(set.getColors().get(k % set.getColors().size()));
                    float y0 = bottom - base / yRange * h * phaseY;
                    base += parts[k];
                    float y1 = bottom - base / yRange * h * phaseY;
                    canvas.drawRect(cx - half, Math.min(y0, y1), cx + half, Math.max(y0, y1), paint);
                }
                if (set.isDrawValuesEnabled() && n <= maxVisibleValueCount) {
                    String text = set.getValueFormatter() != null
                            ? set.getValueFormatter().getFormattedValue(e.getY(), e, s, viewPortHandler)
                            : String.valueOf(e.getY());
                    paint.setColor(set.getValueTextColor());
                    paint.setTextSize(set.getValueTextSize());
                    paint.setTypeface(set.getValueTypeface());
                    float yText = bottom - base / yRange * h * phaseY;
                    canvas.drawText(text, cx - paint.measureText(text) / 2f, drawValueAboveBar ? yText - 4f : yText + set.getValueTextSize(), paint);
                }
            }
        }
    }

    private int maxEntries() {
        int n = 0;
        for (IBarDataSet set : data.getDataSets()) n = Math.max(n, set.getValues().size());
        return n;
    }
}
