/*
 * Assigns the given state-list drawable as the checkbox's button image whenever setButtonDrawable
 * is called.
 */
package app.functional.input

import android.graphics.drawable.StateListDrawable
import android.widget.CheckBox

class ButtonDrawableSetter(private val checkBox: CheckBox, private val drawable: StateListDrawable) {

    suspend fun setButtonDrawable() {
        checkBox.buttonDrawable = drawable
    }
}
