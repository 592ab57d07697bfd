/*
 * Builds seven lookup tables once, at class load, for layout behaviour, dimension type, input
 * type, input mode, chart orientation, text-input icon type and gravity. Each table maps an enum
 * constant's ordinal to a case number, counted from 1 in assignment order, so callers branch on
 * table[value.ordinal()]. Every assignment has its own try block, so a constant missing at run
 * time leaves only its own slot at 0 instead of aborting class initialization. Slots for constants
 * that are never listed also stay 0.
 */
package app.jallelor.ui;

import com.garnelor.jallelor.model.BarChartField;
import com.garnelor.jallelor.model.BaseTextInput;
import com.garnelor.jallelor.model.BaseViewGravity;
import com.garnelor.jallelor.model.DefaultDimensionType;
import com.garnelor.jallelor.model.InputMode;
import com.garnelor.jallelor.model.InputType;
import com.garnelor.jallelor.model.LayoutBehaviour;

public abstract class ViewEnumSwitchMaps {
    /**
     * Only PERCENT (1) and FILL_SPACE (2) are numbered. Any other LayoutBehaviour reads 0.
     */
    public static final int[] $SwitchMap$com$manja$jallelor$model$LayoutBehaviour;
    public static final int[] $SwitchMap$com$manja$jallelor$model$DefaultDimensionType;
    public static final int[] $SwitchMap$com$manja$jallelor$model$InputType;
    public static final int[] $SwitchMap$com$manja$jallelor$model$InputMode;
    public static final int[] $SwitchMap$com$manja$jallelor$model$BarChartField$ChartOrientation;
    public static final int[] $SwitchMap$com$manja$jallelor$model$BaseTextInput$IconType;
    public static final int[] $SwitchMap$com$manja$jallelor$model$BaseViewGravity;

    static {
        int[] layoutBehaviourMap = new int[LayoutBehaviour.values().length];
        try {
            layoutBehaviourMap[LayoutBehaviour.PERCENT.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            layoutBehaviourMap[LayoutBehaviour.FILL_SPACE.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        $SwitchMap$com$manja$jallelor$model$LayoutBehaviour = layoutBehaviourMap;
        // MatchParent 1, WrapContent 2, ConstraintLayoutMatchParent 3, FixedValue 4, Weight 5. For
        // example, WrapContent, used by the shared defaults in DefaultPropertyValues and
        // FloatingButtonHelper, looks up as 2.
        int[] dimensionTypeMap = new int[DefaultDimensionType.values().length];
        try {
            dimensionTypeMap[DefaultDimensionType.MatchParent.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            dimensionTypeMap[DefaultDimensionType.WrapContent.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            dimensionTypeMap[DefaultDimensionType.ConstraintLayoutMatchParent.ordinal()] = 3;
        } catch (NoSuchFieldError e) {}
        try {
            dimensionTypeMap[DefaultDimensionType.FixedValue.ordinal()] = 4;
        } catch (NoSuchFieldError e) {}
        try {
            dimensionTypeMap[DefaultDimensionType.Weight.ordinal()] = 5;
        } catch (NoSuchFieldError e) {}
        $SwitchMap$com$manja$jallelor$model$DefaultDimensionType = dimensionTypeMap;
        // Four input types are numbered: NUMBER 1, NUMBER_DECIMAL 2, PHONE 3, EMAIL_ADDRESS 4. Any
        // other InputType reads 0.
        int[] inputTypeMap = new int[InputType.values().length];
        try {
            inputTypeMap[InputType.NUMBER.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            inputTypeMap[InputType.NUMBER_DECIMAL.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            inputTypeMap[InputType.PHONE.ordinal()] = 3;
        } catch (NoSuchFieldError e) {}
        try {
            inputTypeMap[InputType.EMAIL_ADDRESS.ordinal()] = 4;
        } catch (NoSuchFieldError e) {}
        $SwitchMap$com$manja$jallelor$model$InputType = inputTypeMap;
        // NORMAL, VALID and INVALID map to 1, 2 and 3 here. The IconType table below numbers VALID
        // 1, INVALID 2 and NORMAL 3, so the two tables give different numbers for constants with
        // the same names and cannot stand in for each other.
        int[] inputModeMap = new int[InputMode.values().length];
        try {
            inputModeMap[InputMode.NORMAL.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            inputModeMap[InputMode.VALID.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            inputModeMap[InputMode.INVALID.ordinal()] = 3;
        } catch (NoSuchFieldError e) {}
        $SwitchMap$com$manja$jallelor$model$InputMode = inputModeMap;
        // VERTICAL maps to 1 and HORIZONTAL to 2.
        int[] chartOrientationMap = new int[BarChartField.ChartOrientation.values().length];
        try {
            chartOrientationMap[BarChartField.ChartOrientation.VERTICAL.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            chartOrientationMap[BarChartField.ChartOrientation.HORIZONTAL.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        $SwitchMap$com$manja$jallelor$model$BarChartField$ChartOrientation = chartOrientationMap;
        int[] iconTypeMap = new int[BaseTextInput.IconType.values().length];
        try {
            iconTypeMap[BaseTextInput.IconType.VALID.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            iconTypeMap[BaseTextInput.IconType.INVALID.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            iconTypeMap[BaseTextInput.IconType.NORMAL.ordinal()] = 3;
        } catch (NoSuchFieldError e) {}
        $SwitchMap$com$manja$jallelor$model$BaseTextInput$IconType = iconTypeMap;
        // Thirteen gravities get distinct numbers. The single sides and CENTER take 1 to 5, the
        // four corners 6 to 9, and the centred edges 10 to 13. For example, RIGHT_TOP looks up as
        // 8 and CENTER_RIGHT as 13.
        int[] gravityMap = new int[BaseViewGravity.values().length];
        try {
            gravityMap[BaseViewGravity.LEFT.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            gravityMap[BaseViewGravity.RIGHT.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            gravityMap[BaseViewGravity.CENTER.ordinal()] = 3;
        } catch (NoSuchFieldError e) {}
        try {
            gravityMap[BaseViewGravity.TOP.ordinal()] = 4;
        } catch (NoSuchFieldError e) {}
        try {
            gravityMap[BaseViewGravity.BOTTOM.ordinal()] = 5;
        } catch (NoSuchFieldError e) {}
        try {
            gravityMap[BaseViewGravity.LEFT_TOP.ordinal()] = 6;
        } catch (NoSuchFieldError e) {}
        try {
            gravityMap[BaseViewGravity.LEFT_BOTTOM.ordinal()] = 7;
        } catch (NoSuchFieldError e) {}
        try {
            gravityMap[BaseViewGravity.RIGHT_TOP.ordinal()] = 8;
        } catch (NoSuchFieldError e) {}
        try {
            gravityMap[BaseViewGravity.RIGHT_BOTTOM.ordinal()] = 9;
        } catch (NoSuchFieldError e) {}
        try {
            gravityMap[BaseViewGravity.CENTER_TOP.ordinal()] = 10;
        } catch (NoSuchFieldError e) {}
        try {
            gravityMap[BaseViewGravity.CENTER_BOTTOM.ordinal()] = 11;
        } catch (NoSuchFieldError e) {}
        try {
            gravityMap[BaseViewGravity.CENTER_LEFT.ordinal()] = 12;
        } catch (NoSuchFieldError e) {}
        try {
            gravityMap[BaseViewGravity.CENTER_RIGHT.ordinal()] = 13;
        } catch (NoSuchFieldError e) {}
        $SwitchMap$com$manja$jallelor$model$BaseViewGravity = gravityMap;
    }
}
