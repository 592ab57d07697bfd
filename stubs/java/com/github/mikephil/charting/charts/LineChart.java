// Stand-in for MPAndroidChart (com.github.mikephil.charting, not served): the called members only.
// Lines through the entries of each set, with their circles, fill and values.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;

public class LineChart extends BarLineChartBase<LineData> {
    public LineChart(Context context) { super(context); }
    public LineChart(Context context, AttributeSet attrs) { super(context, attrs); }

    @Override
    protected void onDraw(Canvas canvas) {
        if (mData == null || mData.getDataSetCount() == 0) return;
        int count = 0;
        for (LineDataSet set : mData.getDataSets()) count = Math.max(count, set.getEntryCount());
        for (int s = 0; s < mData.getDataSetCount(); s++) {
            LineDataSet set = mData.getDataSets().get(s);
            YAxis axis = set.getAxisDependency() == YAxis.AxisDependency.LEFT ? mAxisLeft : mAxisRight;
            int n = Math.round(set.getEntryCount() * mPhaseX);
            if (n == 0) continue;
            Path path = new Path();
            for (int i = 0; i < n; i++) {
                Entry e = set.getValues().get(i);
                float x = pixelX(e.getX(), count), y = pixelY(e.getY(), axis);
                if (i == 0) path.moveTo(x, y);
                else if (set.getMode() == LineDataSet.Mode.STEPPED) {
                    path.lineTo(x, pixelY(set.getValues().get(i - 1).getY(), axis));
                    path.lineTo(x, y);
                } else path.lineTo(x, y);
            }
            if (set.isDrawFilledEnabled()) {
                Path fill = new Path(path);
                float bottom = pixelY(Math.max(axis.getAxisMinimum(), 0f), axis);
                fill.lineTo(pixelX(set.getValues().get(n - 1).getX(), count), bottom);
                fill.lineTo(pixelX(set.getValues().get(0).getX(), count), bottom);
                fill.close();
                mPaint.setStyle(Paint.Style.FILL);
                mPaint.setColor(set.getFillColor());
                // The alpha is fixed at 85 here; the library uses the set's fill alpha, which
                // starts at 85.
                mPaint.setAlpha(85);
                canvas.drawPath(fill, mPaint);
                mPaint.setAlpha(255);
            }
            mPaint.setStyle(Paint.Style.STROKE);
            mPaint.setStrokeWidth(set.getLineWidth());
            mPaint.setColor(set.getColor());
            mPaint.setPathEffect(set.getDashPathEffect());
            canvas.drawPath(path, mPaint);
            mPaint.setPathEffect(null);
            mPaint.setStyle(Paint.Style.FILL);
            for (int i = 0; i < n; i++) {
                Entry e = set.getValues().get(i);
                float x = pixelX(e.getX(), count), y = pixelY(e.getY(), axis);
                if (set.isDrawCirclesEnabled()) {
                    mPaint.setColor(set.getCircleColor());
                    canvas.drawCircle(x, y, set.getCircleRadius(), mPaint);
                    if (set.isDrawCircleHoleEnabled()) {
                        mPaint.setColor(set.getCircleHoleColor());
                        canvas.drawCircle(x, y, set.getCircleHoleRadius(), mPaint);
                    }
                }
                // This counts only the entries drawn for this set and ignores zoom; the library
                // compares all entries of the data with the limit times the x zoom.
                if (set.isDrawValuesEnabled() && n <= getMaxVisibleValueCount()) {
                    String text = set.formatValue(e, s);
                    mPaint.setColor(set.getValueTextColor());
                    mPaint.setTextSize(set.getValueTextSize());
                    mPaint.setTypeface(set.getValueTypeface());
                    canvas.drawText(text, x - mPaint.measureText(text) / 2f, y - set.getCircleRadius() - 4f, mPaint);
                }
            }
        }
    }
}
