// Stand-in for MPAndroidChart (com.github.mikephil.charting, not served): the called members only.
package com.github.mikephil.charting.data;

import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Typeface;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.formatter.IValueFormatter;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/** What every data set keeps: its entries, label, colors and how its values are written. */
public abstract class DataSet<E extends Entry> {
    protected List<E> mValues;
    private final String label;
    private YAxis.AxisDependency axisDependency = YAxis.AxisDependency.LEFT;
    private List<Integer> colors = new ArrayList<>(Collections.singletonList(Color.rgb(140, 234, 255)));
    private int valueTextColor = Color.BLACK;
    private float valueTextSize = 17f;
    private Typeface valueTypeface;
    private IValueFormatter valueFormatter;
    private boolean drawValues = true, drawIcons = true;
    private float formLineWidth = Float.NaN, formSize = Float.NaN;
    private DashPathEffect formLineDashEffect;
    private float yMin, yMax;

    protected DataSet(List<E> values, String label) {
        // Copies the entries, so later changes to the caller's list are not seen; MPAndroidChart
        // keeps the list it is given.
        this.mValues = values == null ? new ArrayList<>() : new ArrayList<>(values);
        this.label = label;
        calcMinMax();
    }

    public List<E> getValues() { return mValues; }
    public void setValues(List<E> values) { mValues = new ArrayList<>(values); notifyDataSetChanged(); }
    public int getEntryCount() { return mValues.size(); }
    public String getLabel() { return label; }

    /** Recomputes the value range after the entries changed. */
    public void notifyDataSetChanged() { calcMinMax(); }

    private void calcMinMax() {
        yMin = Float.MAX_VALUE;
        yMax = -Float.MAX_VALUE;
        for (E e : mValues) { yMin = Math.min(yMin, e.getY()); yMax = Math.max(yMax, e.getY()); }
        if (mValues.isEmpty()) { yMin = 0f; yMax = 0f; }
    }

    public float getYMin() { return yMin; }
    public float getYMax() { return yMax; }

    public void setAxisDependency(YAxis.AxisDependency d) { axisDependency = d; }
    public YAxis.AxisDependency getAxisDependency() { return axisDependency; }
    /** One color per entry or stack position (cycled); null keeps the current colors. */
    public void setColors(List<Integer> c) { if (c != null) colors = new ArrayList<>(c); }
    public List<Integer> getColors() { return colors; }
    public void setColor(int c) { colors = new ArrayList<>(Collections.singletonList(c)); }
    public int getColor() { return colors.get(0); }
    public int getColor(int index) { return colors.get(index % colors.size()); }
    public void setValueTextColor(int c) { valueTextColor = c; }
    public int getValueTextColor() { return valueTextColor; }
    public void setValueTextSize(float s) { valueTextSize = s; }
    public float getValueTextSize() { return valueTextSize; }
    public void setValueTypeface(Typeface t) { valueTypeface = t; }
    public Typeface getValueTypeface() { return valueTypeface; }
    public void setValueFormatter(IValueFormatter f) { valueFormatter = f; }
    /**
     * Gives null when no formatter was set, unlike MPAndroidChart, which then returns its default
     * formatter.
     */
    public IValueFormatter getValueFormatter() { return valueFormatter; }
    public void setDrawValues(boolean b) { drawValues = b; }
    public boolean isDrawValuesEnabled() { return drawValues; }
    public void setDrawIcons(boolean b) { drawIcons = b; }
    public boolean isDrawIconsEnabled() { return drawIcons; }
    public void setFormLineWidth(float w) { formLineWidth = w; }
    public float getFormLineWidth() { return formLineWidth; }
    public void setFormLineDashEffect(DashPathEffect e) { formLineDashEffect = e; }
    public DashPathEffect getFormLineDashEffect() { return formLineDashEffect; }
    public void setFormSize(float s) { formSize = s; }
    public float getFormSize() { return formSize; }

    /** The text written for [e]: the formatter's, else the plain number. */
    public String formatValue(E e, int dataSetIndex) {
        return valueFormatter != null ? valueFormatter.getFormattedValue(e.getY(), e, dataSetIndex, null) : String.valueOf(e.getY());
    }
}
