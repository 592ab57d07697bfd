/*
 * Holds the state, views and default styling for a two-thumb range slider row. The two listener
 * classes in this package read and write its fields. SliderTouchListener stamps lastChangeTime
 * when a drag starts and fires the input event when it ends. SliderValueChangeListener reports
 * each value change and rate-limits the input event against lastChangeTime.
 */
package app.functional.input

import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import app.base.ModelHolder
import com.facebook.drawee.view.SimpleDraweeView
import com.google.android.material.slider.RangeSlider
import com.garnelor.jallelor.R
import com.garnelor.jallelor.model.DefaultDimension
import com.garnelor.jallelor.model.DefaultDimensionType
import com.garnelor.jallelor.model.DefaultProperties
import com.garnelor.jallelor.model.DefaultTextProperties
import com.garnelor.jallelor.model.RangeSliderField
import listeners.ClickListener
import listeners.InputValueChangedListener
import listeners.ValueChangedListener

class RangeSliderFieldViewHolder : ModelHolder() {

    private val tag: String =
        RangeSliderFieldViewHolder::class.java.simpleName

    /**
     * Must be assigned before either listener runs for this holder. Its id keys every callback,
     * and its events list supplies the debounce, haptic and action settings.
     */
    lateinit var field: RangeSliderField

    lateinit var onClickListener: ClickListener

    lateinit var onValueChangedListener: ValueChangedListener

    /**
     * Passed as the third argument to onValueChanged, after the field id and the map holding the
     * selected min and max values.
     */
    lateinit var inputRowId: String

    lateinit var onChangeListener: SliderValueChangeListener

    lateinit var onInputValueChangedListener: InputValueChangedListener

    /**
     * Epoch milliseconds of the last drag start or fired input event. It starts at 0, so the first
     * value change after binding is measured against 0 and not against a real earlier change.
     */
    var lastChangeTime: Long = 0

    val clSlider: ViewGroup by lazyView(R.id.cl_slider_field)
    val slider: RangeSlider by lazyView(R.id.slider_field)
    val tvDescription: TextView by lazyView(R.id.tv_description_field)
    val tvDisplay: TextView by lazyView(R.id.tv_display_field)
    val tvMin: TextView by lazyView(R.id.tv_min_value)
    val tvMax: TextView by lazyView(R.id.tv_max_value)
    val ivLeft: SimpleDraweeView by lazyView(R.id.iv_left_field)
    val ivRight: SimpleDraweeView by lazyView(R.id.iv_right_field)
    val llTickLabels: LinearLayout by lazyView(R.id.ll_tick_labels)

    val descriptionTextProperties = DefaultTextProperties(
        textColor = "#8f000000",
        textSize = 12f,
        textAlign = 2,
        textMaxLine = Int.MAX_VALUE
    )
    val displayTextProperties = DefaultTextProperties(
        textColor = "#8f000000",
        textSize = 12f,
        textAlign = 2,
        textMaxLine = Int.MAX_VALUE
    )
    val defaultProperties = DefaultProperties(
        height = DefaultDimension(
            type = DefaultDimensionType.FixedValue,
            fixedValue = 24
        ),
        width = DefaultDimension(
            type = DefaultDimensionType.FixedValue,
            fixedValue = 24
        ),
        _backgroundColor = "#00000000",
        _padding = ShapeDefaults.insets35,
        _margin = ShapeDefaults.insets36,
        _borderWidthDp = ShapeDefaults.corners35,
        _borderColor = "#dddddd",
        _cornerRadius = ShapeDefaults.corners36
    )
}
