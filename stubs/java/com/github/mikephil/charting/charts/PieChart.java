// Stand-in for MPAndroidChart (com.github.mikephil.charting, not served): the called members only.
// Slices proportional to the entries' values, an optional hole with center text, slice labels.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.util.AttributeSet;
import com.github.mikephil.charting.data.PieData;
import com.github.mikephil.charting.data.PieDataSet;
import com.github.mikephil.charting.data.PieEntry;

public class PieChart extends Chart<PieData> {
    private boolean drawCenterText = true, drawHole = true, usePercentValues, rotationEnabled = true;
    private CharSequence centerText = "";
    private int centerTextColor = Color.BLACK, holeColor = Color.WHITE, transparentCircleColor = Color.WHITE;
    private float centerTextSize = 12f, holeRadius = 50f, transparentCircleRadius = 55f, rotationAngle = 270f;
    private int transparentCircleAlpha = 100;
    private Typeface centerTextTypeface, entryLabelTypeface;
    private float entryLabelTextSize = 13f;
    private int entryLabelColor = Color.WHITE;

    public PieChart(Context context) { super(context); }
    public PieChart(Context context, AttributeSet attrs) { super(context, attrs); }

    public void setDrawCenterText(boolean b) { drawCenterText = b; }
    public boolean isDrawCenterTextEnabled() { return drawCenterText; }
    public void setCenterText(CharSequence text) { centerText = text == null ? "" : text; }
    public CharSequence getCenterText() { return centerText; }
    public void setCenterTextColor(int c) { centerTextColor = c; }
    /**
     * Sizes are stored as given; the library converts the center text and entry label sizes from
     * dp to pixels.
     */
    public void setCenterTextSize(float s) { centerTextSize = s; }
    public void setCenterTextTypeface(Typeface t) { centerTextTypeface = t; }
    public void setDrawHoleEnabled(boolean b) { drawHole = b; }
    public boolean isDrawHoleEnabled() { return drawHole; }
    /** The hole's radius in percent of the pie's. */
    public void setHoleRadius(float percent) { holeRadius = percent; }
    public float getHoleRadius() { return holeRadius; }
    public void setTransparentCircleRadius(float percent) { transparentCircleRadius = percent; }
    public float getTransparentCircleRadius() { return transparentCircleRadius; }
    public void setTransparentCircleAlpha(int alpha) { transparentCircleAlpha = alpha; }
    public void setHoleColor(int c) { holeColor = c; }
    public void setTransparentCircleColor(int c) { transparentCircleColor = c; }
    public void setEntryLabelTextSize(float s) { entryLabelTextSize = s; }
    public void setEntryLabelColor(int c) { entryLabelColor = c; }
    public void setEntryLabelTypeface(Typeface t) { entryLabelTypeface = t; }
    public void setUsePercentValues(boolean b) { usePercentValues = b; }
    public boolean isUsePercentValuesEnabled() { return usePercentValues; }
    /**
     * A negative angle stays negative here (-90 stays -90); the library normalizes it into 0 to
     * 360, giving 270.
     */
    public void setRotationAngle(float a) { rotationAngle = a % 360f; }
    public float getRotationAngle() { return rotationAngle; }
    public void setRotationEnabled(boolean b) { rotationEnabled = b; }
    public boolean isRotationEnabled() { return rotationEnabled; }

    @Override
    protected void onDraw(Canvas canvas) {
        if (mData == null) return;
        PieDataSet set = mData.getDataSet();
        float sum = set.getYValueSum();
        float size = Math.min(contentWidth(), contentHeight());
        float cx = contentLeft() + contentWidth() / 2f, cy = contentTop() + contentHeight() / 2f, r = size / 2f;
        RectF box = new RectF(cx - r, cy - r, cx + r, cy + r);
        float angle = rotationAngle;
        for (int i = 0; i < set.getEntryCount() && sum > 0f; i++) {
            PieEntry e = set.getValues().get(i);
            float sweep = e.getValue() / sum * 360f * mPhaseY;
            mPaint.setColor(set.getColor(i));
            // The slice space is taken off the sweep in degrees here; the library treats it as a
            // gap in dp between slices.
            canvas.drawArc(box, angle, Math.max(0f, sweep - set.getSliceSpace()), true, mPaint);
            double mid = Math.toRadians(angle + sweep / 2f);
            float lx = cx + (float) Math.cos(mid) * r * 0.7f, ly = cy + (float) Math.sin(mid) * r * 0.7f;
            if (e.getLabel() != null) {
                mPaint.setColor(entryLabelColor);
                mPaint.setTextSize(entryLabelTextSize);
                mPaint.setTypeface(entryLabelTypeface);
                canvas.drawText(e.getLabel(), lx - mPaint.measureText(e.getLabel()) / 2f, ly, mPaint);
            }
            if (set.isDrawValuesEnabled()) {
                float shown = usePercentValues ? e.getValue() / sum * 100f : e.getValue();
                String text = set.getValueFormatter() != null
                        ? set.getValueFormatter().getFormattedValue(shown, e, 0, mViewPortHandler) : String.valueOf(shown);
                mPaint.setColor(set.getValueTextColor());
                mPaint.setTextSize(set.getValueTextSize());
                mPaint.setTypeface(set.getValueTypeface());
                canvas.drawText(text, lx - mPaint.measureText(text) / 2f, ly + set.getValueTextSize(), mPaint);
            }
            angle += sweep;
        }
        if (drawHole) {
            mPaint.setColor(transparentCircleColor);
            mPaint.setAlpha(transparentCircleAlpha);
            canvas.drawCircle(cx, cy, r * transparentCircleRadius / 100f, mPaint);
            mPaint.setAlpha(255);
            mPaint.setColor(holeColor);
            canvas.drawCircle(cx, cy, r * holeRadius / 100f, mPaint);
        }
        if (drawCenterText && centerText.length() > 0) {
            mPaint.setColor(centerTextColor);
            mPaint.setTextSize(centerTextSize);
            mPaint.setTypeface(centerTextTypeface);
            String t = centerText.toString();
            // One line of text is drawn here; the library lays the center text out over several
            // lines inside the hole.
            canvas.drawText(t, cx - mPaint.measureText(t) / 2f, cy + centerTextSize / 2f, mPaint);
        }
    }
}
