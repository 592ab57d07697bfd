/*
 * Binds one image carousel entry, styled through FieldViewBinder.applyProperties in order: outer
 * parent, image container, image view, then caption. layoutType sets the size of the parent and
 * image container, and also whether the image view has a fixed size. The caption's top corner
 * radii come from the image's border when one is given. After styling, border margins and the
 * image with its caption hierarchy are applied, and unbind passes null to setBalloonOnClick for
 * the same four views.
 */
package app.carousel2

import app.jallelor.ui.FieldViewBinder
import com.airbnb.epoxy.EpoxyAttribute
import com.airbnb.epoxy.EpoxyModelClass
import com.airbnb.epoxy.EpoxyModelWithHolder
import com.garnelor.jallelor.JalleLorRowController
import com.garnelor.jallelor.model.CarouselLayoutType
import com.garnelor.jallelor.model.DefaultDimension
import com.garnelor.jallelor.model.DefaultDimensionType
import com.garnelor.jallelor.model.DefaultProperties
import com.garnelor.jallelor.model.ImageCarouselItem
import label.applyBorderMargins

/**
 * Epoxy generates the concrete subclass with setters for the three attributes below.
 */
@EpoxyModelClass
abstract class ImageCarouselItemModel : EpoxyModelWithHolder<ImageCarouselItem2>() {

    /**
     * Passed to all four applyProperties calls.
     */
    @EpoxyAttribute
    lateinit var onClickListener: JalleLorRowController

    /**
     * The parent and image container use the item itself and item.image; the caption uses
     * item.image.label.
     */
    @EpoxyAttribute
    lateinit var item: ImageCarouselItem

    /**
     * Used only as the parent's background argument; the inner views take item.backgroundColor or
     * null.
     */
    @EpoxyAttribute
    lateinit var carouselBackgroundColor: String

    // Layout resource id of the carousel item
    override fun getDefaultLayout(): Int = 2131558473

