/*
 * Binds a ValueSliderField onto a recycled slider row held by SliderInputHolder. bind first copies
 * the field and listeners into the holder, then styles the container. Next it sets the slider's
 * range, track, thumb, value and floating label, and attaches change and touch listeners that
 * refresh the display label. Last it shows or hides the description, the side labels or images,
 * and the tick-label row. Each optional view gets its content or is cleared and hidden, so no
 * state from an earlier binding is left behind. unbind removes the click handlers and slider
 * listeners that bind set up.
 */
package app.functional.input

import android.content.res.ColorStateList
import android.util.StateSet
import android.util.TypedValue
import android.view.View.GONE
import android.view.View.VISIBLE
import android.widget.ImageView
import app.jallelor.ui.FieldViewBinder
import app.jallelor.ui.FieldViewBinder.bindSliderDisplayLabel
import app.jallelor.ui.FieldViewBinder.addInputRow
import app.jallelor.ui.FieldViewBinder.applyImageField
import app.jallelor.ui.FieldViewBinder.applyProperties
import app.jallelor.ui.FieldViewBinder.parseColorWithAlpha as parseColor
import app.jallelor.ui.FieldViewBinder.updateSliderDisplayLabel
import com.airbnb.epoxy.EpoxyAttribute
import com.airbnb.epoxy.EpoxyModelClass
import com.airbnb.epoxy.EpoxyModelWithHolder
import com.google.android.material.slider.LabelFormatter
import com.google.android.material.slider.Slider
import com.garnelor.jallelor.JalleLorRowController
import com.garnelor.jallelor.model.DefaultDimension
import com.garnelor.jallelor.model.DefaultDimensionType
import com.garnelor.jallelor.model.DefaultProperties
import com.garnelor.jallelor.model.LayoutBehaviour
import com.garnelor.jallelor.model.ValueSliderField
import label.bindLabel

@EpoxyModelClass(layout = 2131558518)
internal abstract class ValueSliderModel() : EpoxyModelWithHolder<SliderInputHolder>() {
    @EpoxyAttribute
    lateinit var inputRowId: String
    @EpoxyAttribute
    lateinit var field: ValueSliderField
    @EpoxyAttribute
    lateinit var onClickListener: JalleLorRowController
    @EpoxyAttribute
    lateinit var onValueChangedListener: JalleLorRowController
    @EpoxyAttribute
    lateinit var onInputValueChangedListener: JalleLorRowController

