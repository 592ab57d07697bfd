// Stand-in for MPAndroidChart (com.github.mikephil.charting, not served): the called members only.
package com.github.mikephil.charting.data;

import android.graphics.Typeface;
import com.github.mikephil.charting.formatter.IValueFormatter;
import java.util.ArrayList;
import java.util.List;

/** The data sets a chart draws; value text settings here apply to every set. */
public abstract class ChartData<T extends DataSet<? extends Entry>> {
    protected final List<T> mDataSets;

    /**
     * Copies the given list, so sets added to the caller's list afterwards are not drawn;
     * MPAndroidChart keeps the list it is given.
     */
    protected ChartData(List<T> dataSets) { mDataSets = new ArrayList<>(dataSets); }

    public List<T> getDataSets() { return mDataSets; }
    public int getDataSetCount() { return mDataSets.size(); }
    public T getDataSetByIndex(int index) { return index < 0 || index >= mDataSets.size() ? null : mDataSets.get(index); }

    /** Recomputes every set's range after entries changed. */
    public void notifyDataChanged() { for (T s : mDataSets) s.notifyDataSetChanged(); }

    public void setValueTextSize(float size) { for (T s : mDataSets) s.setValueTextSize(size); }
    public void setValueTextColor(int color) { for (T s : mDataSets) s.setValueTextColor(color); }
    public void setValueTypeface(Typeface tf) { for (T s : mDataSets) s.setValueTypeface(tf); }
    public void setValueFormatter(IValueFormatter f) { for (T s : mDataSets) s.setValueFormatter(f); }

    public float getYMin() {
        float min = Float.MAX_VALUE;
        for (T s : mDataSets) min = Math.min(min, s.getYMin());
        return min == Float.MAX_VALUE ? 0f : min;
    }

    public float getYMax() {
        float max = -Float.MAX_VALUE;
        for (T s : mDataSets) max = Math.max(max, s.getYMax());
        return max == -Float.MAX_VALUE ? 0f : max;
    }
}
