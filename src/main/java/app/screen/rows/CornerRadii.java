/*
 * Holds shared constant arrays of four numbers each, in both double and float forms. Most are all
 * zeros; the others are uniform 16, 12, 10 and 5, all-ones widths, an alternating 16 and 8
 * pattern, and an alternating 0 and 4.5 pattern. The class is abstract and has only static fields,
 * so it acts as a namespace and is never instantiated directly.
 */
package app.screen.rows;

public abstract class CornerRadii {
    /**
     * final fixes only the array reference, so writing into an element changes it for every reader
     * of the field.
     */
    public static final float unitWidths[] = {1,1,1,1};

    public static final double alternatingRadii[] = {16.0, 8.0, 16.0, 8.0};

    public static final double zeroOffsetsD[] = {0.0, 0.0, 0.0, 0.0};

    public static final double zeroInsetsD[] = {0.0, 0.0, 0.0, 0.0};

    public static final double zeroStrokeD[] = {0.0, 0.0, 0.0, 0.0};

    public static final double uniformRadii16[] = {16.0, 16.0, 16.0, 16.0};

    public static final double uniformRadii12[] = {12.0, 12.0, 12.0, 12.0};

    public static final double zeroPaddingD[] = {0.0, 0.0, 0.0, 0.0};

    public static final double zeroMarginsD[] = {0.0, 0.0, 0.0, 0.0};

    public static final double zeroMarginsD2[] = {0.0, 0.0, 0.0, 0.0};

    public static final double zeroBordersD[] = {0.0, 0.0, 0.0, 0.0};
    public static final float uniformRadii10F[] = {10f, 10f, 10f, 10f};

    public static final double zeroShadowD[] = {0.0, 0.0, 0.0, 0.0};
    public static final float zeroInsetsF[] = {0, 0, 0, 0};
    public static final float zeroOffsetsF2[] = {0, 0, 0, 0};
    public static final float zeroPaddingF[] = {0, 0, 0, 0};
    public static final float zeroStrokeF3[] = {0, 0, 0, 0};
    public static final float zeroMarginsF[] = {0, 0, 0, 0};
    public static final float zeroBordersF[] = {0, 0, 0, 0};
    public static final float zeroStrokeF2[] = {0, 0, 0, 0};
    public static final float zeroStrokeF[] = {0, 0, 0, 0};
    public static final float zeroShadowF[] = {0, 0, 0, 0};
    public static final float zeroOffsetsF[] = {0, 0, 0, 0};
    public static final double zeroOffsetsD2[] = {0.0, 0.0, 0.0, 0.0};
    public static final double zeroStrokeD2[] = {0.0, 0.0, 0.0, 0.0};
    public static final double zeroShadowD2[] = {0.0, 0.0, 0.0, 0.0};
    public static final float uniformRadii5F[] = {5F, 5F, 5F, 5F};
    /**
     * Entries alternate 0.0 and 4.5, starting with 0.0 at index 0.
     */
    public static final double dashedOffsets[] = {0.0, 4.5, 0.0, 4.5};

}
