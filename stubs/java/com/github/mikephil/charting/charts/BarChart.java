// Stand-in for MPAndroidChart (com.github.mikephil.charting, not served): the called members only.
// Bars (stacked or grouped) with their values written over them.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.BarEntry;

public class BarChart extends BarLineChartBase<BarData> {
    private boolean drawValueAboveBar = true, highlightFullBar, drawBarShadow;

    public BarChart(Context context) { super(context); }
    public BarChart(Context context, AttributeSet attrs) { super(context, attrs); }

    public BarData getBarData() { return mData; }

    /** Bars stand on zero, so the value axes always reach it. */
    @Override protected float yMinForAxes() { return Math.min(0f, mData.getYMin()); }

    public void setDrawValueAboveBar(boolean b) { drawValueAboveBar = b; }
    public boolean isDrawValueAboveBarEnabled() { return drawValueAboveBar; }
    public void setHighlightFullBarEnabled(boolean b) { highlightFullBar = b; }
    public void setDrawBarShadow(boolean b) { drawBarShadow = b; }

    public void groupBars(float fromX, float groupSpace, float barSpace) {
        if (mData == null) throw new RuntimeException("You need to set data for the chart before grouping bars.");
        mData.groupBars(fromX, groupSpace, barSpace);
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // With no data nothing is drawn here, while the library shows its no-data text;
        // drawBarShadow is never read, so no bar shadow appears.
        if (mData == null || mData.getDataSetCount() == 0) return;
        int count = 0;
        for (BarDataSet set : mData.getDataSets()) count = Math.max(count, set.getEntryCount());
        for (int s = 0; s < mData.getDataSetCount(); s++) {
            BarDataSet set = mData.getDataSets().get(s);
            YAxis axis = set.getAxisDependency() == YAxis.AxisDependency.LEFT ? mAxisLeft : mAxisRight;
            int n = Math.round(set.getEntryCount() * mPhaseX);
            for (int i = 0; i < n; i++) {
                BarEntry e = set.getValues().get(i);
                float left = pixelX(e.getX() - mData.getBarWidth() / 2f, count);
                float right = pixelX(e.getX() + mData.getBarWidth() / 2f, count);
                float[] parts = e.getYVals() != null ? e.getYVals() : new float[]{e.getY()};
                float base = 0f;
                // Parts stack in turn from zero, so [3, -2] draws 0..3 then 3..1; the library
                // stacks negative parts down from zero, giving 0..3 and 0..-2.
                for (int k = 0; k < parts.length; k++) {
                    mPaint.setColor(set.getColor(k));
                    float y0 = pixelY(base, axis);
                    base += parts[k];
                    float y1 = pixelY(base, axis);
                    canvas.drawRect(left, Math.min(y0, y1), right, Math.max(y0, y1), mPaint);
                }
                if (set.isDrawValuesEnabled() && n <= getMaxVisibleValueCount()) {
                    String text = set.formatValue(e, s);
                    mPaint.setColor(set.getValueTextColor());
                    mPaint.setTextSize(set.getValueTextSize());
                    mPaint.setTypeface(set.getValueTypeface());
                    float top = pixelY(base, axis);
                    float y = drawValueAboveBar ? top - 4f : top + set.getValueTextSize();
                    canvas.drawText(text, (left + right - mPaint.measureText(text)) / 2f, y, mPaint);
                }
            }
        }
    }
}
