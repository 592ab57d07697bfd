// Stand-in for MPAndroidChart (com.github.mikephil.charting, not served): the called members only.
package com.github.mikephil.charting.data;

import android.graphics.Color;
import android.graphics.Typeface;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.formatter.IValueFormatter;
import com.github.mikephil.charting.interfaces.datasets.IBarDataSet;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class BarDataSet implements IBarDataSet {
    private final List<BarEntry> values;
    private final String label;
    private YAxis.AxisDependency axisDependency = YAxis.AxisDependency.LEFT;
    private List<Integer> colors = new ArrayList<>(Collections.singletonList(Color.rgb(140, 234, 255)));
    private String[] stackLabels = new String[0];
    private int valueTextColor = Color.BLACK;
    private float valueTextSize = 17f;
    private Typeface valueTypeface;
    private IValueFormatter valueFormatter;
    private boolean drawValues = true;

    public BarDataSet(List<BarEntry> values, String label) {
        this.values = values == null ? new ArrayList<>() : new ArrayList<>(values);
        this.label = label;
    }

    @Override public List<BarEntry> getValues() { return values; }
    @Override public String getLabel() { return label; }

    /** The most values any one bar stacks (1 for plain bars). */
    @Override public int getStackSize() {
        int size = 1;
        for (BarEntry e : values) if (e.getYVals() != null) size = Math.max(size, e.getYVals().length);
        return size;
    }

    public void setAxisDependency(YAxis.AxisDependency d) { axisDependency = d; }
    public YAxis.AxisDependency getAxisDependency() { return axisDependency; }
    /** One color per stack position (cycled); null keeps the current colors. */
    public void setColors(List<Integer> c) { if (c != null) colors = new ArrayList<>(c); }
    public List<Integer> getColors() { return colors; }
    public void setColor(int c) { colors = new ArrayList<>(Collections.singletonList(c)); }
    public int getColor() { return colors.get(0); }
    public void setStackLabels(String[] l) { stackLabels = l; }
    public String[] getStackLabels() { return stackLabels; }
    public void setValueTextColor(int c) { valueTextColor = c; }
    public int getValueTextColor() { return valueTextColor; }
    public void setValueTextSize(float s) { valueTextSize = s; }
    public float getValueTextSize() { return valueTextSize; }
    public void setValueTypeface(Typeface t) { valueTypeface = t; }
    public Typeface getValueTypeface() { return valueTypeface; }
    public void setValueFormatter(IValueFormatter f) { valueFormatter = f; }
    public IValueFormatter getValueFormatter() { return valueFormatter; }
    public void setDrawValues(boolean b) { drawValues = b; }
    public boolean isDrawValuesEnabled() { return drawValues; }
}
