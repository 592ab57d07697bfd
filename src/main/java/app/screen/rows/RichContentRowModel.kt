/*
 * Binds a RichContentRow into an ImageContentHolder. bind passes six views to
 * FieldViewBinder.applyProperties, each with its own default sizes and insets: the row container,
 * content layout, description, image frame, image and caption. It then loads the image, binds the
 * description text and collapses the row when it is hidden. unbind removes the click handlers and
 * touch listener that bind set. equals, hashCode and toString read the lateinit fields through
 * null-safe accessors. They feed Epoxy's diffing and the checks in handlePreBind and
 * handlePostBind that the model did not change after it was added.
 */
package app.screen.rows

import android.view.ViewParent
import com.airbnb.epoxy.EpoxyViewHolder
import com.garnelor.jallelor.R
import app.functional.input.DragTouchListener
import app.jallelor.ui.FieldViewBinder
import com.airbnb.epoxy.EpoxyController
import com.airbnb.epoxy.GeneratedModel
import com.garnelor.jallelor.JalleLorRowController
import com.garnelor.jallelor.model.DefaultDimension
import com.garnelor.jallelor.model.DefaultDimensionType
import com.garnelor.jallelor.model.DefaultProperties
import com.garnelor.jallelor.model.DefaultTextProperties
import com.garnelor.jallelor.model.RichContentRow
import label.applyBorderMargins
import label.bindLabel

/**
 * Binds a RichContentRow into ImageContentHolder; row and onClickListener must be set before bind
 * or drag, which read them without the isInitialized check.
 */
class RichContentRowModel : DragRowModel<ImageContentHolder>(), GeneratedModel<ImageContentHolder> {
    /**
     * Handed to every applyProperties call in bind as the row controller.
     */
    lateinit var onClickListener: JalleLorRowController

    lateinit var row: RichContentRow

    /**
     * bind installs this on the row only when row.drag is true. equals and hashCode track only
     * whether it is null, so replacing one non-null listener with another does not count as a
     * model change.
     */
    var onDragHandleTouchListener: DragTouchListener? = null

    // equals, hashCode and toString have to work before the lateinit properties are set
    private fun onClickListenerOrNull(): JalleLorRowController? =
        if (::onClickListener.isInitialized) onClickListener else null

    private fun rowOrNull(): RichContentRow? =
        if (::row.isInitialized) row else null

    /**
     * Reads row, so it throws if row has not been set yet.
     */
    override val drag: Boolean get() = row.drag

    /**
     * Adds the model through super, then sets up the debug validation that handlePreBind and
     * handlePostBind use to detect later changes.
     */
    override fun addTo(controller: EpoxyController) {
        super.addTo(controller)
        addWithDebugValidation(controller)
    }

    override fun getDefaultLayout(): Int = R.layout.row_rich_content

