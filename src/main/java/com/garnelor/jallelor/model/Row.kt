/*
 * Defines the base row model that Jackson reads polymorphically. The JSON "type" property picks
 * one of the registered row subclasses, and any other or missing name falls back to a plain Row.
 * Row passes the shared view properties to BaseView and adds a visibility flag and a drag flag,
 * both of which count in equality and hashing. A top-level deepCopy walks lists and maps, cloning
 * CustomRow values and keeping every other value as the same reference.
 */
package com.garnelor.jallelor.model

import com.fasterxml.jackson.annotation.JsonCreator
import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty
import com.fasterxml.jackson.annotation.JsonSubTypes
import com.fasterxml.jackson.annotation.JsonTypeInfo

@JsonSubTypes(
    JsonSubTypes.Type(name = "row:text", value = TextRow::class),
    JsonSubTypes.Type(name = "row:image", value = ImageRow::class),
    JsonSubTypes.Type(name = "row:call-to-action", value = CallToActionRow::class),
    JsonSubTypes.Type(name = "row:rich-content", value = RichContentRow::class),
    JsonSubTypes.Type(name = "row:carousel", value = CarouselRow::class),
    JsonSubTypes.Type(name = "row:input", value = InputRow::class),
    JsonSubTypes.Type(name = "row:web", value = WebRow::class),
    JsonSubTypes.Type(name = "row:divider", value = DividerRow::class),
    JsonSubTypes.Type(name = "row:linear-layout", value = LinearLayoutRow::class),
    JsonSubTypes.Type(name = "row:pin-input", value = PinInputRow::class),
    JsonSubTypes.Type(name = "row:image-input", value = ImageInputRow::class),
    JsonSubTypes.Type(name = "row:images-input", value = ImagesInputRow::class),
    JsonSubTypes.Type(name = "row:image-input-v2", value = ImageInputRowV2::class),
    JsonSubTypes.Type(name = "row:images-input-v2", value = ImagesInputRowV2::class),
    JsonSubTypes.Type(name = "row:tab", value = TabRow::class),
    JsonSubTypes.Type(name = "row:flow-layout", value = FlowLayoutRow::class),
    JsonSubTypes.Type(name = "row:drag-drop-gridlayout", value = DragDropGridLayoutRow::class),
    JsonSubTypes.Type(name = "row:files-input", value = FilesInputRow::class),
    JsonSubTypes.Type(name = "row:custom", value = CustomRow::class)
)
/**
 * visible = true leaves "type" in the data handed to the constructor, so each row still receives
 * its type string after Jackson has used it to choose the class.
 */
@JsonTypeInfo(
    use = JsonTypeInfo.Id.NAME, include = JsonTypeInfo.As.PROPERTY, property = "type",
    visible = true, defaultImpl = Row::class
)
@JsonIgnoreProperties(ignoreUnknown = true)
open class Row @JsonCreator constructor(
    @JsonProperty("id") override var id: String,
    @JsonProperty("type") override val type: String,
    @JsonProperty("version") override val version: Int,
    @JsonProperty("events") override var events: List<Event>?,
    @JsonProperty("dimension") override var dimension: Dimension?,
    @JsonProperty("padding") override var padding: DoubleArray?,
    @JsonProperty("margin") override var margin: DoubleArray?,
    @JsonProperty("backgroundColor") override var backgroundColor: String?,
    @JsonProperty("gravity") override var gravity: String?,
    @JsonProperty("border") override val border: Border?,
    @JsonProperty("visibility") open val visibility: Boolean?,
) : BaseView(id, type, version, events, dimension, padding, margin, backgroundColor, gravity, border) {

    // Starts false and can only be changed inside Row; clone builds a new Row through the
    // constructor, so a copy always starts with drag false.
    var drag: Boolean = false
        private set

    // Takes the base properties from BaseView's clone and rebuilds a plain Row with this row's
    // visibility; a subclass that does not override clone gets back a Row, not its own type.
    public override fun clone(): Row {
        val view = super.clone()
        return Row(
            id = view.id,
            type = view.type,
            version = view.version,
            events = view.events,
            dimension = view.dimension,
            padding = view.padding,
            margin = view.margin,
            backgroundColor = view.backgroundColor,
            gravity = view.gravity,
            border = view.border,
            visibility = visibility
        )
    }

    override fun equals(other: Any?): Boolean {
        if (other is Row) {
            return this.visibility == other.visibility && this.drag == other.drag && super.equals(other)
        }
        return false
    }

    override fun hashCode(): Int {
        var result = super.hashCode()
        result = 31 * result + (visibility?.hashCode() ?: 0)
        result = 31 * result + drag.hashCode()
        return result
    }


}

/**
 * List and Map become new collections with each element or value copied, null entries stay null
 * and map keys are reused. A CustomRow is replaced by its clone, and anything else, including
 * other Row types, is returned unchanged. For example, listOf(customRow, "a", null) gives a new
 * list holding customRow.clone(), the same "a" and null.
 */
fun Any?.deepCopy(): Any? {
    return when (this) {
        is CustomRow -> this.clone()
        is List<*> -> {
            this.map { it?.deepCopy() }
        }
        is Map<*, *> -> {
            this.mapValues { entry ->
                entry.value?.deepCopy()
            }
        }
        else -> {
            this
        }
    }
}
