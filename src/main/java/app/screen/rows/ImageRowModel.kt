/*
 * Binds an image row in four FieldViewBinder.applyProperties passes, from outer to inner: the row
 * container, the image's wrapper layout, the image, then its caption. Each pass gets its own
 * default dimensions, colours, padding, margins, border and corners. Then the caption gets border
 * margins, applyImageFieldWithHierarchy is given the image and caption views, and the row
 * collapses if hidden. row.drag drives both the drag touch listener and the drag property, and
 * unbind clears every handler bind set.
 */
package app.screen.rows

import app.functional.input.DragTouchListener
import app.jallelor.ui.FieldViewBinder
import com.airbnb.epoxy.EpoxyAttribute
import com.airbnb.epoxy.EpoxyModelClass
import com.garnelor.jallelor.JalleLorRowController
import com.garnelor.jallelor.R
import com.garnelor.jallelor.model.DefaultDimension
import com.garnelor.jallelor.model.DefaultDimensionType
import com.garnelor.jallelor.model.DefaultProperties
import com.garnelor.jallelor.model.ImageRow
import label.applyBorderMargins

/**
 * Epoxy generates the concrete subclass of this abstract model, using the item_row_image layout.
 */
@EpoxyModelClass(layout = R.layout.item_row_image)
abstract class ImageRowModel : DragRowModel<ImageCaptionHolder>() {
    @EpoxyAttribute
    lateinit var row: ImageRow

    /**
     * Passed as the click handler in all four property passes.
     */
    @EpoxyAttribute
    lateinit var onClickListener: JalleLorRowController

    // Only its presence takes part in equals/hashCode
    @EpoxyAttribute(EpoxyAttribute.Option.DoNotHash)
    var onDragHandleTouchListener: DragTouchListener? = null

    override fun bind(holder: ImageCaptionHolder) {
        checkHolder(holder)
        dragHandle = holder.vDragShadow

        // The touch listener goes on the whole row and depends on the row's own drag flag, which
        // drag also reports.
        applyDragTouchListener(holder.row, onDragHandleTouchListener, row.drag)

        // The container fills the width, wraps its height and has 12 padding on every side. It
        // passes a null background and true for withBorder, the name the argument has in setImage.
        FieldViewBinder.applyProperties(
            holder.row, row, onClickListener,
            DefaultProperties(
                DefaultDimension(DefaultDimensionType.MatchParent, null),
                DefaultDimension(DefaultDimensionType.WrapContent, null),
                _backgroundColor = "#00000000",
                _padding = doubleArrayOf(
                    12.0, 12.0,
                    12.0, 12.0
                ),
                _margin = doubleArrayOf(0.0, 0.0, 0.0, 0.0),
                _borderWidthDp = floatArrayOf(0f, 0f, 0f, 0f),
                _borderColor = "#dddddd",
                _cornerRadius = floatArrayOf(0f, 0f, 0f, 0f)
            ),
            null, true
        )

        // The wrapper wraps its content in both directions, takes row.backgroundColor and is drawn
        // with a border.
        FieldViewBinder.applyProperties(
            holder.layoutImage, row.image, onClickListener,
            DefaultProperties(
                DefaultDimension(DefaultDimensionType.WrapContent, null),
                DefaultDimension(DefaultDimensionType.WrapContent, null),
                _backgroundColor = "#00000000",
                _padding = doubleArrayOf(0.0, 0.0, 0.0, 0.0),
                _margin = doubleArrayOf(0.0, 0.0, 0.0, 0.0),
                _borderWidthDp = floatArrayOf(0f, 0f, 0f, 0f),
                _borderColor = "#dddddd",
                _cornerRadius = floatArrayOf(0f, 0f, 0f, 0f)
            ),
            row.backgroundColor, true
        )

        // The image's default width is the screen width in dp: 1080 px at density 2.75 gives
        // 392.7, which toInt truncates to 392. The height is 160. The default border width is 1
        // per side, but withBorder is false.
        FieldViewBinder.applyProperties(
            holder.image, row.image, onClickListener,
            DefaultProperties(
                DefaultDimension(
                    DefaultDimensionType.FixedValue,
                    (holder.image.context.resources.displayMetrics.widthPixels / holder.image.context.resources.displayMetrics.density).toInt()
                ),
                DefaultDimension(DefaultDimensionType.FixedValue,
                    160
                ),
                _backgroundColor = "#00000000",
                _padding = ImageRowDefaults.zeroPaddings,
                _margin = ImageRowDefaults.zeroMargins,
                _borderWidthDp = ImageRowDefaults.unitFloats,
                _borderColor = "#dddddd",
                _cornerRadius = ImageRowDefaults.zeroFloats
            ),
            row.backgroundColor, false
        )

        // The caption spans its constraint parent on a translucent black background. It copies the
        // image border's corner radii, which need at least four entries: [8, 8, 0, 0] gives 8f,
        // 8f, 0f, 0f. A null border or radius list gives zero corners.
        FieldViewBinder.applyProperties(
            holder.imageCaption, row.image.label, onClickListener,
            DefaultProperties(
                DefaultDimension(DefaultDimensionType.ConstraintLayoutMatchParent, null),
                DefaultDimension(DefaultDimensionType.WrapContent, null),
                _backgroundColor = "#a6000000",
                _padding = doubleArrayOf(
                    10.0, 8.0,
                    10.0, 8.0
                ),
                _margin = doubleArrayOf(0.0, 0.0, 0.0, 0.0),
                _borderWidthDp = floatArrayOf(0f, 0f, 0f, 0f),
                _borderColor = "#dddddd",
                _cornerRadius = row.image.border?.cornerRadius?.let { cornerRadius ->
                    floatArrayOf(
                        cornerRadius[0].toFloat(),
                        cornerRadius[1].toFloat(),
                        cornerRadius[2].toFloat(),
                        cornerRadius[3].toFloat()
                    )
                } ?: ImageRowDefaults.zeroFloats
            ),
            null, false
        )

        // Border margins use width 1 per side, matching the image's default border width. This
        // runs after the caption's own pass, whose default margins are zero.
        applyBorderMargins(holder.imageCaption, row.image, ImageRowDefaults.unitFloats)
        FieldViewBinder.applyImageFieldWithHierarchy(
            holder.image,
            row.image,
            holder.imageCaption,
            ImageRowDefaults.zeroFloats
        )

        // Runs last, after every pass that sets the row's dimensions.
        FieldViewBinder.collapseHeightIfHidden(holder.row, row.visibility)
    }

    /**
     * Clears the click handler on each view bind configured and the row's touch listener, so a
     * recycled holder keeps no reference to this model's controller or drag listener.
     */
    override fun unbind(holder: ImageCaptionHolder) {
        FieldViewBinder.setBalloonOnClick(holder.row, null)
        FieldViewBinder.setBalloonOnClick(holder.layoutImage, null)
        FieldViewBinder.setBalloonOnClick(holder.image, null)
        FieldViewBinder.setBalloonOnClick(holder.imageCaption, null)
        holder.row.setOnTouchListener(null)
    }

    override val drag: Boolean get() = row.drag
}
