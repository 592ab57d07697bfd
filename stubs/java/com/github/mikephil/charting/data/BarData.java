// Stand-in for MPAndroidChart (com.github.mikephil.charting, not served): the called members only.
package com.github.mikephil.charting.data;

import com.github.mikephil.charting.interfaces.datasets.IBarDataSet;
import java.util.ArrayList;
import java.util.List;

public class BarData {
    private final List<IBarDataSet> dataSets;
    private float barWidth = 0.85f;

    public BarData(List<IBarDataSet> dataSets) { this.dataSets = new ArrayList<>(dataSets); }

    public List<IBarDataSet> getDataSets() { return dataSets; }
    public int getDataSetCount() { return dataSets.size(); }
    public void setBarWidth(float w) { barWidth = w; }
    public float getBarWidth() { return barWidth; }

    /** The x width one group of bars takes: every set's bar plus its space, and the group's space. */
    public float getGroupWidth(float groupSpace, float barSpace) {
        return dataSets.size() * (barWidth + barSpace) + groupSpace;
    }

    /**
     * Places the sets' bars side by side from [fromX]: entry i of every set shares group i, each
     * bar centered in its slot of barWidth + barSpace, groups groupSpace apart.
     */
    public void groupBars(float fromX, float groupSpace, float barSpace) {
        if (dataSets.size() <= 1) throw new RuntimeException("BarData needs to hold at least 2 BarDataSets to allow grouping.");
        int maxEntries = 0;
        for (IBarDataSet set : dataSets) maxEntries = Math.max(maxEntries, set.getValues().size());
        float groupSpaceHalf = groupSpace / 2f, barSpaceHalf = barSpace / 2f, barWidthHalf = barWidth / 2f;
        for (int i = 0; i < maxEntries; i++) {
            float start = fromX;
            fromX += groupSpaceHalf;
            for (IBarDataSet set : dataSets) {
                fromX += barSpaceHalf + barWidthHalf;
                if (i < set.getValues().size()) set.getValues().get(i).setX(fromX);
                fromX += barWidthHalf + barSpaceHalf;
            }
            fromX += groupSpaceHalf;
            float end = fromX, innerInterval = end - start, diff = getGroupWidth(groupSpace, barSpace) - innerInterval;
            if (diff > 0 || diff < 0) fromX += diff;
        }
    }

    public float getYMin() {
        float min = Float.MAX_VALUE;
        for (IBarDataSet s : dataSets) for (BarEntry e : s.getValues()) min = Math.min(min, Math.min(e.getY(), 0f));
        return min == Float.MAX_VALUE ? 0f : min;
    }

    public float getYMax() {
        float max = -Float.MAX_VALUE;
        for (IBarDataSet s : dataSets) for (BarEntry e : s.getValues()) max = Math.max(max, e.getY());
        return max == -Float.MAX_VALUE ? 0f : max;
    }
}
