/*
 * Holds a slider row's views and per-row settings. The views are looked up by resource id through
 * ModelHolder's bind delegate. The field, row id, listeners and debounce time are set by whatever
 * binds the row. The text and slider property objects are fixed defaults, built once for each
 * holder.
 */
package app.functional.input

import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import app.base.ModelHolder
import app.screen.rows.CornerRadii
import com.facebook.drawee.view.SimpleDraweeView
import com.google.android.material.slider.Slider
import com.garnelor.jallelor.model.DefaultDimension
import com.garnelor.jallelor.model.DefaultDimensionType
import com.garnelor.jallelor.model.DefaultProperties
import com.garnelor.jallelor.model.DefaultTextProperties
import com.garnelor.jallelor.model.ValueSliderField
import listeners.ClickListener
import listeners.InputValueChangedListener
import listeners.ValueChangedListener

class SliderInputHolder : ModelHolder() {
    /**
     * Holds the class's simple name, "SliderInputHolder".
     */
    val tag: String = SliderInputHolder::class.java.simpleName

    val clSlider: ViewGroup by bind(2131361940)

    val slider: Slider by bind(2131362358)

    val tvDescription: TextView by bind(2131362459)

    val tvDisplay: TextView by bind(2131362463)

    val tvLeft: TextView by bind(2131362473)

    val tvRight: TextView by bind(2131362471)

    val ivLeft: SimpleDraweeView by bind(2131362102)

    val ivRight: SimpleDraweeView by bind(2131362104)

    val llTickLabels: LinearLayout by bind(2131362149)

    /**
     * Reading field before it is assigned throws UninitializedPropertyAccessException, and the
     * same holds for onClickListener, rowId and onChangeListener.
     */
    lateinit var field: ValueSliderField

    /**
     * Label and value text get equal settings but separate instances.
     */
    val labelTextProperties: DefaultTextProperties =
        DefaultTextProperties("#8f000000", 12f, 2, Int.MAX_VALUE)

    val valueTextProperties: DefaultTextProperties =
        DefaultTextProperties("#8f000000", 12f, 2, Int.MAX_VALUE)

    /**
     * Slider defaults use zero padding, margins, borders and insets from CornerRadii, with fixed
     * sizes of 24 in both dimensions.
     */
    val sliderProperties: DefaultProperties = DefaultProperties(
        DefaultDimension(DefaultDimensionType.FixedValue, 24),
        DefaultDimension(DefaultDimensionType.FixedValue, 24),
        null,
        null,
        "#00000000",
        CornerRadii.zeroPaddingD,
        CornerRadii.zeroMarginsD,
        CornerRadii.zeroBordersF,
        "#dddddd",
        CornerRadii.zeroInsetsF,
    )

    lateinit var onClickListener: ClickListener

    var onValueChangedListener: ValueChangedListener? =
        null

    lateinit var rowId: String
    lateinit var onChangeListener: Slider.OnChangeListener
    var sliderChangeListener: InputValueChangedListener? =
        null
    /**
     * Zero until a binder sets it; this holder only stores the value.
     */
    var debounceTime: Long = 0
}
