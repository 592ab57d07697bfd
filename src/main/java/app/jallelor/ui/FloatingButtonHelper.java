/*
 * Builds floating-button rows and picks button groups by position. addFloatingButtons replaces a
 * missing button list or orientation with a default, then hands the row to
 * FieldViewBinder.addInputRow with white as the colour and this class's wrap-content defaults.
 * filterButtonsByPosition returns a new list of the groups whose position differs from the one
 * given.
 */
package app.jallelor.ui;

import android.widget.LinearLayout;

import com.garnelor.jallelor.model.ButtonField;
import com.garnelor.jallelor.model.DefaultDimension;
import com.garnelor.jallelor.model.DefaultDimensionType;
import com.garnelor.jallelor.model.DefaultProperties;
import com.garnelor.jallelor.model.MapFloatingButton;

import java.util.ArrayList;
import java.util.List;

import kotlin.Pair;
import kotlin.text.StringsKt;

/** Layout defaults for floating button rows. */
public abstract class FloatingButtonHelper {
    /**
     * Not final, so an assignment anywhere changes the value for every later reader.
     */
    public static int defaultSpacing = 30;
    public static final double[] defaultPadding = {10.0, 5.0, 10.0, 5.0};
    public static final double[] noPaddingDoubles = {0.0, 0.0, 0.0, 0.0};
    public static final float[] noPaddingFloats = {0.0f, 0.0f, 0.0f, 0.0f};
    public static final float[] noCornerFloats = {0.0f, 0.0f, 0.0f, 0.0f};
    public static final double[] noMarginDoubles = {0.0, 0.0, 0.0, 0.0};
    public static final double[] noOffsetDoubles = {0.0, 0.0, 0.0, 0.0};
    public static final float[] noMarginFloats = {0.0f, 0.0f, 0.0f, 0.0f};
    public static final float[] noOffsetFloats = {0.0f, 0.0f, 0.0f, 0.0f};
    /**
     * Unlike DefaultPropertyValues, both dimensions are WrapContent, and the last four-element
     * float array holds 3.0 on every side instead of zeros. It is built from fresh arrays, not
     * from the zero arrays above.
     */
    public static final DefaultProperties defaultProperties = new DefaultProperties(new DefaultDimension(DefaultDimensionType.WrapContent, null), new DefaultDimension(DefaultDimensionType.WrapContent, null), null, null, "#00000000", new double[]{0.0, 0.0, 0.0, 0.0}, new double[]{0.0, 0.0, 0.0, 0.0}, new float[]{0.0f, 0.0f, 0.0f, 0.0f}, "#dddddd", new float[]{3.0f, 3.0f, 3.0f, 3.0f}, null);

    public static final void addFloatingButtons(LinearLayout container, String position, MapFloatingButton floatingButton, JalleLorBaseFragment fragment) {
        List<ButtonField> list = floatingButton.getButtons();
        // A null button list becomes an empty one, so addInputRow is still called even when there
        // are no buttons.
        if (list == null) list = new ArrayList<>();
        List<ButtonField> buttonList = list;
        String string = floatingButton.getOrientation();
        // Orientation defaults to "VERTICAL" when the floating button gives none.
        if (string == null) string = "VERTICAL";
        String orientation = string;
        // Every optional argument between fragment and position is passed as null, and position is
        // forwarded as the last argument.
        FieldViewBinder.addInputRow(container, buttonList, orientation, "#ffffff", defaultProperties, fragment, null, null, null, null,
                null, null, null, null, position);
    }

    public static final ArrayList<Pair<MapFloatingButton, List<ButtonField>>> filterButtonsByPosition(String position, List<Pair<MapFloatingButton, List<ButtonField>>> floatingButtons) {
        ArrayList<Pair<MapFloatingButton, List<ButtonField>>> destination = new ArrayList<>();
        // floatingButtons and the first element of each pair must be non-null. An empty input
        // returns an empty list.
        for (Pair<MapFloatingButton, List<ButtonField>> it : floatingButtons) {
            // Pairs whose position equals the given one (case-sensitive, nulls equal) are skipped;
            // the rest are kept.
            if (StringsKt.equals(it.getFirst().getPosition(), position, false)) continue;
            // For example, with position "TOP" and groups at "TOP", "BOTTOM" and null, the result
            // keeps the "BOTTOM" and null groups in their input order.
            destination.add(it);
        }
        // Always a new ArrayList. The list passed in is not modified.
        return destination;
    }
}
