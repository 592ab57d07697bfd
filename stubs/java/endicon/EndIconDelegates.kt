// Stand-in for Material's text-field end-icon delegates (clear text, custom action, password
// toggle), which Material keeps package-private: the members ClickDispatcher calls.
package endicon

import android.widget.EditText

interface ClearableTextHolder {
    val etInput3: EditText?

    fun refreshIconState()
}

interface ActionHolder {
    fun onIconClicked()
}

interface PasswordToggleHolder {
    val etInput3: EditText?

    fun refreshIconState()
}
