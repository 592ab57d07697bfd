/*
 * Holds shared style default arrays of four entries each: the insets arrays are doubles whose
 * entries vary by position, and every corners array repeats one float four times. Three runs of
 * eight arrays (insets7 to corners10, insets27 to corners30, insets45 to corners57) carry the
 * values, types and order of DefaultDimens' eight arrays, and nothing links them, so editing one
 * copy leaves the others unchanged. Only gravity and leftTopRadii are non-final, and the getter
 * hands out the live leftTopRadii reference.
 */
package app.functional.input;

public abstract class ShapeDefaults {
    /**
     * insets1 through corners4 match DefaultDimens value for value, except that insets4 is all
     * zeros where defaultBottomRadii ends in 5.
     */
    public static final double[] insets1 = {12.0d, 10.0d, 12.0d, 10.0d};
    public static final double[] insets2 = {0.0d, 0.0d, 0.0d, 0.0d};
    public static final float[] corners1 = {0.0f, 0.0f, 0.0f, 0.0f};
    public static final float[] corners2 = {0.0f, 0.0f, 0.0f, 0.0f};
    public static final double[] insets3 = {0.0d, 0.0d, 0.0d, 0.0d};
    public static final double[] insets4 = {0.0d, 0.0d, 0.0d, 0.0d};
    public static final float[] corners3 = {0.0f, 0.0f, 0.0f, 0.0f};
    public static final float[] corners4 = {0.0f, 0.0f, 0.0f, 0.0f};
    /**
     * gravity is a plain mutable static holding "leftTop", so any assignment is seen by every
     * later reader of the class.
     */
    public static String gravity = "leftTop";
    /**
     * leftTopRadii starts as {10, 0, 0, 0}, with only the first entry set; because the field is
     * non-final it can be replaced, and getLeftTopRadii then returns the new array.
     */
    public static double[] leftTopRadii = {10.0d, 0.0d, 0.0d, 0.0d};
    /**
     * corners5 and corners6 (values 1 and 4), followed by insets5 {12, 8, 12, 8} and the zero
     * insets6, form a set that recurs as corners13, corners14 and insets13, except that insets14
     * is {0, 4, 0, 0} instead of zeros.
     */
    public static final float[] corners5 = {1.0f, 1.0f, 1.0f, 1.0f};
    public static final float[] corners6 = {4.0f, 4.0f, 4.0f, 4.0f};
    public static final double[] insets5 = {12.0d, 8.0d, 12.0d, 8.0d};
    public static final double[] insets6 = {0.0d, 0.0d, 0.0d, 0.0d};
    public static final double[] insets7 = {12.0d, 10.0d, 12.0d, 10.0d};
    public static final double[] insets8 = {0.0d, 0.0d, 0.0d, 0.0d};
    public static final float[] corners7 = {0.0f, 0.0f, 0.0f, 0.0f};
    public static final float[] corners8 = {0.0f, 0.0f, 0.0f, 0.0f};
    public static final double[] insets9 = {0.0d, 0.0d, 0.0d, 0.0d};
    public static final double[] insets10 = {0.0d, 0.0d, 0.0d, 5.0d};
    public static final float[] corners9 = {0.0f, 0.0f, 0.0f, 0.0f};
    public static final float[] corners10 = {0.0f, 0.0f, 0.0f, 0.0f};
    /**
     * insets11 and insets12 repeat the pair formed by insets9 and insets10 (all zeros, then {0, 0,
     * 0, 5}), again followed by two zero corners arrays.
     */
    public static final double[] insets11 = {0.0d, 0.0d, 0.0d, 0.0d};
    public static final double[] insets12 = {0.0d, 0.0d, 0.0d, 5.0d};
    public static final float[] corners11 = {0.0f, 0.0f, 0.0f, 0.0f};
    public static final float[] corners12 = {0.0f, 0.0f, 0.0f, 0.0f};
    public static final float[] corners13 = {1.0f, 1.0f, 1.0f, 1.0f};
    public static final float[] corners14 = {4.0f, 4.0f, 4.0f, 4.0f};
    public static final double[] insets13 = {12.0d, 8.0d, 12.0d, 8.0d};
    public static final double[] insets14 = {0.0d, 4.0d, 0.0d, 0.0d};
    /**
     * insets15 through corners18 match DefaultDimens position by position except insets18, which
     * is {10, 0, 0, 5}: its first entry equals leftTopRadii's initial first entry, and its last
     * equals defaultBottomRadii's last.
     */
    public static final double[] insets15 = {12.0d, 10.0d, 12.0d, 10.0d};
    public static final double[] insets16 = {0.0d, 0.0d, 0.0d, 0.0d};
    public static final float[] corners15 = {0.0f, 0.0f, 0.0f, 0.0f};
    public static final float[] corners16 = {0.0f, 0.0f, 0.0f, 0.0f};
    public static final double[] insets17 = {0.0d, 0.0d, 0.0d, 0.0d};
    public static final double[] insets18 = {10.0d, 0.0d, 0.0d, 5.0d};
    public static final float[] corners17 = {0.0f, 0.0f, 0.0f, 0.0f};
    public static final float[] corners18 = {0.0f, 0.0f, 0.0f, 0.0f};
    public static final double[] insets19 = {0.0d, 0.0d, 0.0d, 0.0d};
    public static final double[] insets20 = {0.0d, 0.0d, 0.0d, 5.0d};
    public static final float[] corners19 = {0.0f, 0.0f, 0.0f, 0.0f};
    public static final float[] corners20 = {0.0f, 0.0f, 0.0f, 0.0f};
    /**
     * insets21 {12, 8, 12, 8} and the zero insets22 pair up like insets5 and insets6, but the
     * corners that follow here are 1 and 0 rather than 1 and 4.
     */
    public static final double[] insets21 = {12.0d, 8.0d, 12.0d, 8.0d};
    public static final double[] insets22 = {0.0d, 0.0d, 0.0d, 0.0d};
    public static final float[] corners21 = {1.0f, 1.0f, 1.0f, 1.0f};
    public static final float[] corners22 = {0.0f, 0.0f, 0.0f, 0.0f};
    /**
     * From insets23 to insets26 the values run {12, 8, 12, 8}, then {10, 0, 0, 0} (equal to
     * leftTopRadii's initial contents), then corners of 1, 3, 1 and 4, then the insets13 and
     * insets14 values again.
     */
    public static final double[] insets23 = {12.0d, 8.0d, 12.0d, 8.0d};
    public static final double[] insets24 = {10.0d, 0.0d, 0.0d, 0.0d};
    public static final float[] corners23 = {1.0f, 1.0f, 1.0f, 1.0f};
    public static final float[] corners24 = {3.0f, 3.0f, 3.0f, 3.0f};
    public static final float[] corners25 = {1.0f, 1.0f, 1.0f, 1.0f};
    public static final float[] corners26 = {4.0f, 4.0f, 4.0f, 4.0f};
    public static final double[] insets25 = {12.0d, 8.0d, 12.0d, 8.0d};
    public static final double[] insets26 = {0.0d, 4.0d, 0.0d, 0.0d};
    public static final double[] insets27 = {12.0d, 10.0d, 12.0d, 10.0d};
    public static final double[] insets28 = {0.0d, 0.0d, 0.0d, 0.0d};
    public static final float[] corners27 = {0.0f, 0.0f, 0.0f, 0.0f};
    public static final float[] corners28 = {0.0f, 0.0f, 0.0f, 0.0f};
    public static final double[] insets29 = {0.0d, 0.0d, 0.0d, 0.0d};
    public static final double[] insets30 = {0.0d, 0.0d, 0.0d, 5.0d};
    public static final float[] corners29 = {0.0f, 0.0f, 0.0f, 0.0f};
    public static final float[] corners30 = {0.0f, 0.0f, 0.0f, 0.0f};
    public static final double[] insets31 = {0.0d, 0.0d, 0.0d, 0.0d};
    public static final double[] insets32 = {0.0d, 0.0d, 0.0d, 0.0d};
    public static final float[] corners31 = {0.0f, 0.0f, 0.0f, 0.0f};
    public static final float[] corners32 = {0.0f, 0.0f, 0.0f, 0.0f};
    /**
     * insets33 sets only positions 1 and 3, both to 5; insets51 repeats it, followed by the same
     * run of zero arrays.
     */
    public static final double[] insets33 = {0.0d, 5.0d, 0.0d, 5.0d};
    public static final double[] insets34 = {0.0d, 0.0d, 0.0d, 0.0d};
    public static final float[] corners33 = {0.0f, 0.0f, 0.0f, 0.0f};
    public static final float[] corners34 = {0.0f, 0.0f, 0.0f, 0.0f};
    public static final double[] insets35 = {0.0d, 0.0d, 0.0d, 0.0d};
    public static final double[] insets36 = {0.0d, 0.0d, 0.0d, 0.0d};
    public static final float[] corners35 = {0.0f, 0.0f, 0.0f, 0.0f};
    public static final float[] corners36 = {0.0f, 0.0f, 0.0f, 0.0f};
    public static final float[] corners37 = {0.0f, 0.0f, 0.0f, 0.0f};
    public static final float[] corners38 = {0.0f, 0.0f, 0.0f, 0.0f};
    /**
     * insets37 is the only insets array with 12 in all four positions.
     */
    public static final double[] insets37 = {12.0d, 12.0d, 12.0d, 12.0d};
    public static final double[] insets38 = {0.0d, 0.0d, 0.0d, 0.0d};
    public static final double[] insets39 = {0.0d, 0.0d, 0.0d, 0.0d};
    public static final double[] insets40 = {0.0d, 0.0d, 0.0d, 0.0d};
    /**
     * corners39 to corners42 hold 2, 7, 0.3 and 7; corners47, corners48, corners51 and corners52
     * reuse 2, 0.3, 7 and 7, with two zero arrays between them.
     */
    public static final float[] corners39 = {2.0f, 2.0f, 2.0f, 2.0f};
    public static final float[] corners40 = {7.0f, 7.0f, 7.0f, 7.0f};
    public static final float[] corners41 = {0.3f, 0.3f, 0.3f, 0.3f};
    public static final float[] corners42 = {7.0f, 7.0f, 7.0f, 7.0f};
    /**
     * insets41 and insets43 are also uniform, at 2 and 7, and each is followed by an all-zero
     * insets array.
     */
    public static final double[] insets41 = {2.0d, 2.0d, 2.0d, 2.0d};
    public static final double[] insets42 = {0.0d, 0.0d, 0.0d, 0.0d};
    public static final float[] corners43 = {0.0f, 0.0f, 0.0f, 0.0f};
    public static final float[] corners44 = {5.0f, 5.0f, 5.0f, 5.0f};
    public static final float[] corners45 = {0.0f, 0.0f, 0.0f, 0.0f};
    public static final float[] corners46 = {0.0f, 0.0f, 0.0f, 0.0f};
    public static final float[] corners47 = {2.0f, 2.0f, 2.0f, 2.0f};
    public static final float[] corners48 = {0.3f, 0.3f, 0.3f, 0.3f};
    public static final float[] corners49 = {0.0f, 0.0f, 0.0f, 0.0f};
    public static final float[] corners50 = {0.0f, 0.0f, 0.0f, 0.0f};
    public static final float[] corners51 = {7.0f, 7.0f, 7.0f, 7.0f};
    public static final float[] corners52 = {7.0f, 7.0f, 7.0f, 7.0f};
    public static final double[] insets43 = {7.0d, 7.0d, 7.0d, 7.0d};
    public static final double[] insets44 = {0.0d, 0.0d, 0.0d, 0.0d};
    public static final float[] corners53 = {0.0f, 0.0f, 0.0f, 0.0f};
    public static final double[] insets45 = {12.0d, 10.0d, 12.0d, 10.0d};
    public static final double[] insets46 = {0.0d, 0.0d, 0.0d, 0.0d};
    public static final float[] corners54 = {0.0f, 0.0f, 0.0f, 0.0f};
    public static final float[] corners55 = {0.0f, 0.0f, 0.0f, 0.0f};
    public static final double[] insets47 = {0.0d, 0.0d, 0.0d, 0.0d};
    public static final double[] insets48 = {0.0d, 0.0d, 0.0d, 5.0d};
    public static final float[] corners56 = {0.0f, 0.0f, 0.0f, 0.0f};
    public static final float[] corners57 = {0.0f, 0.0f, 0.0f, 0.0f};
    public static final double[] insets49 = {0.0d, 0.0d, 0.0d, 0.0d};
    public static final double[] insets50 = {0.0d, 0.0d, 0.0d, 0.0d};
    public static final float[] corners58 = {0.0f, 0.0f, 0.0f, 0.0f};
    public static final float[] corners59 = {0.0f, 0.0f, 0.0f, 0.0f};
    public static final double[] insets51 = {0.0d, 5.0d, 0.0d, 5.0d};
    public static final double[] insets52 = {0.0d, 0.0d, 0.0d, 0.0d};
    public static final float[] corners60 = {0.0f, 0.0f, 0.0f, 0.0f};
    public static final float[] corners61 = {0.0f, 0.0f, 0.0f, 0.0f};
    public static final double[] insets53 = {0.0d, 0.0d, 0.0d, 0.0d};
    public static final double[] insets54 = {0.0d, 0.0d, 0.0d, 0.0d};
    public static final float[] corners62 = {0.0f, 0.0f, 0.0f, 0.0f};
    public static final float[] corners63 = {0.0f, 0.0f, 0.0f, 0.0f};

    /**
     * Returns the field's current array itself rather than a copy, so writing into the result
     * changes what every other caller reads.
     */
    public final static double[] getLeftTopRadii() {
        return ShapeDefaults.leftTopRadii;
    }
}
