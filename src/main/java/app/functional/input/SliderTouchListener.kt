/*
 * Reacts to the start and end of a drag on either a RangeSlider or a single-value Slider, choosing
 * the holder type by mode: 0 means a RangeSliderFieldViewHolder and any other value a
 * SliderInputHolder. Drag start only stamps the holder's timestamp. SliderValueChangeListener
 * compares that timestamp with the event's debounce, so value changes soon after touch-down don't
 * fire the input event. Drag end fires the holder's first OnInputValueChangeEvent with no debounce
 * check and stamps the time again.
 */
package app.functional.input

import android.view.View
import app.base.ModelHolder
import app.jallelor.ui.ScreenUtils
import com.google.android.material.slider.RangeSlider
import com.google.android.material.slider.Slider
import com.garnelor.jallelor.model.OnInputValueChangeEvent
import java.util.Calendar

class SliderTouchListener(
    private val holder: ModelHolder,
    private val mode: Int
) : RangeSlider.OnSliderTouchListener {
    override fun onStartTrackingTouch(slider: RangeSlider) = a(slider)

    override fun onStopTrackingTouch(slider: RangeSlider) = b(slider)

    /** This listener in the form a single-value Slider takes. */
    val forSlider = object : Slider.OnSliderTouchListener {
        override fun onStartTrackingTouch(slider: Slider) = a(slider)

        override fun onStopTrackingTouch(slider: Slider) = b(slider)
    }

    /**
     * If mode doesn't match the holder or the slider passed in, these casts throw
     * ClassCastException; the slider casts have no other effect.
     */
    private fun a(slider: View) {
        when (mode) {
            0 -> { // RangeSlider
                slider as RangeSlider
                (holder as RangeSliderFieldViewHolder).lastChangeTime =
                    System.currentTimeMillis()
            }

            else -> { // Slider
                slider as Slider
                (holder as SliderInputHolder).debounceTime =
                    System.currentTimeMillis()
            }
        }
    }

    private fun b(slider: View) {
        when (mode) {
            0 -> { // RangeSlider
                slider as RangeSlider
                val viewHolder = holder as RangeSliderFieldViewHolder
                // Nothing happens when events is null or holds no OnInputValueChangeEvent, and
                // only the first match is used.
                viewHolder.field.events?.firstOrNull { it is OnInputValueChangeEvent }
                    ?.let { event ->
                        event as OnInputValueChangeEvent
                        val now = Calendar.getInstance().timeInMillis
                        event.hapticFeedback?.let {
                            ScreenUtils.performHaptic(
                                slider.context,
                                it
                            )
                        }
                        viewHolder.onInputValueChangedListener.onInputValueChanged(
                            viewHolder.field.id,
                            event.action
                        )
                        // Stamping again after the release means a value change that lands within
                        // debounce of the release won't fire the event a second time.
                        viewHolder.lastChangeTime = now
                    }
            }

            else -> { // Slider
                slider as Slider
                val viewHolder = holder as SliderInputHolder
                viewHolder.field.events?.firstOrNull { it is OnInputValueChangeEvent }
                    ?.let { event ->
                        event as OnInputValueChangeEvent
                        val now = Calendar.getInstance().timeInMillis
                        event.hapticFeedback?.let {
                            ScreenUtils.performHaptic(
                                slider.context,
                                it
                            )
                        }
                        // Unlike the range branch, where an unassigned lateinit listener throws, a
                        // null listener here is simply skipped.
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