    /**
     * The holder fields are filled first because the listeners attached further down read the
     * field and controllers back from the holder.
     */
    override fun bind(holder: SliderInputHolder) {
        (field.setValue ?: field.selectedValue).toString()
        holder.field = field
        holder.onClickListener = onClickListener
        holder.onValueChangedListener = onValueChangedListener
        holder.rowId = inputRowId
        holder.sliderChangeListener = onInputValueChangedListener

        // These are the defaults given to applyProperties for the outer container: full width,
        // height wrapping its content, and a transparent background.
        val wrapContentProps =
            DefaultProperties(
                DefaultDimension(DefaultDimensionType.MatchParent, null),
                DefaultDimension(DefaultDimensionType.WrapContent, null),
                null,
                null,
                "#00000000",
                ShapeDefaults.insets45,
                ShapeDefaults.insets46,
                ShapeDefaults.corners54,
                "#dddddd",
                ShapeDefaults.corners55,
            )

        applyProperties(holder.clSlider, field, onClickListener, wrapContentProps, null, false)

        // The range and step are set before the value below, so that the value is checked against
        // the limits of this field and not those of a previous binding.
        holder.slider.valueFrom = field.minValue.toDouble().toFloat()
        holder.slider.valueTo = field.maxValue.toDouble().toFloat()
        holder.slider.stepSize = field.step.toDouble().toFloat()

        val mSlider = holder.slider
        // Track height and thumb radius are given in dp
        val trackHeight = field.track?.height ?: 10.0
        mSlider.trackHeight =
            Math.round(
                TypedValue.applyDimension(
                    TypedValue.COMPLEX_UNIT_DIP,
                    trackHeight.toFloat(),
                    mSlider.context.resources.displayMetrics,
                ),
            )
        // A color that is null or an empty string falls back to the literal default, and the same
        // rule is used for the inactive track and the thumb.
        val activeColor = field.track?.colorActive?.takeIf { it.isNotEmpty() } ?: "#7d3985"
        mSlider.trackActiveTintList =
            ColorStateList(arrayOf(StateSet.WILD_CARD), intArrayOf(parseColor(activeColor, true)))
        val inactiveColor = field.track?.colorInactive?.takeIf { it.isNotEmpty() } ?: "#7d398525"
        mSlider.trackInactiveTintList =
            ColorStateList(arrayOf(StateSet.WILD_CARD), intArrayOf(parseColor(inactiveColor, true)))
        val thumbColor = field.thumb?.color?.takeIf { it.isNotEmpty() } ?: "#a5c711"
        mSlider.thumbTintList =
            ColorStateList(arrayOf(StateSet.WILD_CARD), intArrayOf(parseColor(thumbColor, true)))
        val thumbRadius = field.thumb?.radius ?: 10.0
        mSlider.thumbRadius =
            Math.round(
                TypedValue.applyDimension(
                    TypedValue.COMPLEX_UNIT_DIP,
                    thumbRadius.toFloat(),
                    mSlider.context.resources.displayMetrics,
                ),
            )
        val targetSlider = mSlider
        // An explicit setValue takes priority over selectedValue.
        mSlider.value =
            if (field.setValue != null) {
                field.setValue as Float
            } else {
                field.selectedValue.toFloat()
            }

        // If floatingLabel is null, labelBehavior is not assigned and stays as the recycled view
        // last left it.
        field.floatingLabel?.let { fl ->
            if (fl.show) {
                targetSlider.labelBehavior = LabelFormatter.LABEL_FLOATING
            } else {
                targetSlider.labelBehavior = LabelFormatter.LABEL_GONE
            }
        }
        // A format string installs an AxisValueFormatter for the floating label. Without one, any
        // formatter set by an earlier binding stays in place.
        field.floatingLabel?.format?.let { format ->
            targetSlider.setLabelFormatter(AxisValueFormatter(format, 1))
        }

        targetSlider.labelBehavior

        bindSliderDisplayLabel(field, holder.tvDisplay, onClickListener)
        // This seeds the display label with the value just set, before the user touches the
        // slider.
        updateSliderDisplayLabel(field, holder.tvDisplay, targetSlider.value, null)

        // The listener is kept in the holder so that unbind can remove this same instance.
        // Otherwise each rebind would add one more listener.
        holder.onChangeListener = SliderValueChangeListener(holder, 1).forSlider
        targetSlider.addOnChangeListener(holder.onChangeListener)
        val touchListener =
            object : Slider.OnSliderTouchListener {
                override fun onStartTrackingTouch(slider: Slider) {}

                // The label is refreshed when the finger lifts, and it reads holder.field so it
                // uses whatever field is bound at that moment.
                override fun onStopTrackingTouch(slider: Slider) {
                    updateSliderDisplayLabel(holder.field, holder.tvDisplay, slider.value)
                }
            }
        targetSlider.addOnSliderTouchListener(touchListener)
        // Two touch listeners are attached here, and unbind clears every touch listener rather
        // than removing them one by one.
        targetSlider.addOnSliderTouchListener(SliderTouchListener(holder, 1).forSlider)

        // Bind description label
        val description = field.label?.text?.description
        // A description that is null or empty hides the view and also clears its text, so a
        // recycled row cannot show an old description.
        if (!description.isNullOrEmpty()) {
            applyProperties(
                holder.tvDescription,
                field.label,
                onClickListener,
                DefaultProperties(
                    DefaultDimension(DefaultDimensionType.WrapContent, null),
                    DefaultDimension(DefaultDimensionType.WrapContent, null),
                    null,
                    null,
                    "#00000000",
                    ShapeDefaults.insets47,
                    ShapeDefaults.insets48,
                    ShapeDefaults.corners56,
                    "#dddddd",
                    ShapeDefaults.corners57,
                ),
                null,
                false,
            )
            // field.label is non-null here because the description was read through it.
            bindLabel(
                holder.tvDescription,
                field.label!!,
                holder.labelTextProperties,
                null,
            )
            holder.tvDescription.visibility = VISIBLE
        } else {
            holder.tvDescription.text = ""
            holder.tvDescription.visibility = GONE
        }

        // Bind leftLabel (rendered as LabelField if present, overrides image)
        field.leftLabel?.let { label ->
            applyProperties(
                holder.tvLeft,
                label,
                onClickListener,
                DefaultProperties(
                    DefaultDimension(DefaultDimensionType.WrapContent, null),
                    DefaultDimension(DefaultDimensionType.WrapContent, null),
                    null,
                    null,
                    "#00000000",
                    ShapeDefaults.insets49,
                    ShapeDefaults.insets50,
                    ShapeDefaults.corners58,
                    "#dddddd",
                    ShapeDefaults.corners59,
                ),
                null,
                false,
            )
            bindLabel(holder.tvLeft, label, holder.valueTextProperties, null)
            holder.tvLeft.visibility = VISIBLE
        } ?: run {
            holder.tvLeft.text = ""
            holder.tvLeft.visibility = GONE
        }

        // Bind rightLabel (rendered as LabelField if present, overrides image)
        field.rightLabel?.let { label ->
            applyProperties(
                holder.tvRight,
                label,
                onClickListener,
                DefaultProperties(
                    DefaultDimension(DefaultDimensionType.WrapContent, null),
                    DefaultDimension(DefaultDimensionType.WrapContent, null),
                    null,
                    null,
                    "#00000000",
                    ShapeDefaults.insets49,
                    ShapeDefaults.insets50,
                    ShapeDefaults.corners58,
                    "#dddddd",
                    ShapeDefaults.corners59,
                ),
                null,
                false,
            )
            bindLabel(holder.tvRight, label, holder.valueTextProperties, null)
            holder.tvRight.visibility = VISIBLE
        } ?: run {
            holder.tvRight.text = ""
            holder.tvRight.visibility = GONE
        }

        // Bind tick labels
        field.tickLabels?.takeIf { it.isNotEmpty() }?.let { tickLabels ->
            holder.llTickLabels.visibility = VISIBLE
            val container = holder.llTickLabels
            // The container is emptied first, because otherwise a recycled row would add new tick
            // labels after the ones from its previous binding.
            container.removeAllViews()

            // Each tick label gets a width of weight 1, which splits the horizontal row equally
            // between them. For example, 4 labels get a quarter each.
            val tickWeightProps =
                DefaultProperties(
                    DefaultDimension(type = DefaultDimensionType.Weight, fixedValue = 1),
                    DefaultDimension(type = DefaultDimensionType.WrapContent, fixedValue = null),
                    null,
                    null,
                    "#00000000",
                    ShapeDefaults.insets51,
                    ShapeDefaults.insets52,
                    ShapeDefaults.corners60,
                    "#dddddd",
                    ShapeDefaults.corners61,
                    LayoutBehaviour.PERCENT,
                )
            addInputRow(
                container,
                tickLabels,
                "HORIZONTAL",
                null,
                defaultProperties = tickWeightProps,
                onClickListener = onClickListener,
            )
        } ?: run {
            holder.llTickLabels.visibility = GONE
        }

        // Bind leftImage — only when no LabelField is present for the same function
        if (field.leftLabel == null && field.leftImage != null) {
            holder.ivLeft.visibility = VISIBLE
            applyProperties(
                holder.ivLeft,
                field.leftImage,
                onClickListener,
                holder.sliderProperties,
                field.backgroundColor ?: "#00000000",
                false,
            )
            applyImageField(holder.ivLeft, field.leftImage!!, null, scaleType = ImageView.ScaleType.CENTER_INSIDE)
        } else {
            holder.ivLeft.visibility = GONE
        }

        // Bind rightImage — only when no LabelField is present for the same function
        if (field.rightLabel == null && field.rightImage != null) {
            holder.ivRight.visibility = VISIBLE
            applyProperties(
                holder.ivRight,
                field.rightImage,
                onClickListener,
                holder.sliderProperties,
                field.backgroundColor ?: "#00000000",
                false,
            )
            applyImageField(
                holder.ivRight,
                field.rightImage!!,
                null,
                scaleType = ImageView.ScaleType.CENTER_INSIDE,
            )
        } else {
            holder.ivRight.visibility = GONE
        }
    }

    /**
     * Each view that bind may have given a click handler is reset with null, so a recycled view
     * does not keep acting for the old row.
     */
    override fun unbind(holder: SliderInputHolder) {
        FieldViewBinder.setBalloonOnClick(holder.clSlider, null)
        FieldViewBinder.setBalloonOnClick(holder.tvDescription, null)
        FieldViewBinder.setBalloonOnClick(holder.tvDisplay, null)
        FieldViewBinder.setBalloonOnClick(holder.tvLeft, null)
        FieldViewBinder.setBalloonOnClick(holder.tvRight, null)
        FieldViewBinder.setBalloonOnClick(holder.ivLeft, null)
        FieldViewBinder.setBalloonOnClick(holder.ivRight, null)
        // Remove the change listener and the touch listeners added in bind
        holder.slider.removeOnChangeListener(holder.onChangeListener)
        holder.slider.clearOnSliderTouchListeners()
    }
}
