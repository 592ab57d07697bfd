/*
 * Binds one form row of up to ten single-character PIN cells and an optional action button inside
 * an Epoxy list. bind works out a cell size from the screen width in dp and shows the first
 * pinLength cells. It then runs setupPinCell on all ten cells to style them, install input filters
 * and listeners, attach a PinDigitWatcher, and prefill characters from the pin label's
 * description. The watchers read the cells back through collectPin and report a full PIN to
 * onSmsPinInputRowSetListener. The companion's weak map is shared by every instance and keeps a
 * single watcher per cell view across rebinds.
 */
package app.screen.rows

import com.airbnb.epoxy.EpoxyViewHolder
import android.view.ViewParent
import com.airbnb.epoxy.EpoxyController
import com.airbnb.epoxy.GeneratedModel
import com.airbnb.epoxy.EpoxyModel
import com.garnelor.jallelor.R
import app.inference.stats.AutofillHintUtils
import app.functional.input.ClickDispatcher
import app.functional.input.DragTouchListener
import app.jallelor.ui.FieldViewBinder
import com.garnelor.jallelor.JalleLorRowController
import com.garnelor.jallelor.model.DefaultDimension
import com.garnelor.jallelor.model.DefaultDimensionType
import com.garnelor.jallelor.model.DefaultProperties
import com.garnelor.jallelor.model.DefaultTextProperties
import com.garnelor.jallelor.model.LabelField
import com.garnelor.jallelor.model.PinInputRow
import display.DisplayMetricsCache
import android.os.Build
import android.text.InputFilter
import android.view.View
import android.view.autofill.AutofillManager
import android.widget.EditText
import android.widget.TextView
import kotlin.math.roundToInt
import java.lang.ref.WeakReference
import java.util.WeakHashMap

