// Stand-in for MPAndroidChart (com.github.mikephil.charting, not served): the called members only.
package com.github.mikephil.charting.components;

public class XAxis extends AxisBase {
    public enum XAxisPosition { TOP, BOTTOM, BOTH_SIDED, TOP_INSIDE, BOTTOM_INSIDE }

    private XAxisPosition position = XAxisPosition.TOP;
    private float labelRotationAngle;

    /**
     * Kept as a raw 4; the library converts 4 dp to pixels.
     */
    public XAxis() { mYOffset = 4f; }

    public void setPosition(XAxisPosition p) { position = p; }
    public XAxisPosition getPosition() { return position; }
    public void setLabelRotationAngle(float a) { labelRotationAngle = a; }
    public float getLabelRotationAngle() { return labelRotationAngle; }
}
