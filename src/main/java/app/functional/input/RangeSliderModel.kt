/*
 * Binds a RangeSliderField onto a recycled RangeSliderFieldViewHolder for an Epoxy list. bind
 * copies the model's attributes into the holder and styles the container. It then sets up the
 * slider's range, step, track, thumb and selected pair, and fills or hides the description, side
 * labels, tick labels and side images. Colors and sizes the field leaves out fall back to fixed
 * defaults, and dp sizes are turned into pixels with the screen density. The change listener made
 * in bind is kept on the holder so that unbind can remove that same instance, and unbind also
 * clears balloon click handlers on the container and text views.
 */
package app.functional.input

import android.content.res.ColorStateList
import android.util.StateSet
import android.util.TypedValue
import android.view.View
import android.widget.ImageView
import label.bindLabel
import com.airbnb.epoxy.EpoxyAttribute
import com.airbnb.epoxy.EpoxyModelClass
import com.airbnb.epoxy.EpoxyModelWithHolder
import com.google.android.material.slider.LabelFormatter
import com.garnelor.jallelor.JalleLorRowController
import com.garnelor.jallelor.model.DefaultDimension
import com.garnelor.jallelor.model.DefaultDimensionType
import com.garnelor.jallelor.model.DefaultProperties
import com.garnelor.jallelor.model.LayoutBehaviour
import com.garnelor.jallelor.model.RangeSliderField
import app.jallelor.ui.FieldViewBinder.addInputRow
import app.jallelor.ui.FieldViewBinder.applyImageField
import app.jallelor.ui.FieldViewBinder.applyProperties
import app.jallelor.ui.FieldViewBinder.parseColorWithAlpha
import app.jallelor.ui.FieldViewBinder.setBalloonOnClick
import app.jallelor.ui.FieldViewBinder.bindSliderDisplayLabel
import app.jallelor.ui.FieldViewBinder.updateSliderDisplayLabel

@EpoxyModelClass
abstract class RangeSliderModel : EpoxyModelWithHolder<RangeSliderFieldViewHolder>() {

    @EpoxyAttribute
    lateinit var inputRowId: String

    @EpoxyAttribute
    lateinit var field: RangeSliderField

    /**
     * This controller is passed to each applyProperties call, to bindSliderDisplayLabel and to
     * addInputRow, so a single handler serves clicks from the whole row.
     */
    @EpoxyAttribute
    lateinit var onClickListener: JalleLorRowController

    @EpoxyAttribute
    lateinit var onValueChangedListener: JalleLorRowController

    @EpoxyAttribute
    lateinit var onInputValueChangedListener: JalleLorRowController

    // Layout resource id of the range slider row
    override fun getDefaultLayout(): Int = 2131558499

    /**
     * The holder copies come first so that the listeners created further down, which get the
     * holder, can reach the field and callbacks through it.
     */
    override fun bind(holder: RangeSliderFieldViewHolder) {
        holder.field = field
        holder.onClickListener = onClickListener
        holder.onValueChangedListener = onValueChangedListener
        holder.inputRowId = inputRowId
        holder.onInputValueChangedListener = onInputValueChangedListener
        // Match-parent width and wrap-content height are handed over as defaults for the slider
        // container.
        applyProperties(
            holder.clSlider,
            field,
            onClickListener,
            defaultProperties = DefaultProperties(
                width = DefaultDimension(
                    type = DefaultDimensionType.MatchParent
                ),
                height = DefaultDimension(
                    type = DefaultDimensionType.WrapContent
                )
            ),
            null,
            false
        )
        // When the field has no track, or the track has no height, the height is 10 dp.
        val sliderTrackHeight = field.track?.height ?: 10.0
        // Set min and max values
        holder.slider.valueFrom = field.minValue.toFloat()
        // The range and step are set before the selected values are assigned below, so those
        // values are checked against the new bounds and not the old ones.
        holder.slider.valueTo = field.maxValue.toFloat()
        holder.slider.stepSize = field.step.toFloat()

        // applyDimension turns dp into pixels, for example 10 dp at density 2.0 gives 20.0, which
        // rounds to 20 px.
        holder.slider.trackHeight = Math.round(
            TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP,
                sliderTrackHeight.toFloat(),
                holder.slider.context.resources.displayMetrics
            )
        )

        // Set the active and inactive track colors
        val activeColor = if (field.track?.colorActive.isNullOrEmpty()) "#7d3985" else field.track?.colorActive
        // A ColorStateList with only the WILD_CARD state uses the same color in every state. The
        // !! cannot fail, because activeColor is either the fixed fallback or a non-empty
        // colorActive.
        holder.slider.trackActiveTintList = ColorStateList(
            arrayOf(StateSet.WILD_CARD),
            intArrayOf(parseColorWithAlpha(activeColor!!, true))
        )

