/*
 * Binds an InputDateTimeField into a DateTimeFieldHolder. bind applies layout and border defaults
 * to the row, the label and the date-time edit text, then sets label visibility, the message line,
 * the edit-text behaviour and the icon position. The edit text's border colour and the message
 * text colour both follow the field's textField mode, read through InputMode.getMode with "normal"
 * used when textField or mode is null. Every lateinit attribute must be set before bind, since
 * reading an unset one throws UninitializedPropertyAccessException. The layout comes from
 * layoutRes, not from a fixed resource.
 */
package app.functional.input

import android.graphics.Color
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import androidx.annotation.LayoutRes
import androidx.constraintlayout.widget.ConstraintLayout
import com.airbnb.epoxy.EpoxyAttribute
import com.airbnb.epoxy.EpoxyModelWithHolder
import com.garnelor.jallelor.JalleLorRowController
import com.garnelor.jallelor.model.DefaultDimension
import com.garnelor.jallelor.model.DefaultDimensionType
import com.garnelor.jallelor.model.DefaultProperties
import com.garnelor.jallelor.model.DefaultTextProperties
import com.garnelor.jallelor.model.InputDateTimeField
import com.garnelor.jallelor.model.InputMode
import label.bindLabel
import app.jallelor.ui.FieldViewBinder

abstract class InputDateTimeModelBase : EpoxyModelWithHolder<DateTimeFieldHolder>() {

    /**
     * Passed to setupDateTimeEditText together with both value listeners.
     */
    @EpoxyAttribute
    lateinit var inputRowId: String
    @EpoxyAttribute
    lateinit var field: InputDateTimeField
    /**
     * onClickListener goes to every applyProperties call and to setupDateTimeIcon. The other two
     * listeners go only to setupDateTimeEditText.
     */
    @EpoxyAttribute
    lateinit var onClickListener: JalleLorRowController
    @EpoxyAttribute
    lateinit var onValueChangedListener: JalleLorRowController
    @EpoxyAttribute
    lateinit var onDateTimeSelectedListener: JalleLorRowController
    /**
     * Defaults to 0, which getDefaultLayout returns unchanged, so a real layout id must be set
     * before Epoxy inflates the row.
     */
    @EpoxyAttribute
    @LayoutRes
    var layoutRes: Int = 0

