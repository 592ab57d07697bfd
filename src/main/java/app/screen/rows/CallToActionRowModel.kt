/*
 * Binds a call-to-action row model to its view holder: the outer row, the button container, its
 * label and two optional icons. bind attaches the drag touch listener to the row first. It then
 * passes each view, with its part of the row model, the click controller and freshly built
 * defaults, to FieldViewBinder. Next it caps the label width, fills or hides the label and icons,
 * and applies the row's visibility last. row and onClickListener must be set before bind runs or
 * drag is read.
 */
package app.screen.rows

import com.garnelor.jallelor.R
import android.util.TypedValue
import androidx.core.view.isVisible
import app.functional.input.DragTouchListener
import app.jallelor.ui.FieldViewBinder
import com.airbnb.epoxy.EpoxyAttribute
import com.airbnb.epoxy.EpoxyModelClass
import com.garnelor.jallelor.JalleLorRowController
import com.garnelor.jallelor.model.CallToActionRow
import com.garnelor.jallelor.model.DefaultDimension
import com.garnelor.jallelor.model.DefaultDimensionType
import com.garnelor.jallelor.model.DefaultProperties
import com.garnelor.jallelor.model.DefaultTextProperties
import kotlin.math.roundToInt
import label.bindLabel

@EpoxyModelClass
abstract class CallToActionRowModel : DragRowModel<ButtonIconHolder>() {
    @EpoxyAttribute
    lateinit var row: CallToActionRow

    @EpoxyAttribute
    lateinit var onClickListener: JalleLorRowController

    @EpoxyAttribute(EpoxyAttribute.Option.DoNotHash)
    var onDragHandleTouchListener: DragTouchListener? = null

    /**
     * Reads straight from the lateinit row, so reading it before row is assigned throws.
     */
    override val drag: Boolean
        get() = row.drag

    override fun getDefaultLayout(): Int = R.layout.item_button_row