        // A null or empty inactive color falls back to its own fixed value, parsed with the same
        // alpha flag as the active color.
        val inactiveColor = if (field.track?.colorInactive.isNullOrEmpty()) "#7d398525" else field.track?.colorInactive
        holder.slider.trackInactiveTintList = ColorStateList(
            arrayOf(StateSet.WILD_CARD),
            intArrayOf(parseColorWithAlpha(inactiveColor!!, true))
        )
        // The thumb color uses the same fallback rule, so thumbColor is never null when !! reads
        // it.
        val thumbColor = if (field.thumb?.color.isNullOrEmpty()) "#a5c711" else field.thumb?.color
        holder.slider.thumbTintList = ColorStateList(
            arrayOf(StateSet.WILD_CARD),
            intArrayOf(parseColorWithAlpha(thumbColor!!, true))
        )
        // The radius defaults to 10 dp and is turned into pixels, so at density 3.0 it becomes
        // 30.0.
        val thumbRadius = TypedValue.applyDimension(
            TypedValue.COMPLEX_UNIT_DIP,
            (field.thumb?.radius ?: 10.0).toFloat(),
            holder.slider.context.resources.displayMetrics
        )
        holder.slider.thumbRadius = Math.round(thumbRadius)
        // Set progress
        val setValueMap = if (field.setValue is HashMap<*, *>
        ) {
            // Only a HashMap counts as a stored selection, and any other setValue type falls
            // through to the field's own selected values.
            field.setValue as HashMap<String, Any?>
        } else {
            null
        }
        // Both keys must be present for the stored pair to be used. For example,
        // {selectedMinValue=2.0f, selectedMaxValue=8.0f} gives [2.0, 8.0], while a map with only
        // selectedMinValue falls back to selectedMinValue and selectedMaxValue of the field.
        if (setValueMap != null) {
            if (setValueMap.containsKey("selectedMinValue") == true) {
                if (setValueMap.containsKey("selectedMaxValue") == true) {
                    // The map entries are cast straight to Float, so the stored values must be
                    // Float objects.
                    holder.slider.values = mutableListOf(
                        setValueMap["selectedMinValue"] as Float,
                        setValueMap["selectedMaxValue"] as Float
                    )
                } else {
                    holder.slider.values = mutableListOf(
                        field.selectedMinValue.toFloat(),
                        field.selectedMaxValue.toFloat()
                    )
                }
            } else {
                holder.slider.values = mutableListOf(
                    field.selectedMinValue.toFloat(),
                    field.selectedMaxValue.toFloat()
                )
            }
        } else {
            holder.slider.values = mutableListOf(field.selectedMinValue.toFloat(), field.selectedMaxValue.toFloat())
        }

        // When floatingLabel is null, labelBehavior keeps whatever value the recycled slider
        // already had.
        field.floatingLabel?.let {
            holder.slider.labelBehavior = if (it.show) {
                LabelFormatter.LABEL_FLOATING
            } else {
                LabelFormatter.LABEL_GONE
            }
        }
        // A custom label formatter is set only when the floating label carries a format pattern.
        field.floatingLabel?.format?.let {
            val axisValueFormatter = AxisValueFormatter(
                formatPattern = it,
                type = 0
            )
            holder.slider.setLabelFormatter(axisValueFormatter)
        }

        // Bind slider display label
        bindSliderDisplayLabel(
            field = field,
            labelView = holder.tvDisplay,
            onClickListener = onClickListener
        )
        // The display label gets the slider's range bounds here, not the selected pair.
        updateSliderDisplayLabel(field, holder.tvDisplay, holder.slider.valueFrom, holder.slider.valueTo)

        // The listener is kept on the holder so that unbind removes this exact instance, and a
        // later bind then adds a fresh one.
        holder.onChangeListener = SliderValueChangeListener(holder, 0)
        holder.slider.addOnChangeListener(holder.onChangeListener)

        // Touch listeners are cleared first, so a holder that is bound many times keeps one touch
        // listener.
        holder.slider.clearOnSliderTouchListeners()
        holder.slider.addOnSliderTouchListener(SliderTouchListener(holder, 0))

