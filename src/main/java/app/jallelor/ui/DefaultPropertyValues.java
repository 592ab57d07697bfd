/*
 * Holds one shared DefaultProperties built from a MatchParent and a WrapContent dimension, the
 * fully transparent colour "#00000000", the colour "#dddddd" and zero-filled four-element arrays.
 */
package app.jallelor.ui;

import com.garnelor.jallelor.model.DefaultDimension;
import com.garnelor.jallelor.model.DefaultDimensionType;
import com.garnelor.jallelor.model.DefaultProperties;

public abstract class DefaultPropertyValues {
    public static final double[] zeroDoubles = new double[]{0.0d, 0.0d, 0.0d, 0.0d};
    public static final float[] zeroFloats = new float[]{0.0f, 0.0f, 0.0f, 0.0f};
    public static final DefaultProperties defaultProperties = new DefaultProperties(new DefaultDimension(DefaultDimensionType.MatchParent, null), new DefaultDimension(DefaultDimensionType.WrapContent, null), null, null, "#00000000", zeroDoubles, zeroDoubles, zeroFloats, "#dddddd", zeroFloats, null);
}