    override fun bind(holder: ImageContentHolder) {
        super.checkHolder(holder)
        // Assigning here makes isDragShadowInitialized true from the first bind onward.
        dragHandle = holder.vDragShadow
        // Clears the listener when drag is false, so a recycled row view does not keep a previous
        // model's drag listener.
        DragRowModel.applyDragTouchListener(holder.row, onDragHandleTouchListener, row.drag)
        // Container defaults are match-parent width, wrap-content height and all-zero padding,
        // margin, border and radius, with no background fallback.
        FieldViewBinder.applyProperties(holder.row, row, onClickListener,
            DefaultProperties(DefaultDimension(DefaultDimensionType.MatchParent, null), DefaultDimension(DefaultDimensionType.WrapContent, null),
                _backgroundColor = "#00000000", _padding = doubleArrayOf(0.0, 0.0, 0.0, 0.0), _margin = doubleArrayOf(0.0, 0.0, 0.0, 0.0),
                _borderWidthDp = floatArrayOf(0f, 0f, 0f, 0f), _borderColor = "#dddddd", _cornerRadius = floatArrayOf(0f, 0f, 0f, 0f)),
            null, true)
        // The content layout is the only view here that gets non-zero default padding, apart from
        // the caption.
        FieldViewBinder.applyProperties(holder.layoutContent, row.content, onClickListener,
            DefaultProperties(DefaultDimension(DefaultDimensionType.MatchParent, null), DefaultDimension(DefaultDimensionType.WrapContent, null),
                _backgroundColor = "#00000000", _padding = doubleArrayOf(12.0, 10.0, 12.0, 10.0), _margin = doubleArrayOf(0.0, 0.0, 0.0, 0.0),
                _borderWidthDp = floatArrayOf(0f, 0f, 0f, 0f), _borderColor = "#dddddd", _cornerRadius = floatArrayOf(0f, 0f, 0f, 0f)),
            null, true)
        val tv = holder.description
        // The description width uses ConstraintLayoutMatchParent. Only the third margin entry is
        // non-zero (10).
        FieldViewBinder.applyProperties(tv, row.content.description, onClickListener,
            DefaultProperties(DefaultDimension(DefaultDimensionType.ConstraintLayoutMatchParent, null), DefaultDimension(DefaultDimensionType.WrapContent, null),
                _backgroundColor = "#00000000", _padding = doubleArrayOf(0.0, 0.0, 0.0, 0.0), _margin = doubleArrayOf(0.0, 0.0, 10.0, 0.0),
                _borderWidthDp = floatArrayOf(0f, 0f, 0f, 0f), _borderColor = "#dddddd", _cornerRadius = floatArrayOf(0f, 0f, 0f, 0f)),
            null, true)
        val layoutImage = holder.layoutImage
        val imageField = row.content.image
        // The image frame defaults to a fixed 120 by 94 size. Its background falls back from
        // content.backgroundColor to row.backgroundColor to "#00000000"; for example, with no
        // content color and a row color of "#ffffff", the frame gets "#ffffff".
        FieldViewBinder.applyProperties(
            layoutImage,
            imageField,
            onClickListener,
            DefaultProperties(DefaultDimension(DefaultDimensionType.FixedValue, 120), DefaultDimension(DefaultDimensionType.FixedValue, 94),
                _backgroundColor = "#00000000", _padding = CornerRadii.zeroPaddingD, _margin = CornerRadii.zeroInsetsD,
                _borderWidthDp = CornerRadii.zeroInsetsF, _borderColor = "#dddddd", _cornerRadius = CornerRadii.uniformRadii5F),
            row.content.backgroundColor ?: row.backgroundColor ?: "#00000000", true
        )
        // clipToOutline lets the image's rounded outline crop the drawable. The image uses the
        // frame's defaults, but its background fallback starts one step earlier, with the image
        // field's own backgroundColor.
        holder.image.apply {
            clipToOutline = true
            FieldViewBinder.applyProperties(this, row.content.image, onClickListener,
                DefaultProperties(DefaultDimension(DefaultDimensionType.FixedValue, 120), DefaultDimension(DefaultDimensionType.FixedValue, 94),
                    _backgroundColor = "#00000000", _padding = CornerRadii.zeroPaddingD, _margin = CornerRadii.zeroInsetsD,
                    _borderWidthDp = CornerRadii.zeroInsetsF, _borderColor = "#dddddd", _cornerRadius = CornerRadii.uniformRadii5F),
                row.content.image?.backgroundColor ?: row.content.backgroundColor ?: row.backgroundColor ?: "#00000000",
                true
            )
        }
        // The caption is styled only when the image field has a label. Its corner radii come from
        // the first four entries of the image border's cornerRadius, converted to Float, so that
        // array needs at least four entries; when there is no border radius, uniformRadii5F is
        // used.
        imageField?.label?.let { label ->
            FieldViewBinder.applyProperties(holder.imageCaption, label, onClickListener,
                DefaultProperties(DefaultDimension(DefaultDimensionType.ConstraintLayoutMatchParent, null), DefaultDimension(DefaultDimensionType.WrapContent, null),
                    _backgroundColor = "#a6000000", _padding = doubleArrayOf(10.0, 8.0, 10.0, 8.0), _margin = doubleArrayOf(0.0, 0.0, 0.0, 0.0),
                    _borderWidthDp = floatArrayOf(0f, 0f, 0f, 0f), _borderColor = "#dddddd",
                    _cornerRadius = row.content.image?.border?.cornerRadius?.let {
                        floatArrayOf(it[0].toFloat(), it[1].toFloat(), it[2].toFloat(), it[3].toFloat())
                    } ?: CornerRadii.uniformRadii5F),
                null, true)
            applyBorderMargins(holder.imageCaption, row.content.image, CornerRadii.zeroInsetsF)
        }
        // With no image field, the drawable is cleared so a recycled view does not show the
        // previous row's image.
        imageField?.let { field ->
            FieldViewBinder.applyImageFieldWithHierarchy(holder.image, field, holder.imageCaption, CornerRadii.uniformRadii5F)
        } ?: holder.image.setImageDrawable(null)
        // Text defaults are passed to bindLabel after applyProperties has already sized and styled
        // the description view.
        bindLabel(holder.description, row.content.description, DefaultTextProperties("#de000000", 14f, 2, Int.MAX_VALUE), null)
        val visibility = row.visibility
        // Runs after the applyProperties calls that set the row's dimensions, so a hidden row's
        // collapse is applied on top of them.
        FieldViewBinder.collapseHeightIfHidden(holder.row, visibility)
    }

