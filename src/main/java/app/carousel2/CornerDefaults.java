/*
 * Provides 57 public four-element arrays of doubles and floats, filled once in the static
 * initializer and never written by the code here. Fields are declared in runs of two double arrays
 * followed by two float arrays, except that floatHalfSeven37 adds a fifth member to its run. The
 * number suffix counts declaration order from 1 to 57. Most arrays are all zero; the rest repeat
 * 10, 4 or 7 in every slot, or hold 0, 0, 7, 7.
 */
package app.carousel2;

/** Constant four-corner value arrays. */
public abstract class CornerDefaults { 
   /**
    * final fixes only the reference to each array, so a write to an element through any field is
    * seen by every later reader of that field.
    */
   public static final double[] doubleZero1;
   public static final double[] doubleZero2;
   public static final float[] floatZero3;
   public static final float[] floatZero4;
   public static final double[] doubleTen5;
   public static final double[] doubleZero6;
   public static final float[] floatZero7;
   public static final float[] floatFour8;
   public static final double[] doubleZero9;
   public static final double[] doubleZero10;
   public static final float[] floatZero11;
   public static final float[] floatSeven12;
   public static final double[] doubleZero13;
   public static final double[] doubleZero14;
   public static final float[] floatZero15;
   public static final float[] floatZero16;
   public static final double[] doubleZero17;
   public static final double[] doubleZero18;
   public static final float[] floatZero19;
   public static final float[] floatZero20;
   public static final double[] doubleTen21;
   public static final double[] doubleZero22;
   public static final float[] floatZero23;
   public static final float[] floatFour24;
   public static final double[] doubleZero25;
   public static final double[] doubleZero26;
   public static final float[] floatZero27;
   public static final float[] floatSeven28;
   public static final double[] doubleZero29;
   public static final double[] doubleZero30;
   public static final float[] floatZero31;
   public static final float[] floatZero32;
   public static final double[] doubleZero33;
   public static final double[] doubleZero34;
   public static final float[] floatZero35;
   public static final float[] floatSeven36;
   /**
    * Unlike floatSeven36 just above, the first two slots are 0 and the last two are 7, so index 0
    * reads 0.0f and index 3 reads 7.0f. floatHalfSeven53 holds the same values in its own array.
    */
   public static final float[] floatHalfSeven37;
   public static final double[] doubleZero38;
   public static final double[] doubleZero39;
   public static final float[] floatZero40;
   public static final float[] floatZero41;
   public static final double[] doubleZero42;
   public static final double[] doubleZero43;
   public static final float[] floatZero44;
   public static final float[] floatSeven45;
   public static final double[] doubleZero46;
   public static final double[] doubleZero47;
   public static final float[] floatZero48;
   public static final float[] floatSeven49;
   public static final double[] doubleTen50;
   public static final double[] doubleZero51;
   public static final float[] floatZero52;
   public static final float[] floatHalfSeven53;
   public static final double[] doubleZero54;
   public static final double[] doubleZero55;
   public static final float[] floatZero56;
   public static final float[] floatZero57;
   static {
   // Each initializer builds a new array, so fields with equal contents, such as doubleZero1 and
   // doubleZero2, are separate objects and writing one leaves the other unchanged. The int
   // literals widen to double or float, so doubleTen5 holds 10.0 in each of its four slots. All 57
   // assignments run when the class is initialized, before any field can be read.
   doubleZero1 = new double[] {0, 0, 0, 0};
   doubleZero2 = new double[] {0, 0, 0, 0};
   floatZero3 = new float[] {0, 0, 0, 0};
   floatZero4 = new float[] {0, 0, 0, 0};
   // doubleTen5, doubleTen21 and doubleTen50 are the only double arrays that are not all zero.
   doubleTen5 = new double[] {10, 10, 10, 10};
   doubleZero6 = new double[] {0, 0, 0, 0};
   floatZero7 = new float[] {0, 0, 0, 0};
   // floatFour8 and floatFour24 are the only arrays holding 4.
   floatFour8 = new float[] {4, 4, 4, 4};
   doubleZero9 = new double[] {0, 0, 0, 0};
   doubleZero10 = new double[] {0, 0, 0, 0};
   floatZero11 = new float[] {0, 0, 0, 0};
   floatSeven12 = new float[] {7, 7, 7, 7};
   doubleZero13 = new double[] {0, 0, 0, 0};
   doubleZero14 = new double[] {0, 0, 0, 0};
   floatZero15 = new float[] {0, 0, 0, 0};
   floatZero16 = new float[] {0, 0, 0, 0};
   doubleZero17 = new double[] {0, 0, 0, 0};
   doubleZero18 = new double[] {0, 0, 0, 0};
   floatZero19 = new float[] {0, 0, 0, 0};
   floatZero20 = new float[] {0, 0, 0, 0};
   doubleTen21 = new double[] {10, 10, 10, 10};
   doubleZero22 = new double[] {0, 0, 0, 0};
   floatZero23 = new float[] {0, 0, 0, 0};
   floatFour24 = new float[] {4, 4, 4, 4};
   doubleZero25 = new double[] {0, 0, 0, 0};
   doubleZero26 = new double[] {0, 0, 0, 0};
   floatZero27 = new float[] {0, 0, 0, 0};
   floatSeven28 = new float[] {7, 7, 7, 7};
   doubleZero29 = new double[] {0, 0, 0, 0};
   doubleZero30 = new double[] {0, 0, 0, 0};
   floatZero31 = new float[] {0, 0, 0, 0};
   floatZero32 = new float[] {0, 0, 0, 0};
   doubleZero33 = new double[] {0, 0, 0, 0};
   doubleZero34 = new double[] {0, 0, 0, 0};
   floatZero35 = new float[] {0, 0, 0, 0};
   floatSeven36 = new float[] {7, 7, 7, 7};
   floatHalfSeven37 = new float[] {0, 0, 7, 7};
   doubleZero38 = new double[] {0, 0, 0, 0};
   doubleZero39 = new double[] {0, 0, 0, 0};
   floatZero40 = new float[] {0, 0, 0, 0};
   floatZero41 = new float[] {0, 0, 0, 0};
   doubleZero42 = new double[] {0, 0, 0, 0};
   doubleZero43 = new double[] {0, 0, 0, 0};
   floatZero44 = new float[] {0, 0, 0, 0};
   floatSeven45 = new float[] {7, 7, 7, 7};
   doubleZero46 = new double[] {0, 0, 0, 0};
   doubleZero47 = new double[] {0, 0, 0, 0};
   floatZero48 = new float[] {0, 0, 0, 0};
   floatSeven49 = new float[] {7, 7, 7, 7};
   doubleTen50 = new double[] {10, 10, 10, 10};
   doubleZero51 = new double[] {0, 0, 0, 0};
   floatZero52 = new float[] {0, 0, 0, 0};
   floatHalfSeven53 = new float[] {0, 0, 7, 7};
   doubleZero54 = new double[] {0, 0, 0, 0};
   doubleZero55 = new double[] {0, 0, 0, 0};
   floatZero56 = new float[] {0, 0, 0, 0};
   floatZero57 = new float[] {0, 0, 0, 0};
   }

}
