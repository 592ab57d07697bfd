/*
 * Roots a polymorphic hierarchy of fields. Jackson reads the JSON type property to pick one of the
 * listed subclasses, and the same string stays on the object as type. Base itself stores only id,
 * type and version, and can copy them.
 */
package com.garnelor.jallelor.model

import com.fasterxml.jackson.annotation.JsonSubTypes
import com.fasterxml.jackson.annotation.JsonTypeInfo

/**
 * Because visible is true, the type value still reaches the chosen class's constructor instead of
 * being consumed; a missing or unlisted type deserializes as Field.
 */
@JsonTypeInfo(
    use = JsonTypeInfo.Id.NAME,
    include = JsonTypeInfo.As.PROPERTY,
    property = "type",
    visible = true,
    defaultImpl = Field::class
)
/**
 * Each name must match the JSON type string exactly; for example, "input:text" selects
 * InputTextField, so a new field kind needs an entry here.
 */
@JsonSubTypes(
    JsonSubTypes.Type(value = DividerField::class, name = "divider"),
    JsonSubTypes.Type(value = LabelField::class, name = "label"),
    JsonSubTypes.Type(value = ImageField::class, name = "image"),
    JsonSubTypes.Type(value = ToggleImageField::class, name = "toggle-image"),
    JsonSubTypes.Type(value = ButtonField::class, name = "button"),
    JsonSubTypes.Type(value = RichContentField::class, name = "rich-content"),
    JsonSubTypes.Type(value = CheckBoxField::class, name = "input:checkbox"),
    JsonSubTypes.Type(value = ToggleField::class, name = "input:toggle"),
    JsonSubTypes.Type(value = InputTextField::class, name = "input:text"),
    JsonSubTypes.Type(value = InputPasswordField::class, name = "input:password"),
    JsonSubTypes.Type(value = InputDateTimeField::class, name = "input:datetime"),
    JsonSubTypes.Type(value = LinearLayoutField::class, name = "linear-layout"),
    JsonSubTypes.Type(value = RichOptionField::class, name = "input:rich-option"),
    JsonSubTypes.Type(value = ValueSliderField::class, name = "input:value-slider"),
    JsonSubTypes.Type(value = RangeSliderField::class, name = "input:range-slider"),
    JsonSubTypes.Type(value = CountdownLabelField::class, name = "countdown-label"),
    JsonSubTypes.Type(value = CountupLabelField::class, name = "countup-label"),
    JsonSubTypes.Type(value = RatingField::class, name = "input:rating"),
    JsonSubTypes.Type(value = InputLabelField::class, name = "input:label"),
    JsonSubTypes.Type(value = InputPhoneField::class, name = "input:phone"),
    JsonSubTypes.Type(value = TabField::class, name = "tab"),
    JsonSubTypes.Type(value = PieChartField::class, name = "chart-pie"),
    JsonSubTypes.Type(value = BarChartField::class, name = "chart-bar"),
    JsonSubTypes.Type(value = LottieField::class, name = "lottie"),
    JsonSubTypes.Type(value = RowTabField::class, name = "row-tab"),
    JsonSubTypes.Type(value = CarouselField::class, name = "carousel-view"),
    JsonSubTypes.Type(value = LineChartField::class, name = "chart-line")
)
open class Base(
    open var id: String,
    open val type: String,
    open val version: Int
) {

    // Builds a plain Base, so a subclass that does not override clone loses its runtime class and
    // extra fields in the copy.
    open fun clone(): Base = Base(id = id, type = type, version = version)
}
