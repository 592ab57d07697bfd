// Stand-in for MPAndroidChart (com.github.mikephil.charting, not served): the called members only.
// A bar chart whose bars run sideways: the same bars, drawn with x and y swapped.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;

public class HorizontalBarChart extends BarChart {
    public HorizontalBarChart(Context context) { super(context); }
    public HorizontalBarChart(Context context, AttributeSet attrs) { super(context, attrs); }

    @Override
    protected void onDraw(Canvas canvas) {
        // Turn the canvas a quarter so the vertical bars lie along the width.
        canvas.save();
        canvas.rotate(90f, getWidth() / 2f, getHeight() / 2f);
        super.onDraw(canvas);
        canvas.restore();
    }
}
