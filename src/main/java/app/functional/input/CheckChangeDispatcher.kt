/*
 * Turns a compound button's checked-change callback into model listener calls, with the path
 * chosen by kind: 0 for a CheckBoxInputModelBase, 1 for a ToggleInputModel and any other value for
 * a Chip. For either model nothing happens unless the model reports itself bound, and each needed
 * listener or inputRowId that is null raises UninitializedPropertyAccessException. A selectionType
 * of "single" reports the new state through the single-selection listener. Any other value reports
 * it through the value-changed listener as the string "true" or "false".
 */
package app.functional.input

import android.widget.CompoundButton
import com.google.android.material.chip.Chip
import com.google.android.material.chip.g0_3
import com.garnelor.jallelor.JalleLorRowController
import com.garnelor.jallelor.model.Event
import com.garnelor.jallelor.model.OnClickEvent
import com.garnelor.jallelor.model.TrackClickEvent

// kind selects which target type this listener was created for
class CheckChangeDispatcher(
    private val target: Any,
    private val kind: Int,
) : CompoundButton.OnCheckedChangeListener {
    override fun onCheckedChanged(buttonView: CompoundButton, checked: Boolean) {
        // Both stay null unless kind 0 finds an OnClickEvent on a bound model.
        var event: Event? = null
        var onClickListener: JalleLorRowController? = null
        when (kind) {
            0 -> {
                val model = target as CheckBoxInputModelBase
                if (model.isBound) {
                    // Kotlin's equals on a nullable String returns false for null, so a model with
                    // no selectionType takes the value-changed branch.
                    if (model.selectionType.equals("single")) {
                        model.requireField().id
                        (model.onInputSingleSelectedListener ?: throw UninitializedPropertyAccessException("lateinit property onInputSingleSelectedListener has not been initialized")).selectionChanged(
                            model.requireField().id,
                            checked,
                            model.inputRowId ?: throw UninitializedPropertyAccessException("lateinit property inputRowId has not been initialized"))
                    } else {
                        (model.onValueChangedListener ?: throw UninitializedPropertyAccessException("lateinit property onValueChangedListener has not been initialized")).onValueChanged(
                            model.requireField().id,
                            checked.toString(),
                            model.inputRowId ?: throw UninitializedPropertyAccessException("lateinit property inputRowId has not been initialized"))
                    }
                    // Only the first OnClickEvent counts. A null events list, or one holding no
                    // event of that type, leaves event null and skips click dispatch.
                    event = model.requireField().events?.firstOrNull { it is OnClickEvent }
                    if (event != null) {
                        onClickListener = model.onClickListener ?: throw UninitializedPropertyAccessException("lateinit property onClickListener has not been initialized")
                        val id = model.requireField().id
                        val action = event.action
                        // The tracking record describes the field itself. A field with id "terms"
                        // and no label text description gets baseViewDescription "terms".
                        val viewTrack = TrackClickEvent().apply {
                            baseViewId = model.requireField().id
                            baseViewType = model.requireField().type
                            baseViewDescription = model.requireField().label?.text?.description ?: model.requireField().id
                        }
                        // The click goes out after the selection or value change above, with the
                        // event's own tracking data passed beside the view record.
                        onClickListener.onClick(
                            id, action, viewTrack, (event as OnClickEvent).tracking)
                    }
                }
            }
            // Unlike kind 0, a toggle change never dispatches an OnClickEvent; it only reports
            // selection or value.
            1 -> {
                val model = target as ToggleInputModel
                if (model.bound) {
                    if (model.selectionType.equals("single")) {
                        model.requireField().id
                        (model.onInputSingleSelectedListener ?: throw UninitializedPropertyAccessException("lateinit property onInputSingleSelectedListener has not been initialized")).selectionChanged(
                            model.requireField().id,
                            checked,
                            model.inputRowId ?: throw UninitializedPropertyAccessException("lateinit property inputRowId has not been initialized"))
                    } else {
                        (model.onValueChangedListener ?: throw UninitializedPropertyAccessException("lateinit property onValueChangedListener has not been initialized")).onValueChanged(
                            model.requireField().id,
                            checked.toString(),
                            model.inputRowId ?: throw UninitializedPropertyAccessException("lateinit property inputRowId has not been initialized"))
                    }
                }
            }
            else -> {
                // Any other kind expects a Chip and passes the call on unchanged to its g0_3
                // listener when that is not null.
                val model = target as Chip
                model.g0_3?.onCheckedChanged(buttonView, checked)
            }
        }
    }
}