    override fun bind(holder: ButtonIconHolder) {
        val me: CallToActionRowModel = this
        super.checkHolder(holder)
        // The shadow view becomes the parent's drag handle, while the touch listener below goes on
        // the whole row view.
        dragHandle = holder.vDragShadow

        val rowBoolean = me.row.drag
        val rowDragHandle = holder.row
        // The listener goes on holder.row, which unbind clears again with
        // setOnTouchListener(null).
        DragRowModel.applyDragTouchListener(rowDragHandle, me.onDragHandleTouchListener, rowBoolean)

        val rowElement = holder.row
        val rowElementProperties = me.row
        val rowElementClick = me.onClickListener
        // A new defaults object is built on every bind: this one for the outer row, the next for
        // the button container and the third for the label.
        val rowElementDefaultProperties = DefaultProperties(
            DefaultDimension(DefaultDimensionType.MatchParent, null),
            DefaultDimension(DefaultDimensionType.WrapContent, null),
            _backgroundColor = "#00000000",
            _padding = CornerRadii.alternatingRadii,
            _margin = CornerRadii.zeroInsetsD,
            _borderWidthDp = CornerRadii.zeroInsetsF,
            _borderColor = "#8eab10",
            _cornerRadius = CornerRadii.zeroPaddingF

        )
        FieldViewBinder.applyProperties(rowElement, rowElementProperties, rowElementClick, rowElementDefaultProperties, null, true)

        val ev8 = holder.layoutButton
        val eLP8 = row.button
        val eRP8 = onClickListener
        val eDefaultProperties2 = DefaultProperties(
            DefaultDimension(DefaultDimensionType.MatchParent, null),
            DefaultDimension(DefaultDimensionType.WrapContent, null),
            _backgroundColor = "#a5c711",
            _padding = CornerRadii.uniformRadii16,
            _margin = CornerRadii.zeroPaddingD,
            _borderWidthDp = CornerRadii.unitWidths,
            _borderColor = "#8eab10",
            _cornerRadius = CornerRadii.uniformRadii10F

        )

        FieldViewBinder.applyProperties(ev8, eLP8, eRP8, eDefaultProperties2, null, true)

        val labelView = holder.tvLabel
        val labelField = row.button.label
        val labelClick = onClickListener
        val labelDefaultProperties = DefaultProperties(
            DefaultDimension(DefaultDimensionType.WrapContent, null),
            DefaultDimension(DefaultDimensionType.WrapContent, null),
            _backgroundColor = "#00000000",
            _padding = CornerRadii.zeroShadowD,
            _margin = CornerRadii.zeroShadowD2,
            _borderWidthDp = CornerRadii.zeroShadowF,
            _borderColor = "#8eab10",
            _cornerRadius = CornerRadii.zeroStrokeF2
        )
        FieldViewBinder.applyProperties(labelView, labelField, labelClick, labelDefaultProperties, null, true)

        val ev9 = holder.tvLabel
        val dimension5 = row.dimension
        val maxWidthValueFromMetas6 = dimension5?.width
        val dimension6 = row.button.dimension
        val maxWidthValueFromMetas7 = dimension6?.width
        // Base width for the label: if the row or the button width is positive, the smaller
        // positive one, taken as dp and converted to pixels; otherwise the full display width in
        // pixels. Example at density 2: row width 200 and button width 150 give 150 dp, which is
        // 300 px. Row width 0 with a null button width falls back to the screen width.
        val pixels = holder.tvLabel.run {
            val res = context.resources
            val datum = when {
                maxWidthValueFromMetas6?.let { it > 0 } == true
                        || maxWidthValueFromMetas7?.let { it > 0 } == true -> {
                    // the smaller positive width of row and button wins
                    val widthDp = when {
                        // Non-null here, because the outer branch needs at least one positive
                        // width, so when the row width is not positive the button width must be.
                        maxWidthValueFromMetas6 == null || maxWidthValueFromMetas6 <= 0 -> maxWidthValueFromMetas7!!
                        maxWidthValueFromMetas7 == null || maxWidthValueFromMetas7 <= 0 -> maxWidthValueFromMetas6
                        maxWidthValueFromMetas6 < maxWidthValueFromMetas7 -> maxWidthValueFromMetas6
                        else -> maxWidthValueFromMetas7
                    }
                    TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, widthDp.toFloat(), res.displayMetrics).roundToInt()
                }

                else ->
                    res.displayMetrics.widthPixels
            }

            datum
        }
        // Reserves 70 dp beside the label. Continuing the example at density 2, maxWidth becomes
        // 300 - 140 = 160 px.
        ev9.maxWidth = pixels -
                TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 70f, holder.tvLabel.context.resources.displayMetrics).roundToInt()
        // With no label the text view is hidden; otherwise bindLabel fills it with the text
        // defaults given here and a null fourth argument.
        row.button.label?.let {
            bindLabel(
                holder.tvLabel,
                it,
                DefaultTextProperties(
                    "#ffffff",
                    14f,
                    4,
                    Integer.MAX_VALUE
                ),
                null
            )
        }
            ?:kotlin.run {
                holder.tvLabel.isVisible = false
            }
        // Each icon's visibility is set in both branches, so a recycled view doesn't keep the
        // state left by a row bound earlier.
        row.button.leftIcon?.let {
            holder.ivLeft.isVisible = true
            FieldViewBinder.bindImageField(holder.ivLeft, it)
        }
            ?:kotlin.run {
                holder.ivLeft.isVisible = false
            }
        row.button.rightIcon?.let {
            holder.ivRight.isVisible = true
            FieldViewBinder.bindImageField(holder.ivRight, it)
        }
            ?:kotlin.run {
                holder.ivRight.isVisible = false
            }
        val visibility8 = row.visibility
        FieldViewBinder.collapseHeightIfHidden(holder.row, visibility8)

    }

    /**
     * After the parent's unbind, clears the click handler on each view of the holder and then the
     * row's drag touch listener, so a recycled holder carries none of this model's handlers.
     */
    override fun unbind(holder: ButtonIconHolder) {
        super.unbind(holder)
        FieldViewBinder.setBalloonOnClick(holder.row, null)

        FieldViewBinder.setBalloonOnClick(holder.layoutButton, null)

        FieldViewBinder.setBalloonOnClick(holder.tvLabel, null)

        FieldViewBinder.setBalloonOnClick(holder.ivLeft, null)

        FieldViewBinder.setBalloonOnClick(holder.ivRight, null)
        holder.row.setOnTouchListener(null)
    }

}
