// Stand-in for MPAndroidChart (com.github.mikephil.charting, not served): the called members only.
package com.github.mikephil.charting.components;

import android.graphics.Color;
import android.graphics.DashPathEffect;
import com.github.mikephil.charting.formatter.IAxisValueFormatter;

public abstract class AxisBase extends ComponentBase {
    protected IAxisValueFormatter mAxisValueFormatter;
    private int labelCount = 6;
    private boolean forceLabels;
    private float granularity = 1f;
    private boolean centerAxisLabels;
    private boolean drawAxisLine = true, drawGridLines = true;
    private float axisLineWidth = 1f, gridLineWidth = 1f;
    private int axisLineColor = Color.GRAY, gridColor = Color.GRAY;
    private DashPathEffect axisLineDash, gridDash;
    protected boolean customAxisMin, customAxisMax;
    protected float mAxisMinimum, mAxisMaximum;

    public void setValueFormatter(IAxisValueFormatter f) { mAxisValueFormatter = f; }
    /**
     * This returns null when no formatter was set; the library's getter builds a default number
     * formatter instead.
     */
    public IAxisValueFormatter getValueFormatter() { return mAxisValueFormatter; }

    /** The label text of [value]: the formatter's, else the plain number. */
    public String getFormattedLabel(float value) {
        return mAxisValueFormatter != null ? mAxisValueFormatter.getFormattedValue(value, this) : String.valueOf(value);
    }

    /** Between 2 and 25 labels; [force] draws exactly that many. */
    public void setLabelCount(int count, boolean force) {
        labelCount = Math.max(2, Math.min(25, count));
        forceLabels = force;
    }
    public int getLabelCount() { return labelCount; }
    public boolean isForceLabelsEnabled() { return forceLabels; }
    public void setGranularity(float g) { granularity = g; }
    public float getGranularity() { return granularity; }
    public void setCenterAxisLabels(boolean b) { centerAxisLabels = b; }
    public boolean isCenterAxisLabelsEnabled() { return centerAxisLabels; }
    public void setDrawAxisLine(boolean b) { drawAxisLine = b; }
    public boolean isDrawAxisLineEnabled() { return drawAxisLine; }
    /**
     * Widths stay in dp here; the library converts them to pixels when they are set.
     */
    public void setAxisLineWidth(float w) { axisLineWidth = w; }
    public float getAxisLineWidth() { return axisLineWidth; }
    public void setAxisLineColor(int c) { axisLineColor = c; }
    public int getAxisLineColor() { return axisLineColor; }
    public void setAxisLineDashedLine(DashPathEffect e) { axisLineDash = e; }
    public DashPathEffect getAxisLineDashPathEffect() { return axisLineDash; }
    public void setDrawGridLines(boolean b) { drawGridLines = b; }
    public boolean isDrawGridLinesEnabled() { return drawGridLines; }
    public void setGridLineWidth(float w) { gridLineWidth = w; }
    public float getGridLineWidth() { return gridLineWidth; }
    public void setGridColor(int c) { gridColor = c; }
    public int getGridColor() { return gridColor; }
    public void setGridDashedLine(DashPathEffect e) { gridDash = e; }
    public DashPathEffect getGridDashPathEffect() { return gridDash; }
    public void setAxisMinimum(float min) { customAxisMin = true; mAxisMinimum = min; }
    public float getAxisMinimum() { return mAxisMinimum; }
    public void setAxisMaximum(float max) { customAxisMax = true; mAxisMaximum = max; }
    public float getAxisMaximum() { return mAxisMaximum; }

    /** Fits the range to the data unless a minimum or maximum was set. */
    public void calculate(float dataMin, float dataMax) {
        // Equal bounds stay equal here, while the library widens a zero range by one on each side.
        if (!customAxisMin) mAxisMinimum = dataMin;
        if (!customAxisMax) mAxisMaximum = dataMax;
    }
}
