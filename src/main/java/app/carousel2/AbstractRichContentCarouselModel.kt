/*
 * Binds one rich-content carousel entry onto the views of an ImageCaptionItem holder as an Epoxy
 * model. bind styles the views from the outside in: the parent row, the content card, the image
 * frame and the image, then the description, the optional caption overlay, and finally the image
 * load and the description text. Each view takes its sizes from the item's layout type and from
 * dimensions read off the item. Its background is the nearest non-null color, ending at
 * carouselBackgroundColor. All three attributes are lateinit and must be set before bind runs.
 */
package app.carousel2

import app.jallelor.ui.FieldViewBinder
import com.garnelor.jallelor.R
import com.airbnb.epoxy.EpoxyAttribute
import com.airbnb.epoxy.EpoxyModelWithHolder
import com.garnelor.jallelor.JalleLorRowController
import com.garnelor.jallelor.model.CarouselLayoutType
import com.garnelor.jallelor.model.DefaultDimension
import com.garnelor.jallelor.model.DefaultDimensionType
import com.garnelor.jallelor.model.DefaultProperties
import com.garnelor.jallelor.model.DefaultTextProperties
import com.garnelor.jallelor.model.RichContentCarouselItem
import label.applyBorderMargins
import label.bindLabel

abstract class AbstractRichContentCarouselModel : EpoxyModelWithHolder<ImageCaptionItem>() {

    /**
     * Passed to every applyProperties call in bind, so each styled view receives the same click
     * controller.
     */
    @EpoxyAttribute
    lateinit var onClickListener: JalleLorRowController

    @EpoxyAttribute
    lateinit var item: RichContentCarouselItem

    /**
     * The last fallback background. The parent row uses it directly; the other views use it only
     * when the item, rich content and image have no color of their own.
     */
    @EpoxyAttribute
    lateinit var carouselBackgroundColor: String

    override fun getDefaultLayout(): Int = R.layout.epoxy_carousel_rcf_item


