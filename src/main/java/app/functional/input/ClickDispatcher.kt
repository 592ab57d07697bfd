/*
 * Routes a click to an action chosen by kind. Each kind casts target to the type it expects, so a
 * target of the wrong type throws ClassCastException on the first click. The actions flip a
 * checkbox, switch an EditText between shown and masked password text, select a clicked EditText's
 * text, reload the screen through the hosting activity, clear text, or hand the click to a holder.
 */
package app.functional.input

import android.text.InputType
import android.text.method.PasswordTransformationMethod
import android.view.View
import android.widget.CheckBox
import android.widget.EditText
import app.chart.WebViewFragment
import app.screen.rows.PinInputRowModel
import com.garnelor.jallelor.JalleLorActivity
import com.google.android.material.datepicker.n_2
import endicon.ActionHolder
import endicon.ClearableTextHolder
import endicon.PasswordToggleHolder

// kind selects which target type this listener was created for
class ClickDispatcher(
    private val target: Any,
    private val kind: Int,
) : View.OnClickListener {
    override fun onClick(v: View?) {
        when (kind) {
            0 -> { val viewHolder = target as CheckBoxHolder
                // setChecked also fires the box's OnCheckedChangeListener, if one is set.
                viewHolder.checkBox.setChecked(
                    viewHolder.checkBox.isChecked().not(),
                )
            }
            1 -> { val viewHolder = target as InputFieldHolder2
                viewHolder.ivIcon.setActivated(
                    viewHolder.ivIcon.isActivated().not(),
                )
                // Activated means visible. A visible-password input type with no transformation
                // shows plain text, while the other branch brings masking back.
                if (viewHolder.ivIcon.isActivated()) {
                    viewHolder.editText.inputType = InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD
                    viewHolder.editText.transformationMethod = null
                } else {
                    viewHolder.editText.inputType = InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_PASSWORD
                    viewHolder.editText.transformationMethod = PasswordTransformationMethod()
                }
            }
            // v!! throws NullPointerException if the view is null. A click from any view other
            // than an EditText does nothing.
            2 -> {val view = v!!
                target as PinInputRowModel
                if (view is EditText) {
                    view.selectAll()
                }
            }
            // The fragment's listener must be a JalleLorActivity, or the cast throws.
            3 -> {val webViewFragment = target as WebViewFragment
                (webViewFragment.listener as JalleLorActivity).reloadScreen(
                    webViewFragment.formForSubmit, webViewFragment.clearBackStack)
            }
            4 -> {val viewHolder = target as n_2
                viewHolder.C()
                throw NullPointerException()
            }
            5 -> {val viewHolder = target as ClearableTextHolder
                val editText = viewHolder.etInput3
                // With no EditText, nothing is cleared and the icon state is not refreshed.
                if (editText != null) {
                    editText.getText()?.clear()
                    viewHolder.refreshIconState()
                }
            }
            6 -> {val viewHolder = target as ActionHolder
                viewHolder.onIconClicked()
            }
            7 -> {val viewHolder = target as PasswordToggleHolder
                val editText = viewHolder.etInput3
                if (editText != null) {
                    // The selection end is read before the swap and put back after it. A value of
                    // -1, meaning no selection, is skipped.
                    val selectionStartBefore = editText.selectionEnd
                    // Masked text becomes plain and any other state becomes masked, so each click
                    // flips the text between the two.
                    if (editText.transformationMethod is PasswordTransformationMethod) {
                        editText.setTransformationMethod(null)
                    } else {
                        editText.setTransformationMethod(PasswordTransformationMethod.getInstance())
                    }
                    if (selectionStartBefore >= 0) {
                        editText.setSelection(selectionStartBefore)
                    }
                    viewHolder.refreshIconState()
                }
            }
            else -> {val view = target as CheckBox
                // Same flip as kind 0, but here the target is the CheckBox itself rather than a
                // holder.
                view.setChecked(view.isChecked().not())
            }
        }
    }
}
