/*
 * Describes a button that is parsed from JSON and turned into an Android view: a horizontal
 * LinearLayout holding an optional left icon, an optional label and an optional right icon, in
 * that order. createButton first applies the button's own field styling to the row through
 * FieldViewBinder.applyViewData. It then adds each part that is present with
 * FieldViewBinder.addInputRow, giving each its own copy of the default properties. equals,
 * hashCode and clone extend the Field base with the three parts, any of which may be null.
 */
package com.garnelor.jallelor.model

import android.content.Context
import android.graphics.Color
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import com.fasterxml.jackson.annotation.JsonCreator
import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty
import listeners.ClickListener
import app.jallelor.ui.FieldViewBinder

/**
 * Button made of an optional label and optional left and right icons.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
class ButtonField @JsonCreator constructor(
    @JsonProperty("label") val label: LabelField?,
    @JsonProperty("leftIcon") val leftIcon: ImageField?,
    @JsonProperty("rightIcon") val rightIcon: ImageField?,
    @JsonProperty("id") id: String,
    @JsonProperty("type") type: String,
    @JsonProperty("version") version: Int,
    @JsonProperty("events") events: List<Event>?,
    @JsonProperty("dimension") dimension: Dimension?,
    @JsonProperty("padding") padding: DoubleArray?,
    @JsonProperty("margin") margin: DoubleArray?,
    @JsonProperty("backgroundColor") backgroundColor: String?,
    @JsonProperty("gravity") gravity: String?,
    @JsonProperty("border") border: Border?
) : Field(id, type, version, events, dimension, padding, margin, backgroundColor, gravity, border) {

    override fun equals(other: Any?): Boolean {
        return (other is ButtonField && label == other.label && leftIcon == other.leftIcon
                && rightIcon == other.rightIcon && super.equals(other))
    }

    override fun hashCode(): Int {
        var result: Int = super.hashCode()
        // A null part hashes as 0, consistent with equals, where two null parts compare equal.
        result = 31 * result + (label?.hashCode() ?: 0)
        result = 31 * result + (leftIcon?.hashCode() ?: 0)
        result = 31 * result + (rightIcon?.hashCode() ?: 0)
        return result
    }

    override fun clone(): ButtonField {
        // The label and both icons are cloned here, while every other value comes from the Field
        // base's copy.
        val defaultCopy: Field = super.clone()
        return ButtonField(
            label?.clone(),
            leftIcon?.clone(),
            rightIcon?.clone(),
            defaultCopy.id,
            defaultCopy.type,
            defaultCopy.version,
            defaultCopy.events,
            defaultCopy.dimension,
            defaultCopy.padding,
            defaultCopy.margin,
            defaultCopy.backgroundColor,
            defaultCopy.gravity,
            defaultCopy.border
        )
    }

    /**
     * Builds the row view for this button. orientation and parentBackgroundColor are used only by
     * applyViewData for the row itself. The children are always added with "HORIZONTAL" and a
     * transparent parent color, and all of them get the same listener. A button with no parts
     * returns an empty, styled row.
     */
    fun createButton(
        context: Context,
        listener: ClickListener,
        orientation: String,
        parentBackgroundColor: String?,
        defaultProperties: DefaultProperties
    ): View {
        val rowLayout = LinearLayout(context)
        rowLayout.orientation = LinearLayout.HORIZONTAL
        rowLayout.layoutParams = ViewGroup.LayoutParams(
            ViewGroup.LayoutParams.WRAP_CONTENT,
            ViewGroup.LayoutParams.WRAP_CONTENT
        )
        FieldViewBinder.applyViewData(
            this,
            rowLayout,
            orientation,
            parentBackgroundColor,
            defaultProperties,
            listener
        )
        // The presence flags let each icon branch tell whether it is the only part. For example, a
        // leftIcon alone gives spacer, icon, spacer, while a leftIcon with a label gives icon then
        // label with no spacers.
        val hasLeft = leftIcon != null
        val hasRight = rightIcon != null
        val hasLabel = label != null
        if (leftIcon != null) {
            // The overrides go on a deepCopy of defaultProperties rather than on the argument
            // itself. The icon gets a fixed 32 by 32 size and a four-entry zero padding array.
            val imageButtonDefaults = defaultProperties.deepCopy()
            imageButtonDefaults.width = DefaultDimension(DefaultDimensionType.FixedValue, 32)
            imageButtonDefaults.height = DefaultDimension(DefaultDimensionType.FixedValue, 32)
            imageButtonDefaults.padding = DoubleArray(4) { 0.0 }
            // A lone icon gets an empty view on each side
            if (!hasLabel && !hasRight) {
                val left = View(context)
                left.setBackgroundColor(Color.TRANSPARENT)
                val right = View(context)
                right.setBackgroundColor(Color.TRANSPARENT)
                // Both spacers share one zero-size params object with weight 1, so they split the
                // free width equally.
                val zeroLayoutParams = LinearLayout.LayoutParams(0, 0)
                zeroLayoutParams.weight = 1F
                left.layoutParams = zeroLayoutParams
                right.layoutParams = zeroLayoutParams
                rowLayout.addView(left)
                // addInputRow takes a list, so the single icon is wrapped with listOf. The left
                // spacer is added before it and the right spacer after, which centers it.
                FieldViewBinder.addInputRow(
                    rowLayout,
                    listOf(leftIcon),
                    "HORIZONTAL",
                    "#00000000",
                    imageButtonDefaults,
                    listener
                )
                rowLayout.addView(right)
            } else {
                // With a label or a right icon present there are no spacers, so the icon starts
                // the row.
                FieldViewBinder.addInputRow(
                    rowLayout,
                    listOf(leftIcon),
                    "HORIZONTAL",
                    "#00000000",
                    imageButtonDefaults,
                    listener
                )
            }
        }

        label?.let {
            // The label gets wrap-content width and height and zero padding, so its size follows
            // the label itself instead of the default dimensions.
            val labelDefaults = defaultProperties.deepCopy()
            labelDefaults.width = DefaultDimension(DefaultDimensionType.WrapContent, null)
            labelDefaults.height = DefaultDimension(DefaultDimensionType.WrapContent, null)
            labelDefaults.padding = DoubleArray(4) { 0.0 }
            FieldViewBinder.addInputRow(
                rowLayout,
                listOf(it),
                "HORIZONTAL",
                "#00000000",
                labelDefaults,
                listener
            )
        }

        // The right icon takes the same 32 by 32, zero-padding defaults as the left one and is
        // added last.
        if (rightIcon != null) {
            val imageButtonDefaults = defaultProperties.deepCopy()
            imageButtonDefaults.width = DefaultDimension(DefaultDimensionType.FixedValue, 32)
            imageButtonDefaults.height = DefaultDimension(DefaultDimensionType.FixedValue, 32)
            imageButtonDefaults.padding = DoubleArray(4) { 0.0 }
            // A lone icon is centered between two weighted empty views
            if (!hasLabel && !hasLeft) {
                val left = View(context)
                left.setBackgroundColor(Color.TRANSPARENT)
                val right = View(context)
                right.setBackgroundColor(Color.TRANSPARENT)
                // This is the same weighted-spacer setup as for the left icon: weight 1 on both
                // sides centers the icon when it is the only part.
                val weightedLayoutParams = LinearLayout.LayoutParams(0, 0)
                weightedLayoutParams.weight = 1F
                left.layoutParams = weightedLayoutParams
                right.layoutParams = weightedLayoutParams
                rowLayout.addView(left)
                FieldViewBinder.addInputRow(
                    rowLayout,
                    listOf(rightIcon),
                    "HORIZONTAL",
                    "#00000000",
                    imageButtonDefaults,
                    listener
                )
                rowLayout.addView(right)
            } else {
                FieldViewBinder.addInputRow(
                    rowLayout,
                    listOf(rightIcon),
                    "HORIZONTAL",
                    "#00000000",
                    imageButtonDefaults,
                    listener
                )
            }
        }
        return rowLayout
    }
}
