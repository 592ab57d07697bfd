/*
 * Single-value counterpart of the range slider listener: forwards each raw value with the field id
 * and tag, then fires the field's input-change action at most once per debounce window tracked in
 * a shared ref.
 */
package app.jallelor.ui

import listeners.InputValueChangedListener
import listeners.ValueChangedListener
import com.garnelor.jallelor.model.OnInputValueChangeEvent
import com.garnelor.jallelor.model.ValueSliderField
import java.util.Calendar
import kotlin.jvm.internal.Ref
import com.google.android.material.slider.Slider

internal class SliderValueListener2(
    private val valueCallback: ValueChangedListener?,
    private val tag: String?,
    private val fieldRef: Ref.ObjectRef<ValueSliderField>,
    private val lastChangeTime: Ref.LongRef,
    private val inputCallback: InputValueChangedListener?
) : Slider.OnChangeListener {

    override fun onValueChange(slider: Slider, value: Float, fromUser: Boolean) {
        if (valueCallback != null && tag != null) {
            valueCallback.onValueChanged(fieldRef.element.id, value, tag)
        }

        val field = fieldRef.element
        val changeEvent = field.events?.filterIsInstance<OnInputValueChangeEvent>()?.firstOrNull()
            ?: return

        val now = Calendar.getInstance().timeInMillis
        // A change exactly debounce ms after the last fire passes, since the check is >=; the mark
        // moves only when the call is made.
        if (now - lastChangeTime.element >= changeEvent.debounce && inputCallback != null) {
            inputCallback.onInputValueChanged(fieldRef.element.id, changeEvent.action)
            lastChangeTime.element = now
        }
    }
}