        // Bind the description label
        if (!field.label?.text?.description.isNullOrEmpty()) {
            // The description is styled and shown only when its text description is non-empty.
            applyProperties(
                holder.tvDescription,
                field.label,
                onClickListener,
                DefaultProperties(
                    width = DefaultDimension(
                        type = DefaultDimensionType.WrapContent
                    ),
                    height = DefaultDimension(
                        type = DefaultDimensionType.WrapContent
                    )
                ),
                null,
                false
            )
            bindLabel(holder.tvDescription, field.label!!, holder.descriptionTextProperties, null)
            holder.tvDescription.visibility = View.VISIBLE
        } else {
            // The text is cleared as well as hidden, so a recycled view never keeps a previous
            // row's description.
            holder.tvDescription.text = ""
            holder.tvDescription.visibility = View.GONE
        }
        // Bind left and right labels
        if (field.leftLabel != null) {

            // The left label uses displayTextProperties, the same style as the right label, rather
            // than the description's style.
            applyProperties(
                holder.tvMin,
                field.leftLabel,
                onClickListener,
                DefaultProperties(
                    width = DefaultDimension(
                        type = DefaultDimensionType.WrapContent
                    ),
                    height = DefaultDimension(
                        type = DefaultDimensionType.WrapContent
                    )
                ),
                null,
                false
            )
            bindLabel(holder.tvMin, field.leftLabel!!,holder.displayTextProperties, null)
            holder.tvMin.visibility = View.VISIBLE
        } else {
            // This resets a recycled view in the same way as the description does.
            holder.tvMin.text = ""
            holder.tvMin.visibility = View.GONE
        }


        if (field.rightLabel != null) {
            applyProperties(
                holder.tvMax,
                field.rightLabel,
                onClickListener,
                DefaultProperties(
                    width = DefaultDimension(
                        type = DefaultDimensionType.WrapContent
                    ),
                    height = DefaultDimension(
                        type = DefaultDimensionType.WrapContent
                    )
                ),
                null,
                false
            )

            bindLabel(holder.tvMax, field.rightLabel!!,holder.displayTextProperties, null)
            holder.tvMax.visibility = View.VISIBLE
        } else {
            holder.tvMax.text = ""
            holder.tvMax.visibility = View.GONE
        }
        // Bind tick labels
        if (field.tickLabels.isNullOrEmpty().not()) {
            holder.llTickLabels.visibility = View.VISIBLE
            holder.llTickLabels.removeAllViews() // Clear any existing views
            // Each tick label gets weight 1 in a horizontal row under PERCENT layout behaviour, so
            // all tick labels share the row's width with the same weight.
            addInputRow(
                container = holder.llTickLabels,
                inputFields = field.tickLabels!!,
                orientation = "HORIZONTAL",
                defaultProperties = DefaultProperties(
                    width = DefaultDimension(
                        type = DefaultDimensionType.Weight,
                        fixedValue = 1
                    ),
                    height = DefaultDimension(
                        type = DefaultDimensionType.WrapContent
                    )
                    , _layoutBehaviour = LayoutBehaviour.PERCENT
                ),
                onClickListener = onClickListener
            )
        } else {
            holder.llTickLabels.visibility = View.GONE
        }

        // Bind left and right images when no label takes their place
        if (field.leftLabel == null && field.leftImage != null) {
            // A side image is shown only when no label takes that side, so a left label always
            // hides the left image.
            holder.ivLeft.visibility = View.VISIBLE
            // Images take the holder's default properties, and the field's backgroundColor, or a
            // fixed fallback when it is null.
            applyProperties(
                holder.ivLeft,
                field.leftImage,
                onClickListener,
                holder.defaultProperties,
                field.backgroundColor?: "#00000000",
                false
            )
            // CENTER_INSIDE scales the image down to fit inside the view, never up.
            applyImageField(holder.ivLeft, field.leftImage!!, null, ImageView.ScaleType.CENTER_INSIDE)
        } else {
            holder.ivLeft.visibility = View.GONE
        }

        if (field.rightLabel == null && field.rightImage != null) {
            holder.ivRight.visibility = View.VISIBLE
            applyProperties(
                holder.ivRight,
                field.rightImage,
                onClickListener,
                holder.defaultProperties,
                field.backgroundColor?: "#00000000",
                false
            )
            applyImageField(holder.ivRight, field.rightImage!!, null, ImageView.ScaleType.CENTER_INSIDE)
        } else {
            // The same rule applies on the right, and either condition failing hides the view.
            holder.ivRight.visibility = View.GONE
        }
    }

    /**
     * unbind undoes what bind attached, so a recycled holder does not fire callbacks for a row
     * that is no longer bound.
     */
    override fun unbind(holder: RangeSliderFieldViewHolder) {
        setBalloonOnClick(holder.clSlider, null)
        setBalloonOnClick(holder.tvDescription, null)
        setBalloonOnClick(holder.tvDisplay, null)
        setBalloonOnClick(holder.tvMin, null)
        setBalloonOnClick(holder.tvMax, null)
        // This removes the instance that bind stored on the holder.
        holder.slider.removeOnChangeListener(holder.onChangeListener)
    }
}
