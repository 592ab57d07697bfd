/*
 * When the user lifts their finger from the slider, reports the field's first
 * OnInputValueChangeEvent action to the optional listener and records the time in a shared
 * LongRef.
 */
package app.jallelor.ui

import com.garnelor.jallelor.model.OnInputValueChangeEvent
import com.garnelor.jallelor.model.ValueSliderField
import java.util.Calendar
import kotlin.jvm.internal.Ref
import listeners.InputValueChangedListener
import com.google.android.material.slider.Slider

class SliderValueListener(
    private val fieldRef: Ref.ObjectRef<Any?>,
    private val valueListener: InputValueChangedListener?,
    private val lastChangeTime: Ref.LongRef
) : Slider.OnSliderTouchListener {

    override fun onStopTrackingTouch(slider: Slider) {
        // If the field has no events, or none of type OnInputValueChangeEvent, the method returns
        // early and lastChangeTime keeps its old value.
        val event = (fieldRef.element as ValueSliderField).events
            ?.filterIsInstance<OnInputValueChangeEvent>()
            ?.firstOrNull() ?: return
        // The time is read before the listener runs, so it marks when the touch ended rather than
        // when handling finished.
        val now = Calendar.getInstance().timeInMillis
        valueListener?.onInputValueChanged(
            (fieldRef.element as ValueSliderField).id,
            event.action
        )
        lastChangeTime.element = now
    }

    override fun onStartTrackingTouch(slider: Slider) {}
}
