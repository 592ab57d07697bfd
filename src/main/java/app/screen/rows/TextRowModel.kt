/*
 * Binds a text row model to a holder with an outer row view and a text view. bind attaches the
 * drag touch listener to the row and applies properties with inline defaults to the row. It then
 * applies the description's properties to the text view, binds the description text with bindLabel
 * and applies visibility last. unbind clears the handlers set on those views.
 */
package app.screen.rows

import com.garnelor.jallelor.R
import app.functional.input.DragTouchListener
import app.jallelor.ui.FieldViewBinder
import com.airbnb.epoxy.EpoxyAttribute
import com.airbnb.epoxy.EpoxyModelClass
import com.garnelor.jallelor.JalleLorRowController
import com.garnelor.jallelor.model.DefaultDimension
import com.garnelor.jallelor.model.DefaultDimensionType
import com.garnelor.jallelor.model.DefaultProperties
import com.garnelor.jallelor.model.DefaultTextProperties
import com.garnelor.jallelor.model.TextRow
import label.bindLabel

@EpoxyModelClass
abstract class TextRowModel : DragRowModel<TextRowHolder>() {
    @EpoxyAttribute
    lateinit var row: TextRow

    @EpoxyAttribute
    lateinit var onClickListener: JalleLorRowController

    @EpoxyAttribute(EpoxyAttribute.Option.DoNotHash)
    var onDragHandleTouchListener: DragTouchListener? = null

    /**
     * Delegates to the lateinit row, which must be set before this is read.
     */
    override val drag: Boolean
        get() = row.drag

    override fun getDefaultLayout(): Int = R.layout.item_text

    override fun bind(holder: TextRowHolder) {
        val me: TextRowModel = this
        super.checkHolder(holder)
        val rowBoolean = me.row.drag
        val rowDragHandle = holder.row
        DragRowModel.applyDragTouchListener(rowDragHandle, me.onDragHandleTouchListener, rowBoolean)

        val rowElement = holder.row
        val rowElementProperties = me.row
        val rowElementClick = me.onClickListener
        // The row's defaults are arrays of zeros built inline; the text view's defaults below come
        // from CornerRadii instead.
        val rowElementDefaultProperties = DefaultProperties(
            DefaultDimension(DefaultDimensionType.MatchParent, null),
            DefaultDimension(DefaultDimensionType.WrapContent, null),
            _backgroundColor = "#00000000",
            _padding = doubleArrayOf(0.0, 0.0, 0.0, 0.0),
            _margin = doubleArrayOf(0.0, 0.0, 0.0, 0.0),
            _borderWidthDp = floatArrayOf(0f, 0f, 0f, 0f),
            _borderColor = "#dddddd",
            _cornerRadius = floatArrayOf(0f, 0f, 0f, 0f)
        )

        FieldViewBinder.applyProperties(
            rowElement,
            rowElementProperties,
            rowElementClick,
            rowElementDefaultProperties,
            null,
            true
        )

        val ev8 = holder.text
        val eLP8 = me.row.description
        val eRP8 = me.onClickListener
        val eDefaultProperties2 = DefaultProperties(
            DefaultDimension(DefaultDimensionType.MatchParent, null),
            DefaultDimension(DefaultDimensionType.WrapContent, null),
            _backgroundColor = "#00000000",
            _padding = CornerRadii.uniformRadii12,
            _margin = CornerRadii.zeroOffsetsD,
            _borderWidthDp = CornerRadii.zeroOffsetsF,
            _borderColor = "#dddddd",
            _cornerRadius = CornerRadii.zeroOffsetsF2
        )

        // The same description object feeds both this call and bindLabel below. Unlike the
        // call-to-action label, bindLabel here also receives the click controller.
        FieldViewBinder.applyProperties(ev8, eLP8, eRP8, eDefaultProperties2, null, true)
        val eLabel9 = row.description
        val eLP9 = DefaultTextProperties(
            "#de000000",
            14f,
            2,
            Integer.MAX_VALUE
        )
        val eRP9 = onClickListener
        bindLabel(ev8, eLabel9, eLP9, eRP9)

        val visibility8 = row.visibility
        FieldViewBinder.collapseHeightIfHidden(holder.row, visibility8)

    }

    /**
     * Reverses bind: clears the click handlers on the row and text views, then the row's drag
     * touch listener.
     */
    override fun unbind(holder: TextRowHolder) {
        super.unbind(holder)
        FieldViewBinder.setBalloonOnClick(holder.row, null)

        FieldViewBinder.setBalloonOnClick(holder.text, null)
        holder.row.setOnTouchListener(null)
    }

}
