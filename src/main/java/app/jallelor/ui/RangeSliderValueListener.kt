/*
 * Forwards each range slider change as a min/max map, then fires the field's input-change action
 * at most once per debounce window, whose last-fire time sits in a ref that other holders can
 * share.
 */
package app.jallelor.ui

import listeners.InputValueChangedListener
import listeners.ValueChangedListener
import com.google.android.material.slider.RangeSlider
import com.garnelor.jallelor.model.OnInputValueChangeEvent
import com.garnelor.jallelor.model.RangeSliderField
import java.util.Calendar
import kotlin.jvm.internal.Ref

internal class RangeSliderValueListener(
    private val valueCallback: ValueChangedListener?,
    private val tag: String?,
    private val fieldRef: Ref.ObjectRef<RangeSliderField>,
    private val lastChangeTime: Ref.LongRef,
    private val inputCallback: InputValueChangedListener?
) : RangeSlider.OnChangeListener {

    override fun onValueChange(slider: RangeSlider, value: Float, fromUser: Boolean) {
        val rangeSlider = slider as RangeSlider

        // Reads index 0 as min and 1 as max, so the slider needs two thumbs.
        if (valueCallback != null && tag != null) {
            valueCallback.onValueChanged(
                fieldRef.element.id,
                hashMapOf(
                    "selectedMinValue" to rangeSlider.values[0],
                    "selectedMaxValue" to rangeSlider.values[1]
                ),
                tag
            )
        }

        val field = fieldRef.element
        // Fields without a change event stop here.
        val changeEvent = field.events?.filterIsInstance<OnInputValueChangeEvent>()?.firstOrNull()
            ?: return

        val now = Calendar.getInstance().timeInMillis
        // With debounce 300 and last fire at 1000, a change at 1200 is dropped and one at 1300
        // fires.
        if (now - lastChangeTime.element >= changeEvent.debounce && inputCallback != null) {
            inputCallback.onInputValueChanged(fieldRef.element.id, changeEvent.action)
            lastChangeTime.element = now
        }
    }
}
