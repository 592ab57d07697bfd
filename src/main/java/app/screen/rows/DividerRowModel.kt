/*
 * Binds a divider row model to a holder with an outer row view and the divider view inside it.
 * bind attaches the drag touch listener to the row and applies properties with built-in defaults
 * to the row, then to the divider. Last, it collapses the row when its visibility flag is false.
 * unbind removes the click and touch handlers again.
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
import com.garnelor.jallelor.model.DividerRow

@EpoxyModelClass
abstract class DividerRowModel : DragRowModel<DividerHolder>() {
    @EpoxyAttribute
    lateinit var row: DividerRow

    @EpoxyAttribute
    lateinit var onClickListener: JalleLorRowController

    @EpoxyAttribute(EpoxyAttribute.Option.DoNotHash)
    var onDragHandleTouchListener: DragTouchListener? = null

    override val drag: Boolean
        get() = row.drag

    override fun getDefaultLayout(): Int = R.layout.item_divider

    override fun bind(holder: DividerHolder) {
        val me: DividerRowModel = this
        super.checkHolder(holder)
        val rowBoolean = me.row.drag
        val rowDragHandle = holder.row
        DragRowModel.applyDragTouchListener(rowDragHandle, me.onDragHandleTouchListener, rowBoolean)

        holder.row.run {
            val elem = this
            // Qualified because inside run the receiver is the row view, not the model.
            val elemProperties = this@DividerRowModel.row
            val elemClick = this@DividerRowModel.onClickListener
            val elemDefaultProperties = DefaultProperties(
                DefaultDimension(DefaultDimensionType.MatchParent, null),
                DefaultDimension(DefaultDimensionType.WrapContent, null),
                _backgroundColor = "#00000000",
                _padding = CornerRadii.zeroBordersD,
                _margin = CornerRadii.dashedOffsets,
                _borderWidthDp = CornerRadii.zeroBordersF,
                _borderColor = "#dddddd",
                _cornerRadius = floatArrayOf(0f, 0f, 0f, 0f)
            )
            FieldViewBinder.applyProperties(elem, elemProperties, elemClick, elemDefaultProperties, null, true)
        }
        holder.divider.run {
            val rowElement = this
            val rowElementProperties = this@DividerRowModel.row.divider
            val rowElementClick = this@DividerRowModel.onClickListener
            // The divider's defaults differ from the row's: a FixedValue height dimension of 1 and
            // its own background color.
            val rowElementDefaultProperties = DefaultProperties(
                DefaultDimension(DefaultDimensionType.MatchParent, null),
                DefaultDimension(DefaultDimensionType.FixedValue, 1),
                _backgroundColor = "#e9e9e9",
                _padding = CornerRadii.zeroMarginsD,
                _margin = CornerRadii.zeroMarginsD2,
                _borderWidthDp = CornerRadii.zeroMarginsF,
                _borderColor = "#dddddd",
                _cornerRadius = floatArrayOf(0f, 0f, 0f, 0f)
            )
            // Unlike the row call above, this call also passes the row model's backgroundColor as
            // the fifth argument.
            FieldViewBinder.applyProperties(
                rowElement,
                rowElementProperties,
                rowElementClick,
                rowElementDefaultProperties,
                this@DividerRowModel.row.backgroundColor,
                true
            )
        }
        val visibility8 = row.visibility
        // A null visibility throws here. False sets the row's height to 0, and reassigning
        // layoutParams makes the view pick up the change. True leaves the current params
        // untouched.
        if (!visibility8!!) {
            val layoutParams = holder.row.layoutParams
            layoutParams.height = 0
            holder.row.layoutParams = layoutParams
        }

    }

    /**
     * Clears the click handlers on both views bound in bind, then the row's drag touch listener.
     */
    override fun unbind(holder: DividerHolder) {
        super.unbind(holder)
        FieldViewBinder.setBalloonOnClick(holder.row, null)
        FieldViewBinder.setBalloonOnClick(holder.divider, null)
        holder.row.setOnTouchListener(null)
    }

}
