// Stand-in for MPAndroidChart (com.github.mikephil.charting, not served): the called members only.
package com.github.mikephil.charting.data;

import com.github.mikephil.charting.interfaces.datasets.IBarDataSet;
import java.util.ArrayList;
import java.util.List;

public class BarData extends ChartData<BarDataSet> {
    private float barWidth = 0.85f;

    public BarData(List<IBarDataSet> dataSets) { super(asBarDataSets(dataSets)); }

    private static List<BarDataSet> asBarDataSets(List<IBarDataSet> sets) {
        List<BarDataSet> list = new ArrayList<>();
        for (IBarDataSet s : sets) list.add((BarDataSet) s);
        return list;
    }
    public void setBarWidth(float w) { barWidth = w; }
    public float getBarWidth() { return barWidth; }

    /** The x width one group of bars takes: every set's bar plus its space, and the group's space. */
    public float getGroupWidth(float groupSpace, float barSpace) {
        return mDataSets.size() * (barWidth + barSpace) + groupSpace;
    }

    /**
     * Places the sets' bars side by side from [fromX]: entry i of every set shares group i, each
     * bar centered in its slot of barWidth + barSpace, groups groupSpace apart.
     */
    public void groupBars(float fromX, float groupSpace, float barSpace) {
        if (mDataSets.size() <= 1) throw new RuntimeException("BarData needs to hold at least 2 BarDataSets to allow grouping.");
        int maxEntries = 0;
        for (BarDataSet set : mDataSets) maxEntries = Math.max(maxEntries, set.getValues().size());
        float groupSpaceHalf = groupSpace / 2f, barSpaceHalf = barSpace / 2f, barWidthHalf = barWidth / 2f;
        for (int i = 0; i < maxEntries; i++) {
            float start = fromX;
            fromX += groupSpaceHalf;
            for (BarDataSet set : mDataSets) {
                fromX += barSpaceHalf + barWidthHalf;
                if (i < set.getValues().size()) set.getValues().get(i).setX(fromX);
                fromX += barWidthHalf + barSpaceHalf;
            }
            fromX += groupSpaceHalf;
            float end = fromX, innerInterval = end - start, diff = getGroupWidth(groupSpace, barSpace) - innerInterval;
            if (diff > 0 || diff < 0) fromX += diff;
        }
    }
}