    override fun bind(holder: DateTimeFieldHolder) {
        val view = holder.view

        // Only the outer row passes withBorder = true; the label and edit text below pass false.
        // The row's fallbacks are a transparent background, 12 padding on all four sides, and no
        // margin, border or radius.
        FieldViewBinder.applyProperties(
            view,
            field,
            onClickListener,
            DefaultProperties(
                width = DefaultDimension(DefaultDimensionType.MatchParent, null),
                height = DefaultDimension(DefaultDimensionType.WrapContent, null),
                _backgroundColor = "#00000000",
                _padding = doubleArrayOf(12.0, 12.0, 12.0, 12.0),
                _margin = doubleArrayOf(0.0, 0.0, 0.0, 0.0),
                _borderWidthDp = floatArrayOf(0f, 0f, 0f, 0f),
                _borderColor = "#00000000",
                _cornerRadius = floatArrayOf(0f, 0f, 0f, 0f)
            ),
            null,
            withBorder = true
        )

        holder.tvLabel.let {
            val specificHolderField = field.label
            FieldViewBinder.applyProperties(
                it,
                specificHolderField,
                onClickListener,
                DefaultProperties(
                    width = DefaultDimension(DefaultDimensionType.ConstraintLayoutMatchParent, null),
                    height = DefaultDimension(DefaultDimensionType.WrapContent, null),
                    _backgroundColor = "#00000000",
                    _padding = doubleArrayOf(0.0, 0.0, 0.0, 0.0),
                    _margin = doubleArrayOf(0.0, 0.0, 0.0, 0.0),
                    _borderWidthDp = floatArrayOf(0f, 0f, 0f, 0f),
                    _borderColor = "#00000000",
                    _cornerRadius = floatArrayOf(0f, 0f, 0f, 0f)
                ),
                null,
                withBorder = false
            )
        }

        // field.inputLabel supplies the edit text's properties. The fallback padding, margin,
        // border widths and radius come from DefaultDimens.
        holder.etDateTime.let {
            val specificHolderField = field.inputLabel
            FieldViewBinder.applyProperties(
                it,
                specificHolderField,
                onClickListener,
                DefaultProperties(
                    width = DefaultDimension(DefaultDimensionType.ConstraintLayoutMatchParent, null),
                    height = DefaultDimension(DefaultDimensionType.WrapContent, null),
                    _backgroundColor = "#00000000",
                    _padding = DefaultDimens.defaultPaddings,
                    _margin = DefaultDimens.defaultMargins,
                    _borderWidthDp = DefaultDimens.defaultBorderWidths,
                    // border colour follows the input mode
                    _borderColor = when (InputMode.getMode(field.textField?.mode ?: "normal")) {
                        // A null textField or mode maps to "normal" before getMode, so a field
                        // without textField gets the dddddd border.
                        InputMode.NORMAL -> "#dddddd"
                        InputMode.VALID -> "#7ed321"
                        InputMode.INVALID -> "#ff0000"
                    },
                    _cornerRadius = DefaultDimens.defaultOffsets
                ),
                null,
                withBorder = false
            )
        }

        // A null label sets tvLabel to GONE so it takes no space. Otherwise tvLabel is made
        // VISIBLE and bound with a 12F grey text default.
        field.label?.let {
            holder.tvLabel.visibility = View.VISIBLE
            bindLabel(holder.tvLabel, it,
                DefaultTextProperties("#8a000000", 12F, 2, Int.MAX_VALUE),
                null
            )
        } ?: let {
            holder.tvLabel.visibility = View.GONE
        }

        // errorText is shown only in INVALID mode. A null errorText leaves tvError empty.
        holder.tvError.text = null
        if (InputMode.getMode(field.textField?.mode ?: "normal") == InputMode.INVALID) {
            field.errorText?.let {
                holder.tvError.text = it
            }
        }

        // A non-empty messageText replaces any errorText set above, in every mode. Its colour
        // follows the mode: black for NORMAL, green for VALID, red for INVALID. An empty
        // messageText leaves tvError as set above.
        field.messageText?.let {
            if (it.isNotEmpty()) {
                holder.tvError.text = field.messageText
                when (InputMode.getMode(field.textField?.mode ?: "normal")) {
                    InputMode.NORMAL -> {
                        holder.tvError.setTextColor(Color.BLACK)
                    }
                    InputMode.VALID -> {
                        holder.tvError.setTextColor(Color.GREEN)
                    }
                    InputMode.INVALID -> {
                        holder.tvError.setTextColor(Color.RED)
                    }
                }
            }
        }

        // Wires the edit text to both value listeners and inputRowId, with a 14F text default.
        InputDateTimeField.setupDateTimeEditText(
            field,
            holder.etDateTime,
            onValueChangedListener,
            onDateTimeSelectedListener,
            inputRowId,
            DefaultTextProperties("#de000000", 14F, 2, Int.MAX_VALUE)
        )

        InputDateTimeField.setupDateTimeIcon(field, holder.ivIcon, onClickListener)
        // A null maxLine counts as 0. With maxLine 3 the icon sits at the bottom of its
        // constraints (bias 1.0); with 1 or null it is centred (0.5).
        if ((field.inputLabel.text.maxLine ?: 0) > 1) {
            (holder.ivIcon.layoutParams as ConstraintLayout.LayoutParams).verticalBias = 1.0f
        } else {
            (holder.ivIcon.layoutParams as ConstraintLayout.LayoutParams).verticalBias = 0.5f
        }
    }

    override fun buildView(parent: ViewGroup): View {
        parent.viewTreeObserver.addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener {
            override fun onGlobalLayout() {
                parent.viewTreeObserver.removeOnGlobalLayoutListener(this)
            }
        })
        return super.buildView(parent)
    }

    /**
     * Epoxy inflates this id for the row, so the row uses whatever layoutRes the caller set.
     */
    override fun getDefaultLayout(): Int {
        return layoutRes
    }

}
