/*
 * Handles every value change of a RangeSlider or single-value Slider. It reports the new value or
 * values to the holder's value listener, refreshes the display label through FieldViewBinder, and
 * then fires the field's input event at most once per debounce window. mode picks the branch as in
 * SliderTouchListener: 0 for RangeSliderFieldViewHolder, otherwise SliderInputHolder. The
 * timestamp it checks is shared with SliderTouchListener, which sets it on drag start and end.
 */
package app.functional.input

import android.view.View
import app.base.ModelHolder
import app.jallelor.ui.FieldViewBinder
import app.jallelor.ui.ScreenUtils
import com.google.android.material.slider.RangeSlider
import com.google.android.material.slider.Slider
import com.garnelor.jallelor.model.OnInputValueChangeEvent
import java.util.Calendar

class SliderValueChangeListener(
    private val holder: ModelHolder,
    private val mode: Int
) : RangeSlider.OnChangeListener {
    /**
     * fromUser is ignored, so changes set from code run the same reporting and event path as
     * drags.
     */
    override fun onValueChange(slider: RangeSlider, value: Float, fromUser: Boolean) = a(slider, value)

    /** This listener in the form a single-value Slider takes. */
    val forSlider = Slider.OnChangeListener { slider, value, _ -> a(slider, value) }

    private fun a(slider: View, value: Float) {
        when (mode) {
            0 -> { // RangeSlider
                val rangeSlider = slider as RangeSlider
                (holder as RangeSliderFieldViewHolder).apply {
                    // Reads both thumbs from the slider rather than the value argument, which
                    // carries only the thumb that moved. values needs at least two entries, or the
                    // index throws.
                    onValueChangedListener.onValueChanged(
                        field.id,
                        hashMapOf(
                            "selectedMinValue" to rangeSlider.values[0],
                            "selectedMaxValue" to rangeSlider.values[1]
                        ),
                        inputRowId
                    )
                    FieldViewBinder.updateSliderDisplayLabel(
                        field,
                        tvDisplay,
                        rangeSlider.values[0],
                        rangeSlider.values[1]
                    )

                    field.events?.firstOrNull { it is OnInputValueChangeEvent }
                        ?.let { event ->
                            event as OnInputValueChangeEvent
                            val now = Calendar.getInstance().timeInMillis
                            // Example: with debounce 300 and lastChangeTime 1000, a change at 1200
                            // gives 200 and is skipped. One at 1350 gives 350, fires the haptic
                            // and the action, and moves lastChangeTime to 1350.
                            if (now - lastChangeTime >= event.debounce) {
                                event.hapticFeedback?.let {
                                    ScreenUtils.performHaptic(
                                        rangeSlider.context,
                                        it
                                    )
                                }
                                onInputValueChangedListener.onInputValueChanged(
                                    field.id,
                                    event.action
                                )
                                lastChangeTime = now
                            }
                        }

                }
            }

            else -> { // Slider
                val sliderView = slider as Slider
                val viewHolder = holder as SliderInputHolder

                // Here the value argument is the whole slider value, and the listeners are
                // nullable, so absent ones are skipped.
                viewHolder.onValueChangedListener?.onValueChanged(
                    viewHolder.field.id,
                    value,
                    viewHolder.rowId
                )
                // Passes null for the second value because a Slider has one thumb.
                FieldViewBinder.updateSliderDisplayLabel(
                    viewHolder.field,
                    viewHolder.tvDisplay,
                    value,
                    null
                )
                viewHolder.field.events?.firstOrNull { it is OnInputValueChangeEvent }
                    ?.let { event ->
                        event as OnInputValueChangeEvent
                        val now = Calendar.getInstance().timeInMillis
                        // Same debounce rule as the range branch, using the holder's debounceTime.
                        if (now - viewHolder.debounceTime >= event.debounce) {
                            event.hapticFeedback?.let {
                                ScreenUtils.performHaptic(
                                    sliderView.context,
                                    it
                                )
                            }
                            viewHolder.sliderChangeListener?.onInputValueChanged(
                                viewHolder.field.id,
                                event.action
                            )
                            viewHolder.debounceTime = now
                        }
                    }
            }
        }
    }
}
