/*
 * Handles clicks for three unrelated kinds of view, picked by the integer mode given at
 * construction. target and payload are stored untyped and cast only inside onClick, so a wrong
 * pairing surfaces on the first click, not when the listener is built. Mode 0 flips a switch and
 * forwards the field's click action with tracking to the model's listener. Mode 1 shows or masks a
 * password field. Any other mode sends a floating action button's actions to the screen's
 * presenter and then tracks them. No state is kept between clicks; everything lives in target,
 * payload and the presenter.
 */
package app.functional.input

import android.text.InputType
import android.text.method.PasswordTransformationMethod
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import app.jallelor.ui.BaseJalleLorPresenter
import app.jallelor.ui.JalleLorBaseFragment
import com.garnelor.jallelor.model.FloatingActionButton
import com.garnelor.jallelor.model.OnClickEvent
import com.garnelor.jallelor.model.ShowDialogAction
import com.garnelor.jallelor.model.SubmitAction
import com.garnelor.jallelor.model.SubmitDataAction
import com.garnelor.jallelor.model.TrackClickEvent

/**
 * Shared [View.OnClickListener]; [mode] selects the behaviour:
 * - 0: toggles a switch and reports the field's click event
 * - 1: toggles password visibility
 * - else: dispatches a floating action button's actions and tracking
 */
class MultiClickListener(val mode: Int, val target: Any, val payload: Any) : View.OnClickListener {
    /**
     * mode decides the expected types. 0 needs a CheckableHolder and a ToggleInputModel, 1 an
     * ImageView and an EditText, and any other value a FloatingActionButton and a
     * JalleLorBaseFragment. A mismatch throws ClassCastException.
     */
    override fun onClick(v: View) {
        when (mode) {
            0 -> {
                val holder = target as CheckableHolder
                // The switch flips even when the field has no OnClickEvent or the model has no
                // listener; only the report is skipped then.
                holder.switchToggle.isChecked = !holder.switchToggle.isChecked
                val model = payload as ToggleInputModel
                // Only the first OnClickEvent is reported; later ones in the list are ignored.
                model.requireField().events?.filterIsInstance<OnClickEvent>()?.firstOrNull()?.let { onClickEvent ->
                    model.onClickListener?.onClick(
                        model.requireField().id, onClickEvent.action,
                        TrackClickEvent().also { t ->
                            t.baseViewId = model.requireField().id
                            t.baseViewType = model.requireField().type
                            // Falls back to the field id, so a field without label text is
                            // described by its id.
                            t.baseViewDescription = model.requireField().label?.text?.description ?: model.requireField().id
                        },
                        onClickEvent.tracking
                    )
                }
            }
            1 -> {
                val toggle = target as ImageView
                // isActivated carries the visibility state: true means the password is shown as
                // plain text.
                toggle.isActivated = !toggle.isActivated
                val passwordEditText = payload as EditText
                if (toggle.isActivated) {
                    // The visible-password variation with no transformation shows the characters;
                    // the else branch restores the password variation and a fresh
                    // PasswordTransformationMethod to mask them again.
                    passwordEditText.inputType = InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD
                    passwordEditText.transformationMethod = null
                } else {
                    passwordEditText.inputType = InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_PASSWORD
                    passwordEditText.transformationMethod = PasswordTransformationMethod()
                }
            }
            else -> {
                val button = target as FloatingActionButton
                // With no events nothing runs, including processNextAction.
                button.events?.filterIsInstance<OnClickEvent>()?.map {
                    // Each OnClickEvent becomes an (action, tracking) pair in event order, so
                    // actions and tracking below follow the same order.
                    Pair(it.action, it.tracking)
                }?.apply {
                    val screen = payload as JalleLorBaseFragment
                    val presenter = screen.presenter
                    val actions = map { it.first }
                    // Async actions run right away, the rest are queued
                    actions.forEach { action ->
                        when {
                            // Only these three action types bypass the queue, and only when
                            // actionAsync is set; a SubmitAction with actionAsync false, or any
                            // other action class, is queued.
                            action is SubmitDataAction && action.actionAsync ->
                                presenter.executeActionIfAdded(null, action)
                            action is SubmitAction && action.actionAsync ->
                                presenter.executeActionIfAdded(null, action)
                            action is ShowDialogAction && action.actionAsync ->
                                presenter.executeActionIfAdded(null, action)
                            else -> presenter.actionQueue.add(action)
                        }
                    }
                    // Runs once, after every action of this click has been started or queued.
                    presenter.processNextAction()
                    map { it.second }.forEach {
                        // Tracking goes out after the actions are dispatched; events without
                        // tracking send nothing.
                        if (it != null) {
                            screen.trackEvent(it)
                        }
                    }
                }
            }
        }
    }
}