    override fun bind(holder: ImageCaptionItem): Unit = with(holder) {

        // The parent row spans the list width in ListType and wraps its content in GridType; its
        // height always wraps.
        FieldViewBinder.applyProperties(parent, item,
             onClickListener,
             DefaultProperties(
                width = DefaultDimension(
                    when (item.layoutType) {
                        // This when is used as a value, so it must cover every CarouselLayoutType.
                        // Adding a layout type stops compilation until this branch and each copy
                        // of it in the file are updated.
                        CarouselLayoutType.GridType -> DefaultDimensionType.WrapContent
                        CarouselLayoutType.ListType -> DefaultDimensionType.MatchParent
                    }, null
                ),
                height = DefaultDimension(
                    DefaultDimensionType.WrapContent, null
                ),
                _margin = CornerDefaults.doubleZero39,
                _padding = CornerDefaults.doubleZero38,
                _borderWidthDp = CornerDefaults.floatZero40,
                _cornerRadius = CornerDefaults.floatZero41,
                _borderColor = "#dddddd",
                _backgroundColor = "#00000000"
            ),
             carouselBackgroundColor,
             true
        )

        // The content card is sized like the parent but gets its own corner radius. For its
        // background it prefers the item's color over the carousel's.
        FieldViewBinder.applyProperties(content, item.richContent,
             onClickListener,
             DefaultProperties(
                width = DefaultDimension(
                    when (item.layoutType) {
                        CarouselLayoutType.GridType -> DefaultDimensionType.WrapContent
                        CarouselLayoutType.ListType -> DefaultDimensionType.MatchParent
                    }, null
                ),
                height = DefaultDimension(
                    DefaultDimensionType.WrapContent, null
                ),
                _margin = CornerDefaults.doubleZero43,
                _padding = CornerDefaults.doubleZero42,
                _borderWidthDp = CornerDefaults.floatZero44,
                _cornerRadius = CornerDefaults.floatSeven45,
                _borderColor = "#dddddd",
                _backgroundColor = "#00000000"
            ),
             if (item.backgroundColor != null) item.backgroundColor else carouselBackgroundColor,
             true
        )

        image.setAspectRatio(1f)

        // Image fills what the description leaves of the content height; 120 otherwise
        val secondImageHeight: Double =
            (if (item.richContent.dimension != null &&
                item.richContent.dimension?.height != null &&
                item.richContent.dimension!!.height!! > 0 &&
                item.richContent.image?.dimension != null &&
                item.richContent.image!!.dimension!!.height == 0.0 &&
                item.richContent.description.dimension != null &&
                item.richContent.description.dimension!!.height != null &&
                item.richContent.description.dimension!!.height!! > 0
            )
                item.richContent.dimension!!.height!! - item.richContent.description.dimension!!.height!! else 120.0)


        // The image frame gets fixed values. Width comes from item.dimension?.width and is null
        // when the item has no dimension. Height comes from secondImageHeight, truncated by toInt.
        // For example, content height 250, image height 0.0 and description height 84 give 166. A
        // missing or non-positive value, or an image height other than 0.0, gives 120. The
        // background falls back from image to rich content, then to the item, then to the carousel
        // color.
        FieldViewBinder.applyProperties(layoutImage, item.richContent.image,
             onClickListener,
             DefaultProperties(
                width = DefaultDimension(
                    DefaultDimensionType.FixedValue,
                    item.dimension?.width?.toInt()
                ),
                height = DefaultDimension(
                    DefaultDimensionType.FixedValue,
                    secondImageHeight.toInt()
                ),
                _margin = CornerDefaults.doubleZero47,
                _padding = CornerDefaults.doubleZero46,
                _borderWidthDp = floatArrayOf(0f, 0f, 0f, 0f),
                _cornerRadius = floatArrayOf(7f, 7f, 0f, 0f),
                _borderColor = "#dddddd",
                _backgroundColor = "#00000000"
            ),
             if (item.richContent.image?.backgroundColor != null) item.richContent.image?.backgroundColor else if (item.richContent.backgroundColor != null) item.richContent.backgroundColor else if (item.backgroundColor != null) item.backgroundColor else carouselBackgroundColor,
             true
        )

        // The image gets the same width, height, corners and background chain as its frame. The
        // only difference is ConstraintLayoutMatchParent in place of FixedValue.
        FieldViewBinder.applyProperties(image, item.richContent.image,
             onClickListener,
             DefaultProperties(
                width = DefaultDimension(
                    DefaultDimensionType.ConstraintLayoutMatchParent,
                    item.dimension?.width?.toInt()
                ),
                height = DefaultDimension(
                    DefaultDimensionType.ConstraintLayoutMatchParent,
                    secondImageHeight.toInt()
                ),
                _margin = CornerDefaults.doubleZero47,
                _padding = CornerDefaults.doubleZero46,
                _borderWidthDp = floatArrayOf(0f, 0f, 0f, 0f),
                _cornerRadius = floatArrayOf(7f, 7f, 0f, 0f),
                _borderColor = "#dddddd",
                _backgroundColor = "#00000000"
            ),
             if (item.richContent.image?.backgroundColor != null) item.richContent.image?.backgroundColor else if (item.richContent.backgroundColor != null) item.richContent.backgroundColor else if (item.backgroundColor != null) item.backgroundColor else carouselBackgroundColor,
             true
        )

        // The description matches its constraints in height only when the content has a positive
        // height, the same check that feeds secondImageHeight; otherwise it wraps. No fallback
        // background is passed for it.
        FieldViewBinder.applyProperties(description, item.richContent.description,
             onClickListener,
             DefaultProperties(
                width = DefaultDimension(
                    DefaultDimensionType.ConstraintLayoutMatchParent, null
                ),
                height = DefaultDimension(
                    if (item.richContent.dimension != null && item.richContent.dimension?.height != null && item.richContent.dimension!!.height!! > 0) DefaultDimensionType.ConstraintLayoutMatchParent else DefaultDimensionType.WrapContent,
                    null
                ),
                _margin = CornerDefaults.doubleZero51,
                _padding = CornerDefaults.doubleTen50,
                _borderWidthDp = CornerDefaults.floatZero52,
                _cornerRadius = CornerDefaults.floatHalfSeven53,
                _borderColor = "#dddddd",
                _backgroundColor = "#00000000"
            ),
             null,
             true
        )
        // Caps the description at 84 dp converted to pixels, with fractions truncated. For
        // example, at density 2.75 the cap is 84 × 2.75 = 231 px.
        description.maxHeight = (84.0 * description.resources.displayMetrics.density).toInt()

        // The caption overlay is styled only when the image and its label both exist; otherwise
        // this whole block is skipped.
        item.richContent.image?.label?.let {
            FieldViewBinder.applyProperties(imageCaption, it,
                 onClickListener,
                 DefaultProperties(
                    width = DefaultDimension(
                        DefaultDimensionType.ConstraintLayoutMatchParent, null
                    ),
                    height = DefaultDimension(
                        DefaultDimensionType.WrapContent, null
                    ),
                    _padding = doubleArrayOf(10.0, 8.0, 10.0, 8.0),
                    _margin = doubleArrayOf(0.0, 0.0, 0.0, 0.0),
                    _borderWidthDp = floatArrayOf(0f, 0f, 0f, 0f),
                    _cornerRadius = floatArrayOf(0f, 0f, 0f, 0f),
                    _backgroundColor = "#a6000000",
                    _borderColor = "#dddddd"
                ),
                 null,
                 true
            )
            applyBorderMargins(imageCaption, item.richContent.image, CornerDefaults.floatZero48)
        }

        item.richContent.image?.let {
            // Runs after the caption block, so imageCaption is already styled when it is passed
            // here. The call is skipped when the rich content has no image.
            FieldViewBinder.applyImageFieldWithHierarchy(image, it, imageCaption, CornerDefaults.floatSeven49)
        }

        // The text gets no line limit of its own; the maxHeight cap set above is what bounds its
        // height.
        bindLabel(description, item.richContent.description,
            DefaultTextProperties(
                textColor = "#de000000",
                textSize = 14f,
                textAlign = 2,
                textMaxLine = Integer.MAX_VALUE
            ),
            null
        )

    }

}