    override fun bind(holder: ImageCarouselItem2) {
        // GridType gives width WrapContent and height MatchParent, ListType gives width
        // MatchParent and height WrapContent. The padding, margin, border width and corner radius
        // are inline arrays of four zeros.
        FieldViewBinder.applyProperties(holder.parent, item,
             onClickListener,
             DefaultProperties(
                width = DefaultDimension(
                    type = when (item.layoutType) {
                        CarouselLayoutType.GridType -> DefaultDimensionType.WrapContent
                        CarouselLayoutType.ListType -> DefaultDimensionType.MatchParent
                    }
                ),
                height = DefaultDimension(
                    type = when (item.layoutType) {
                        CarouselLayoutType.GridType -> DefaultDimensionType.MatchParent
                        CarouselLayoutType.ListType -> DefaultDimensionType.WrapContent
                    }
                ),
                _backgroundColor = "#00000000",
                _padding = doubleArrayOf(0.0, 0.0, 0.0, 0.0),
                _margin = doubleArrayOf(0.0, 0.0, 0.0, 0.0),
                _borderWidthDp = floatArrayOf(0f, 0f, 0f, 0f),
                _borderColor = "#dddddd",
                _cornerRadius = floatArrayOf(0f, 0f, 0f, 0f)
            ),
             carouselBackgroundColor,
             true
        )

        // Clip the content to the rounded outline of the item
        holder.parent.clipToOutline = true

        // Same layoutType sizing and zero insets as the parent, but with item.backgroundColor as
        // the background.
        FieldViewBinder.applyProperties(holder.layoutImage, item.image,
             onClickListener,
             DefaultProperties(
                width = DefaultDimension(
                    type = when (item.layoutType) {
                        CarouselLayoutType.GridType -> DefaultDimensionType.WrapContent
                        CarouselLayoutType.ListType -> DefaultDimensionType.MatchParent
                    }
                ),
                height = DefaultDimension(
                    type = when (item.layoutType) {
                        CarouselLayoutType.GridType -> DefaultDimensionType.MatchParent
                        CarouselLayoutType.ListType -> DefaultDimensionType.WrapContent
                    }
                ),
                _backgroundColor = "#00000000",
                _padding = doubleArrayOf(0.0, 0.0, 0.0, 0.0),
                _margin = doubleArrayOf(0.0, 0.0, 0.0, 0.0),
                _borderWidthDp = floatArrayOf(0f, 0f, 0f, 0f),
                _borderColor = "#dddddd",
                _cornerRadius = floatArrayOf(0f, 0f, 0f, 0f)
            ),
             item.backgroundColor,
             true
        )

        // Sets a 1:1 ratio on the image view before its size rules are applied below.
        holder.image.aspectRatio = 1f

        FieldViewBinder.applyProperties(holder.image, item.image,
             onClickListener,
             DefaultProperties(
                width = DefaultDimension(
                    type = when (item.layoutType) {
                        // FULL_WIDTH_PERCENT fixes the image at 220 in both directions.
                        // WRAP_CONTENT matches parent width and wraps height, and fixedValue stays
                        // null because no fixed size applies.
                        CarouselLayoutType.GridType -> DefaultDimensionType.FixedValue
                        // For GridType the image is fixed at 220 by 220. For ListType it matches
                        // the parent width and wraps its height, and fixedValue stays null because
                        // no fixed size applies.
                        CarouselLayoutType.ListType -> DefaultDimensionType.MatchParent
                    },
                    fixedValue = when (item.layoutType) {
                        CarouselLayoutType.GridType -> 220
                        CarouselLayoutType.ListType -> null
                    }
                ),
                height = DefaultDimension(
                    type = when (item.layoutType) {
                        CarouselLayoutType.GridType -> DefaultDimensionType.FixedValue
                        CarouselLayoutType.ListType -> DefaultDimensionType.WrapContent
                    },
                    fixedValue = when (item.layoutType) {
                        CarouselLayoutType.GridType -> 220
                        CarouselLayoutType.ListType -> null
                    }
                ),
                _backgroundColor = "#00000000",
                _margin = CornerDefaults.doubleZero34,
                _padding = CornerDefaults.doubleZero33,
                _cornerRadius = CornerDefaults.floatSeven36,
                _borderColor = "#dddddd",
                _borderWidthDp = CornerDefaults.floatZero35,
            ),
             item.backgroundColor,
             true
        )

        // Width uses ConstraintLayoutMatchParent and height wraps. Padding is 10.0, 8.0, 10.0, 8.0
        // in array order. If the image border has cornerRadius, its first two entries are kept and
        // the last two set to 0, e.g. [12, 12, 12, 12] becomes [12f, 12f, 0f, 0f]. That array
        // needs at least two entries or indexing throws. Without it, floatHalfSeven37 is used.
        FieldViewBinder.applyProperties(holder.imageCaption, item.image.label,
             onClickListener,
             DefaultProperties(
                width = DefaultDimension(
                    type = DefaultDimensionType.ConstraintLayoutMatchParent
                ),
                height = DefaultDimension(
                    type = DefaultDimensionType.WrapContent
                ),
                _backgroundColor = "#a6000000",
                _padding = (
                        doubleArrayOf(
                            10.0,
                            8.0,
                            10.0,
                            8.0
                        )
                        ),
                _margin = (
                        doubleArrayOf(
                            0.0,
                            0.0,
                            0.0,
                            0.0
                        )
                        ),
                _borderWidthDp = (
                        floatArrayOf(
                            0f,
                            0f,
                            0f,
                            0f
                        )
                        ),
                _borderColor = "#dddddd",
                _cornerRadius = if (item.image.border?.cornerRadius != null) floatArrayOf(
                    item.image.border?.cornerRadius!![0].toFloat(),
                    item.image.border?.cornerRadius!![1].toFloat(),
                    0f,
                    0f
                ) else CornerDefaults.floatHalfSeven37),
             null,
             true
        )

        // Gets floatSeven36, the same value passed as the image view's corner radius above.
        applyBorderMargins(holder.imageCaption, item.image, CornerDefaults.floatSeven36)
        // Runs last, after all four views are styled; it gets floatZero35, the same value given as
        // the image view's border width.
        FieldViewBinder.applyImageFieldWithHierarchy(holder.image, item.image, holder.imageCaption, CornerDefaults.floatZero35)
    }

    /**
     * Passes null to setBalloonOnClick for each of the four views styled in bind.
     */
    override fun unbind(holder: ImageCarouselItem2) {
        FieldViewBinder.setBalloonOnClick(holder.parent, null)
        FieldViewBinder.setBalloonOnClick(holder.layoutImage, null)
        FieldViewBinder.setBalloonOnClick(holder.image, null)
        FieldViewBinder.setBalloonOnClick(holder.imageCaption, null)
    }
}
