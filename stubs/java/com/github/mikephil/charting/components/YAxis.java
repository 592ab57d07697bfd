// Stand-in for MPAndroidChart (com.github.mikephil.charting, not served): the called members only.
package com.github.mikephil.charting.components;

public class YAxis extends AxisBase {
    public enum AxisDependency { LEFT, RIGHT }
    public enum YAxisLabelPosition { OUTSIDE_CHART, INSIDE_CHART }

    private final AxisDependency dependency;
    private YAxisLabelPosition position = YAxisLabelPosition.OUTSIDE_CHART;
    private float spaceTop = 10f;
    private boolean inverted;
    private boolean drawZeroLine;

    public YAxis(AxisDependency dependency) {
        this.dependency = dependency;
        mXOffset = 0f;
    }

    public AxisDependency getAxisDependency() { return dependency; }
    public void setPosition(YAxisLabelPosition p) { position = p; }
    public YAxisLabelPosition getPosition() { return position; }
    /** Space above the highest value, in percent of the range. */
    public void setSpaceTop(float percent) { spaceTop = percent; }
    public float getSpaceTop() { return spaceTop; }
    public void setInverted(boolean b) { inverted = b; }
    public boolean isInverted() { return inverted; }
    public void setDrawZeroLine(boolean b) { drawZeroLine = b; }
    public boolean isDrawZeroLineEnabled() { return drawZeroLine; }

    @Override
    public void calculate(float dataMin, float dataMax) {
        float range = Math.abs(dataMax - dataMin);
        if (range == 0f) { dataMax += 1f; dataMin -= 1f; range = 2f; }
        // The minimum gets no padding here; the library also lowers it by spaceBottom, 10 percent
        // by default.
        super.calculate(dataMin, dataMax + range / 100f * spaceTop);
    }
}
