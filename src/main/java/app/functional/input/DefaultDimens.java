/*
 * Shared default arrays of four values each; every one is all zeros except defaultPaddings {12,
 * 10, 12, 10} and defaultBottomRadii, whose last entry alone is 5.
 */
package app.functional.input;

public abstract class DefaultDimens {
    public static final double[] defaultPaddings = {12.0d, 10.0d, 12.0d, 10.0d};
    public static final double[] defaultMargins = {0.0d, 0.0d, 0.0d, 0.0d};
    public static final float[] defaultBorderWidths = {0.0f, 0.0f, 0.0f, 0.0f};
    public static final float[] defaultStrokeWidths = {0.0f, 0.0f, 0.0f, 0.0f};
    /**
     * Only the references are final, so any caller can still rewrite the entries that others read.
     */
    public static final double[] defaultRadii = {0.0d, 0.0d, 0.0d, 0.0d};
    public static final double[] defaultBottomRadii = {0.0d, 0.0d, 0.0d, 5.0d};
    public static final float[] defaultElevations = {0.0f, 0.0f, 0.0f, 0.0f};
    public static final float[] defaultOffsets = {0.0f, 0.0f, 0.0f, 0.0f};
}
