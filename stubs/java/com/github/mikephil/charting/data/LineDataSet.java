// Stand-in for MPAndroidChart (com.github.mikephil.charting, not served): the called members only.
package com.github.mikephil.charting.data;

import android.graphics.Color;
import android.graphics.DashPathEffect;
import java.util.List;

public class LineDataSet extends DataSet<Entry> {
    public enum Mode { LINEAR, STEPPED, CUBIC_BEZIER, HORIZONTAL_BEZIER }

    private Mode mode = Mode.LINEAR;
    private float lineWidth = 2.5f;
    private DashPathEffect dashPathEffect;
    private boolean drawCircles = true, drawCircleHole = true, drawFilled;
    private float circleRadius = 8f, circleHoleRadius = 4f;
    private int circleColor = Color.rgb(140, 234, 255), circleHoleColor = Color.WHITE;
    private int fillColor = Color.rgb(140, 234, 255);
    private boolean drawHighlightIndicators = true;
    private int highLightColor = Color.rgb(255, 187, 115);
    private float highlightLineWidth = 0.5f;

    public LineDataSet(List<Entry> values, String label) { super(values, label); }

    public void setMode(Mode m) { mode = m; }
    public Mode getMode() { return mode; }
    /** Between 0.2 and 10 dp, as the library keeps it. */
    public void setLineWidth(float w) { lineWidth = Math.max(0.2f, Math.min(10f, w)); }
    /**
     * Returns the clamped value in dp; MPAndroidChart converts the width to pixels when it is set,
     * so its getter gives pixels.
     */
    public float getLineWidth() { return lineWidth; }
    public void enableDashedLine(float lineLength, float spaceLength, float phase) {
        dashPathEffect = new DashPathEffect(new float[]{lineLength, spaceLength}, phase);
    }
    public void disableDashedLine() { dashPathEffect = null; }
    public DashPathEffect getDashPathEffect() { return dashPathEffect; }
    public void setDrawCircles(boolean b) { drawCircles = b; }
    public boolean isDrawCirclesEnabled() { return drawCircles; }
    /**
     * The radius is kept in dp here, while MPAndroidChart converts it to pixels; both ignore a
     * radius under 1.
     */
    public void setCircleRadius(float r) { if (r >= 1f) circleRadius = r; }
    public float getCircleRadius() { return circleRadius; }
    public void setCircleColor(int c) { circleColor = c; }
    public int getCircleColor() { return circleColor; }
    public void setDrawCircleHole(boolean b) { drawCircleHole = b; }
    public boolean isDrawCircleHoleEnabled() { return drawCircleHole; }
    public void setCircleHoleRadius(float r) { if (r >= 0.5f) circleHoleRadius = r; }
    public float getCircleHoleRadius() { return circleHoleRadius; }
    public void setCircleHoleColor(int c) { circleHoleColor = c; }
    public int getCircleHoleColor() { return circleHoleColor; }
    public void setDrawFilled(boolean b) { drawFilled = b; }
    public boolean isDrawFilledEnabled() { return drawFilled; }
    public void setFillColor(int c) { fillColor = c; }
    public int getFillColor() { return fillColor; }
    public void setDrawHighlightIndicators(boolean b) { drawHighlightIndicators = b; }
    public boolean isDrawHighlightIndicatorsEnabled() { return drawHighlightIndicators; }
    public void setHighLightColor(int c) { highLightColor = c; }
    public int getHighLightColor() { return highLightColor; }
    public void setHighlightLineWidth(float w) { highlightLineWidth = w; }
    public float getHighlightLineWidth() { return highlightLineWidth; }
}
