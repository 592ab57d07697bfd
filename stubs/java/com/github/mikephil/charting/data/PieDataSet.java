// Stand-in for MPAndroidChart (com.github.mikephil.charting, not served): the called members only.
package com.github.mikephil.charting.data;

import java.util.List;

public class PieDataSet extends DataSet<PieEntry> {
    private float sliceSpace;
    private float selectionShift = 18f;

    public PieDataSet(List<PieEntry> values, String label) { super(values, label); }

    /** The gap between slices in dp, at most 20. */
    public void setSliceSpace(float s) { sliceSpace = Math.max(0f, Math.min(20f, s)); }
    public float getSliceSpace() { return sliceSpace; }
    public void setSelectionShift(float s) { selectionShift = s; }
    public float getSelectionShift() { return selectionShift; }

    public float getYValueSum() {
        float sum = 0f;
        for (PieEntry e : mValues) sum += e.getValue();
        return sum;
    }
}