    /**
     * Clears the click handlers on each of the six views that bind configured, plus the row's
     * touch listener. The recycled holder then holds no reference to this model's controller or
     * drag listener.
     */
    override fun unbind(holder: ImageContentHolder) {
        FieldViewBinder.setBalloonOnClick(holder.row, null)
        FieldViewBinder.setBalloonOnClick(holder.layoutContent, null)
        FieldViewBinder.setBalloonOnClick(holder.description, null)
        FieldViewBinder.setBalloonOnClick(holder.layoutImage, null)
        FieldViewBinder.setBalloonOnClick(holder.image, null)
        FieldViewBinder.setBalloonOnClick(holder.imageCaption, null)
        holder.row.setOnTouchListener(null)
    }

    /**
     * parent is ignored; the holder's views are attached later by Epoxy.
     */
    override fun createNewHolder(parent: ViewParent): ImageContentHolder = ImageContentHolder()

    /**
     * Fails with this message if the model's state differs from what was recorded when it was
     * added. position is used only in the error report.
     */
    override fun handlePreBind(viewHolder: EpoxyViewHolder, holder: ImageContentHolder, position: Int) {
        super.validateStateHasNotChangedSinceAdded("The model was changed between being added to the controller and being bound.", position)
    }

    /**
     * Same check after bind, which catches changes made to the model inside bind itself.
     */
    override fun handlePostBind(holder: ImageContentHolder, position: Int) {
        super.validateStateHasNotChangedSinceAdded("The model was changed during the bind call.", position)
    }

    /**
     * Overridden only to return RichContentRowModel, so calls can be chained.
     */
    override fun id(key: CharSequence?): RichContentRowModel {
        super.id(key)
        return this
    }

    /**
     * super.equals compares the base Epoxy model fields. The drag listener is compared by presence
     * only, matching hashCode.
     */
    override fun equals(other: Any?): Boolean {
        if (other === this) return true
        if (other !is RichContentRowModel) return false
        if (!super.equals(other)) return false
        if (onClickListenerOrNull() != other.onClickListenerOrNull()) return false
        if (rowOrNull() != other.rowOrNull()) return false
        return (onDragHandleTouchListener == null) == (other.onDragHandleTouchListener == null)
    }

    override fun hashCode(): Int
    {
        // hashCode stays consistent with equals: the listener adds 0 or 1. For example, two models
        // that differ only in whether a listener is set get hashes one apart and are not equal.
        var result = super.hashCode() * 28629151
        result = (result + (onClickListenerOrNull()?.hashCode() ?: 0)) * 31
        result = (result + (rowOrNull()?.hashCode() ?: 0)) * 31
        return result + if (onDragHandleTouchListener != null) 1 else 0
    }

    /**
     * Uses the null-safe accessors so logging a model never throws before row or onClickListener
     * is set.
     */
    override fun toString(): String =
        "RichContentRowModel_{onClickListener=" + onClickListenerOrNull() + ", row=" + rowOrNull() +
            ", onDragHandleTouchListener=" + onDragHandleTouchListener + "}" + super.toString()

    override fun onViewAttachedToWindow(holder: ImageContentHolder) {
    }

    override fun onViewDetachedFromWindow(holder: ImageContentHolder) {
    }

}