class PinInputRowModel : DragRowModel<VerificationCodeHolder>(),
    com.airbnb.epoxy.GeneratedModel<VerificationCodeHolder> {

    val modelName: String = "PinInputRowModel"

    /**
     * Must be assigned before bind, which reads pinLength, pinCode, drag, visibility and the
     * optional button from it. Reading it unassigned throws.
     */
    lateinit var row: PinInputRow

    lateinit var onClickListener: JalleLorRowController

    /**
     * Receives onPinEntered(row.id, pin) from the digit watchers whenever the assembled PIN
     * reaches pinLength characters.
     */
    lateinit var onSmsPinInputRowSetListener: JalleLorRowController

    /**
     * Handed to applyDragTouchListener on each bind. equals and hashCode look only at whether it
     * is null, not at which listener it is.
     */
    var onDragHandleTouchListener: DragTouchListener? = null

    /**
     * Styles one cell as a fixed square whose side equals textSize, with white fill, a light
     * border and 10 in the third margin entry. It then replaces the cell's listeners and
     * optionally writes a prefilled character.
     */
    private fun setupPinCell(
        view: TextView,
        holder: VerificationCodeHolder,
        char: Char?,
        pinCode: LabelField,
        textSize: Int,
        pinLength: Int
    ) {
        FieldViewBinder.applyProperties(
            view,
            pinCode,
            null,
            DefaultProperties(
                height = DefaultDimension(DefaultDimensionType.FixedValue, textSize),
                width = DefaultDimension(DefaultDimensionType.FixedValue, textSize),
                _backgroundColor = "#ffffff",
                _padding = doubleArrayOf(0.0, 0.0, 0.0, 0.0),
                _margin = doubleArrayOf(0.0, 0.0, 10.0, 0.0),
                _borderWidthDp = floatArrayOf(1.0f, 1.0f, 1.0f, 1.0f),
                _cornerRadius = floatArrayOf(0.0f, 0.0f, 0.0f, 0.0f),
                _borderColor = "#dddddd"
            ),
            null,
            false
        )

        view.setOnClickListener(ClickDispatcher(this,2))
        view.onFocusChangeListener = FocusChangeHandler(this, 0)

        // The first cell's limit is pinLength, so a pasted code survives the filter and reaches
        // the watcher's paste branch. Every other cell keeps one character.
        when (view as EditText) {
            holder.code1 -> {
                // Only first field should accept paste
                view.filters = arrayOf(InputFilter.LengthFilter(pinLength))
            }
            else -> {
                // Other fields accept one character
                view.filters = arrayOf(InputFilter.LengthFilter(1))
            }
        }

        // Drops the watcher a previous bind attached to this same view, so rebinding never stacks
        // watchers that would each fire onPinEntered.
        digitWatchers.remove(view)?.get()?.let { view.removeTextChangedListener(it) }
        val watcher = PinDigitWatcher(
            holder = holder,
            pinLength = pinLength,
            model = this,
            view = view
        )
        digitWatchers[view] = WeakReference(watcher)
        view.addTextChangedListener(watcher)

        view.setOnEditorActionListener(SubmitOnEnterListener(holder))

        view.setOnKeyListener(BackspaceFocusListener(this, view, holder))

        // A null char, meaning the description is shorter than this cell's index, leaves the
        // cell's existing text as is. A non-null char is written after the watcher is attached, so
        // the watcher sees it.
        char?.let { view.setText(it.toString()) }
    }

    /**
     * Epoxy's guard that the model was not mutated between being added and being bound.
     */
    override fun handlePreBind(viewHolder: EpoxyViewHolder, holder: VerificationCodeHolder, position: Int) {
        validateStateHasNotChangedSinceAdded("The model was changed between being added to the controller and being bound.", position)
    }

    override fun handlePostBind(holder: VerificationCodeHolder, position: Int) {
        validateStateHasNotChangedSinceAdded("The model was changed during the bind call.", position)
    }

    /**
     * Adds to the controller, then registers for debug validation of later mutations.
     */
    override fun addTo(controller: com.airbnb.epoxy.EpoxyController) {
        super.addTo(controller)
        addWithDebugValidation(controller)
    }

    override fun createNewHolder(parent: ViewParent): VerificationCodeHolder {
        return VerificationCodeHolder()
    }

    /**
     * The row is styled first, the cells sized and shown, each cell configured, autofill set up,
     * then the button bound. Focus goes to the first cell at the end.
     */
    override fun bind(holder: VerificationCodeHolder) {
        checkHolder(holder)

        DragRowModel.applyDragTouchListener(holder.row, onDragHandleTouchListener, row.drag)

        val context = holder.row.context

        val width = DisplayMetricsCache.getDisplayWidth(context)
        // Convert to dp (density-independent pixels)
        val density = context.resources.displayMetrics.density
        // The pixel width is turned into dp for scaleDimension. For example, 1080 px at density
        // 3.0 gives 360 dp.
        val widthInDp = (width / density).toInt()


        FieldViewBinder.applyProperties(
            holder.row,
            row,
            onClickListener,
            DefaultProperties(
                height = DefaultDimension(DefaultDimensionType.MatchParent, null),
                width = DefaultDimension(DefaultDimensionType.WrapContent, null),
                _backgroundColor = "#00000000",
                _padding = doubleArrayOf(0.0, 0.0, 0.0, 0.0),
                _margin = doubleArrayOf(0.0, 0.0, 0.0, 0.0),
                _borderWidthDp = floatArrayOf(0.0f, 0.0f, 0.0f, 0.0f),
                _cornerRadius = floatArrayOf(0.0f, 0.0f, 0.0f, 0.0f),
                _borderColor = "#dddddd"
            ),
            null,
            true
        )


        val hintDesc = row.pinCode.text.description

        // This default stays in force when pinLength is outside 4..10. In that case no visibility
        // is changed, so the cells keep whatever visibility they already had.
        var textSize = scaleDimension(widthInDp, 47)

        val pinLength = row.pinLength

        // Shows the first pinLength cells and hides the rest. The base size shrinks as cells are
        // added, from 70 for four to 28 for ten. For example, six cells on a 360 dp screen gives
        // scaleDimension(360, 47) = round(42.3) = 42.
        when(pinLength){
            4 -> {
                textSize = scaleDimension(widthInDp, 70)
                holder.code1.visibility = View.VISIBLE
                holder.code2.visibility = View.VISIBLE
                holder.code3.visibility = View.VISIBLE
                holder.code4.visibility = View.VISIBLE
                holder.code5.visibility = View.GONE
                holder.code6.visibility = View.GONE
                holder.code7.visibility = View.GONE
                holder.code8.visibility = View.GONE
                holder.code9.visibility = View.GONE
                holder.code10.visibility = View.GONE
            }

            5 -> {
                textSize = scaleDimension(widthInDp, 56)
                holder.code1.visibility = View.VISIBLE
                holder.code2.visibility = View.VISIBLE
                holder.code3.visibility = View.VISIBLE
                holder.code4.visibility = View.VISIBLE
                holder.code5.visibility = View.VISIBLE
                holder.code6.visibility = View.GONE
                holder.code7.visibility = View.GONE
                holder.code8.visibility = View.GONE
                holder.code9.visibility = View.GONE
                holder.code10.visibility = View.GONE
            }

            6 -> {
                textSize = scaleDimension(widthInDp, 47)
                holder.code1.visibility = View.VISIBLE
                holder.code2.visibility = View.VISIBLE
                holder.code3.visibility = View.VISIBLE
                holder.code4.visibility = View.VISIBLE
                holder.code5.visibility = View.VISIBLE
                holder.code6.visibility = View.VISIBLE
                holder.code7.visibility = View.GONE
                holder.code8.visibility = View.GONE
                holder.code9.visibility = View.GONE
                holder.code10.visibility = View.GONE
            }

            7 -> {
                textSize = scaleDimension(widthInDp, 40)
                holder.code1.visibility = View.VISIBLE
                holder.code2.visibility = View.VISIBLE
                holder.code3.visibility = View.VISIBLE
                holder.code4.visibility = View.VISIBLE
                holder.code5.visibility = View.VISIBLE
                holder.code6.visibility = View.VISIBLE
                holder.code7.visibility = View.VISIBLE
                holder.code8.visibility = View.GONE
                holder.code9.visibility = View.GONE
                holder.code10.visibility = View.GONE
            }

            8 -> {
                textSize = scaleDimension(widthInDp, 35)
                holder.code1.visibility = View.VISIBLE
                holder.code2.visibility = View.VISIBLE
                holder.code3.visibility = View.VISIBLE
                holder.code4.visibility = View.VISIBLE
                holder.code5.visibility = View.VISIBLE
                holder.code6.visibility = View.VISIBLE
                holder.code7.visibility = View.VISIBLE
                holder.code8.visibility = View.VISIBLE
                holder.code9.visibility = View.GONE
                holder.code10.visibility = View.GONE
            }

            9 -> {
                textSize = scaleDimension(widthInDp, 31)
                holder.code1.visibility = View.VISIBLE
                holder.code2.visibility = View.VISIBLE
                holder.code3.visibility = View.VISIBLE
                holder.code4.visibility = View.VISIBLE
                holder.code5.visibility = View.VISIBLE
                holder.code6.visibility = View.VISIBLE
                holder.code7.visibility = View.VISIBLE
                holder.code8.visibility = View.VISIBLE
                holder.code9.visibility = View.VISIBLE
                holder.code10.visibility = View.GONE
            }

            10 -> {
                textSize = scaleDimension(widthInDp, 28)
                holder.code1.visibility = View.VISIBLE
                holder.code2.visibility = View.VISIBLE
                holder.code3.visibility = View.VISIBLE
                holder.code4.visibility = View.VISIBLE
                holder.code5.visibility = View.VISIBLE
                holder.code6.visibility = View.VISIBLE
                holder.code7.visibility = View.VISIBLE
                holder.code8.visibility = View.VISIBLE
                holder.code9.visibility = View.VISIBLE
                holder.code10.visibility = View.VISIBLE
            }
        }

        // All ten cells are set up, hidden ones included. Each cell takes the description
        // character at its own index.
        setupPinCell(holder.code1, holder, hintDesc.getOrNull(0), row.pinCode, textSize, pinLength)

        setupPinCell(holder.code2, holder, hintDesc.getOrNull(1), row.pinCode, textSize, pinLength)

        setupPinCell(holder.code3, holder, hintDesc.getOrNull(2), row.pinCode, textSize, pinLength)

        setupPinCell(holder.code4, holder, hintDesc.getOrNull(3), row.pinCode, textSize, pinLength)

        setupPinCell(holder.code5, holder, hintDesc.getOrNull(4), row.pinCode, textSize, pinLength)

        setupPinCell(holder.code6, holder, hintDesc.getOrNull(5), row.pinCode, textSize, pinLength)

        setupPinCell(holder.code7, holder, hintDesc.getOrNull(6), row.pinCode, textSize, pinLength)

        setupPinCell(holder.code8, holder, hintDesc.getOrNull(7), row.pinCode, textSize, pinLength)

        setupPinCell(holder.code9, holder, hintDesc.getOrNull(8), row.pinCode, textSize, pinLength)

        setupPinCell(holder.code10, holder, hintDesc.getOrNull(9), row.pinCode, textSize, pinLength)


        // Set autofill hints for the PIN digits (Android P+)
        if (!holder.code1.isAttachedToWindow) {
            // Reached only while the first cell is not yet attached to a window. Each visible cell
            // up to the eighth gets digit-position hints, autofill marked important and a fresh
            // autofill id. PIN lengths 9 and 10 get none of this.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                val autofillManager = holder.code1.context.getSystemService(
                    AutofillManager::class.java
                )

                if(pinLength <= 8){
                    holder.code1.setAutofillHints(*AutofillHintUtils.digitHints(1))
                    holder.code1.importantForAutofill = View.IMPORTANT_FOR_AUTOFILL_YES
                    holder.code1.autofillId = autofillManager.nextAutofillId

                    holder.code2.setAutofillHints(*AutofillHintUtils.digitHints(2))
                    holder.code2.importantForAutofill = View.IMPORTANT_FOR_AUTOFILL_YES
                    holder.code2.autofillId = autofillManager.nextAutofillId

                    holder.code3.setAutofillHints(*AutofillHintUtils.digitHints(3))
                    holder.code3.importantForAutofill = View.IMPORTANT_FOR_AUTOFILL_YES
                    holder.code3.autofillId = autofillManager.nextAutofillId

                    holder.code4.setAutofillHints(*AutofillHintUtils.digitHints(4))
                    holder.code4.importantForAutofill = View.IMPORTANT_FOR_AUTOFILL_YES
                    holder.code4.autofillId = autofillManager.nextAutofillId

                    if(pinLength >= 5){
                        holder.code5.setAutofillHints(*AutofillHintUtils.digitHints(5))
                        holder.code5.importantForAutofill = View.IMPORTANT_FOR_AUTOFILL_YES
                        holder.code5.autofillId = autofillManager.nextAutofillId
                    }

                    if(pinLength >= 6){
                        holder.code6.setAutofillHints(*AutofillHintUtils.digitHints(6))
                        holder.code6.importantForAutofill = View.IMPORTANT_FOR_AUTOFILL_YES
                        holder.code6.autofillId = autofillManager.nextAutofillId
                    }

                    if(pinLength >= 7){
                        holder.code7.setAutofillHints(*AutofillHintUtils.digitHints(7))
                        holder.code7.importantForAutofill = View.IMPORTANT_FOR_AUTOFILL_YES
                        holder.code7.autofillId = autofillManager.nextAutofillId
                    }

                    if(pinLength >= 8){
                        holder.code8.setAutofillHints(*AutofillHintUtils.digitHints(8))
                        holder.code8.importantForAutofill = View.IMPORTANT_FOR_AUTOFILL_YES
                        holder.code8.autofillId = autofillManager.nextAutofillId
                    }
                }


            }
        }


        // The button is styled and bound only when the row defines one. It keeps its earlier look
        // otherwise.
        row.callToActionButton?.let { buttonField ->
            FieldViewBinder.applyProperties(
                holder.button,
                buttonField,
                onClickListener,
                DefaultProperties(
                    height = DefaultDimension(DefaultDimensionType.MatchParent, null),
                    width = DefaultDimension(DefaultDimensionType.WrapContent, null),
                    _backgroundColor = "#a5c711",
                    _padding = CornerRadii.zeroOffsetsD2,
                    _margin = CornerRadii.zeroStrokeD2,
                    _borderWidthDp = CornerRadii.zeroStrokeF3,
                    _cornerRadius = CornerRadii.zeroStrokeF,
                    _borderColor = "#8eab10"
                ),
                null,
                false
            )
            FieldViewBinder.bindButton(holder.button, buttonField, DefaultTextProperties("#ffffff", 14f, 4, 1), 100f)
        }

        // Each bind puts focus back on the first cell.
        holder.code1.requestFocus()

        val visibility = row.visibility

        FieldViewBinder.collapseHeightIfHidden(holder.row, visibility)

    }

    override fun onViewAttachedToWindow(holder: VerificationCodeHolder) {
    }

    override fun onViewDetachedFromWindow(holder: VerificationCodeHolder) {
    }

    /**
     * Clears only the row's click and touch handlers. Cell watchers stay registered until the next
     * setupPinCell replaces them.
     */
    override fun unbind(holder: VerificationCodeHolder) {
        FieldViewBinder.setBalloonOnClick(holder.row, null)
        holder.row.setOnTouchListener(null)
    }

    override fun getDefaultLayout(): Int {
        return R.layout.row_pin_input_layout
    }

    override val drag: Boolean get() {
        return row.drag
    }

    override fun id(key: CharSequence?): com.airbnb.epoxy.EpoxyModel<VerificationCodeHolder> {
        super.id(key)
        return this
    }

    /**
     * An unassigned lateinit field equals only another unassigned one. Two assigned fields are
     * compared by value.
     */
    override fun equals(other: Any?): Boolean {
        if (other === this) return true
        if (other !is PinInputRowModel) return false
        if (!super.equals(other)) return false

        if (this::row.isInitialized) {
            if (!other::row.isInitialized || row != other.row) return false
        } else if (other::row.isInitialized) return false
        if (this::onClickListener.isInitialized) {
            if (!other::onClickListener.isInitialized || onClickListener != other.onClickListener) return false
        } else if (other::onClickListener.isInitialized) return false
        if (this::onSmsPinInputRowSetListener.isInitialized) {
            if (!other::onSmsPinInputRowSetListener.isInitialized ||
                onSmsPinInputRowSetListener != other.onSmsPinInputRowSetListener)
                return false
        } else if (other::onSmsPinInputRowSetListener.isInitialized) return false
        return (onDragHandleTouchListener == null) == 
            (other.onDragHandleTouchListener == null)
    }

    /**
     * Follows equals: unassigned fields add 0, and the drag listener adds only 0 or 1 depending on
     * whether it is null.
     */
    override fun hashCode(): Int {
        var result = super.hashCode() * 923521 // 31^4
        result = 31 * result + (if (this::row.isInitialized) row.hashCode() else 0)
        result = 31 * result + (if (this::onClickListener.isInitialized) onClickListener.hashCode() else 0)
        result = 31 * result +
            (if (this::onSmsPinInputRowSetListener.isInitialized) onSmsPinInputRowSetListener.hashCode() else 0)
        result =
            31 * result + (if (onDragHandleTouchListener == null) 0 else 1)
        return result
    }

    override fun toString(): String {
        return "PinInputRowModel_{" +
                "row=" + (if (this::row.isInitialized) row else null) +
                ", onClickListener=" + (if (this::onClickListener.isInitialized) onClickListener else null) +
                ", onSmsPinInputRowSetListener=" +
                (if (this::onSmsPinInputRowSetListener.isInitialized) onSmsPinInputRowSetListener else null) +
                ", onDragHandleTouchListener=" + onDragHandleTouchListener +
                "}" + super.toString()
    }

    companion object {
        // The digit watcher currently attached to each cell view, so a later bind can replace it.
        private val digitWatchers = WeakHashMap<TextView, WeakReference<PinDigitWatcher>>()

        /**
         * Concatenates all ten cells in order, hidden ones included. Empty cells add nothing, so
         * cells "1", "", "2" yield "12" and a gap does not keep the length short.
         */
        fun collectPin(holder: VerificationCodeHolder) =
            String.format(
                "%s%s%s%s%s%s%s%s%s%s",
                holder.code1.text.toString(),
                holder.code2.text.toString(),
                holder.code3.text.toString(),
                holder.code4.text.toString(),
                holder.code5.text.toString(),
                holder.code6.text.toString(),
                holder.code7.text.toString(),
                holder.code8.text.toString(),
                holder.code9.text.toString(),
                holder.code10.text.toString()
            )
        /**
         * Shrinks sizes on narrow screens. Up to 360 dp but above 320 scales by 0.9, and 320 dp or
         * less scales by 0.81. For example, base 70 gives 63 at 360 dp, 57 at 320 dp, and 70 at
         * 411 dp.
         */
        fun scaleDimension(screenW: Int, baseDim: Int): Int {
            if (screenW <= 360) {
                if (screenW > 320) {
                    return (baseDim * 0.9).roundToInt()
                }
                return (baseDim * 0.9 * 0.9).roundToInt()
            }
            return baseDim

        }

    }
}
